/*
 * Downloads a session export, saves it to the cache and pairs its content URI with a MIME type;
 * any failure returns null.
 */
package app.share

suspend fun exportDocument(owner: FileExporter, format: String, sessionId: String): Shareable? {
    return try {
        // Any format other than "pdf" is named and typed as docx, yet the raw format still goes to
        // exportSession.
        val useFormat = format.takeIf { it == "pdf" } ?: "docx"
        val fileName = when (useFormat) {
            "pdf" -> "doppio-session-$sessionId.pdf"
            else -> "doppio-session-$sessionId.docx"
        }
        val payload = owner.api.exportSession(sessionId, format)
        val tempFile = FileExporter.writeToCacheFile(owner, fileName, payload)
        val uri = FileExporter.toContentUri(owner, tempFile)
        val mime = when (useFormat) {
            "pdf" -> "application/pdf"
            else  -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        }
        Shareable(uri, mime)
    } catch (e: Throwable) {
        null
    }
}

/*
 * Saves the user's data export as a JSON cache file named by the current millisecond time and
 * returns it as a Shareable, or null on any Throwable.
 */
package app.share

suspend fun exportJson(exporter: FileExporter): Shareable? {
    return try {
        val stamp = System.currentTimeMillis()
        val name = "doppio-data-$stamp.json"
        val bodyBytes = exporter.api.exportMyData()
        val fileHandle = FileExporter.writeToCacheFile(exporter, name, bodyBytes)
        val uri = FileExporter.toContentUri(exporter, fileHandle)
        Shareable(uri, "application/json")
    } catch (err: Throwable) {
        null
    }
}

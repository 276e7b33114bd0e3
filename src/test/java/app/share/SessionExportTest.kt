/*
 * Exports one session through FileExporter against a signed-in backend and checks the files
 * written under the cache directory's exports folder. The PDF is checked by its %PDF header. The
 * DOCX is checked by unzipping word/document.xml and searching it for the title and the summary
 * overview. An unknown session id must give null. Everything runs inside runBlocking, so export
 * can be called directly.
 */
package app.share

import androidx.core.content.FileProvider
import app.billing.SignedInApp
import java.io.File
import java.util.zip.ZipFile
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A session exported as PDF and DOCX into the FileProvider's exports folder; a failed export is null. */
@RunWith(RobolectricTestRunner::class)
class SessionExportTest {
    @Test
    fun exportsASessionAsPdfAndDocx() = runBlocking {
        // FileProvider keeps each authority's roots in a static; an earlier test's cacheDir is not this one's.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        val app = SignedInApp()
        val session = app.backend.add("Budget call", "recording", "READY", 900)
        session.summary = buildJsonObject { put("overview", "The budget grows by ten percent.") }
        val exporter = FileExporter(app.context, app.api)

        // !! makes a null result fail the test at once; the file name is built from the session id
        // and the format.
        val pdf = exporter.export("pdf", session.id)!!
        assertEquals("application/pdf", pdf.mime)
        assertEquals("com.ralmeren.fileprovider", pdf.uri.authority)
        val pdfFile = File(app.context.cacheDir, "exports/doppio-session-${session.id}.pdf")
        // Only the first four bytes are read and compared, which is the PDF file header.
        assertEquals("%PDF", pdfFile.readBytes().copyOf(4).decodeToString())

        val docx = exporter.export("docx", session.id)!!
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", docx.mime)
        // A DOCX file is a ZIP archive whose body text is in word/document.xml, and use closes the
        // archive after reading.
        val document = ZipFile(File(app.context.cacheDir, "exports/doppio-session-${session.id}.docx")).use { zip ->
            zip.getInputStream(zip.getEntry("word/document.xml")).readBytes().decodeToString()
        }
        assertTrue(document.contains("Budget call") && document.contains("The budget grows by ten percent."))

        // A session the backend does not have gives null and does not throw.
        assertNull(exporter.export("pdf", "no-such-session"))
    }
}

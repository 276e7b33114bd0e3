/*
 * Stand-in (not the real service): the backend's share links, shared meetings and session exports.
 * An owner makes links to a session of their library (SessionRoutes.kt) with a detail ("summary" or
 * "full") and an expiry in days (or none), lists and revokes them; anyone signed in opens a live
 * link's meeting by its token and may save it among their saved shares. A session's export is a
 * PDF (Apache PDFBox) or DOCX (Apache POI) written from its title, summary and transcript.
 */
package stubs

import java.io.ByteArrayOutputStream
import java.time.Duration
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts
import org.apache.poi.xwpf.usermodel.XWPFDocument

/** A share link of one session; [expiresAt] null never expires. */
class StoredShareLink(
    val id: String,
    val token: String,
    val ownerId: String,
    val owner: Library,
    val session: StoredSession,
    val scope: String,
    val expiresAt: Instant?,
    val createdAt: Instant = Instant.now(),
) {
    var revoked = false

    /** Whether the link still opens its meeting: not revoked, not expired, its session still kept. */
    fun live(): Boolean =
        !revoked && (expiresAt == null || Instant.now().isBefore(expiresAt)) && session in owner.sessions
}

/** Every share link by token, and the shares each account saved (tokens by account id). */
object ShareLinks {
    val byToken = ConcurrentHashMap<String, StoredShareLink>()
    val saved = ConcurrentHashMap<String, MutableSet<String>>()
}

internal fun BackendStandIn.shareRoutes() {
    route("POST", "api/sessions/{id}/share") { call ->
        val account = caller(call).account
        val session = ownSession(account, call.params.getValue("id"))
        val body = call.json()
        val scope = body.string("scope")
        if (scope != "summary" && scope != "full") throw Refused(400, "scope must be summary or full")
        val days = body["expiresInDays"]?.takeUnless { it is JsonNull }?.jsonPrimitive?.int
        val link = StoredShareLink(
            UUID.randomUUID().toString(), UUID.randomUUID().toString().replace("-", ""), account.id, Libraries.of(account), session, scope,
            days?.let { Instant.now().plus(Duration.ofDays(it.toLong())) },
        )
        ShareLinks.byToken[link.token] = link
        Reply.json(buildJsonObject { put("link", linkJson(link)) })
    }
    route("GET", "api/sessions/{id}/share") { call ->
        val account = caller(call).account
        val session = ownSession(account, call.params.getValue("id"))
        val links = ShareLinks.byToken.values.filter { it.session === session && it.live() }
            .sortedByDescending { it.createdAt }
        Reply.json(buildJsonObject { put("links", JsonArray(links.map(::linkJson))) })
    }
    route("DELETE", "api/share-links/{id}") { call ->
        val account = caller(call).account
        val link = ShareLinks.byToken.values.firstOrNull { it.id == call.params["id"] && it.ownerId == account.id }
            ?: throw Refused(404, "Link not found")
        link.revoked = true
        Reply.ok()
    }
    route("GET", "api/share/{token}") { call ->
        val account = caller(call).account
        val link = liveLink(call.params.getValue("token"))
        val s = link.session
        Reply.json(buildJsonObject {
            put("title", s.title)
            s.summary?.let { put("summary", it) }
            // A "summary" link leaves the transcript out.
            put("transcript", JsonArray(if (link.scope == "full") s.transcript.map(::sharedLine) else emptyList()))
            put("actionItems", JsonArray(s.actionItems.toList()))
            put("saved", link.token in ShareLinks.saved[account.id].orEmpty())
            put("canSave", link.ownerId != account.id)
        })
    }
    route("POST", "api/share/{token}/save") { call ->
        val account = caller(call).account
        val link = liveLink(call.params.getValue("token"))
        if (link.ownerId == account.id) throw Refused(400, "The meeting is already yours")
        ShareLinks.saved.getOrPut(account.id) { ConcurrentHashMap.newKeySet() } += link.token
        Reply.ok()
    }
    route("DELETE", "api/share/{token}/save") { call ->
        ShareLinks.saved[caller(call).account.id]?.remove(call.params["token"])
        Reply.ok()
    }
    route("GET", "api/saved-shares") { call ->
        val tokens = ShareLinks.saved[caller(call).account.id].orEmpty()
        Reply.json(buildJsonObject {
            putJsonArray("shared") {
                tokens.mapNotNull { ShareLinks.byToken[it] }.forEach { link ->
                    add(buildJsonObject {
                        put("token", link.token)
                        put("scope", link.scope)
                        put("title", link.session.title)
                        put("createdAt", link.createdAt.toString())
                    })
                }
            }
        })
    }
    route("GET", "api/sessions/{id}/export") { call ->
        val session = ownSession(caller(call).account, call.params.getValue("id"))
        val lines = exportLines(session)
        when (call.query["format"]) {
            "pdf" -> Reply(200, pdf(lines), "application/pdf")
            "docx" -> Reply(200, docx(lines), "application/vnd.openxmlformats-officedocument.wordprocessingml.document")
            else -> throw Refused(400, "format must be pdf or docx")
        }
    }
}

private fun ownSession(account: Account, id: String): StoredSession =
    Libraries.of(account).sessions.firstOrNull { it.id == id } ?: throw Refused(404, "Session not found")

/** The link behind [token]; an unknown, revoked or expired link, or one whose session is gone, is 404. */
private fun liveLink(token: String): StoredShareLink {
    val link = ShareLinks.byToken[token] ?: throw Refused(404, "Link not found")
    if (!link.live()) throw Refused(404, "Link not found")
    return link
}

private fun linkJson(link: StoredShareLink): JsonObject = buildJsonObject {
    put("id", link.id)
    put("token", link.token)
    put("scope", link.scope)
    put("expiresAt", link.expiresAt?.toString())
    put("createdAt", link.createdAt.toString())
}

private fun sharedLine(segment: JsonObject): JsonObject = buildJsonObject {
    put("startMs", segment["startMs"]?.jsonPrimitive?.int ?: 0)
    put("speakerName", segment.string("speakerName"))
    put("text", segment.string("text").orEmpty())
}

/** The export's text: title, the summary's parts and the transcript, one paragraph a line. */
private fun exportLines(s: StoredSession): List<String> = buildList {
    add(s.title)
    s.summary?.let { summary ->
        listOf("overview", "detail", "decisions", "nextSteps").mapNotNull { summary.string(it) }.forEach(::add)
    }
    if (s.transcript.isNotEmpty()) add("Transcript")
    s.transcript.forEach { segment ->
        add(listOfNotNull(segment.string("speakerName"), segment.string("text")).joinToString(": "))
    }
}

private fun pdf(lines: List<String>): ByteArray = PDDocument().use { doc ->
    val font = PDType1Font(Standard14Fonts.FontName.HELVETICA)
    // 45 lines a page; the standard font writes only WinAnsi characters.
    lines.chunked(45).ifEmpty { listOf(emptyList()) }.forEach { pageLines ->
        val page = PDPage().also(doc::addPage)
        PDPageContentStream(doc, page).use { out ->
            out.beginText()
            out.setFont(font, 11f)
            out.newLineAtOffset(50f, 740f)
            pageLines.forEach { line ->
                out.showText(line.filter { it.code in 32..126 || it.code in 160..255 })
                out.newLineAtOffset(0f, -15f)
            }
            out.endText()
        }
    }
    ByteArrayOutputStream().also(doc::save).toByteArray()
}

private fun docx(lines: List<String>): ByteArray = XWPFDocument().use { doc ->
    lines.forEach { doc.createParagraph().createRun().setText(it) }
    ByteArrayOutputStream().also(doc::write).toByteArray()
}

/*
 * Stand-in (not the real service): the backend's capture endpoints. A live recording starts a
 * session (status RECORDING) in the account's library; each WAV chunk posted to it is checked and
 * becomes one transcript line made from what it holds (its span and whether it is speech or
 * silence); finalize sets the length and marks the session READY. An account whose month of
 * minutes (its plan's, less the audio of this month's sessions) is used up is refused with 402.
 * An imported file gets a session (UPLOADING) and a signed slot in the storage stand-in; ingest
 * reads the uploaded file (a WAV's length from its data, else the length the app sends), makes a
 * transcript line per 45 s and marks the session READY.
 */
package stubs

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.sqrt
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put

/** The audio received so far for each live session, in milliseconds by chunk index. */
object LiveAudio {
    val chunkMs = ConcurrentHashMap<String, ConcurrentHashMap<Int, Long>>()

    fun receivedMs(sessionId: String): Long = chunkMs[sessionId]?.values?.sum() ?: 0L
}

/** Signed upload slots (token to bucket/path) and the files uploaded to them (by bucket/path). */
object SignedUploads {
    val slots = ConcurrentHashMap<String, String>()
    val files = ConcurrentHashMap<String, ByteArray>()

    /** A fresh slot for session [sessionId]'s file, as the upload-url endpoints answer it. */
    fun slot(sessionId: String) = buildJsonObject {
        val token = java.util.UUID.randomUUID().toString()
        slots[token] = "recordings/$sessionId"
        put("sessionId", sessionId)
        put("bucket", "recordings")
        put("path", sessionId)
        put("token", token)
    }
}

/** The storage side of the signed uploads, served by the Supabase stand-in. */
internal fun AuthStandIn.storageRoutes() {
    route("PUT", "storage/v1/object/upload/sign/{bucket}/{path}") { call ->
        val key = "${call.params["bucket"]}/${call.params["path"]}"
        if (SignedUploads.slots.remove(call.query["token"]) != key) throw Refused(400, "The upload token is not valid")
        SignedUploads.files[key] = call.bytes
        Reply.json(buildJsonObject { put("Key", key) })
    }
}

/** Seconds of the caller's plan left this month: sessions count by length, live ones by audio received. */
private fun BackendStandIn.remainingSeconds(profile: Profile): Long {
    val plan = planLimits[profile.plan] ?: planLimits.getValue("FREE")
    val monthStart = ZonedDateTime.now(ZoneOffset.UTC).withDayOfMonth(1).toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant()
    val used = Libraries.of(profile.account).sessions.filter { !it.createdAt.isBefore(monthStart) }
        .sumOf { (it.durationSec ?: (LiveAudio.receivedMs(it.id) / 1000).toInt()).toLong() }
    return if (isAdmin(profile.account)) Long.MAX_VALUE else plan.monthlyMinutes * 60 - used
}

internal fun BackendStandIn.captureRoutes() {
    route("POST", "api/sessions/start") { call ->
        val profile = caller(call)
        val remaining = remainingSeconds(profile)
        if (remaining <= 0) throw Refused(402, "You have used this month's minutes")
        val body = call.json()
        val library = Libraries.of(profile.account)
        val spaceId = body.string("spaceId")?.takeIf { id -> library.spaces.any { it.id == id } }
        val session = library.add(body.string("title") ?: "Recording", body.string("source") ?: "MOBILE", "RECORDING", null, spaceId)
        val plan = planLimits[profile.plan] ?: planLimits.getValue("FREE")
        Reply.json(buildJsonObject {
            put("sessionId", session.id)
            put("maxSeconds", minOf(plan.maxRecordingMinutes * 60, remaining))
        })
    }
    route("POST", "api/sessions/{id}/chunks") { call ->
        val profile = caller(call)
        val session = Libraries.of(profile.account).sessions.firstOrNull { it.id == call.params["id"] }
            ?: throw Refused(404, "Session not found")
        if (session.status != "RECORDING") throw Refused(409, "The session is not recording")
        if (remainingSeconds(profile) <= 0) throw Refused(402, "You have used this month's minutes")
        val parts = multipart(call)
        val index = parts["index"]?.toString(Charsets.UTF_8)?.toIntOrNull() ?: throw Refused(400, "index is missing")
        val startMs = parts["startMs"]?.toString(Charsets.UTF_8)?.toLongOrNull() ?: throw Refused(400, "startMs is missing")
        val pcm = wavData(parts["audio"] ?: throw Refused(400, "audio is missing"))
        // 16 kHz mono 16-bit PCM: 32 bytes a millisecond.
        val durationMs = pcm.size / 32L
        LiveAudio.chunkMs.getOrPut(session.id) { ConcurrentHashMap() }[index] = durationMs
        val line = buildJsonObject {
            put("id", "${session.id}-$index")
            put("idx", index)
            put("startMs", startMs.toInt())
            put("endMs", (startMs + durationMs).toInt())
            put("text", if (rms(pcm) < 30.0) "(silence)" else "(speech, ${durationMs / 1000} s)")
        }
        synchronized(session) {
            session.transcript.removeAll { it["idx"]?.jsonPrimitive?.int == index }
            session.transcript += line
            session.transcript.sortBy { it["idx"]!!.jsonPrimitive.int }
        }
        Reply.json(buildJsonObject {
            put("lines", JsonArray(listOf(buildJsonObject {
                put("startMs", startMs.toInt())
                put("endMs", (startMs + durationMs).toInt())
                // Speech is one speaker's, labelled within the chunk; no finer diarisation here.
                if (rms(pcm) >= 30.0) put("speaker", "A")
            })))
        })
    }
    route("POST", "api/sessions/upload-url") { call ->
        val profile = caller(call)
        if (remainingSeconds(profile) <= 0) throw Refused(402, "You have used this month's minutes")
        val body = call.json()
        val mime = body.string("mimeType").orEmpty()
        if (!mime.startsWith("audio/") && !mime.startsWith("video/")) throw Refused(415, "Unsupported file type")
        if ((body["byteSize"]?.jsonPrimitive?.long ?: 0L) > 25L * 1024 * 1024) throw Refused(413, "The file is too large")
        val session = Libraries.of(profile.account).add(body.string("title") ?: "Imported audio", body.string("origin") ?: "MOBILE", "UPLOADING", null)
        Reply.json(SignedUploads.slot(session.id))
    }
    route("POST", "api/sessions/{id}/upload-url") { call ->
        Reply.json(SignedUploads.slot(Libraries.of(caller(call).account).session(call.params["id"]).id))
    }
    route("POST", "api/sessions/{id}/ingest") { call ->
        val session = Libraries.of(caller(call).account).session(call.params["id"])
        if (session.status != "UPLOADING") throw Refused(409, "The session was already ingested")
        val file = SignedUploads.files["recordings/${session.id}"] ?: throw Refused(400, "Nothing was uploaded")
        val pcm = if (String(file, 0, minOf(4, file.size), Charsets.US_ASCII) == "RIFF") wavData(file) else null
        val durationMs = pcm?.let { it.size / 32L }
            ?: ((call.json()["durationSec"]?.jsonPrimitive?.int ?: throw Refused(400, "durationSec is missing")) * 1000L)
        synchronized(session) {
            for (startMs in 0 until maxOf(durationMs, 1L) step 45_000L) {
                session.transcript += buildJsonObject {
                    put("id", "${session.id}-${startMs / 45_000}")
                    put("idx", (startMs / 45_000).toInt())
                    put("startMs", startMs.toInt())
                    put("endMs", minOf(startMs + 45_000L, durationMs).toInt())
                    // A WAV slice is told speech or silence from its samples; other formats are not decoded.
                    val slice = pcm?.copyOfRange((startMs * 32).toInt(), (minOf(startMs + 45_000L, durationMs) * 32).toInt())
                    put("text", if (slice == null) "(audio)" else if (rms(slice) < 30.0) "(silence)" else "(speech)")
                }
            }
        }
        session.durationSec = maxOf(1, (durationMs / 1000).toInt())
        session.status = "READY"
        Reply.json(buildJsonObject { put("status", session.status) })
    }
    route("POST", "api/sessions/{id}/finalize") { call ->
        val session = Libraries.of(caller(call).account).sessions.firstOrNull { it.id == call.params["id"] }
            ?: throw Refused(404, "Session not found")
        val duration = call.json()["durationSec"]?.jsonPrimitive?.int ?: throw Refused(400, "durationSec is missing")
        session.durationSec = duration
        session.status = "READY"
        Reply.json(buildJsonObject { put("status", session.status) })
    }
}

/** The parts of a multipart/form-data body, by name. */
private fun multipart(call: Call): Map<String, ByteArray> {
    val type = call.exchange.requestHeaders.getFirst("Content-Type").orEmpty()
    val boundary = type.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() }
        ?: throw Refused(400, "Expected multipart/form-data")
    val delimiter = "--$boundary".toByteArray()
    val body = call.bytes
    val parts = mutableMapOf<String, ByteArray>()
    var at = indexOf(body, delimiter, 0)
    while (at >= 0) {
        val start = at + delimiter.size + 2
        val next = indexOf(body, delimiter, start)
        if (next < 0) break
        val headerEnd = indexOf(body, "\r\n\r\n".toByteArray(), start)
        val headers = body.copyOfRange(start, headerEnd).toString(Charsets.UTF_8)
        val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
        // The part's content ends with the CRLF before the next delimiter.
        if (name != null) parts[name] = body.copyOfRange(headerEnd + 4, next - 2)
        at = next
    }
    return parts
}

private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
    outer@ for (i in from..data.size - pattern.size) {
        for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
        return i
    }
    return -1
}

/** The PCM data of a 16 kHz mono 16-bit WAV file; anything else is refused with 400. */
private fun wavData(wav: ByteArray): ByteArray {
    if (wav.size < 44) throw Refused(400, "Not a WAV file")
    val header = ByteBuffer.wrap(wav, 0, 44).order(ByteOrder.LITTLE_ENDIAN)
    val riff = String(wav, 0, 4, Charsets.US_ASCII)
    val wave = String(wav, 8, 4, Charsets.US_ASCII)
    if (riff != "RIFF" || wave != "WAVE") throw Refused(400, "Not a WAV file")
    val rate = header.getInt(24)
    val channels = header.getShort(22).toInt()
    val bits = header.getShort(34).toInt()
    if (rate != 16_000 || channels != 1 || bits != 16) throw Refused(400, "Expected 16 kHz mono 16-bit audio")
    val dataBytes = header.getInt(40)
    if (dataBytes <= 0 || dataBytes > wav.size - 44) throw Refused(413, "The chunk's data size does not match")
    return wav.copyOfRange(44, 44 + dataBytes)
}

/** The root mean square of 16-bit little-endian samples. */
private fun rms(pcm: ByteArray): Double {
    val samples = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
    var sum = 0.0
    val n = samples.remaining()
    while (samples.hasRemaining()) {
        val s = samples.get().toDouble()
        sum += s * s
    }
    return if (n == 0) 0.0 else sqrt(sum / n)
}

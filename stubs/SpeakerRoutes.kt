/*
 * Stand-in (not the real service): the backend's speakers and voice profiles. Each account keeps
 * in memory (Voices) its voice profiles (its own, kind "self", and other people's, kind "person",
 * each with the voiceprints it was made from), whether voice recognition is on and whether the
 * consent notice was accepted, and the speakers of each of its sessions. Voiceprints that the app
 * sends for a session are grouped into speakers and resolved against the enrolled profiles (cosine
 * similarity of the voiceprints; a chunk's transcript line goes to its main speaker, whose clips are
 * up to three of their lines); naming a speaker makes or reuses a person's profile. The voice
 * pack is served from here too, by ranges: its bytes are made up, so they fail the app's checksum.
 */
package stubs

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.sqrt
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.float
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/** A voice profile: a person's (or the account's own) voice. */
class StoredVoiceProfile(val id: String, var displayName: String, val kind: String) {
    val voiceprints = mutableListOf<List<Float>>()
}

/** A speaker of a session: a group of voiceprints, named or still [pending]. */
class StoredSpeaker(val clusterId: String, val number: Int, val centroid: List<Float>, var speechSeconds: Float) {
    var name: String? = null
    var profileId: String? = null
    var isSelf = false
    var status = "unknown"
    var pending = true
}

/** The voices of one account. */
class Voices {
    val profiles = mutableListOf<StoredVoiceProfile>()
    var enabled = true
    var noticeAcknowledged = false
    val speakers = ConcurrentHashMap<String, MutableList<StoredSpeaker>>()

    fun of(sessionId: String): MutableList<StoredSpeaker> = speakers.getOrPut(sessionId) { mutableListOf() }

    /** The profile whose voiceprints are closest to [print], if close enough to be the same voice. */
    fun match(print: List<Float>): StoredVoiceProfile? =
        profiles.map { p -> p to (p.voiceprints.maxOfOrNull { cosine(it, print) } ?: -1f) }
            .filter { it.second >= SAME_VOICE }.maxByOrNull { it.second }?.first

    /** Names [speaker] after [profile]. */
    fun assign(speaker: StoredSpeaker, profile: StoredVoiceProfile) {
        speaker.name = profile.displayName
        speaker.profileId = profile.id
        speaker.isSelf = profile.kind == "self"
        speaker.status = "confirmed"
        speaker.pending = false
    }

    companion object {
        const val SAME_VOICE = 0.9f
    }
}

object VoiceStore {
    private val byAccount = ConcurrentHashMap<String, Voices>()

    fun of(account: Account): Voices = byAccount.getOrPut(account.id) { Voices() }

    /** The voice pack's made-up bytes; [lastRangeStart] is where the last download began. */
    val pack: ByteArray by lazy { ByteArray(28_281_138) { (it * 31 + 7).toByte() } }
    @Volatile var lastRangeStart = -1L
}

private fun cosine(a: List<Float>, b: List<Float>): Float {
    if (a.size != b.size) return -1f
    var dot = 0.0; var na = 0.0; var nb = 0.0
    for (i in a.indices) { dot += a[i] * b[i]; na += a[i] * a[i]; nb += b[i] * b[i] }
    return if (na == 0.0 || nb == 0.0) -1f else (dot / sqrt(na * nb)).toFloat()
}

private fun floats(e: kotlinx.serialization.json.JsonElement?) = e?.jsonArray?.map { it.jsonPrimitive.float }.orEmpty()

internal fun BackendStandIn.speakerRoutes() {
    fun voices(call: Call) = VoiceStore.of(caller(call).account)
    fun sessionOf(call: Call): String {
        val id = call.params["id"]!!
        if (Libraries.of(caller(call).account).sessions.none { it.id == id }) throw Refused(404, "Session not found")
        return id
    }
    fun speakerOf(call: Call): StoredSpeaker =
        voices(call).of(sessionOf(call)).firstOrNull { it.clusterId == call.params["clusterId"] } ?: throw Refused(404, "Speaker not found")

    route("GET", "api/voice/profiles") { call ->
        val v = voices(call)
        Reply.json(buildJsonObject {
            putJsonArray("profiles") {
                v.profiles.forEach { p -> add(buildJsonObject { put("id", p.id); put("displayName", p.displayName); put("kind", p.kind) }) }
            }
            put("enabled", v.enabled)
        })
    }
    route("POST", "api/voice/profiles") { call ->
        val body = call.json()
        val samples = body["samples"]?.jsonArray.orEmpty().map { it.jsonObject }
        val seconds = samples.sumOf { (it["speechSeconds"]?.jsonPrimitive?.float ?: 0f).toDouble() }
        if (samples.isEmpty() || samples.any { floats(it["embedding"]).size != 192 }) throw Refused(400, "Each sample needs a 192-value embedding")
        if (seconds < 10) {
            return@route Reply.json(buildJsonObject {
                putJsonObject("error") { put("code", "TOO_SHORT"); put("message", "At least 10 seconds of speech are needed") }
            }, 422)
        }
        val v = voices(call)
        val kind = body.string("kind") ?: "person"
        // The account has one voice of its own: enrolling again replaces it.
        if (kind == "self") v.profiles.removeAll { it.kind == "self" }
        val profile = StoredVoiceProfile(UUID.randomUUID().toString(), body.string("displayName").orEmpty().trim(), kind)
        samples.forEach { profile.voiceprints += floats(it["embedding"]) }
        v.profiles += profile
        Reply.json(buildJsonObject { put("id", profile.id) })
    }
    route("PATCH", "api/voice/profiles/{id}") { call ->
        val profile = voices(call).profiles.firstOrNull { it.id == call.params["id"] } ?: throw Refused(404, "Profile not found")
        val name = call.json().string("displayName")?.trim()
        if (name.isNullOrEmpty()) throw Refused(400, "A name is needed")
        profile.displayName = name
        voices(call).speakers.values.flatten().filter { it.profileId == profile.id }.forEach { it.name = name }
        Reply.ok()
    }
    route("POST", "api/voice/profiles/{id}/merge") { call ->
        val v = voices(call)
        val from = v.profiles.firstOrNull { it.id == call.params["id"] } ?: throw Refused(404, "Profile not found")
        val into = v.profiles.firstOrNull { it.id == call.json().string("targetId") && it !== from } ?: throw Refused(404, "Target not found")
        into.voiceprints += from.voiceprints
        v.profiles.remove(from)
        v.speakers.values.flatten().filter { it.profileId == from.id }.forEach { v.assign(it, into) }
        Reply.ok()
    }
    route("DELETE", "api/voice/profiles/{id}") { call ->
        val v = voices(call)
        if (!v.profiles.removeAll { it.id == call.params["id"] }) throw Refused(404, "Profile not found")
        Reply.ok()
    }
    route("PATCH", "api/voice/settings") { call ->
        voices(call).enabled = call.json().bool("enabled") ?: throw Refused(400, "enabled is needed")
        Reply.ok()
    }
    route("POST", "api/voice/notice") { call ->
        voices(call).noticeAcknowledged = true
        Reply.ok()
    }
    route("DELETE", "api/voice/me") { call ->
        val v = voices(call)
        v.profiles.clear()
        v.speakers.values.flatten().forEach { it.name = null; it.profileId = null; it.isSelf = false; it.status = "unknown"; it.pending = true }
        Reply.ok()
    }
    route("GET", "api/sessions/{id}/speakers") { call ->
        val v = voices(call)
        val speakers = v.of(sessionOf(call))
        val session = Libraries.of(caller(call).account).session(call.params["id"])
        val transcript = synchronized(session) { session.transcript.toList() }
        Reply.json(buildJsonObject {
            put("feature", "contacts")
            put("hasSelf", v.profiles.any { it.kind == "self" })
            put("noticeAcknowledged", v.noticeAcknowledged)
            putJsonArray("people") {
                v.profiles.filter { it.kind == "person" }.forEach { p -> add(buildJsonObject { put("id", p.id); put("displayName", p.displayName) }) }
            }
            putJsonArray("speakers") {
                speakers.forEach { s ->
                    add(buildJsonObject {
                        put("clusterId", s.clusterId); put("number", s.number); put("name", s.name); put("profileId", s.profileId)
                        put("isSelf", s.isSelf); put("status", s.status); put("speechSeconds", s.speechSeconds); put("pending", s.pending)
                        // Up to three of the speaker's transcript lines, as spans of the session's audio.
                        putJsonArray("clips") {
                            transcript.filter { it.string("clusterId") == s.clusterId }.take(3)
                                .forEach { line -> add(buildJsonObject { put("startMs", line["startMs"]!!); put("endMs", line["endMs"]!!) }) }
                        }
                    })
                }
            }
        })
    }
    route("POST", "api/sessions/{id}/speakers/resolve") { call ->
        val v = voices(call)
        val speakers = v.of(sessionOf(call))
        val body = call.json()
        var main: StoredSpeaker? = null
        var mainSeconds = -1f
        body["labels"]?.jsonArray.orEmpty().map { it.jsonObject }.forEach { label ->
            val centroid = floats(label["centroid"])
            if (centroid.size != 192) throw Refused(400, "A centroid has 192 values")
            val seconds = label["speechSeconds"]?.jsonPrimitive?.float ?: 0f
            // The same voice in another chunk joins its speaker; a new voice is a new speaker.
            val speaker = speakers.firstOrNull { cosine(it.centroid, centroid) >= Voices.SAME_VOICE }
                ?.also { it.speechSeconds += seconds }
                ?: StoredSpeaker(UUID.randomUUID().toString(), speakers.size + 1, centroid, seconds).also { speakers += it }
            if (v.enabled && speaker.profileId == null) v.match(centroid)?.let { v.assign(speaker, it) }
            if (seconds > mainSeconds) { main = speaker; mainSeconds = seconds }
        }
        // The chunk's transcript line is the speaker's who speaks most in it.
        val index = body["chunkIndex"]?.jsonPrimitive?.int
        main?.let { speaker ->
            val session = Libraries.of(caller(call).account).session(call.params["id"])
            synchronized(session) {
                session.transcript.replaceAll { if (it["idx"]?.jsonPrimitive?.int == index) JsonObject(it + ("clusterId" to JsonPrimitive(speaker.clusterId))) else it }
            }
        }
        Reply.ok()
    }
    route("PATCH", "api/sessions/{id}/speakers/{clusterId}") { call ->
        val name = call.json().string("name")?.trim()
        if (name.isNullOrEmpty()) throw Refused(400, "A name is needed")
        speakerOf(call).apply { this.name = name; status = "named"; pending = false }
        Reply.ok()
    }
    route("POST", "api/sessions/{id}/speakers/{clusterId}/assign") { call ->
        val v = voices(call)
        val speaker = speakerOf(call)
        val body = call.json()
        var created = false
        var merged = false
        when (body.string("action")) {
            "existing" -> v.assign(speaker, v.profiles.firstOrNull { it.id == body.string("personId") } ?: throw Refused(404, "Person not found"))
            "new" -> {
                val name = body.string("name")?.trim()
                if (name.isNullOrEmpty()) throw Refused(400, "A name is needed")
                // A name that a person already has, in any case, is that person.
                val person = v.profiles.firstOrNull { it.kind == "person" && it.displayName.equals(name, ignoreCase = true) }
                    ?.also { merged = true }
                    ?: StoredVoiceProfile(UUID.randomUUID().toString(), name, "person").also { v.profiles += it; created = true }
                person.voiceprints += speaker.centroid
                v.assign(speaker, person)
            }
            "me" -> {
                val self = v.profiles.firstOrNull { it.kind == "self" }
                    ?: StoredVoiceProfile(UUID.randomUUID().toString(), caller(call).name ?: caller(call).account.email, "self")
                        .also { v.profiles += it; created = true }
                self.voiceprints += speaker.centroid
                v.assign(speaker, self)
            }
            "mixed" -> speaker.apply { name = null; profileId = null; isSelf = false; status = "mixed"; pending = false }
            "skip" -> speaker.apply { status = "skipped"; pending = false }
            "wrong" -> {
                v.profiles.firstOrNull { it.id == speaker.profileId }?.voiceprints?.remove(speaker.centroid)
                speaker.apply { name = null; profileId = null; isSelf = false; status = "unknown"; pending = true }
            }
            "undo" -> {
                v.profiles.firstOrNull { it.id == speaker.profileId }?.voiceprints?.remove(speaker.centroid)
                body.string("unassignedProfileId")?.let { id -> v.profiles.removeAll { it.id == id } }
                speaker.apply { name = null; profileId = null; isSelf = false; status = "unknown"; pending = true }
            }
            else -> throw Refused(400, "Unknown action")
        }
        Reply.json(buildJsonObject {
            put("clusterId", speaker.clusterId); put("profileId", speaker.profileId); put("name", speaker.name)
            put("created", created); put("merged", merged)
        })
    }
    route("GET", "voice-pack/model.onnx") { call ->
        val start = call.exchange.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.substringBefore('-')?.toLongOrNull() ?: 0L
        VoiceStore.lastRangeStart = start
        val pack = VoiceStore.pack
        if (start == 0L) Reply(200, pack, "application/octet-stream")
        else Reply(206, pack.copyOfRange(start.toInt(), pack.size), "application/octet-stream")
    }
}

/*
 * Sends one WAV chunk of a live session as a multipart POST and folds every HTTP and network
 * outcome into a ChunkUpload, so callers branch on the code alone. The blocking OkHttp call runs
 * on the IO dispatcher. A 2xx whose body will not parse still succeeds with no lines, a refusal
 * carries the best message available, and a network IOException becomes code -1.
 */
package app.capture

import app.BuildConfig
import com.ralmeren.core.network.dto.ApiErrorDto
import com.ralmeren.core.network.dto.ChunkLineDto
import com.ralmeren.core.network.dto.ChunkResponseDto
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** The outcome of one chunk post: the HTTP status (-1 when none came), the reason and the lines. */
class ChunkUpload(val code: Int, val reason: String?, val lines: List<ChunkLineDto>)

/**
 * Posts one WAV chunk of a live session to `api/sessions/{id}/chunks` as multipart form data
 * (index, startMs, audio) and reads the transcript lines made from it. Never throws for a failed
 * post: the status tells the caller what to do.
 */
@Singleton
class TranscribeClient @Inject constructor(
    private val httpClient: OkHttpClient,
    private val json: Json,
) {
    suspend fun transcribeChunk(sessionId: String, index: Int, startMs: Long, wav: ByteArray): ChunkUpload =
        withContext(Dispatchers.IO) {
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("index", index.toString())
                .addFormDataPart("startMs", startMs.toString())
                .addFormDataPart("audio", "chunk-$index.wav", wav.toRequestBody("audio/wav".toMediaType()))
                .build()
            val request = Request.Builder()
                .url(BuildConfig.API_BASE_URL.trimEnd('/') + "/api/sessions/$sessionId/chunks")
                .post(body)
                .build()
            try {
                // The body is read to text once before the status check, since an OkHttp body can
                // be consumed only once and both branches need it.
                httpClient.newCall(request).execute().use { response ->
                    val text = response.body?.string().orEmpty()
                    if (response.isSuccessful) {
                        val lines = runCatching { json.decodeFromString(ChunkResponseDto.serializer(), text).lines }
                            .getOrDefault(emptyList())
                        ChunkUpload(response.code, null, lines)
                    } else {
                        // The server's message from `{ "error": { "code", "message" } }`, else the raw answer.
                        val message = runCatching { json.decodeFromString(ApiErrorDto.serializer(), text).error?.message }
                            .getOrNull()
                        // The reason falls back from the parsed message to the raw body, then to
                        // the HTTP status text when the body is blank.
                        ChunkUpload(response.code, message ?: text.ifBlank { response.message }, emptyList())
                    }
                }
            } catch (e: IOException) {
                // Only IOException is caught; any other exception thrown by the call still reaches
                // the caller.
                ChunkUpload(-1, e.message ?: e.javaClass.simpleName, emptyList())
            }
        }
}

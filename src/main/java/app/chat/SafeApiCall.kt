/*
 * Wraps a suspending backend call in one try chain and maps each kind of thrown exception onto an
 * ApiResult. HTTP errors go through httpFailure, which reads the status and the optional error
 * body. Both functions keep no state and take the caller's Json, so the error body is decoded with
 * the caller's settings.
 */
package app.chat

import com.ralmeren.core.network.dto.ApiErrorDto
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json
import retrofit2.HttpException

/**
 * Runs a backend call and turns its outcome into an [ApiResult], so no caller has to catch.
 * An HTTP error becomes a [Failure] whose type follows the status, with the code and message of the
 * server's `{ "error": { "code", "message" } }` body when it sends one; no response at all is
 * [ApiErrorType.Network]; anything else, such as a body that does not decode, is
 * [ApiErrorType.Unknown]. Cancellation is passed on, not turned into a result.
 */
object SafeApiCall {
    suspend fun <T> call(json: Json, block: suspend () -> T): ApiResult<T> =
        try {
            ApiSuccess(block())
        } catch (e: CancellationException) {
            // Rethrown ahead of the broader Exception catch, which would otherwise swallow a
            // cancelled coroutine and report it as an Unknown failure.
            throw e
        } catch (e: HttpException) {
            httpFailure(json, e)
        } catch (e: IOException) {
            // An IOException means no response arrived, so there is no server code or status to
            // carry.
            Failure(ApiErrorType.Network, e.message ?: "Network error", null, null)
        } catch (e: Exception) {
            Failure(ApiErrorType.Unknown, e.message ?: e.javaClass.simpleName, null, null)
        }

    private fun httpFailure(json: Json, e: HttpException): Failure {
        val status = e.code()
        // An error body that is missing or not the expected shape still leaves the status to go on.
        val error = runCatching {
            e.response()?.errorBody()?.string()?.let { json.decodeFromString(ApiErrorDto.serializer(), it).error }
        }.getOrNull()
        val type = when (status) {
            401 -> ApiErrorType.Unauthorized
            403 -> ApiErrorType.Forbidden
            404, 410 -> ApiErrorType.NotFound
            413, 415 -> ApiErrorType.TooLarge
            // Payment required and too many requests both count as a spent quota.
            402, 429 -> ApiErrorType.QuotaExceeded
            409 -> ApiErrorType.InvalidState
            in 500..599 -> ApiErrorType.Server
            else -> ApiErrorType.Unknown
        }
        // The message is the server's own first, then the exception's, then a text such as "HTTP
        // 503". The server code is null when the body was missing or did not decode.
        return Failure(type, error?.message ?: e.message ?: "HTTP $status", error?.code, status)
    }
}

/**
 * [SafeApiCall.call] as a plain function, for the callers that use this form.
 */
suspend fun <T> safeApiCall(json: Json, block: suspend () -> T): ApiResult<T> = SafeApiCall.call(json, block)

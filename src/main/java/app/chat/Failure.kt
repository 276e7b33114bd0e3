/*
 * Failed ApiResult with an error type, a message, and an optional code and HTTP code.
 */
package app.chat

data class Failure(val type: ApiErrorType, val message: String, val code: String?, val httpCode: Int?) : ApiResult<Nothing>

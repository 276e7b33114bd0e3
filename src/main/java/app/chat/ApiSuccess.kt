package app.chat

/**
 * The success branch of [ApiResult]; data is the decoded response body, or whatever the wrapped
 * block returned.
 */
data class ApiSuccess<out T>(val data: T) : ApiResult<T>

/*
 * Wraps a call's outcome so that callers either branch on the two types or take the nullable views
 * dataOrNull and failureOrNull.
 */
package app.chat

/**
 * Outcome of a backend call made through [SafeApiCall]: either [ApiSuccess] with the decoded body
 * or [Failure] with the error category, message and codes. Nothing is thrown for a failed call, so
 * callers branch on the type.
 */
sealed interface ApiResult<out T> {
    /**
     * Success, Failure and Error only rename the two branch types.
     */
    typealias Success<T> = ApiSuccess<T>
    typealias Failure = app.chat.Failure
    typealias Error = app.chat.Failure

    /** The decoded body, or null when the call failed. */
    fun dataOrNull(): T? = (this as? ApiSuccess<T>)?.data

    /** The failure, or null when the call succeeded. */
    fun failureOrNull(): Failure? = this as? Failure
}

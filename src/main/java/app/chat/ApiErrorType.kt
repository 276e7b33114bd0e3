/*
 * Lists the kinds a failed call is sorted into, so callers branch on a kind, not a status.
 */
package app.chat

/**
 * Error categories of a [Failure]. [SafeApiCall] picks one from the HTTP status, or [Network] when
 * no response arrived at all.
 */
enum class ApiErrorType {
    Network,
    Unauthorized,
    Forbidden,
    NotFound,
    TooLarge,
    QuotaExceeded,
    InvalidState,
    Server,
    Unknown,
}

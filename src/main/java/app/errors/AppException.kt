package app.errors

/** A failure of the app's own that carries the message to show. */
class AppException(message: String) : Exception(message)

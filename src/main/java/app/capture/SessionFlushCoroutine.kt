package app.capture

// Flushes the session's chunk store
suspend fun flushSession(session: UploadSession) = session.store.flush()

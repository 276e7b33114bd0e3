package app.capture2

/** Where the capture screen is: idle, recording, submitted for upload, or failed. */
enum class UploadPhase { Idle, Recording, Submitted, Error }

package app.capture

/** Why a recording is stopped for its quota: refused at start, refused mid-way, or the cap reached. */
enum class StopReason { AtStart, MidRecording, CapReached }

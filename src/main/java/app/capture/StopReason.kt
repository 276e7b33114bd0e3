package app.capture

/**
 * Why a recording is stopped for its quota: refused at start, the cap reached, or refused mid-way.
 * The order is the one the quota collector's ordinals read (SessionStateCollector case 7: 1 is the
 * cap's fixed text, 2 the server's message).
 */
enum class StopReason { AtStart, CapReached, MidRecording }

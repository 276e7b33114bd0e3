package app.capture

/** The name the home bar's record button reads the recorder's phase under. */
typealias RecordingStatus = RecorderPhase

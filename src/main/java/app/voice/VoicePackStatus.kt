/*
 * Models the voice pack's state as a closed set, so a when over it must handle every case; only
 * Downloading derives a value from its data.
 */
package app.voice

/**
 * Where the on-device voice pack stands. The voice screens name the same states NotInstalled,
 * Loading, Downloading, Idle, Failed and Empty.
 */
sealed interface VoicePackStatus {
    /** Neither on the phone nor being downloaded. */
    data object NotDownloaded : VoicePackStatus

    /** Queued until an unmetered network is there, with [downloadedBytes] kept from before. */
    data class WaitingForWifi(val downloadedBytes: Long) : VoicePackStatus

    /** Being downloaded; [progress] is the share of the pack's size that is on the phone. */
    data class Downloading(val downloadedBytes: Long) : VoicePackStatus {
        /**
         * The bytes on the phone over VoicePackStore.SIZE, clamped to 0..1: 14_140_569 bytes gives
         * 0.5, and a count past SIZE still gives 1.
         */
        val progress: Float get() = (downloadedBytes.toFloat() / VoicePackStore.SIZE).coerceIn(0f, 1f)
    }

    /** The download stopped for want of [freeUpMb] MB of space. */
    data class NeedsSpace(val freeUpMb: Int) : VoicePackStatus

    /** The download failed with [message]. */
    data class Failed(val message: String) : VoicePackStatus

    /** On the phone and ready. */
    data object Installed : VoicePackStatus
}

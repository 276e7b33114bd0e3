package app.update

/**
 * Where the self-update stands: checked or not, downloading, waiting for the permission to install,
 * installing. A failure is an [Error], which shows its message.
 */
sealed interface UpdatePhase {
    /** Nothing is running and no release is on offer. */
    data object Idle : UpdatePhase

    /** A check the user asked for is running. */
    data object Checking : UpdatePhase

    /** A newer release is known and can be downloaded. */
    data object Available : UpdatePhase

    /** The app is at the latest release, or none is published. */
    data object UpToDate : UpdatePhase

    /** The download has started and its size is not known yet. */
    data object Initial : UpdatePhase

    /** A check is running while an earlier result is still shown. */
    data object Stale : UpdatePhase

    /** The APK is being downloaded: [downloaded] of [total] bytes (a total of 0 or less is unknown). */
    data class Downloading(val downloaded: Long, val total: Long) : UpdatePhase

    /** The downloaded APK's SHA-256 is being checked. */
    data object Verifying : UpdatePhase

    /** The APK is verified and waits until the user allows this app to install packages. */
    data object ReadyToInstall : UpdatePhase

    /** The APK is handed to the system's package installer. */
    data object Installing : UpdatePhase
}

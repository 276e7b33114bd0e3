/*
 * Streams an APK file into a new PackageInstaller full-install session for this app's own package
 * and commits it. The commit is tied to a broadcast PendingIntent aimed at UpdateInstallReceiver,
 * so the outcome arrives asynchronously rather than as a return value.
 */
package app.update

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import com.ralmeren.core.update.UpdateInstallReceiver
import java.io.File

// Hands the APK to the system PackageInstaller. The result is delivered to
// UpdateInstallReceiver.
internal suspend fun UpdateManager.installApk(apk: File) {
    val installer = context.packageManager.packageInstaller
    val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL).apply {
        setAppPackageName(context.packageName)
        setSize(apk.length())
        // On API 31 and above this asks the system to skip the user confirmation step. Older
        // versions have no such setter and keep their default behaviour.
        if (Build.VERSION.SDK_INT >= 31) setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED)
    }
    // The session id is reused below as the PendingIntent request code, so each session gets its
    // own broadcast intent rather than overwriting another's.
    val sessionId = installer.createSession(params)
    installer.openSession(sessionId).use { session ->
        session.openWrite("doppio.apk", 0, apk.length()).use { out ->
            apk.inputStream().use { it.copyTo(out) }
            // Flushes the written bytes to storage before the stream closes and the session is
            // committed.
            session.fsync(out)
        }
        // The installer fills in the status extras, so the intent has to be
        // mutable on API 31+.
        val pi = PendingIntent.getBroadcast(
            context,
            sessionId,
            Intent(context, UpdateInstallReceiver::class.java)
                .setAction("com.ralmeren.action.UPDATE_INSTALL_STATUS"),
            PendingIntent.FLAG_UPDATE_CURRENT or
                if (Build.VERSION.SDK_INT >= 31) {
                    PendingIntent.FLAG_MUTABLE
                } else {
                    0
                },
        )
        // Committing hands the staged APK to the system. The session is then closed by use, and
        // the status is delivered only through the broadcast.
        session.commit(pi.intentSender)
    }
}

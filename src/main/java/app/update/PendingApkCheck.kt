/*
 * Passes an APK already on disk straight to installApk, with no checks of its own.
 */
package app.update

import java.io.File

// Installs an APK that is already on disk.
internal suspend fun UpdateManager.checkPendingApk(apk: File) {
    installApk(apk)
}

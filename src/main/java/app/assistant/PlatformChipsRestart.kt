/*
 * Launches the system setting that lets this app install unknown packages.
 */
package app.assistant

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the system screen where the user lets this app install packages. An update that waits for
 * that permission is installed when the app comes back (MainActivity.onResume).
 */
fun Context.PlatformChipsRestart() {
    // The package URI points the setting at this app, and NEW_TASK allows starting it from a
    // non-activity Context.
    startActivity(
        Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
    )
}

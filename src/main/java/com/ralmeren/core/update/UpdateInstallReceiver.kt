/*
 * Turns a package installer status broadcast into one of two outcomes: a confirmation screen, or a
 * call to the update manager. The manager is fetched through the Hilt entry point because this
 * receiver is not injected.
 */
package com.ralmeren.core.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import androidx.core.content.IntentCompat
import app.update.UpdateEntryPoint
import dagger.hilt.android.EntryPointAccessors

/**
 * Receives the outcome of the install session ApkInstaller commits. When the system needs the
 * user's confirmation it opens that screen; any other status goes to UpdateManager.handleResult.
 */
class UpdateInstallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Only the installer's report carries a status; an intent without one has nothing to report.
        if (!intent.hasExtra(PackageInstaller.EXTRA_STATUS)) return
        // STATUS_FAILURE is only the read's fallback; the check above already guarantees the extra
        // is present.
        val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            // Without the installer's confirmation intent there is nothing to show, so the status
            // is dropped and not passed on.
            val confirm = IntentCompat.getParcelableExtra(intent, Intent.EXTRA_INTENT, Intent::class.java) ?: return
            // NEW_TASK is required because a receiver's context is not an activity.
            context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            return
        }
        // Success, failure and abort codes all end here, together with the installer's message,
        // which may be null.
        EntryPointAccessors.fromApplication(context, UpdateEntryPoint::class.java).updateManager()
            .handleResult(status, intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE))
    }
}

/*
 * Keeps a process-wide volatile flag that is true from the service's creation until its
 * destruction, and isActuallyConnected reports that flag; binding yields no binder.
 */
package app.capture

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * The realtime listener that delivers session results while it is connected; while it is, the
 * capture result notifications are left to push.
 */
class RealtimeListenerService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        connected = true
    }

    override fun onDestroy() {
        connected = false
        super.onDestroy()
    }

    companion object {
        @Volatile private var connected = false

        fun isActuallyConnected(context: Context): Boolean = connected
    }
}

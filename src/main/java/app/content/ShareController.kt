/*
 * Builds a plain-text send intent, wraps it in a chooser and starts it from the held context.
 */
package app.content

import android.content.Context
import android.content.Intent

/** Hands a text (a share link's address) to the apps that take it, through Android's share sheet. */
class ShareController(private val context: Context) {
    fun share(text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // NEW_TASK lets the start succeed when the context is not an Activity, such as the
        // application context.
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

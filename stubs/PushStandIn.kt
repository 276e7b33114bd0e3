/*
 * Stand-in (not the real service) for Firebase Cloud Messaging on the device. Without Google Play
 * services and a Firebase project FCM gives no token here, so this issues one as FCM does: it hands
 * a new token to the app's messaging service (onNewToken), and delivers a push message to it
 * (onMessageReceived), as FCM would when the backend sends one.
 */
package stubs

import app.payment.ui.PushMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.UUID
import org.robolectric.Robolectric

/** FCM's side of the device: issues tokens and delivers messages to the app's messaging service. */
object PushStandIn {
    /** Issues [token] (a new one unless given) to the app, and returns it. */
    fun issueToken(token: String = "fcm-" + UUID.randomUUID()): String {
        // FirebaseMessaging.getToken() is not given this token, unlike FCM, where it returns the
        // token passed to onNewToken.
        service().onNewToken(token)
        return token
    }

    /** Delivers a data message with [data] (title, body, link) to the app. */
    fun deliver(data: Map<String, String>) {
        service().onMessageReceived(RemoteMessage.Builder("stand-in@fcm.googleapis.com").setData(data).setMessageId(UUID.randomUUID().toString()).build())
    }

    private fun service(): PushMessagingService = Robolectric.setupService(PushMessagingService::class.java)
}

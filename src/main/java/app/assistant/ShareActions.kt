/*
 * Holds the share sheet's create and share click handlers. Both only pass values on, either to the
 * sheet's callback or to an Android chooser.
 */
package app.assistant

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.ralmeren.core.network.dto.ShareLinkDto

/** The share sheet's create button and a link row's share. */
object ShareActions {
    /** Clears the sheet's error and creates a link with the chosen detail and expiry. */
    fun create(
        onCreateLink: (String, Int?) -> Unit,
        errorMessage: MutableState<String?>,
        detailLevel: MutableState<String>,
        expiryDays: MutableState<Int?>,
    ) {
        // Clearing first removes a stale copy error. A failed create is reported through the
        // callback's own failure path, not through this error.
        errorMessage.value = null
        onCreateLink(detailLevel.value, expiryDays.value)
    }

    /** Hands [sharedText] and the link's address to Android's share sheet. */
    fun share(context: Context, showMessage: (String) -> Unit, link: ShareLinkDto, baseUrl: String?, sharedText: String?) {
        // Null parts drop out. With shared text "Notes", the message is "Notes" with the link's
        // address on the next line; without a base address, the bare token is used.
        val text = listOfNotNull(sharedText, shareUrl(baseUrl, link) ?: link.token).joinToString("\n")
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        try {
            context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            // With no app to receive the text, the chooser cannot start and a short message is
            // shown instead.
            showMessage("No app to share with")
        }
    }
}

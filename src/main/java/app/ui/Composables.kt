/*
 * Hands screen actions to Android. shareItem sends a file's content URI through the system
 * chooser. ShareAction draws a share icon whose tap runs the caller's callback first, then the
 * controller, and reports success or failure through the two result callbacks. ShareDisplay lists
 * each item's text above the trailing content.
 */
package app.ui

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.content.ShareController
import app.share.Shareable

/** Hand-offs from the screens to the platform. */
object Composables {
    /** Offers [item] (an exported file) to the apps that take it, through Android's share sheet. */
    @JvmStatic
    fun shareItem(context: Context, item: Shareable) {
        val send = Intent(Intent.ACTION_SEND).setType(item.mime).putExtra(Intent.EXTRA_STREAM, item.uri)
        // The read-URI grant lets the receiving app open the stream behind EXTRA_STREAM. The
        // chooser is given a null title.
        context.startActivity(Intent.createChooser(send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), null))
    }

    /**
     * A share button for [linkId] while [visible]: a tap runs [onClick], then hands the link to
     * [controller]; [onShared] gets the link when that worked, [onError] the reason when not.
     */
    @JvmStatic
    @Composable
    fun ShareAction(
        controller: ShareController,
        linkId: String,
        enabled: Boolean,
        visible: Boolean,
        onClick: () -> Unit,
        onError: (String) -> Unit,
        onShared: (String) -> Unit,
    ) {
        // When not visible, nothing is emitted, so the button takes no space at all.
        if (!visible) return
        // onClick always runs before sharing, even when share then throws. Any exception becomes
        // onError with its message, or with its toString when the message is null.
        IconButton(onClick = {
            onClick()
            runCatching { controller.share(linkId) }
                .onSuccess { onShared(linkId) }
                .onFailure { onError(it.message ?: it.toString()) }
        }, enabled = enabled) {
            Icon(Icons.Outlined.Share, contentDescription = "Share")
        }
    }

    /** The items to share, a line each, then [content] (ShareDisplayLambda restarts it). */
    @JvmStatic
    @Composable
    fun ShareDisplay(items: ArrayList<*>, content: @Composable () -> Unit) {
        Column {
            items.forEach { Text(it.toString()) }
            content()
        }
    }
}

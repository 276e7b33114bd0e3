package app.ui

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.share.Shareable

/** Hand-offs from the screens to the platform. */
object Composables {
    /** Offers [item] (an exported file) to the apps that take it, through Android's share sheet. */
    @JvmStatic
    fun shareItem(context: Context, item: Shareable) {
        val send = Intent(Intent.ACTION_SEND).setType(item.mime).putExtra(Intent.EXTRA_STREAM, item.uri)
        context.startActivity(Intent.createChooser(send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), null))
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

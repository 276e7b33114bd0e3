/*
 * Builds a plain-text receipt from the given rows and amount and offers it through the Android
 * share chooser. The subject holds the title plus a short payment id.
 */
package app.billing.ui

import android.content.Context
import android.content.Intent
import com.ralmeren.core.network.dto.PaymentRowDto
import app.ui.components.ClickAction
import java.util.Locale

class ShareReceiptAction(
    @JvmField val title: String,
    @JvmField val leadingRows: List<Pair<String, String>>,
    @JvmField val trailingRows: List<Pair<String, String>>,
    @JvmField val headline: String,
    @JvmField val amountText: String,
    @JvmField val footer: String,
    @JvmField val paymentRow: PaymentRowDto,
    @JvmField val context: Context,
    @JvmField val chooserTitle: String,
) : ClickAction {
    override fun invoke() {
        val text = buildString {
            append("Kestrel — ").append(title).append("\n\n")
            // Each row is written as "label: value" on its own line. A blank line separates the
            // leading rows from the trailing ones.
            for (row in leadingRows)  append("${row.first}: ${row.second}\n")
            append('\n')
            for (row in trailingRows) append("${row.first}: ${row.second}\n")
            append("$headline: $amountText").append("\n\n").append(footer)
        }
        val send = Intent("android.intent.action.SEND").apply {
            setType("text/plain")
            // Only the first 10 characters of the payment id are kept, upper-cased with
            // Locale.ROOT. An id "ab12cd34ef56" gives "AB12CD34EF".
            putExtra("android.intent.extra.SUBJECT", "Kestrel — $title ${paymentRow.id.take(10).uppercase(Locale.ROOT)}")
            putExtra("android.intent.extra.TEXT", text)
        }
        // runCatching swallows any exception from startActivity, such as
        // ActivityNotFoundException. In that case the tap does nothing instead of crashing.
        runCatching { context.startActivity(Intent.createChooser(send, chooserTitle)) }
    }
}

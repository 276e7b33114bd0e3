/*
 * Supplies the field groups for the payment settings cards as a content lambda with a ColumnScope
 * receiver, for the caller to run inside its own column. Each group pairs a fixed form key with
 * the second value of the requiredPaymentKeys entry at the matching index, 0 through 8 in order,
 * and puts 8 dp spacers between fields.
 */
package app.admin.ui2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Field groups inside the payment settings cards; [kind] picks the group. */
fun AdminCardContent(
    kind: Int,
    formState: SnapshotStateMap<String, String>,
): @Composable ColumnScope.() -> Unit = {
    val c = requiredPaymentKeys
    when (kind) {
        // Kind 0 holds the two mobile numbers and uses entries 0 and 1 of requiredPaymentKeys.
        0 -> {
            TextField(formState, "bkashNumber", c[0].second)
            Spacer(Modifier.height(8.dp))
            TextField(formState, "nagadNumber", c[1].second)
        }
        1 -> {
            TextField(formState, "slaEn", c[2].second)
            Spacer(Modifier.height(8.dp))
            TextField(formState, "slaBn", c[3].second)
            Spacer(Modifier.height(8.dp))
            // The two payment notes set singleLine to false, so they are the only multi-line
            // fields in the groups.
            TextField(formState, "paymentNoteEn", c[4].second, singleLine = false)
            Spacer(Modifier.height(8.dp))
            TextField(formState, "paymentNoteBn", c[5].second, singleLine = false)
        }
        // Kind 2 holds the two pricing numbers, entries 6 and 7, with true passed positionally as
        // the fourth argument.
        2 -> {
            TextField(formState, "topupPricePerHourBdt", c[6].second, true)
            Spacer(Modifier.height(8.dp))
            TextField(formState, "yearlyDiscountPct", c[7].second, true)
        }
        else -> TextField(formState, "openaiBalanceUsd", c[8].second, true)
    }
}

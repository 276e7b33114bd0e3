/*
 * Holds small interaction pieces: a bordered chip-like text button, a lookup of the Ask tab's
 * suggested questions in a string array, and a plain clickable list of any items. An option index
 * outside the array's range throws. The list hands back the item object itself, not its text.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.R
import app.ui.theme.AppColors
import app.ui.theme.AppDimens

/** A small outlined chip button: a suggestion, a cited source. */
@Composable
fun SmallActionButton(label: String, onClick: () -> Unit, contentDescription: String? = null) {
    // Background and border come before clickable, and padding comes after it, so the whole padded
    // chip is the touch target. The content description is added only when one is given; otherwise
    // the label is read.
    Text(
        label,
        Modifier
            .background(AppColors.Surface, RoundedCornerShape(AppDimens.CornerSmall))
            .border(1.dp, AppColors.Border, RoundedCornerShape(AppDimens.CornerSmall))
            .clickable(onClick = onClick)
            .then(if (contentDescription != null) Modifier.semantics { this.contentDescription = contentDescription } else Modifier)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        color = AppColors.TextPrimary,
        style = MaterialTheme.typography.labelMedium,
    )
}

/** The suggested question number [option] of an empty Ask tab. */
@Composable
fun optionLabel(option: Int): String = stringArrayResource(R.array.ask_options)[option]

/** Each of [items] as a row; a click on a row ([enabled]) hands its item to [onClick]. */
@Composable
fun AppListItem(items: List<*>, enabled: Boolean, onClick: (Any?) -> Unit) {
    // Each item is shown by its toString, so a null item shows "null". When enabled is false, the
    // rows still draw but ignore clicks.
    items.forEach { item ->
        Text(
            item.toString(),
            Modifier.clickable(enabled = enabled) { onClick(item) }.padding(vertical = 8.dp),
            color = AppColors.TextPrimary,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

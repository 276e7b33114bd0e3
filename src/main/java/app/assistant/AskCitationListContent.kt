/*
 * Renders a list as clickable chips whose form depends on kind, and passes the clicked item back
 * through onClick. Kind 0 treats the items as option numbers and kind 1 as plain strings. Kind 2
 * hands the whole list to AppListItem. Any other kind treats the items as citation DTOs, labelled
 * with the session title and start time.
 */
package app.assistant

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.components.AppListItem
import app.ui.components.SmallActionButton
import app.ui.components.optionLabel
import app.ui.theme.AppColors
import app.ui.theme.AppDimens
import com.ralmeren.core.network.dto.AskCitationDto

@Composable
fun AskCitationListContent(kind: Int, list: List<*>, onClick: (Any?) -> Unit) {
    when (kind) {
        0 -> {
            for (item in list) {
                // Items must be Numbers here. The Int value, not the original item, goes to
                // onClick, so callers can cast it back to Int.
                val value = (item as Number).toInt()
                val label = optionLabel(value)
                SmallActionButton(
                    label,
                    { onClick(value) },
                    contentDescription = stringResource(2131821531, label),
                )
            }
        }
        1 -> {
            for (item in list) {
                val text = item as String
                Text(
                    text,
                    Modifier
                        .background(AppColors.Surface, RoundedCornerShape(AppDimens.CornerRadius))
                        .border(1.dp, AppColors.Border, RoundedCornerShape(AppDimens.CornerRadius))
                        .clickable { onClick(text) }
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    color = AppColors.TextPrimary,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }
        2 -> {
            AppListItem(list, true, onClick)
        }
        else -> {
            for (item in list) {
                val dto = item as AskCitationDto
                val startMs = dto.startMs
                // A missing or non-positive startMs gives no time suffix. For example, startMs 0
                // shows only the title, while 65000 is passed to formatTimestamp and appended
                // after a middle dot.
                val time = if (startMs != null && startMs.toInt() > 0) {
                    FormattingUtils.formatTimestamp(startMs.toInt())
                } else {
                    null
                }
                val sessionTitle = dto.sessionTitle
                // Titles are cut to 22 characters, and a null title falls back to the cited-source
                // string.
                val title = sessionTitle?.take(22) ?: stringResource(R.string.cited_source)
                SmallActionButton(title + (if (time == null) "" else " · ".plus(time)), { onClick(dto) })
            }
        }
    }
}

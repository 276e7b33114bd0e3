/*
 * Draws one of two list pieces, chosen by mode. Mode 0 draws a list of books with a divider before
 * every row except the first. Any other mode draws a collapsible date header for a DateSection.
 * The parameters are typed Any and cast inside each branch, so a caller passing the wrong types
 * for its mode gets a ClassCastException.
 */
package app.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.billing.ui.DispatchAction
import app.books.BookInfo
import app.notes.DateSection
import app.R
import app.ui.theme.AppColors
import app.ui.components.ExpandChevronRow
import app.widgets.BookItem
import java.time.format.DateTimeFormatter
import java.time.format.DecimalStyle

internal class HomeSectionLambda(val mode: Int, val items: Any, val onItemAction: Any, val enabled: Boolean) {
    @Composable
    operator fun invoke(scope: Any) {
        when (mode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (items as List<Any>).forEachIndexed { index, item ->
                    if (index > 0) HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 12.dp), color = AppColors.Divider,
                    )
                    // The click handler is remembered per action and item pair; it wraps a
                    // DispatchAction with code 7 in a lambda that returns Unit.
                    BookItem(item as BookInfo, enabled, remember(onItemAction, item) { DispatchAction(onItemAction, 7, item).let { a -> { a(); Unit } } })
                }
            }

            else -> {
                // This branch needs items to be a DateSection and scope to be a LazyItemScope,
                // because animateItem exists only there; enabled sets the expanded state.
                val section = items as DateSection
                val bucket = section.bucket
                // Today's bucket shows the localized today label. Any other date is formatted as
                // day, short month and year in the first configured locale, with that locale's
                // digits.
                val title = if (bucket.isToday) stringResource(R.string.today) else {
                    val locale = LocalConfiguration.current.locales[0]
                    DateTimeFormatter.ofPattern("d MMM, yyyy", locale)
                        .withDecimalStyle(DecimalStyle.of(locale)).format(bucket.date)
                }
                // The count is the number of the section's items. The toggle dispatches code 9
                // with the section first and the action second, the reverse of the argument order
                // used in mode 0.
                ExpandChevronRow(
                    title = title,
                    count = section.items.size,
                    expanded = enabled,
                    onToggle = remember(onItemAction, section) { DispatchAction(section, 9, onItemAction).let { a -> { a(); Unit } } },
                    modifier = with(scope as LazyItemScope) { Modifier.animateItem() },
                )
            }
        }
    }
}

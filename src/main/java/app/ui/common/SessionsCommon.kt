/*
 * Holds two library-screen pieces. The empty state reuses EmptyBooksCard with a bare Modifier. The
 * info menu's text is padded and drawn small in the secondary colour.
 */
package app.ui.common

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.widgets.EmptyBooksCard
import app.ui.theme.AppColors

/** The library's empty state, the same as home's: no recordings yet, and how to make one. */
@Composable
fun EmptySessionsItem() {
    // A bare Modifier adds no size or padding, so the card's own layout decides its footprint.
    EmptyBooksCard(Modifier)
}

/** The body of the info button's menu: what the library lists. */
@Composable
fun InfoMenuBody() {
    Text(
        stringResource(R.string.search_start_body),
        Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
        color = AppColors.textSecondary,
        style = MaterialTheme.typography.bodySmall,
    )
}

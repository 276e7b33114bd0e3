/*
 * Draws a Material 3 top bar with the library title, a search button and a menu button; the menu
 * button appears only when a callback is passed. The title and icons use the primary text colour
 * on the app background, and clicks go straight to the caller's lambdas.
 */
package app.ui.topbar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.R
import app.ui.theme.AppColors

/** The library's top bar: its title, search (route `search`) and, when given, the menu. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeTopBar(onSearch: () -> Unit, onOpenMenu: (() -> Unit)?) {
    TopAppBar(
        title = { Text(stringResource(R.string.nav_tab_library), color = AppColors.textPrimary, fontWeight = FontWeight.Bold) },
        actions = {
            IconButton(onClick = onSearch) {
                // The search button is labelled for accessibility with the search title string.
                Icon(Icons.Outlined.Search, contentDescription = stringResource(R.string.search_title), tint = AppColors.textPrimary)
            }
            if (onOpenMenu != null) {
                // Passing null for onOpenMenu removes the button entirely rather than disabling
                // it.
                IconButton(onClick = onOpenMenu) {
                    Icon(Icons.Filled.Menu, contentDescription = null, tint = AppColors.textPrimary)
                }
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.background),
    )
}

package app.bottombar

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import androidx.compose.ui.unit.dp
import app.home.HomeTab

/** Height the bottom bar takes from the screen, so screens can keep their last item above it. */
val LocalBottomInset = compositionLocalOf { 0.dp }

/**
 * The bar of the four main screens: Home and Ask, then Library and Me. The selected tab shows
 * its filled icon; Ask has one icon for both states.
 */
@Composable
fun BottomBar(selected: HomeTab?, onSelect: (HomeTab) -> Unit, modifier: Modifier = Modifier) {
    NavigationBar(modifier) {
        HomeTab.entries.forEach { tab ->
            NavigationBarItem(
                selected = tab == selected,
                onClick = { onSelect(tab) },
                icon = { Icon(if (tab == selected) tab.selectedIcon else tab.icon, contentDescription = null) },
                label = { Text(stringResource(tab.labelRes)) },
            )
        }
    }
}


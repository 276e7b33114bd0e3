package app.bottombar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.VideoLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import androidx.compose.ui.unit.dp
import app.R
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
            val (filled, outlined, label) = when (tab) {
                HomeTab.Home -> Triple(Icons.Filled.Home, Icons.Outlined.Home, R.string.nav_tab_home)
                HomeTab.Ask -> Triple(Icons.AutoMirrored.Filled.Chat, Icons.AutoMirrored.Filled.Chat, R.string.nav_tab_ask)
                HomeTab.Library -> Triple(Icons.Filled.VideoLibrary, Icons.Outlined.VideoLibrary, R.string.nav_tab_library)
                HomeTab.Me -> Triple(Icons.Filled.Person, Icons.Outlined.Person, R.string.nav_tab_me)
            }
            NavigationBarItem(
                selected = tab == selected,
                onClick = { onSelect(tab) },
                icon = { Icon(if (tab == selected) filled else outlined, contentDescription = null) },
                label = { Text(stringResource(label)) },
            )
        }
    }
}


/*
 * Each tab carries its route string, and three when expressions give its icons and label resource.
 * Because each when covers every entry of the enum, adding a tab without its entries stops the
 * code from compiling.
 */
package app.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.VideoLibrary
import androidx.compose.ui.graphics.vector.ImageVector
import app.R

/** The main screens of the bottom bar, each with its route, icons (plain and selected) and label. */
enum class HomeTab(val route: String) {
    Home("home"),
    Ask("ask"),
    Library("library"),
    Me("me"),
    ;

    /** The filled icon of the selected tab; Ask has one icon for both states. */
    val selectedIcon: ImageVector
        get() = when (this) {
            Home -> Icons.Filled.Home
            // The AutoMirrored icon flips the chat bubble in right-to-left layouts.
            Ask -> Icons.AutoMirrored.Filled.Chat
            Library -> Icons.Filled.VideoLibrary
            Me -> Icons.Filled.Person
        }

    /**
     * The unselected icon is outlined for the three tabs that have an outlined form. Ask reuses
     * the same filled chat icon it shows when selected.
     */
    val icon: ImageVector
        get() = when (this) {
            Home -> Icons.Outlined.Home
            Ask -> Icons.AutoMirrored.Filled.Chat
            Library -> Icons.Outlined.VideoLibrary
            Me -> Icons.Outlined.Person
        }

    /**
     * A string resource id rather than text, so the label follows the device's language.
     */
    val labelRes: Int
        get() = when (this) {
            Home -> R.string.nav_tab_home
            Ask -> R.string.nav_tab_ask
            Library -> R.string.nav_tab_library
            Me -> R.string.nav_tab_me
        }
}

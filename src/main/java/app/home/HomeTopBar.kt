/*
 * Draws the home top bar and owns the open flag of the notifications sheet under it. The bar
 * collects the notifications view model's state, and its unread count drives both the badge and
 * the choice between the filled and outlined bell. Tapping the bell opens the sheet and calls
 * toggleLoaded, and each resume calls it as well. Every route string leaves through
 * onNavigateRoute, so the caller decides how a route is opened.
 */
package app.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.WorkspacePremium
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import app.R
import app.notifications.NotificationsViewModel
import app.ui.components.ButtonComponents
import app.ui.components.OnResumeEffect
import app.ui.theme.AppColors

/**
 * The home screen's top bar: the app's name, search (route `search`), the notifications bell with
 * the unread count (it opens the notifications sheet) and the plan (billing).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeTopBar(
    onBilling: () -> Unit,
    onNavigateRoute: (String) -> Unit,
    notifications: NotificationsViewModel = hiltViewModel(),
) {
    // Collected as state, so a change in the unread count recomposes the badge and the bell icon
    // together.
    val inbox by notifications.state.collectAsState()
    // Held with remember rather than rememberSaveable, so the open sheet does not survive a
    // configuration change.
    var sheetOpen by remember { mutableStateOf(false) }
    // The unread count is fetched again each time the screen comes back.
    OnResumeEffect(notifications) { notifications.toggleLoaded() }
    TopAppBar(
        title = { Text(stringResource(R.string.app_name), color = AppColors.TextPrimary, fontWeight = FontWeight.Bold) },
        actions = {
            IconButton(onClick = { onNavigateRoute("search") }) {
                Icon(Icons.Outlined.Search, contentDescription = stringResource(R.string.search_title), tint = AppColors.IconTint)
            }
            IconButton(onClick = { sheetOpen = true; notifications.toggleLoaded() }) {
                // The badge is drawn only for a positive count: 3 shows a badge reading "3", while
                // 0 shows no badge and the outlined bell.
                BadgedBox(badge = { if (inbox.unread > 0) Badge { Text(inbox.unread.toString()) } }) {
                    Icon(
                        if (inbox.unread > 0) Icons.Filled.Notifications else Icons.Outlined.Notifications,
                        contentDescription = stringResource(R.string.notifications_title),
                        tint = AppColors.IconTint,
                    )
                }
            }
            IconButton(onClick = onBilling) {
                Icon(Icons.Outlined.WorkspacePremium, contentDescription = stringResource(R.string.plan_card_title), tint = AppColors.IconTint)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.Background),
    )
    // The sheet is composed only while sheetOpen is true. Its onDismiss is the one place here that
    // sets the flag back to false.
    if (sheetOpen) {
        // Payment actions open billing on its payments tab. Links are passed on to onNavigateRoute
        // unchanged.
        ButtonComponents.NotificationsContent(
            notifications,
            onDismiss = { sheetOpen = false },
            onPaymentAction = { onNavigateRoute("billing?tab=payments") },
            onOpenLink = onNavigateRoute,
        )
    }
}

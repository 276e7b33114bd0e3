/*
 * Composes the Me tab over AccountViewModel. It collects the account state and the roles, and
 * derives the admin badge from the state. It keeps two local flags and passes all of these as
 * State objects to AccountContent, which reads them itself. Each resume launches
 * RefreshAccountCoroutine in the view model's scope.
 */
package app.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.viewModelScope
import app.account.AccountContent
import app.account.AccountViewModel
import app.account.RefreshAccountCoroutine
import kotlinx.coroutines.launch

/**
 * The Me tab (route "me"): the account header, plan card and menu of [AccountContent] over the
 * Me tab's [AccountViewModel]. Each time the screen resumes, the account is reloaded: profile,
 * billing and, for admins, the badge of pending payments and new feedback.
 */
@Composable
fun CouponLayout(
    onOpenBilling: () -> Unit,
    onEditProfile: () -> Unit,
    onOpenFeedback: () -> Unit,
    onOpenAdmin: () -> Unit,
    onOpenSettings: () -> Unit,
    onSignOut: () -> Unit,
    viewModel: AccountViewModel = hiltViewModel(),
) {
    val state = viewModel.state.collectAsState()
    val isAdmin = viewModel.rolesFlow.collectAsState()
    // Readers of the badge recompose only when adminBadge changes, not on every emission of the
    // account state.
    val adminBadge = remember { derivedStateOf { state.value.adminBadge } }
    val isDarkMode = remember { mutableStateOf(false) }
    val isChatActive = remember { mutableStateOf(false) }
    LifecycleResumeEffect(viewModel) {
        // Launched in viewModelScope, so pausing does not cancel it, and each resume starts
        // another run. `this` is the launched coroutine's scope.
        viewModel.viewModelScope.launch { RefreshAccountCoroutine(viewModel, this)() }
        onPauseOrDispose { }
    }
    // Only a fixed 16 dp top inset is passed as padding.
    AccountContent(
        inner = PaddingValues(top = 16.dp),
        onOpenBilling = onOpenBilling,
        uiState = state,
        onDarkModeChange = { },
        onEditProfile = onEditProfile,
        onOpenFeedback = onOpenFeedback,
        onOpenAdmin = onOpenAdmin,
        onOpenSettings = onOpenSettings,
        isDarkMode = isDarkMode,
        // AccountContent hands this state on to the menu, which shows the admin row only for admins.
        isHomeActive = isAdmin,
        isChatActive = isChatActive,
        adminUnreadCount = adminBadge,
        onSignOut = onSignOut,
    )
}

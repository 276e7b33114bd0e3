/*
 * Holds the Account screen state in a MutableStateFlow, while state exposes a read-only view of it
 * to the UI. The separate loader classes take this view model, call its repositories and API, and
 * write their results into mutableState.
 */
package app.account

import androidx.lifecycle.ViewModel
import app.billing.BillingRepository
import app.chat.DoppioApiService
import auth.AuthSession
import auth.RoleRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json

/**
 * Owns the Account screen's user state.
 */
@HiltViewModel
class AccountViewModel @Inject constructor(
    val account: BillingRepository,
    val auth: AuthSession,
    roles: RoleRepository,
    val api : DoppioApiService,
    val json : Json,
) : ViewModel() {

    /** Whether the current user holds an admin role; gates loading the admin badge. */
    val rolesFlow = roles.isAdmin

    /**
     * Name and avatar come from the auth session at once; the other fields stay empty until
     * loaders fill them.
     */
    val mutableState = MutableStateFlow(
        UiState(
            name = auth.describeUser(),
            email = null,
            avatarUrl = auth.findAvatarUrl(),
            entitlements = null,
            adminBadge = 0,
        ),
    )
    val state = mutableState.asStateFlow()

}

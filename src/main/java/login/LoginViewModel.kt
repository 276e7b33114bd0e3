/*
 * Drives the login screen. Form events update a single MutableStateFlow of FormState, and each
 * sign-in call runs on viewModelScope: busy is set before the call and cleared with a new step or
 * an error when it finishes. Email and password checks run synchronously first, so invalid input
 * only sets an error and makes no network call. Google sign-in keeps its own busy flow and reports
 * failure through a conflated channel rather than the form.
 */
package login

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.R
import app.payment.ui.PushService
import auth.AuthFailure
import auth.AuthSession
import auth.GoogleSignIn
import auth.RoleRepository
import app.billing.SessionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.auth.providers.builtin.OTP
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Login screen state: the app session status, the Google sign-in progress and the
 * sign-in form, each exposed as its own flow.
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    @ApplicationContext internal val context: Context,
    internal val authRepository: AuthSession,
    internal val sessionRepository: SessionRepository,
    internal val roleRepository: RoleRepository,
    private val googleAuth: GoogleSignIn,
    internal val push: PushService,
) : ViewModel() {

    /** The token store that signing out clears. */
    internal val tokenManager: AuthSession get() = authRepository

    // Google sign-in in flight.
    private val _googleBusy = MutableStateFlow(false)
    val googleBusy: StateFlow<Boolean> = _googleBusy.asStateFlow()

    // One-shot signal that a Google sign-in did not complete.
    private val _cancelled = Channel<Unit>(Channel.CONFLATED)
    /**
     * The channel is conflated, so if nothing collects, only one pending signal is kept and a
     * later send replaces it.
     */
    val cancelled = _cancelled.receiveAsFlow()

    init {
        viewModelScope.launch {
            // Runs for the ViewModel lifetime.
            observeSession(this@LoginViewModel)
        }
    }

    /** App session status ([SignInState]), starting as [SignInState.Loading]. */
    val session = run {
        val auth = authRepository.supabase.auth
        // Eager sharing starts collecting at construction, so the value may already have left
        // Loading by the time the screen first reads it.
        auth.sessionStatus.sessionFlow().stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = SignInState.Loading,
        )
    }

    /** Form/UI state: email/password/mode/busy/step/error/notice. */
    internal val form = MutableStateFlow(
        FormState(
            step = Step.Email,
            mode = Mode.MagicLink,
            email = "",
            password = "",
            busy = false,
            error = null,
            notice = null,
        ),
    )

    /** Read-only view of the form state. */
    val uiState: StateFlow<FormState> = form.asStateFlow()

    // — Form events —

    fun setEmail(value: String) {
        // Typing clears any earlier error but leaves the notice in place.
        form.update { it.copy(email = value, error = null) }
    }

    fun setMode(mode: Mode) {
        // Switching mode returns to the email step and clears both messages, so a LinkSent step or
        // an old notice does not carry over.
        form.update { it.copy(step = Step.Email, mode = mode, error = null, notice = null) }
    }

    fun submitMagicLink() {
        val f = form.value
        // The trimmed copy is what gets validated and sent; the stored email keeps its spaces.
        val email = f.email.trim()
        if (!isValidEmail(email)) {
            form.update { it.copy(error = context.getString(R.string.login_error_invalid_email)) }
            return
        }
        form.update { it.copy(busy = true, error = null) }
        viewModelScope.launch {
            val r = runCatching {
                // The kind is saved before the link is requested, and nothing here removes it if
                // the request then fails.
                authRepository.savePendingKind("sign_in")
                authRepository.supabase.auth.signInWith(OTP) { this.email = email }
            }
            // Only success advances to LinkSent. A failure stays on the current step and shows the
            // exception's message, or a generic message if it has none.
            if (r.isSuccess) form.update { it.copy(busy = false, step = Step.LinkSent) }
            r.onFailure { e ->
                form.update {
                    it.copy(busy = false, error = e.message ?: context.getString(R.string.login_error_magic_link))
                }
            }
        }
    }

    fun signInWithPassword() {
        val f = form.value
        val email = f.email.trim()
        // The password is not trimmed, so surrounding spaces count as part of it.
        val password = f.password
        if (!isValidEmail(email)) {
            form.update { it.copy(error = context.getString(R.string.login_error_invalid_email)) }
            return
        }
        if (password.isEmpty()) {
            form.update { it.copy(error = context.getString(R.string.login_error_password_required)) }
            return
        }
        form.update { it.copy(busy = true, error = null) }
        viewModelScope.launch {
            val r = runCatching {
                authRepository.supabase.auth.signInWith(Email) {
                    this.email = email
                    this.password = password
                }
            }
            r.onSuccess {
                // Success only clears busy; the form gets no step change or notice here.
                form.update { it.copy(busy = false) }
            }
            r.onFailure { e ->
                form.update {
                    it.copy(busy = false, error = localizeError(e.message))
                }
            }
        }
    }

    /**
     * Translates common auth error messages to localized strings.
     */
    internal fun localizeError(raw: String?): String {
        // For example, null gives the generic error string, "Invalid login credentials" takes the
        // first branch, "User already registered" takes the second, and any other text is returned
        // unchanged.
        if (raw == null) return context.getString(R.string.error_gate)
        return when {
            // Matching is a case-insensitive substring search and the first branch wins, so a
            // message containing both "credentials" and "already" maps to invalid credentials.
            raw.contains("Invalid login", ignoreCase = true) ||
            raw.contains("credentials", ignoreCase = true)   -> context.getString(R.string.login_error_invalid_credentials)
            raw.contains("already", ignoreCase = true) -> context.getString(R.string.login_error_user_already_exists)
            else -> raw
        }
    }

    fun signInWithGoogle(activityContext: Context) {
        // Ignore repeated requests while a Google sign-in is in flight.
        if (_googleBusy.value) return
        // The flag is set before launching, so a second request during the token call returns
        // early.
        _googleBusy.value = true
        viewModelScope.launch {
            val outcome = googleAuth.requestGoogleIdToken(activityContext)
            // The flag is cleared whatever the outcome, before the failure check.
            _googleBusy.value = false
            if (outcome is AuthFailure) {
                // A failure is not written to the form; it only raises the one-shot signal.
                _cancelled.trySend(Unit)
            }
        }
    }

    private companion object {
        fun isValidEmail(email: String): Boolean {
            return email.contains("@") && email.contains(".")
        }
    }
}

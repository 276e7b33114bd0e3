/*
 * Renders the e-mail sign-in flow as three pages driven by the login view model's form state.
 * SignInForm picks a page number from the step and mode, and animates between pages through
 * SignInContentLambda. That lambda draws one of the three screens in this file. Each screen reads
 * the FormState it is given and calls the view model to edit the address, submit, or switch mode.
 * A change of mode or step then arrives as a new form and moves the page. Errors and notices
 * appear at the bottom of every page.
 */
package app.ui.screens2

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.R
import app.navigation.SignInContentLambda
import app.ui.components.AppButton
import app.ui.components.ButtonVariant
import app.ui.theme.AppColors
import kotlinx.coroutines.flow.update
import login.FormState
import login.LoginViewModel
import login.Mode
import login.Step
import login.resendMagicLink

/**
 * The email sign-in: the address for a one-time link, the "link sent" step, or the address and
 * password, by the form's step and mode.
 */
@Composable
fun SignInForm(viewModel: LoginViewModel) {
    // Each new form value recomposes the screen and recomputes the page.
    val form by viewModel.uiState.collectAsState()
    // The page numbers are the ones SignInContentLambda shows: 1 the address, 2 the link sent,
    // any other the password sign-in.
    val page = when {
        // The link-sent step is checked first, so it wins over the mode. For example, LinkSent
        // with the password mode still gives page 2.
        form.step == Step.LinkSent -> 2
        form.mode == Mode.MagicLink -> 1
        else -> 0
    }
    // Keyed on form, so every new form value builds a fresh holder and the state passed down
    // always holds the latest form.
    val state = remember(form) { mutableStateOf(form) }
    Column(
        modifier = Modifier.fillMaxSize().imePadding().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.Center,
    ) {
        // The animation runs only when the page number changes; edits within a page just recompose
        // it.
        AnimatedContent(targetState = page, label = "sign-in-step") { target ->
            SignInContentLambda(1, viewModel, state)(this, target)
        }
    }
}

/** The address that a one-time sign-in link is sent to. */
@Composable
fun EmailEntryScreen(state: FormState, viewModel: LoginViewModel) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Title("Sign in with email", "We'll email you a link that signs you in.")
        EmailField(state, viewModel)
        // The button shows loading while the form is busy.
        AppButton("Send sign-in link", viewModel::submitMagicLink, Modifier.fillMaxWidth(), loading = state.busy)
        AppButton(
            stringResource(R.string.login_with_basic_auth),
            { viewModel.setMode(Mode.Password) },
            Modifier.fillMaxWidth(),
            variant = ButtonVariant.Ghost,
        )
        Messages(state)
    }
}

/** Told that the link is on its way, with the way back to another address. */
@Composable
fun EmailSentScreen(state: FormState, viewModel: LoginViewModel) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // The address is trimmed for display, so surrounding spaces do not show.
        Title("Check your email", stringResource(R.string.login_magic_link_sent, state.email.trim()))
        AppButton(
            "Use another email",
            { viewModel.setMode(Mode.MagicLink) },
            Modifier.fillMaxWidth(),
            variant = ButtonVariant.Outline,
        )
        Messages(state)
    }
}

/** Sign-in with the address and password, and the recovery email for a forgotten password. */
@Composable
fun SignInScreen(state: FormState, viewModel: LoginViewModel) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Title(stringResource(R.string.settings_sign_in), null)
        EmailField(state, viewModel)
        OutlinedTextField(
            value = state.password,
            onValueChange = { value -> viewModel.form.update { it.copy(password = value) } },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.settings_password)) },
            singleLine = true,
            enabled = !state.busy,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        )
        // The sign-in button shows loading while the form is busy, and the fields above are
        // disabled at the same time.
        AppButton(
            stringResource(R.string.settings_sign_in),
            viewModel::signInWithPassword,
            Modifier.fillMaxWidth(),
            loading = state.busy,
        )
        AppButton(
            "Forgot password?",
            { viewModel.resendMagicLink(state.email) },
            Modifier.fillMaxWidth(),
            variant = ButtonVariant.Ghost,
        )
        // Switching to the one-time-link mode gives page 1, unless the step is LinkSent.
        AppButton(
            "Email me a sign-in link instead",
            { viewModel.setMode(Mode.MagicLink) },
            Modifier.fillMaxWidth(),
            variant = ButtonVariant.Ghost,
        )
        Messages(state)
    }
}

@Composable
private fun Title(title: String, subtitle: String?) {
    Text(title, style = MaterialTheme.typography.headlineSmall, color = AppColors.TextPrimary)
    // A null subtitle draws nothing, so the password page shows only its title.
    if (subtitle != null) {
        Text(subtitle, style = MaterialTheme.typography.bodyMedium, color = AppColors.TextSecondary)
    }
}

@Composable
private fun EmailField(state: FormState, viewModel: LoginViewModel) {
    OutlinedTextField(
        value = state.email,
        onValueChange = viewModel::setEmail,
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Email") },
        singleLine = true,
        enabled = !state.busy,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
    )
}

/** The form's error, then its notice. */
@Composable
private fun Messages(state: FormState) {
    // The error is drawn in the danger colour above the notice, and each is skipped when null.
    state.error?.let { Text(it, style = MaterialTheme.typography.bodyMedium, color = AppColors.Danger) }
    state.notice?.let { Text(it, style = MaterialTheme.typography.bodyMedium, color = AppColors.TextSecondary) }
}

package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.ui.components.AppButton
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.theme.AppColors

/**
 * The first screen when signed out: what the app does, Google sign-in when [onGoogleSignIn] is
 * given (a spinner while [busy]), and the way into the email sign-in ([onFirstAction], and
 * [onSecondAction] for an existing account).
 */
@Composable
fun LandingScreen(
    onFirstAction: () -> Unit,
    onSecondAction: () -> Unit,
    onGoogleSignIn: (() -> Unit)?,
    busy: Boolean,
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            stringResource(R.string.app_name),
            style = MaterialTheme.typography.displaySmall,
            color = AppColors.Primary,
        )
        Spacer(Modifier.height(12.dp))
        Text(
            "Record meetings and conversations, and get transcripts, summaries and answers.",
            style = MaterialTheme.typography.bodyLarge,
            color = AppColors.TextSecondary,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(32.dp))
        if (onGoogleSignIn != null) {
            AppButton(
                "Continue with Google",
                onGoogleSignIn,
                modifier = Modifier.fillMaxWidth(),
                size = ButtonSize.Large,
                loading = busy,
            )
            Text(
                stringResource(R.string.auth_or),
                modifier = Modifier.padding(vertical = 12.dp),
                style = MaterialTheme.typography.labelMedium,
                color = AppColors.TextMuted,
            )
        }
        AppButton(
            "Continue with email",
            onFirstAction,
            modifier = Modifier.fillMaxWidth(),
            variant = ButtonVariant.Outline,
            size = ButtonSize.Large,
        )
        Spacer(Modifier.height(8.dp))
        AppButton(
            stringResource(R.string.settings_sign_in),
            onSecondAction,
            modifier = Modifier.fillMaxWidth(),
            variant = ButtonVariant.Ghost,
        )
    }
}

/*
 * Two sign-in widgets built on the shared button and text. The first is a large outlined button
 * that passes its loading flag straight through. The second is a message whose colour depends on
 * whether it is an error.
 */
package widgets

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.components.AppButton
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.theme.AppColors

/** The Google sign-in button, a spinner in it while [loading]. */
@Composable
fun GoogleSignInButton(onClick: () -> Unit, loading: Boolean, modifier: Modifier = Modifier) {
    // Any modifier from the caller goes to the button, so placement and width stay with the
    // screen.
    AppButton(
        "Continue with Google",
        onClick,
        modifier = modifier,
        variant = ButtonVariant.Outline,
        size = ButtonSize.Large,
        loading = loading,
    )
}

/** A sign-in message: an error in the danger colour, a notice in the secondary text colour. */
@Composable
fun StatusMessage(text: String, isError: Boolean) {
    Text(
        text,
        color = if (isError) AppColors.Danger else AppColors.TextSecondary,
        style = MaterialTheme.typography.bodyMedium,
    )
}

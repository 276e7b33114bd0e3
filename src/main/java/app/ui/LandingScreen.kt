/*
 * Builds the signed-out landing screen. LandingScreen forwards straight to LandingRoute, which
 * draws LandingContent: a centred, padded column with HeroSection above FreePlanCard, both given
 * the same callbacks and busy flag. The hero shows the app name and a tagline. Only when a Google
 * sign-in callback exists does it also show a large button, whose spinner follows busy, and an
 * "or" label. The card offers email entry and sign-in to an existing account. SurfaceBlock and
 * FeatureRow stand alone and take their colour and enabled state from the caller.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import app.R
import app.ui.components.AppButton
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.theme.AppColors

/**
 * The first screen when signed out, as the sign-in flow calls it: the landing route with the
 * screen's [viewModel] (the sign-in flow gives none).
 */
@Composable
fun LandingScreen(
    onFirstAction: () -> Unit,
    onSecondAction: () -> Unit,
    onGoogleSignIn: (() -> Unit)?,
    busy: Boolean,
    viewModel: DoppioViewModel?,
) = LandingRoute(onFirstAction, onSecondAction, onGoogleSignIn, busy, viewModel)

/**
 * The landing route: what the app does, Google sign-in when [onGoogleSignIn] is given (a spinner
 * while [busy]), and the way into the email sign-in ([onFirstAction], and [onSecondAction] for an
 * existing account). [viewModel] is the landing screen's view model when one is given.
 */
@Composable
fun LandingRoute(
    onFirstAction: () -> Unit,
    onSecondAction: () -> Unit,
    onGoogleSignIn: (() -> Unit)?,
    busy: Boolean,
    viewModel: DoppioViewModel?,
) {
    LandingContent(onFirstAction, onSecondAction, onGoogleSignIn, busy)
}

/** The landing screen's column: the hero, then the free plan's card. */
@Composable
fun LandingContent(
    onFirstAction: () -> Unit,
    onSecondAction: () -> Unit,
    onGoogleSignIn: (() -> Unit)?,
    busy: Boolean,
) {
    // fillMaxSize with Arrangement.Center centres the hero and card vertically as one group. The
    // 24 dp padding applies inside the full size, so content stays clear of the screen edges.
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        HeroSection(onFirstAction, onSecondAction, onGoogleSignIn, busy)
        Spacer(Modifier.height(16.dp))
        FreePlanCard(onFirstAction, onSecondAction, onGoogleSignIn, busy)
    }
}

/** The app's name and what it does, and Google sign-in when [onGoogleSignIn] is given. */
@Composable
fun HeroSection(
    onFirstAction: () -> Unit,
    onSecondAction: () -> Unit,
    onGoogleSignIn: (() -> Unit)?,
    busy: Boolean,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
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
        // The Google button and the "or" label appear together or not at all. With a null
        // callback, the hero ends at the 32 dp spacer, right above the card.
        if (onGoogleSignIn != null) {
            // loading = busy swaps the label for a spinner, and AppButton then ignores taps, so
            // taps while busy never reach onGoogleSignIn.
            AppButton(
                "Continue with Google",
                onGoogleSignIn,
                modifier = Modifier.fillMaxWidth(),
                size = ButtonSize.Large,
                loading = busy,
            )
            Text(
                stringResource(R.string.auth_or),
                modifier = Modifier.padding(top = 12.dp),
                style = MaterialTheme.typography.labelMedium,
                color = AppColors.TextMuted,
            )
        }
    }
}

/** The free plan's card: the way in with email, or to sign in to an existing account. */
@Composable
fun FreePlanCard(
    onFirstAction: () -> Unit,
    onSecondAction: () -> Unit,
    onGoogleSignIn: (() -> Unit)?,
    busy: Boolean,
) {
    // clip comes before border, so both follow the same 16 dp rounded shape. padding comes last,
    // so it insets the content inside the border rather than outside it.
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .border(1.dp, AppColors.Border, RoundedCornerShape(16.dp))
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            stringResource(R.string.common_free),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
            color = AppColors.TextPrimary,
        )
        Spacer(Modifier.height(12.dp))
        // The Outline variant gives a transparent fill, a 1 dp border and a TextPrimary label.
        AppButton(
            "Continue with email",
            onFirstAction,
            modifier = Modifier.fillMaxWidth(),
            variant = ButtonVariant.Outline,
            size = ButtonSize.Large,
        )
        Spacer(Modifier.height(8.dp))
        // The Ghost variant has no fill or border and a primary-coloured label at the default
        // Medium height, so it reads as the lesser action under the email button.
        AppButton(
            stringResource(R.string.settings_sign_in),
            onSecondAction,
            modifier = Modifier.fillMaxWidth(),
            variant = ButtonVariant.Ghost,
        )
    }
}

/** A landing block in the ARGB colour [color]; a tap runs [onClick]. */
@Composable
fun SurfaceBlock(onClick: () -> Unit, color: Long) {
    // A Spacer serves as a plain coloured, tappable 48 dp bar. clip comes before background and
    // clickable, so both the fill and the ripple follow the 12 dp corners. The Long is read as
    // ARGB, so 0xFF000000 is opaque black.
    Spacer(
        Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color(color))
            .clickable(onClick = onClick),
    )
}

/** One of the app's features: [icon], [title] and [text]; drawn muted unless [enabled]. */
@Composable
fun FeatureRow(icon: ImageVector, title: String, text: String, enabled: Boolean, modifier: Modifier) {
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // enabled changes only colours: the icon and title turn muted, while the body keeps
        // TextSecondary either way and the row stays non-clickable. The icon has a null
        // description, so screen readers read only the two texts.
        Icon(icon, null, Modifier.size(24.dp), tint = if (enabled) AppColors.Primary else AppColors.TextMuted)
        Spacer(Modifier.width(12.dp))
        Column {
            Text(
                title,
                style = MaterialTheme.typography.titleSmall,
                color = if (enabled) AppColors.TextPrimary else AppColors.TextMuted,
            )
            Text(text, style = MaterialTheme.typography.bodySmall, color = AppColors.TextSecondary)
        }
    }
}

/**
 * The landing screen's view model type, with no members: the first commit's DoppioViewModel.kt,
 * which loads the public config, stays out of the build (obfuscated), and the sign-in flow gives
 * the landing screen none.
 */
class DoppioViewModel : ViewModel()

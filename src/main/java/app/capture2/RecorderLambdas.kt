/*
 * Defines three composable lambdas that draw the capture sheet's icons: a 52 dp header icon on a
 * vertical gradient, a 38 dp centered body icon and a 20 dp footer icon. CaptureSheetContent
 * always shows the header, then shows either the footer or the body.
 */
package app.capture2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.theme.AppColors

/** Capture icon on a red gradient backdrop. */
internal val RecorderHeader: @Composable () -> Unit = {
    Box(
        modifier = Modifier.background(
            brush = Brush.verticalGradient(
                listOf(AppColors.GradientStart, AppColors.GradientEnd),
            ),
        ),
        contentAlignment = Alignment.Center,
    ) {
        // The header's icon comes from TabBar(), and it is tinted OnGradient so it is drawn over
        // the gradient backdrop.
        Icon(
            TabBar(),
            contentDescription = stringResource(R.string.capture_title),
            modifier = Modifier.size(52.dp),
            tint = AppColors.OnGradient,
        )
    }
}

/** Centered mic icon. */
internal val RecorderBody: @Composable () -> Unit = {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.Center,
    ) {
        // The body and the footer draw the same Koin() image, but at different sizes and with
        // different content descriptions.
        Icon(
            Koin(),
            contentDescription = stringResource(R.string.capture_mic_cd),
            modifier = Modifier.size(38.dp),
        )
    }
}

/** Small mic icon. */
internal val RecorderFooter: @Composable () -> Unit = {
    Icon(
        Koin(),
        contentDescription = stringResource(R.string.capture_resume),
        modifier = Modifier.size(20.dp),
    )
}

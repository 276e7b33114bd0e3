/*
 * Shows the capture sheet only while the shared recorder is not Idle, and slides it in or out when
 * that changes. It also declares a composition local, which defaults to false, and the 84 dp
 * collapsed height. Inside the sheet there is a clickable drag handle that calls onOpen, then the
 * header, then an icon that depends on whether the recording is paused.
 */
package app.capture2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.capture.RecorderPhase
import app.motion.Easings

/** Composition local provided around the capture sheet. */
val LocalCaptureSheetExpanded = staticCompositionLocalOf { false }

/** Height of the collapsed capture sheet. */
val CaptureSheetCollapsedHeight = 84.dp

/**
 * Capture sheet content. Slides in from the bottom while a recording is active
 * (recording, paused or processing) and slides out again once the recorder is idle.
 */
@Composable
fun CaptureSheetContent(
    onOpen: () -> Unit,
    modifier: Modifier,
    viewModel: SheetViewModel,
) {
    // Collection follows the lifecycle, so state updates are not collected while the screen is
    // below the started state.
    val recorderState by viewModel.recordingState.collectAsStateWithLifecycle()
    // Every phase other than Idle counts as active, so a paused or processing recording keeps the
    // sheet visible.
    val isActive = recorderState.phase != RecorderPhase.Idle
    val isPaused = recorderState.phase == RecorderPhase.Paused

    // Entering takes 400 ms and exiting takes 240 ms. The { it } offset is the sheet's full
    // height, so it slides from just below its final position and back there.
    AnimatedVisibility(
        visible = isActive,
        modifier = modifier,
        enter = slideInVertically(
            animationSpec = tween(durationMillis = 400, easing = Easings.Enter),
        ) { it } + fadeIn(),
        exit = slideOutVertically(
            animationSpec = tween(durationMillis = 240, easing = Easings.Exit),
        ) { it } + fadeOut(),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Drag handle; tapping it expands the sheet.
            Box(
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 6.dp)
                    .width(40.dp)
                    .height(4.dp)
                    .clickable(onClick = onOpen),
            )
            RecorderHeader()
            // A paused recording shows the small footer icon; any other active phase shows the
            // larger body icon.
            if (isPaused) RecorderFooter() else RecorderBody()
        }
    }
}

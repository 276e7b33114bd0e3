/*
 * A composable lambda that receives the inner padding, the composer and the change flags. When the
 * padding has not changed and the composer allows it, the whole body is skipped. Otherwise it
 * builds a padded modifier and a remembered transition spec. It then calls
 * `ScreenRouteContent.animated` with `titleRes` as the target and a CaptureContent as the content.
 * All the fields are passed on to CaptureContent unchanged.
 */
package app.capture2

import android.content.Context
import app.billing.ui.ContentTransforms
import components.ClickAction
import compose.Composer
import compose.Composers
import compose.MutableValue
import lambdas.ComposableLambdas
import launcher.ResultLauncher
import layouts.PaddingSpec
import app.capture.RecorderState
import widgets.ScreenRouteContent

/**
 * Capture screen scaffold.
 */
class CaptureScaffold(
    val titleRes: Int,
    val viewModel: RecorderViewModel,
    val recorderState: MutableValue<RecorderState>,
    val onRetry: ClickAction,
    val isRecording: MutableValue<Boolean>,
    val context: Context,
    val onCancel: ClickAction,
    val postNotificationLauncher: ResultLauncher,
    val recordAudioLauncher: ResultLauncher,
    val uploadLauncher: ResultLauncher,
    val uiStateHolder: MutableValue<UiState>,
    val recordingState: MutableValue<Boolean>,
) : (Any?, Any?, Any?) -> Any {
    override fun invoke(
        padding: Any?,
        state: Any?,
        i: Any?,
    ): Any {
        val inner = padding as PaddingSpec
        val composer = state as Composer
        val changed = (i as Number).toInt()
        // Skips when the inner padding is unchanged and the composer allows skipping.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(inner)) 4 else 2) else changed
        // 0x13 keeps bits 1, 2 and 16. The result equals 18 only when bit 2 (padding unchanged)
        // and bit 16 are set and bit 1 is clear. For example, changed=0x10 with unchanged padding
        // gives dirty=0x12, which can skip.
        if ((dirty and 0x13) == 18 && composer.shouldSkip()) {
            composer.skipToGroupEnd()
        } else {
            val padding2 =
                androidx.compose.foundation.layout.c_2.j(androidx.compose.foundation.layout.d_2.c, inner)
            val target: Int = titleRes
            composer.startGroup(-2111639528)
            var back = composer.rememberedValue()
            // The transition spec has no inputs, so it is created once on first composition and
            // reused after that.
            if (back === Composers.empty) {
                back = ContentTransforms(12)
                composer.updateRememberedValue(back)
            }
            val transitionSpec = back as Function1<*, *>
            composer.end(false)
            // `titleRes` is the animated target, and CaptureContent receives the target state it
            // switches on.
            ScreenRouteContent.animated(
                target,
                padding2,
                transitionSpec,
                null,
                "capture",
                null,
                ComposableLambdas.create(
                    -1066880420,
                    CaptureContent(
                        viewModel,
                        recorderState,
                        onRetry,
                        isRecording,
                        context,
                        onCancel,
                        postNotificationLauncher,
                        recordAudioLauncher,
                        uploadLauncher,
                        uiStateHolder,
                        recordingState,
                    ),
                    composer,
                ),
                composer,
                1597824,
                40,
            )
        }
        return Unit
    }
}

/*
 * Builds the body of the update sheet as a composable lambda run inside an AnimatedContent scope:
 * the caller passes the current UpdatePhase, and this code picks the layout for it. Context,
 * manager, prompt flag and release info are captured once when the lambda is built, so the phase
 * is the only input that changes per call. Every button routes back to UpdateManager:
 * cancelDownload while downloading, startDownloadIfReady for both the update and retry actions,
 * and dismissPrompt for "later". The "later" button appears only when prompt is false, in each
 * phase that offers it.
 */
package app.update

import android.content.Context
import android.text.format.Formatter
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.assistant.PlatformChipsRestart
import app.ui.components.ButtonComponents
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.theme.AppColors
import app.ui.theme.AppRadius
import app.update.UpdatePhase.Downloading
import app.update.UpdatePhase.Initial
import app.update.UpdatePhase.ReadyToInstall
import app.update.UpdatePhase.Stale
import com.ralmeren.core.network.dto.AppUpdateDto

/**
 * Body of the update sheet, switched on the current update [phase].
 */
fun updateContentRenderer(
    context: Context,
    manager: UpdateManager,
    prompt: Boolean,
    info: AppUpdateDto?,
): @Composable AnimatedContentScope.(UpdatePhase) -> Unit = { phase ->
    Column(
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // Downloading and Error are matched by type because they carry data, while Initial, Stale
        // and ReadyToInstall are matched as single values.
        when (phase) {
            is Downloading -> {
                // The fraction comes from byte counts, so 3 MB of 12 MB gives 0.25. coerceIn stops
                // a downloaded count above the total from overfilling the bar.
                val p = if (phase.total > 0) {
                    (phase.downloaded.toFloat() / phase.total.toFloat()).coerceIn(0f, 1f)
                } else {
                    // An unknown or zero total gives 0 rather than dividing by zero, so the bar
                    // stays empty and the label reads 0 percent.
                    0f
                }
                // The bar follows an animated copy of p, but the percent label below reads p
                // directly, so the text jumps to each new value while the bar springs toward it.
                val progress by animateFloatAsState(
                    targetValue = p,
                    animationSpec = spring(dampingRatio = dampingRatioOf(260f, 26f), stiffness = 260f),
                    label = "dl",
                )
                // The percent is truncated, not rounded: a fraction of 0.999 shows 99.
                Text(
                    text = stringResource(R.string.update_downloading_pct, (p * 100).toInt()),
                    color = AppColors.textPrimary,
                    style = MaterialTheme.typography.titleSmall,
                )
                LinearProgressIndicator(
                    progress = { progress },
                    modifier = Modifier.fillMaxWidth().height(8.dp).clip(RoundedCornerShape(AppRadius.full)),
                    color = AppColors.accent,
                    trackColor = AppColors.track,
                    drawStopIndicator = {},
                )
                // Byte counts are turned into short, locale-aware sizes, for example a few MB,
                // rather than raw numbers.
                val downloaded = Formatter.formatShortFileSize(context, phase.downloaded)
                // Without a known total, the size line shows an ellipsis in place of the total.
                val total = if (phase.total > 0) Formatter.formatShortFileSize(context, phase.total) else "…"
                Text(
                    text = stringResource(R.string.update_downloading, downloaded, total),
                    color = AppColors.textTertiary,
                    style = MaterialTheme.typography.bodySmall,
                )
                // Cancel is offered in every download, whatever the prompt flag.
                ButtonComponents.Button(
                    text = stringResource(R.string.update_cancel),
                    onClick = manager::cancelDownload,
                    modifier = Modifier.fillMaxWidth(),
                    variant = ButtonVariant.Outline,
                )
            }

            // Initial and Stale share one indeterminate bar and differ only in the title:
            // preparing for Initial and checking for Stale.
            Initial, Stale -> {
                Text(
                    text = stringResource(
                        if (phase == Initial) R.string.update_preparing else R.string.update_checking,
                    ),
                    color = AppColors.textPrimary,
                    style = MaterialTheme.typography.titleSmall,
                )
                // With no progress argument, this bar runs as indeterminate.
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth().height(8.dp).clip(RoundedCornerShape(AppRadius.full)),
                    color = AppColors.accent,
                    trackColor = AppColors.track,
                )
            }

            ReadyToInstall -> {
                Text(
                    text = stringResource(R.string.update_ready),
                    color = AppColors.textPrimary,
                    style = MaterialTheme.typography.titleSmall,
                )
                Text(
                    text = stringResource(R.string.update_release_notes_hint),
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // Restart goes through the context extension, not the manager.
                ButtonComponents.Button(
                    text = stringResource(R.string.settings_action_restart),
                    onClick = { context.PlatformChipsRestart() },
                    modifier = Modifier.fillMaxWidth(),
                    size = ButtonSize.Large,
                )
                // This check, shown only when prompt is false, is repeated the same way in the
                // Error branch and the fallback branch.
                if (!prompt) {
                    ButtonComponents.Button(
                        text = stringResource(R.string.update_later),
                        onClick = manager::dismissPrompt,
                        modifier = Modifier.fillMaxWidth(),
                        variant = ButtonVariant.Ghost,
                    )
                }
            }

            is Error -> {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppColors.errorBackground, RoundedCornerShape(AppRadius.small))
                        .padding(12.dp),
                ) {
                    Icon(
                        imageVector = Icons.Outlined.ErrorOutline,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = AppColors.error,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // A null or blank detail adds nothing. Otherwise the detail goes on its own
                    // line under the resolved message.
                    val tail = if (phase.detail.isNullOrBlank()) "" else "\n${phase.detail}"
                    Text(
                        text = "${stringResource(phase.message)}$tail",
                        color = AppColors.error,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                // Retry calls the same startDownloadIfReady entry as the update button, not the
                // check path.
                ButtonComponents.Button(
                    text = stringResource(R.string.action_retry),
                    onClick = manager::startDownloadIfReady,
                    modifier = Modifier.fillMaxWidth(),
                    size = ButtonSize.Large,
                )
                if (!prompt) {
                    ButtonComponents.Button(
                        text = stringResource(R.string.update_later),
                        onClick = manager::dismissPrompt,
                        modifier = Modifier.fillMaxWidth(),
                        variant = ButtonVariant.Ghost,
                    )
                }
            }

            else -> {
                // This branch takes every remaining phase, including Idle, Checking, Available and
                // UpToDate. UpdateDetails receives info as it stands, which is null when no
                // release is known.
                UpdateDetails(info)
                ButtonComponents.Button(
                    text = stringResource(R.string.app_update_title),
                    onClick = manager::startDownloadIfReady,
                    modifier = Modifier.fillMaxWidth(),
                    variant = ButtonVariant.Accent,
                    size = ButtonSize.Large,
                    icon = updateButtonIcon(),
                )
                if (!prompt) {
                    ButtonComponents.Button(
                        text = stringResource(R.string.update_later),
                        onClick = manager::dismissPrompt,
                        modifier = Modifier.fillMaxWidth(),
                        variant = ButtonVariant.Ghost,
                    )
                }
            }
        }
    }
}

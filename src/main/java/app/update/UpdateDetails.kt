/*
 * Renders the offered release's version line and its optional notes. It also holds two small
 * helpers: the update button's icon, and the damping ratio of a unit-mass spring, damping /
 * (2·√stiffness), so stiffness 400 with damping 20 gives 0.5.
 */
package app.update

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.SystemUpdate
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.AppUpdateDto
import kotlin.math.sqrt

/** The release on offer in the update sheet: its version and its notes; nothing without a release. */
@Composable
fun UpdateDetails(info: AppUpdateDto?) {
    // With no release, the composable emits nothing at all.
    if (info == null) return
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(
            text = stringResource(R.string.settings_update_available, info.versionName),
            color = AppColors.textPrimary,
            style = MaterialTheme.typography.titleSmall,
        )
        // Null, empty or whitespace-only notes are skipped; the contract of isNullOrBlank lets
        // info.notes be used as non-null below.
        if (!info.notes.isNullOrBlank()) {
            Text(text = info.notes, color = AppColors.textSecondary, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/** The icon of the sheet's update button. */
fun updateButtonIcon(): ImageVector = Icons.Outlined.SystemUpdate

/** The damping ratio of a spring of unit mass with [stiffness] and [damping]. */
fun dampingRatioOf(stiffness: Float, damping: Float): Float = damping / (2f * sqrt(stiffness))

/*
 * Draws a 30 dp decorative icon whose image and tint both follow one flag: true picks the loading
 * icon with the loading colour, false the idle icon with the idle colour.
 */
package app.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.colors.ColorsDefaults
import app.palette.PaletteSpecs
import app.ui.theme.AppColors

internal object ContentSwitchLambda {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, state: Boolean) {
        // A null content description leaves the icon unannounced by accessibility services.
        Icon(
            if (state) PaletteSpecs.loadingIcon() else ColorsDefaults.idleIcon(),
            contentDescription = null,
            modifier = Modifier.size(30.dp),
            tint = if (state) AppColors.Loading else AppColors.Idle,
        )
    }
}

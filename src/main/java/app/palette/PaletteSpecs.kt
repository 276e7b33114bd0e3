package app.palette

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Sync
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons of the status switches while work runs. */
object PaletteSpecs {
    /** The loading state's icon. */
    fun loadingIcon(): ImageVector = Icons.Filled.Sync
}

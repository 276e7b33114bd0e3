package app.colors

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudDone
import androidx.compose.ui.graphics.vector.ImageVector

/** Default icons of the status switches. */
object ColorsDefaults {
    /** The idle state's icon: everything is up to date. */
    fun idleIcon(): ImageVector = Icons.Filled.CloudDone
}

package app.colorspace

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RecordVoiceOver
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons of the session screen. */
object ComposeHelpers {
    /** A speaker's avatar where no picture is known. */
    fun avatarIcon(): ImageVector = Icons.Filled.RecordVoiceOver
}

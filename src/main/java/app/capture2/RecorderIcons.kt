package app.capture2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GraphicEq
import androidx.compose.material.icons.filled.Mic
import androidx.compose.ui.graphics.vector.ImageVector

/** The capture sheet's header icon: a live sound wave. */
internal fun TabBar(): ImageVector = Icons.Filled.GraphicEq

/** The capture sheet's microphone. */
internal fun Koin(): ImageVector = Icons.Filled.Mic

package app.ui.motion

import androidx.compose.runtime.Composable

/** Whether motion should be reduced: the system's animations are off ([animationsDisabled]). */
@Composable
fun isReduceMotionEnabled(): Boolean = animationsDisabled()

package app.ui.theme

import androidx.compose.ui.graphics.Color

/** The resting colour of a skeleton placeholder. */
val ShimmerBase = AppColors.surfaceMuted

/** The band that sweeps across a skeleton placeholder. */
val ShimmerHighlight = Color(0xFFF7F5F9)

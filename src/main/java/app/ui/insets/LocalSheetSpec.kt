package app.ui.insets

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.unit.Dp
import app.bottombar.LocalBottomInset

/** The height that the bottom bar and its sheet lay over the end of a screen. */
val LocalSheetSpec: ProvidableCompositionLocal<Dp> get() = LocalBottomInset

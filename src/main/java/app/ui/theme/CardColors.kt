package app.ui.theme

import androidx.compose.ui.graphics.Color

// The session card's colours (app.ui.pullrefresh's SessionCard), from the palette.

/** The card's title. */
val TitleColor: Color get() = AppColors.TextPrimary

/** The marker dot of a new session. */
val DotColor: Color get() = AppColors.Accent

/** The card's meta line and its clock icon. */
val MutedColor: Color get() = AppColors.TextMuted

/** A tag's chip. */
val TagBackground: Color get() = AppColors.ChipBackground

/** A tag's text. */
val TagTextColor: Color get() = AppColors.TextSecondary

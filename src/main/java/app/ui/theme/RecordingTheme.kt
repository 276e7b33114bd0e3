package app.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/** The live recording's red: the status dot and the stop button. */
val RecordingActive: Color = AppColors.recordActive

/** The dot while the recording is paused. */
val RecordingPaused: Color = AppColors.ringPaused

/** What stands on [RecordingActive] (the stop icon). */
val OnRecordingActive: Color = AppColors.recordTint

/** The elapsed time of a recording: tabular digits, so the width holds as it ticks. */
val ElapsedTimeStyle: TextStyle = TextStyle(fontWeight = FontWeight.Medium, fontFeatureSettings = "tnum")

package app.platform.compat

import android.content.Context
import app.R

/**
 * A transcript's speaker label as shown: "You" and numeric speaker ids localized ("Speaker 2"),
 * any other label as it is (ProfileActionLambda calls it as `finish`).
 */
fun Context.finish(raw: String): String = when {
    raw == "You" -> getString(R.string.speaker_you)
    raw.isNotEmpty() && raw.all { Character.isDigit(it) } -> getString(R.string.speaker_number, raw)
    else -> raw
}

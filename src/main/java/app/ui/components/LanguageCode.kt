package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

/** The language of the app's current configuration, such as "en" or "bn". */
@Composable
fun currentLanguageCode(): String = LocalConfiguration.current.locales[0].language

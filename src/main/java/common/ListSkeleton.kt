package common

import androidx.compose.runtime.Composable
import app.ui.components.currentLanguageCode

/** [rows] placeholder rows while a list loads, read out as [label]. */
@Composable
fun SkeletonList(rows: Int, label: String) = app.ui.components.SkeletonList(rows, description = label)

/** The app's current language code, such as "en" or "bn". */
@Composable
fun currentLanguage(): String = currentLanguageCode()

package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Groups
import androidx.compose.ui.graphics.vector.ImageVector

/** The tick beside the selected space. */
val CheckIcon: ImageVector get() = Icons.Filled.Check

/** The chevron at the end of a row that opens another screen. */
val ChevronRightIcon: ImageVector get() = Icons.AutoMirrored.Filled.KeyboardArrowRight

/** The mark of a team and its spaces. */
val TeamIcon: ImageVector get() = Icons.Filled.Groups

package app.ui.components

import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import app.ui.theme.AppColors

/** The colours of the app's outlined text fields: a white field with the brand colour in focus. */
@Composable
fun fieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedContainerColor = AppColors.Surface,
    unfocusedContainerColor = AppColors.Surface,
    cursorColor = AppColors.Accent,
    focusedBorderColor = AppColors.BorderFocused,
    unfocusedBorderColor = AppColors.Border,
)

package app.ui.dialogs

import androidx.compose.runtime.Composable

/** [ConfirmDialog] with the words the admin console names its parts by: [text] and [confirmLabel]. */
@Composable
fun ConfirmDialog(title: String, text: String, confirmLabel: String, onConfirm: () -> Unit, onDismiss: () -> Unit) =
    ConfirmDialog(title, onConfirm, onDismiss, message = text, confirmText = confirmLabel)

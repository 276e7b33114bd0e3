/*
 * Builds the session overflow menu's items inside a ColumnScope. It reads the session detail from
 * the chat view model's state and writes into the caller's MutableState holders. Every item first
 * sets the expanded flag to false, then does its own work: writing a sheet name, copying text or
 * starting an export.
 */
package app.admin.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.DriveFileMove
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import app.R
import app.assistant.ChatViewModel
import app.ui.theme.AppColors

/**
 * The session menu's items (the meeting overflow menu, kind 2): share, move, the summary and
 * transcript copied to the clipboard and the exports, then delete below a divider. Each item closes the menu through [first], the menu's expanded flag, and
 * names the sheet it opens in its own state ([second] share, [callback] move, [extra] delete).
 */
class MeetingDetailsLambda(
    val model: ChatViewModel,
    val first: MutableState<*>,
    val second: MutableState<*>,
    val callback: MutableState<*>,
    val state: MutableState<*>,
    val extra: MutableState<*>,
    val kind: Int,
) {

    /**
     * The states are held as MutableState<*> and cast where used. Unchecked casts are not verified
     * at runtime, so first must hold a Boolean and the sheet states a String?, or a mismatch
     * surfaces only where the value is later read.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: ColumnScope) {
        val menuExpanded = first as MutableState<Boolean>
        MenuItem(Icons.Outlined.Share, stringResource(R.string.share_title)) { menuExpanded.value = false; (second as MutableState<String?>).value = "share" }
        MenuItem(Icons.Outlined.DriveFileMove, stringResource(R.string.session_move)) { menuExpanded.value = false; (callback as MutableState<String?>).value = "move" }
        // Collecting here redraws the items when the detail changes; the texts to copy are built
        // during composition, not when an item is clicked.
        val detail = model.state.collectAsState().value.detail
        val clipboard = LocalClipboardManager.current
        // Only the first summary's overview is copied. With no detail or no summary, the clipboard
        // gets an empty string.
        val summary = detail?.summaries?.firstOrNull()?.overview.orEmpty()
        MenuItem(Icons.Outlined.ContentCopy, stringResource(R.string.session_copy_summary)) { menuExpanded.value = false; clipboard.setText(AnnotatedString(summary)) }
        // Segments are ordered by idx and joined by newlines: idx 2 "b" and idx 1 "a" give "a\nb".
        // With no detail the result is an empty string.
        val transcript = detail?.transcript?.sortedBy { it.idx }?.joinToString("\n") { it.text }.orEmpty()
        MenuItem(Icons.Outlined.ContentCopy, stringResource(R.string.session_copy_transcript)) { menuExpanded.value = false; clipboard.setText(AnnotatedString(transcript)) }
        // One item per format, pdf then docx, each without an icon, passing the format string to
        // exportAs.
        listOf("pdf" to R.string.session_export_pdf, "docx" to R.string.session_export_docx).forEach { (format, label) ->
            MenuItem(null, stringResource(label)) { menuExpanded.value = false; model.exportAs(format) }
        }
        HorizontalDivider(color = AppColors.Border)
        // Destructive entry, shown last below the divider
        MenuItem(Icons.Filled.Delete, stringResource(R.string.session_delete)) { menuExpanded.value = false; (extra as MutableState<String?>).value = "delete" }
    }

    @Composable
    private fun MenuItem(icon: ImageVector?, label: String, onClick: () -> Unit) {
        DropdownMenuItem(text = { Text(label) }, onClick = onClick, leadingIcon = icon?.let { { Icon(it, contentDescription = null) } })
    }
}

/*
 * Connects ShareLinksUpdater to a bottom sheet. Opening the sheet loads the session's links, and
 * the chips pick the detail and expiry that a create sends. Each link row copies, shares or
 * revokes through ShareLinkAction, ShareActions and the updater. Create and revoke failures come
 * back as toasts, while a copy failure writes the sheet's own error line, which the next create or
 * revoke clears.
 */
package app.assistant

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.R
import app.ui.components.AppButton
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.ShareLinkDto
import icons.LinkRow

/** Where share links are made: `https://app.example/share/<token>` (routing.Route reads them back). */
const val SHARE_BASE_URL = "https://app.example"

/**
 * The share sheet of session [sessionId]: detail "summary" or "full", expiry 7 days / 30 days /
 * never, the create button (busy while a link is made), and the session's links, each with copy,
 * share and revoke. The links load when the sheet opens. [sharedText] goes before a link's address
 * when it is shared.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShareSheet(
    sessionId: String,
    onDismiss: () -> Unit,
    baseUrl: String? = SHARE_BASE_URL,
    sharedText: String? = null,
    updater: ShareLinksUpdater = hiltViewModel(),
) {
    // Keyed on sessionId, the load runs when the sheet first composes and again if the sheet is
    // reused for another session.
    LaunchedEffect(sessionId) { updater.load(sessionId) }
    val context = LocalContext.current
    // Remembered per context, so the same toast lambda is passed down and serves as the failure
    // callback of both create and revoke.
    val showMessage = remember(context) { { message: String -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show() } }
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = AppColors.surface) {
        // The body takes plain state and callbacks; collectAsStateWithLifecycle stops collecting
        // while the lifecycle is below STARTED.
        ShareSheetContent(
            onCreateLink = { scope, days -> updater.create(sessionId, scope, days, showMessage) },
            shareState = updater.state.collectAsStateWithLifecycle().value,
            baseUrl = baseUrl,
            sharedText = sharedText,
            onRevokeLink = { link -> updater.revoke(link, showMessage) },
            showMessage = showMessage,
        )
    }
}

/** The sheet's body over [shareState]; the detail, expiry and error are its own state. */
@Composable
fun ShareSheetContent(
    onCreateLink: (String, Int?) -> Unit,
    shareState: ShareUiState,
    baseUrl: String?,
    sharedText: String?,
    onRevokeLink: (ShareLinkDto) -> Unit,
    showMessage: (String) -> Unit,
) {
    // The chosen detail, expiry and error last only while this content stays in composition. A new
    // composition starts again at summary, 7 days and no error.
    val detailLevel = remember { mutableStateOf("summary") }
    val expiryDays = remember { mutableStateOf<Int?>(7) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val clipboard = LocalClipboardManager.current
    val context = LocalContext.current
    val style = MaterialTheme.typography
    Column(
        Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.share_title), color = AppColors.textPrimary, style = style.titleMedium)
        Text(stringResource(R.string.share_description), color = AppColors.textSecondary, style = style.bodyMedium)
        Text(stringResource(R.string.share_detail_title), color = AppColors.textSecondary, style = style.labelLarge)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each chip writes its value into the shared state, and the create button reads that
            // state only when tapped.
            Option(stringResource(R.string.share_detail_summary), detailLevel, "summary")
            Option(stringResource(R.string.share_detail_full), detailLevel, "full")
        }
        Text(stringResource(R.string.share_expiry_title), color = AppColors.textSecondary, style = style.labelLarge)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Expiry values are days, with null for never, and are passed unchanged to create().
            Option(stringResource(R.string.share_expiry_7_days), expiryDays, 7)
            Option(stringResource(R.string.share_expiry_30_days), expiryDays, 30)
            Option(stringResource(R.string.share_expiry_never), expiryDays, null)
        }
        // The button shows its busy state from creating, and the updater's create ignores taps in
        // the meantime.
        AppButton(
            text = stringResource(R.string.share_create_link),
            onClick = { ShareActions.create(onCreateLink, errorMessage, detailLevel, expiryDays) },
            modifier = Modifier.fillMaxWidth(),
            icon = Icons.Outlined.Link,
            loading = shareState.creating,
        )
        // While the links load, that takes the place of a stale error.
        if (shareState.loading) {
            Text(stringResource(R.string.share_links_loading), color = AppColors.accent, style = style.bodySmall)
        } else {
            // This line only ever holds copy failures, because create and revoke failures arrive
            // as toasts.
            errorMessage.value?.let { Text(it, color = AppColors.error, style = style.bodySmall) }
        }
        val links = shareState.links
        // A null list covers both a load in progress and a failed load, and both show the loading
        // text.
        when {
            links == null -> Text(stringResource(R.string.loading), color = AppColors.textMuted, style = style.bodySmall)
            // An empty list shows the no-links text. Otherwise each row gets a fresh copy callback
            // on every recomposition, and a revoke clears the error line before calling the
            // updater.
            links.isEmpty() -> Text(stringResource(R.string.share_no_links), color = AppColors.textMuted, style = style.bodySmall)
            else -> links.forEach { link ->
                LinkRow(
                    link,
                    onCopy = ShareLinkAction(clipboard, showMessage, link, baseUrl, errorMessage),
                    onShare = { ShareActions.share(context, showMessage, link, baseUrl, sharedText) },
                    onRevoke = { errorMessage.value = null; onRevokeLink(link) },
                )
            }
        }
    }
}

/** One choice of a row of options, selected while [state] holds [value]. */
@Composable
private fun <T> Option(label: String, state: MutableState<T>, value: T) {
    // Selection is plain equality, so the null "never" expiry is selected while the state holds
    // null.
    FilterChip(selected = state.value == value, onClick = { state.value = value }, label = { Text(label) })
}

/*
 * Builds the composable content for either the chat drawer sheet or the top bar. Every click
 * handler it creates shares one view model, coroutine scope and drawer state. Handlers are wrapped
 * in remember and keyed on the objects they capture, so recomposition reuses them. Only a new view
 * model, scope, drawer state or state holder produces fresh handlers. The top bar reads the UI
 * state directly, while the drawer hands the state holder to its list builder.
 */
package app.ask

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Chat
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material3.DrawerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.admin.ui.DispatchLambda
import app.admin.ui.MeetingActionHandler
import app.assistant.LazyListBuilder
import kotlinx.coroutines.CoroutineScope

// kind 0: content of the modal drawer sheet; otherwise: the top bar actions.
class ChatScreenContent(
    private val viewModel: AskViewModel,
    private val actions: CoroutineScope,
    private val coordinator: DrawerState,
    private val state: MutableState<AskUiState>,
    private val kind: Int,
) : Function3<Any, Composer, Int, Unit> {
    override fun invoke(receiver: Any, composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                Text(
                    text = stringResource(R.string.drawer_title),
                    modifier = Modifier.padding(16.dp),
                    style = MaterialTheme.typography.h,
                )
                // Keyed on everything the handler captures, so the same onClick instance survives
                // recomposition until one of them changes.
                val itemClick = remember(viewModel, actions, coordinator) {
                    MeetingActionHandler(viewModel, actions, coordinator, 18)
                }
                NavigationDrawerItem(
                    label = { Text(stringResource(R.string.new_chat)) },
                    selected = false,
                    onClick = itemClick,
                    modifier = Modifier.padding(horizontal = 12.dp),
                    icon = { Icon(Icons.Rounded.Add, contentDescription = null) },
                )
                HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
                // The key is the MutableState holder, not its value, so the list builder is kept
                // across thread updates and is only rebuilt for a new holder.
                val listContent = remember(state, viewModel, actions, coordinator) {
                    LazyListBuilder(state, viewModel, actions, coordinator, 2)
                }
                LazyColumn(content = listContent)
            }
            else -> {
                // Reading value here subscribes this slot to UI state changes, so the enabled
                // flags below follow the thread list.
                val snapshot = state.value
                val newChatRef = remember(viewModel) { viewModel::newChat }
                // Starting a new chat is disabled while there are no threads.
                IconButton(
                    onClick = newChatRef,
                    enabled = snapshot.threads.isNotEmpty(),
                ) {
                    Icon(Icons.AutoMirrored.Rounded.Chat, contentDescription = null)
                }
                val shareClick = remember(actions, coordinator) { DispatchLambda(actions, 27, coordinator) }
                IconButton(onClick = shareClick) {
                    Icon(Icons.Rounded.Share, contentDescription = null)
                }
                val exportRef = remember(viewModel) { viewModel::exportTxt }
                // Export follows the same empty-threads rule, whereas the share button above has
                // no enabled condition.
                IconButton(onClick = exportRef, enabled = snapshot.threads.isNotEmpty()) {
                    Icon(Icons.Rounded.Download, contentDescription = null)
                }
            }
        }
    }
}

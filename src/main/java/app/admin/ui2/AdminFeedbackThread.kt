package app.admin.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.components.ErrorState
import app.ui.components.SectionCard
import app.ui.theme.AppColors

/**
 * One feedback thread in the admin console (route `admin/feedback/{feedbackId}`): what the user
 * sent and the replies, a reply box, and Close or Reopen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminFeedbackThread(onBack: () -> Unit, viewModel: FeedbackDetailViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    Scaffold(topBar = {
        TopAppBar(
            title = { Text("Feedback") },
            navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) } },
        )
    }) { padding ->
        Column(
            Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            state.error?.let { ErrorState(it, onRetry = viewModel::load) }
            state.toast?.let { Text(it, color = AppColors.Primary, fontWeight = FontWeight.SemiBold) }
            val thread = state.thread ?: return@Column
            AdminFigure("${thread.type} · ${thread.appVersion ?: "—"}", thread.status)
            thread.messages.forEach { m ->
                SectionCard {
                    Text(m.body)
                    Text(m.createdAt.take(16).replace('T', ' '), color = AppColors.TextSecondary)
                }
            }
            OutlinedTextField(state.reply, viewModel::onReply, Modifier.fillMaxWidth(), placeholder = { Text("Reply (the user sees this)") })
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton(onClick = viewModel::sendReply, enabled = !state.busy && state.reply.isNotBlank()) { Text("Send reply") }
                if (thread.status == "closed") TextButton(onClick = { viewModel.addNote("new") }, enabled = !state.busy) { Text("Reopen") }
                else TextButton(onClick = { viewModel.addNote("closed") }, enabled = !state.busy) { Text("Close") }
            }
        }
    }
}

package app.assistant

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R
import app.ui.components.SectionCard
import app.ui.theme.AppColors

/**
 * The Ask tab of a session: the questions about it and their answers as they stream in, over the
 * question field; the field is locked while an answer streams.
 */
@Composable
fun AskTab(model: ChatViewModel) {
    val ask by model.askState.collectAsState()
    Column(Modifier.fillMaxSize()) {
        LazyColumn(
            Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            if (ask.messages.isEmpty()) {
                item { Text(stringResource(R.string.select_documents_described_by_question), color = AppColors.textSecondary) }
            }
            items(ask.messages) { message ->
                SectionCard(Modifier.fillMaxWidth()) {
                    Text(
                        message.text,
                        fontWeight = if (message.role == "user") FontWeight.SemiBold else FontWeight.Normal,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = ask.input,
                onValueChange = model::setInput,
                modifier = Modifier.weight(1f),
                enabled = !ask.asking,
                placeholder = { Text("Ask a question\u2026") },
                singleLine = true,
            )
            IconButton(onClick = model::submitPrompt) {
                Icon(Icons.AutoMirrored.Filled.Send, contentDescription = stringResource(R.string.team_ask))
            }
        }
    }
}

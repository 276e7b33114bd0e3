/*
 * Shows voice enrolment as one screen whose content follows state.step. It shows a name field and
 * a start button, live meters while recording, a waiting text, the result, and a retry for the
 * three failures. Every start and retry goes through the microphone permission request, and its
 * result reaches the view model through a callback remembered per view model. This screen never
 * sets the step itself; the only change it makes is the typed name.
 */
package app.speakers

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.components.AppButton
import kotlinx.coroutines.flow.update

/**
 * The enrolment of one's own voice (route voice_enrol): the name and the text to read, then the
 * recording toward 15 seconds of speech with its meters, then the check and the upload's outcome.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VoiceEnrolScreen(onBack: () -> Unit, viewModel: VoiceRecordViewModel) {
    val state by viewModel.stateFlow.collectAsState()
    // The recording starts once the microphone is granted.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission(), remember(viewModel) { StateUpdateCallback(viewModel, 0) })
    // Start and retry both ask for RECORD_AUDIO. When it is already granted, the result comes
    // straight back through the callback.
    val record = { permission.launch(Manifest.permission.RECORD_AUDIO) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.voice_enrol_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
                },
            )
        },
    ) { inner ->
        Column(Modifier.padding(inner).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            when (state.step) {
                VoiceStep.Intro -> {
                    // The name is cut to 80 characters as it is typed: a 100-character paste keeps
                    // its first 80.
                    OutlinedTextField(
                        state.name,
                        { input -> viewModel.state.update { it.copy(name = input.take(80)) } },
                        label = { Text(stringResource(R.string.voice_enrol_name)) },
                        singleLine = true,
                    )
                    Text(stringResource(R.string.voice_enrol_script, state.name))
                    // A blank or whitespace-only name keeps Start disabled.
                    AppButton(stringResource(R.string.voice_enrol_start), record, enabled = state.name.isNotBlank())
                }
                VoiceStep.Recording -> {
                    Text(stringResource(R.string.voice_enrol_script, state.name))
                    // The level is scaled by six and the speech is shown against the 15-second target.
                    LinearProgressIndicator(progress = { (state.level * 6f).coerceIn(0f, 1f) }, modifier = Modifier.fillMaxWidth())
                    LinearProgressIndicator(progress = { (state.netSeconds / 15f).coerceIn(0f, 1f) }, modifier = Modifier.fillMaxWidth())
                    // toInt truncates, so 14.9 seconds show as 14.
                    Text(stringResource(R.string.voice_enrol_recording, state.netSeconds.toInt()))
                }
                VoiceStep.Checking -> Text(stringResource(R.string.voice_enrol_checking))
                VoiceStep.Done -> {
                    Text(stringResource(R.string.voice_enrol_done))
                    // Done leaves through onBack, the same way as the top bar's arrow.
                    AppButton(stringResource(R.string.feedback_done), onBack)
                }
                VoiceStep.Offline, VoiceStep.Refused, VoiceStep.Error -> {
                    Text(
                        when (state.step) {
                            VoiceStep.Offline -> stringResource(R.string.voice_enrol_offline)
                            // The shared branch splits here: Refused shows the failure's message
                            // and the else shows the error text, each empty when null.
                            VoiceStep.Refused -> stringResource(R.string.voice_enrol_refused, state.failure?.message.orEmpty())
                            else -> stringResource(R.string.voice_enrol_error, state.error.orEmpty())
                        },
                    )
                    // Retry runs the same permission request as Start, and the name typed before
                    // is kept.
                    AppButton(stringResource(R.string.voice_enrol_again), record)
                }
            }
        }
    }
}

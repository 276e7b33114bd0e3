package app.ui2

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.R
import app.capture.RecorderPhase
import app.capture2.CaptureSheetContent
import app.capture2.FadeInEffect
import app.capture2.PermissionRequester
import app.capture2.RecorderViewModel
import app.capture2.ScreenStateCollector
import app.capture2.SheetViewModel
import app.capture2.UploadPhase

/**
 * The recorder screen of route `capture?start=&import=`: asks for notifications (Android 13+) and
 * the microphone through PermissionRequester, then starts,
 * pauses, resumes, stops (the live session opens when stop hands its id on) or discards a
 * recording through [RecorderViewModel] and its LiveCaptureController; `import=true` (or the
 * import button) opens the file picker and imports the picked file.
 */
@Composable
fun RecorderScreen(
    onOpenSession: (String) -> Unit,
    startRecording: Boolean,
    startImport: Boolean = false,
    viewModel: RecorderViewModel = hiltViewModel(),
    sheetViewModel: SheetViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsState()
    val recorder by viewModel.recordingState.collectAsState()
    LaunchedEffect(Unit) {
        ScreenStateCollector(viewModel, onOpenSession)()
    }
    val micPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) viewModel.startRecording()
    }
    // The microphone is asked for after the notification answer, whatever it was.
    val notificationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        micPermission.launch(Manifest.permission.RECORD_AUDIO)
    }
    val context = LocalContext.current
    val recordRequested = remember { mutableStateOf(false) }
    val requestRecording = remember(context, notificationPermission, micPermission) {
        PermissionRequester(recordRequested, context, notificationPermission, micPermission)
    }
    val fade = remember { Animatable(0f) }
    LaunchedEffect(fade) { FadeInEffect(fade)() }
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) viewModel.importAudio(uri)
    }
    // A requested start runs once, not again after recreation.
    var handledStart by rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        if (!handledStart) {
            handledStart = true
            if (startRecording) requestRecording()
            if (startImport) importLauncher.launch("audio/*")
        }
    }
    Column(
        Modifier.fillMaxSize().padding(24.dp).alpha(fade.value),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CaptureSheetContent(onOpen = {}, modifier = Modifier, viewModel = sheetViewModel)
        val message = uiState.message ?: recorder.message
        when {
            recorder.phase != RecorderPhase.Idle -> {
                val paused = recorder.phase == RecorderPhase.Paused
                Text(
                    stringResource(if (paused) R.string.capture_paused else R.string.capture_recording),
                    style = MaterialTheme.typography.headlineMedium,
                )
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    OutlinedButton(onClick = { if (paused) viewModel.recording.resume() else viewModel.recording.pause() }) {
                        Text(stringResource(if (paused) R.string.capture_resume_recording else R.string.capture_pause))
                    }
                    Button(onClick = { viewModel.submit() }) { Text(stringResource(R.string.record_stop)) }
                    OutlinedButton(onClick = { viewModel.recording.cancel() }) { Text(stringResource(R.string.capture_discard)) }
                }
            }
            uiState.phase == UploadPhase.Submitted -> {
                Text(stringResource(R.string.capture_submitted_title), style = MaterialTheme.typography.headlineMedium)
                Text(stringResource(R.string.capture_submitted_body))
            }
            else -> {
                Text(stringResource(R.string.capture_intro_title), style = MaterialTheme.typography.headlineMedium)
                Text(stringResource(R.string.capture_intro_subtitle))
                Button(onClick = requestRecording) {
                    Text(stringResource(R.string.capture_tap_to_record))
                }
                OutlinedButton(onClick = { importLauncher.launch("audio/*") }) { Text(stringResource(R.string.capture_import)) }
            }
        }
        if (message != null) Text(message, color = MaterialTheme.colorScheme.error)
    }
}

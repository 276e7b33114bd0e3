/*
 * Shows a modal bottom sheet while the manager's state asks for a prompt, animating between phase
 * bodies built by updateContentRenderer. A release is required when its minVersionCode exceeds 73,
 * so 74 is required and 73 is not; a required sheet refuses to hide.
 */
package app.update

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * The update prompt: a sheet over the app while [UpdateManager] prompts, with the body of the
 * current phase. A required update (its minVersionCode above this build's 73) has no Later and
 * cannot be dismissed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UpdateSheet(viewModel: UpdateViewModel = hiltViewModel()) {
    val manager = viewModel.manager
    // Collection pauses while the lifecycle is below STARTED.
    val state by manager.state.collectAsStateWithLifecycle()
    // Returning early drops the sheet and its sheet state, so the next prompt starts from a fresh
    // sheet.
    if (!state.prompt) return
    val context = LocalContext.current
    val info = state.info
    val required = info != null && 73 < info.minVersionCode
    val sheetState = rememberModalBottomSheetState(confirmValueChange = { !required || it != SheetValue.Hidden })
    // Any dismissal that gets past confirmValueChange clears the prompt in the manager.
    ModalBottomSheet(onDismissRequest = { manager.dismissPrompt() }, sheetState = sheetState) {
        AnimatedContent(state.phase, modifier = Modifier.padding(20.dp), label = "update") { phase ->
            updateContentRenderer(context, manager, required, info)(this, phase)
        }
    }
}

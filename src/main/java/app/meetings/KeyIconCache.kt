/*
 * Hosts the shared-meeting screen: a scaffold whose top bar shows the meeting title and a back
 * arrow, and whose body is the function of the padding that ScreenContent returns.
 * MeetingViewModel comes from Hilt, scoped to the current back-stack entry. Its uiState is
 * collected with the lifecycle, so collection pauses while the screen is below STARTED.
 */
package app.meetings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.admin.ui.ScreenContent
import app.admin.ui.MeetingViewModel
import app.ui.theme.AppColors

/** The screen of a meeting someone shared by link (route `shared/{token}?save={save}`). */
object KeyIconCache {
    /**
     * The shared meeting with its summary, action items and (for a full link) transcript, and
     * Save / Saved when the caller may keep it; a link that is gone says so.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun Content(onBack: () -> Unit, modifier: Modifier = Modifier) {
        val viewModel: MeetingViewModel = hiltViewModel()
        // The State object itself is handed to ScreenContent. The delegate below reads it only for
        // the title.
        val uiState = viewModel.uiState.collectAsStateWithLifecycle()
        val state by uiState
        // The title stays empty until a meeting is loaded, because a null meeting gives an empty
        // string.
        Scaffold(
            modifier,
            topBar = {
                TopAppBar(
                    title = { Text(state.meeting?.title.orEmpty()) },
                    navigationIcon = {
                        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.surface),
                )
            },
        ) { padding -> ScreenContent(viewModel, 0, uiState)(padding) }
    }
}

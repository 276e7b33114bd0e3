/*
 * Holds the admin console's top-level screen and the add button used by list screens. The console
 * keeps the selected tab index in saveable state, obtains two Hilt view models, and passes them
 * with the callbacks to adminScaffoldContent. That function supplies the content under the app
 * bar.
 */
@file:JvmMultifileClass
@file:JvmName("ScreensKt")

package app.ui.screens2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.admin.ui2.PlansViewModel
import app.admin.ui2.UserViewModel
import app.admin.ui2.adminTabs
import app.ui.screens.adminScaffoldContent
import app.ui.theme.AppColors

/** The add button of a list screen: a plus in the accent colour, greyed while not [enabled]. */
@Composable
fun ActionButton(modifier: Modifier, onClick: () -> Unit, enabled: Boolean) {
    // The enabled flag both stops clicks and switches the tint from the accent colour to the
    // greyed one.
    IconButton(onClick = onClick, modifier = modifier, enabled = enabled) {
        Icon(Icons.Filled.Add, null, tint = if (enabled) AppColors.Accent else AppColors.Slate)
    }
}

/**
 * The admin console (route `admin?tab={tab}`): a tab row over the console's sections, opening on
 * [tab] when it names one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PageWithBack(onBack: () -> Unit, tab: String?, onOpenUser: (String) -> Unit, onOpenFeedback: (String) -> Unit) {
    // The index of the first tab whose first component equals tab. A null or unknown tab gives -1,
    // which coerceAtLeast turns into 0, the first tab. rememberSaveable keeps the choice across a
    // configuration change.
    val selected = rememberSaveable { mutableIntStateOf(adminTabs.indexOfFirst { it.first == tab }.coerceAtLeast(0)) }
    // collectAsStateWithLifecycle collects only while the lifecycle is at least started. The
    // result is passed on as the dashboard State.
    val dashboard = hiltViewModel<PlansViewModel>().uiState.collectAsStateWithLifecycle()
    // The view model itself is passed on, not a state collected from it.
    val feedback = hiltViewModel<UserViewModel>()
    // The content lambda built by adminScaffoldContent receives the scaffold's padding and the
    // selected-tab holder.
    Scaffold(topBar = {
        TopAppBar(
            title = { Text("Admin") },
            navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) } },
        )
    }, content = adminScaffoldContent(selected, dashboard, feedback, onOpenUser, onOpenFeedback))
}

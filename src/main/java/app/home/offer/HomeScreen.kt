/*
 * Composes the home route. It collects the view model's flows into states and passes them, with
 * the navigation callbacks, to HomeRefreshWrapper. The wrapper returns a function of the
 * scaffold's padding, which is called at once to lay out the content. A resume calls
 * refresh(false), while the wrapper's own refresh callback calls refresh(true). The number format
 * is chosen by the app language and is rebuilt only when that language changes between Bengali and
 * any other.
 */
package app.home.offer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.outlined.ArrowDownward
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.home.HomeRefreshWrapper
import androidx.compose.runtime.derivedStateOf
import app.home.HomeTopBar
import app.home.HomeViewModel
import app.home.ShareSheetCallbacks
import app.notes.DhakaTimeFormatter
import app.ui.components.OnResumeEffect
import app.ui.components.PulsingDot
import app.ui.components.SessionStatusChip
import app.ui.components.SkeletonLine
import app.ui.components.currentLanguageCode
import app.ui.theme.AppColors
import app.ui.theme.AppRadius
import com.ralmeren.core.network.dto.HomeOfferDto
import entity.SessionEntity
import java.text.NumberFormat
import java.util.Locale

/**
 * The screen of route `home`: the greeting, the usage summary and the latest sessions under the
 * home top bar, refreshed each time the screen resumes.
 */
@Composable
fun HomeScreen(
    onOpenOffer: (String?) -> Unit,
    onOpenSession: (String) -> Unit,
    onSeeAll: () -> Unit,
    onBilling: () -> Unit,
    onNavigateRoute: (String) -> Unit,
    onManageSpaces: () -> Unit,
    onCreateTeam: () -> Unit,
    onOpenTeam: (String) -> Unit,
    onOpenExtra: (() -> Unit)?,
    onOpenMore: (() -> Unit)?,
    viewModel: HomeViewModel = hiltViewModel()
) {
    // Kept as a State object rather than read through a delegate, so this function never reads its
    // value. Only the derived state in the scaffold body reads it.
    val sessionsState = viewModel.combinedSessions.collectAsState()
    // A resume refreshes with false. The explicit refresh passed to the wrapper below uses true.
    OnResumeEffect(null) { viewModel.refresh(false) }
    // Language is read on each composition, so switching to Bengali changes the digits without a
    // restart.
    val isBangla = currentLanguageCode() == "bn"
    // Numbers use Bengali digits when the app language is Bengali.
    val format = remember(isBangla) {
        // The integer instance formats whole numbers only. For example, 1234 becomes "1,234" under
        // Locale.US, and the bn-BD locale writes the same number with Bengali digits.
        NumberFormat.getIntegerInstance(if (isBangla) Locale("bn", "BD") else Locale.US)
    }
    // The top bar gets only the billing and route callbacks. Every other callback goes to the
    // content.
    Scaffold(
        topBar = { HomeTopBar(onBilling = onBilling, onNavigateRoute = onNavigateRoute) },
        containerColor = AppColors.Background
    ) { padding ->
        // The column's states, as HomeRefreshWrapper and HomeScreenContent read them.
        val books = remember { derivedStateOf { sessionsState.value?.sessions } }
        // The wrapper takes its arguments by position, so their order must follow its parameters.
        // onOpenExtra falls back to onSeeAll, and onOpenMore falls back to doing nothing. Route
        // objects are turned into strings, and session ids are cast to String before
        // onOpenSession. The loading, city, offer and entitlements flows are each collected here,
        // so any change in them recomposes this scope.
        HomeRefreshWrapper(
            viewModel, viewModel.loadingFlow.collectAsState(), { viewModel.refresh(true) }, onManageSpaces,
            { route -> onNavigateRoute(route.toString()) }, onOpenExtra ?: onSeeAll, onOpenMore ?: {}, format,
            onBilling, viewModel.cityFlow.collectAsState(), viewModel.offerFlow.collectAsState(),
            viewModel.entitlementsFlow.collectAsState(), onOpenOffer, books, onSeeAll, isBangla,
            { id -> onOpenSession(id as String) },
        )(padding)
    }
}

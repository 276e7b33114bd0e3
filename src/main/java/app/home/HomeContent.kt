package app.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R
import app.home.offer.EmptyStateContent
import app.home.offer.SessionItem
import app.home.offer.SessionUsageCard
import app.ui.components.SkeletonLine
import app.ui.theme.AppColors
import app.voice.VoicePackCoroutine
import com.ralmeren.core.network.dto.HomeOfferDto
import com.ralmeren.core.network.dto.SpacesDto
import java.text.NumberFormat
import java.util.Calendar

/**
 * The home column under the top bar, with pull to refresh: the greeting with the user's first
 * name, the active space (tapping it opens the spaces), the usage summary (tapping it opens
 * billing) and the latest sessions (three placeholder rows until the first list arrives, then the
 * list or the empty state). The offer card, the team section and the tab shortcuts come with
 * their own issues; their values and callbacks are taken here already.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeContent(
    padding: PaddingValues,
    viewModel: HomeViewModel,
    spaces: SpacesDto?,
    onManageSpaces: () -> Unit,
    onCreateTeam: () -> Unit,
    onOpenTeam: (String) -> Unit,
    onOpenExtra: (() -> Unit)?,
    onOpenMore: (() -> Unit)?,
    format: NumberFormat,
    onBilling: () -> Unit,
    usage: UsageSummary?,
    offer: HomeOfferDto?,
    onOpenOffer: (HomeOfferDto) -> Unit,
    sessions: VoicePackCoroutine?,
    onSeeAll: () -> Unit,
    isBangla: Boolean,
    onOpenSession: (String) -> Unit,
) {
    val loading by viewModel.loadingFlow.collectAsState()
    val name by viewModel.cityFlow.collectAsState()
    PullToRefreshBox(
        isRefreshing = loading,
        onRefresh = { viewModel.refresh(true) },
        modifier = Modifier.padding(padding).fillMaxSize(),
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item {
                // Hours 0-11 morning, 12-16 afternoon, 17-23 evening, fixed while the screen stays.
                val greeting = remember {
                    when (Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
                        in 0..11 -> R.string.greeting_morning
                        in 12..16 -> R.string.greeting_afternoon
                        else -> R.string.greeting_evening
                    }
                }
                Text(
                    text = listOfNotNull(stringResource(greeting), name).joinToString(", "),
                    color = AppColors.TextPrimary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineSmall,
                )
            }
            val activeSpace = spaces?.spaces?.firstOrNull { it.id == spaces.activeSpaceId }
            if (activeSpace != null) {
                item {
                    Text(
                        text = activeSpace.name,
                        modifier = Modifier.clickable(onClick = onManageSpaces),
                        color = AppColors.Primary,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
            item { SessionUsageCard(usage, format, onBilling) }
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(R.string.notes),
                        modifier = Modifier.weight(1f),
                        color = AppColors.TextPrimary,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Text(
                        text = stringResource(R.string.details),
                        modifier = Modifier.clickable(onClick = onSeeAll).padding(6.dp),
                        color = AppColors.Accent,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
            val list = sessions?.sessions
            when {
                list == null -> items(3) { SkeletonLine(height = 52.dp) }
                list.isEmpty() -> item { EmptyStateContent(Modifier) }
                else -> items(list, key = { it.id }) { session ->
                    SessionItem(session, isBangla) { onOpenSession(session.id) }
                }
            }
        }
    }
}

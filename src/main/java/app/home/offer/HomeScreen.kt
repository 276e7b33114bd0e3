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
import app.home.HomeContent
import app.home.HomeTopBar
import app.home.HomeViewModel
import app.home.UsageSummary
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
    onOpenOffer: (HomeOfferDto) -> Unit,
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
    val sessions by viewModel.combinedSessions.collectAsState()
    val usage by viewModel.entitlementsFlow.collectAsState()
    val offer by viewModel.offerFlow.collectAsState()
    val spaces by viewModel.spaces.spacesFlow.collectAsState()
    OnResumeEffect(null) { viewModel.refresh(false) }
    // Language is read on each composition, so switching to Bengali changes the digits without a
    // restart.
    val isBangla = currentLanguageCode() == "bn"
    // Numbers use Bengali digits when the app language is Bengali.
    val format = remember(isBangla) {
        NumberFormat.getIntegerInstance(if (isBangla) Locale("bn", "BD") else Locale.US)
    }
    Scaffold(
        topBar = { HomeTopBar(onBilling = onBilling, onNavigateRoute = onNavigateRoute) },
        containerColor = AppColors.Background
    ) { padding ->
        HomeContent(
            padding = padding,
            viewModel = viewModel,
            spaces = spaces,
            onManageSpaces = onManageSpaces,
            onCreateTeam = onCreateTeam,
            onOpenTeam = onOpenTeam,
            onOpenExtra = onOpenExtra,
            onOpenMore = onOpenMore,
            format = format,
            onBilling = onBilling,
            usage = usage,
            offer = offer,
            onOpenOffer = onOpenOffer,
            sessions = sessions,
            onSeeAll = onSeeAll,
            isBangla = isBangla,
            onOpenSession = onOpenSession
        )
    }
}

@Composable
fun EmptyStateContent(modifier: Modifier) {
    Column(
        modifier = modifier.fillMaxWidth().padding(vertical = 28.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(2131820994),
            color = AppColors.TextPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge
        )
        Text(
            text = stringResource(2131820993),
            color = AppColors.TextSecondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(modifier = Modifier.height(8.dp))
        Box(
            modifier = Modifier.size(44.dp).background(AppColors.Surface, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Outlined.ArrowDownward,
                contentDescription = null,
                tint = AppColors.IconTint
            )
        }
    }
}

@Composable
fun SessionUsageCard(
    usage: UsageSummary?,
    format: NumberFormat,
    onOpen: () -> Unit
) {
    // A placeholder line stands in until usage is known.
    if (usage == null) {
        SkeletonLine(height = 14.dp, widthFraction = 0.55f)
        return
    }
    val used = usage.usedMinutes
    val cap = usage.capMinutes
    val unlimited = usage.isUnlimited
    Column(modifier = Modifier
        .clip(RoundedCornerShape(AppRadius.small))
        .clickable(onClick = onOpen)
        .padding(vertical = 2.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            val text = if (unlimited) {
                stringResource(2131820996)
            } else {
                // Both numbers go through the locale-aware format so Bengali digits appear when
                // selected.
                stringResource(2131820995, format.format(used), format.format(cap))
            }
            Text(
                text = text,
                color = AppColors.Primary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium
            )
            if (!unlimited) {
                PulsingDot(AppColors.Primary)
            }
        }
        // A zero cap would divide by zero, so no bar is drawn.
        if (!unlimited && cap > 0L) {
            Spacer(modifier = Modifier.height(6.dp))
            // The bar shows the share remaining: 30 used of 120 gives 0.75.
            val fraction = 1f - used.toFloat() / cap
            LinearProgressIndicator(
                progress = { fraction },
                modifier = Modifier.width(220.dp).height(6.dp).clip(RoundedCornerShape(AppRadius.Pill)),
                color = if (fraction >= 0.8f) AppColors.Accent else AppColors.Positive,
                trackColor = AppColors.Track,
                drawStopIndicator = {}
            )
        }
    }
}

@Composable
fun SessionItem(session: SessionEntity, isBangla: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(AppRadius.Medium))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = session.title,
                color = AppColors.TextPrimary,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge
            )
            val dateText = DhakaTimeFormatter.formatTimestamp(session.createdAt, isBangla)
            // A missing or non-positive duration drops the duration part entirely.
            val durationText = session.durationSec?.div(60)?.takeIf { it > 0 }?.let { minutes ->
                // Whole hours from 60 minutes on, minutes below that.
                val text = if (minutes >= 60) {
                    // Integer division, so 90 minutes shows as 1 hour.
                    stringResource(2131820991, minutes / 60)
                } else {
                    stringResource(2131820992, minutes)
                }
                // Digits are converted after formatting, so the numbers inside the resource string
                // become Bengali.
                if (isBangla) DhakaTimeFormatter.toBengaliDigits(text) else text
            }
            Text(
                text = listOfNotNull(dateText, durationText).joinToString(" \u00b7 "),
                color = AppColors.TextMuted,
                style = MaterialTheme.typography.labelSmall
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        SessionStatusChip(session.status, null)
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            tint = AppColors.TextMuted
        )
    }
}

/*
 * Builds composable content lambdas for three screens: a stat card body, a refreshable plans list
 * and an admin scaffold body. Each function returns a lambda instead of emitting UI, so a caller
 * can pass it straight into the matching container slot (column, box or scaffold). In the admin
 * body, the single selectedTab index drives the tab row, its indicator and the animated section,
 * so it must stay a valid position in both the tab list and AdminSection.entries.
 */
package app.ui.screens

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DoneAll
import androidx.compose.material.icons.outlined.NotificationsNone
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ralmeren.core.network.dto.NotificationDto
import app.admin.ui2.AdminPlansViewModel
import app.admin.ui2.AdminSection
import app.admin.ui2.AdminTabs
import app.admin.ui2.AdminUiState
import app.admin.ui2.PlansUiState
import app.admin.ui2.SectionContent
import app.admin.ui2.UserViewModel
import app.admin.ui2.plansListContent
import app.notifications.NotificationsViewModel
import app.notifications.UiState
import app.notifications.notificationItems
import app.ui.components.AppButton
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.components.EmptyState
import app.ui.components.SkeletonRows
import app.ui.theme.AppColors
import app.ui.theme.AppDimens

/**
 * Lays out an icon with a label, a single-line title, a subtitle and, only when progress is
 * non-null, a progress bar; progress is a fraction where 1f fills the bar.
 */
fun statCardContent(
    title: String,
    subtitle: String,
    progress: Float?,
    icon: ImageVector,
    label: String,
): @Composable ColumnScope.() -> Unit = {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // A null contentDescription marks the icon as decorative, since the label beside it
        // carries the meaning.
        Icon(icon, contentDescription = null, modifier = Modifier.size(14.dp), tint = AppColors.TextSecondary)
        Spacer(Modifier.width(4.dp))
        // The label and the subtitle are ellipsized to one line so long text keeps the card height
        // fixed.
        Text(
            label,
            color = AppColors.TextSecondary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall,
        )
    }
    Spacer(Modifier.height(4.dp))
    Text(
        title,
        color = AppColors.TextPrimary,
        fontWeight = FontWeight.SemiBold,
        maxLines = 1,
        style = MaterialTheme.typography.titleLarge,
    )
    Text(
        subtitle,
        color = AppColors.TextSecondary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.labelSmall,
    )
    if (progress != null) {
        // This spacer sits inside the branch, so cards without progress get no extra gap at the
        // bottom.
        Spacer(Modifier.height(6.dp))
        // The color checks the highest threshold first: 0.95f gives Error, 0.8f gives Warning and
        // 0.5f gives Accent. Testing 0.75f first would color 0.95f as Warning. A zero gapSize and
        // an empty stop indicator draw one plain, unbroken track.
        LinearProgressIndicator(
            progress = { progress },
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp)
                .clip(RoundedCornerShape(AppDimens.RadiusSmall)),
            // 90% and 75% are the thresholds for the stronger colors
            color = if (progress >= 0.9f) AppColors.Error
            else if (progress >= 0.75f) AppColors.Warning
            else AppColors.Accent,
            trackColor = AppColors.Track,
            strokeCap = StrokeCap.Butt,
            gapSize = 0.dp,
            drawStopIndicator = {},
        )
    }
}

/**
 * The box only hosts a full-size list, and editingPlan and deletingPlan are handed on unchanged,
 * so the caller and the list share the same state objects.
 */
internal fun plansRefreshContent(
    state: State<PlansUiState>,
    viewModel: AdminPlansViewModel,
    onOpenPlan: (String) -> Unit,
    editingPlan: MutableState<String?>,
    deletingPlan: MutableState<String?>,
): @Composable BoxScope.() -> Unit = {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // This call runs inside LazyColumn's builder lambda, which is not composable, so it
        // declares list items rather than drawing UI itself.
        plansListContent(viewModel, state, onOpenPlan, editingPlan, deletingPlan)
    }
}

/**
 * The scaffold's inner padding is applied before fillMaxSize, so the tabs and sections start
 * inside the space that the scaffold leaves free.
 */
fun adminScaffoldContent(
    selectedTab: MutableIntState,
    state: State<AdminUiState>,
    viewModel: UserViewModel,
    onOpenUser: (String) -> Unit,
    onOpenPlan: (String) -> Unit,
): @Composable (PaddingValues) -> Unit = { inner ->
    Column(Modifier.padding(inner).fillMaxSize()) {
        // The indicator indexes tabPositions with the same selected index, so an index outside the
        // tab count would fail there. The empty divider removes the default line under the tabs.
        ScrollableTabRow(
            selectedTabIndex = selectedTab.intValue,
            containerColor = AppColors.Surface,
            contentColor = AppColors.Primary,
            edgePadding = 12.dp,
            indicator = { tabPositions ->
                TabRowDefaults.SecondaryIndicator(
                    Modifier.tabIndicatorOffset(tabPositions[selectedTab.intValue])
                )
            },
            divider = {},
            tabs = { AdminTabs(selectedTab, state) },
        )
        // Index i selects AdminSection.entries[i], so tabs and sections are matched by position.
        // Changing the tab fades the old section out while the new one fades in.
        AnimatedContent(
            targetState = AdminSection.entries[selectedTab.intValue],
            modifier = Modifier.fillMaxSize(),
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "admin-section",
        ) { section ->
            SectionContent(section, state, selectedTab, viewModel, onOpenUser, onOpenPlan)
        }
    }
}

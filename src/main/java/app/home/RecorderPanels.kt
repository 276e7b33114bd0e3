/*
 * Draws the home screen's bottom area: a bar with one tab per HomeTab entry, a round record button
 * overlapping the bar's top edge, and a bottom sheet with two option rows. recordingControls
 * collects recordingState from SheetViewModel and maps its status to a mode. That mode sets the
 * button's colour, its inner shape, its accessibility label and the timer below it. Tab selection
 * is hoisted: tabBar only reports taps through onSelect, and the caller must pass the new tab back
 * as selected. uploadDialog stacks optionRow entries and only forwards taps to the caller's
 * callbacks.
 */
@file:JvmName("RecorderPanels")

package app.home

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.capture.RecordingStatus
import app.capture2.SheetViewModel
import app.ui.theme.AppColors
import app.ui.theme.AppDimens
import app.ui.components.AppIcons

/**
 * The button is ICON_SIZE across and the bar Surface starts SPACING below the top, so the 64dp
 * button rises 18dp above the bar and overlaps it by 46dp.
 */
val ICON_SIZE = 64.dp
/**
 * SPACING is also the vertical gap between rows in the upload sheet.
 */
val SPACING = 18.dp

/** The tab row's fixed height, whatever the icon sizes (the bar is laid out in a slot of any height). */
val barHeight = 64.dp

/**
 * Bottom bar with the tabs and a round record button above it; shows the
 * elapsed time while recording.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun recordingControls(
    selected: HomeTab,
    onSelect: (HomeTab) -> Unit,
    onRecord: () -> Unit,
    onLongPress: () -> Unit,
    sheetViewModel: SheetViewModel,
) {
    // collectAsState recomposes this panel on every emission, so status and elapsed time always
    // come from the same snapshot.
    val recordingVm by sheetViewModel.recordingState.collectAsState()
    val state = recordingVm.status
    val elapsedMs: Long = recordingVm.elapsedMillis

    // The when must cover every RecordingStatus. Recording and Paused both become HistoryViewModel
    // and differ only in isPaused.
    val mode = when (state) {
        RecordingStatus.Idle -> IdleState
        RecordingStatus.Recording -> HistoryViewModel(elapsedMs, isPaused = false)
        RecordingStatus.Paused -> HistoryViewModel(elapsedMs, isPaused = true)
    }
    val haptic = LocalHapticFeedback.current

    // The Column is declared after the Surface, so the button and timer draw on top of the bar.
    Box(modifier = Modifier.fillMaxWidth()) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = SPACING),
            color = AppColors.surface,
            shadowElevation = 8.dp,
        ) {
            // navigationBarsPadding comes before height, so the tabs keep their full barHeight and
            // the system inset is added below them.
            Row(modifier = Modifier.fillMaxWidth().navigationBarsPadding().height(barHeight)) {
                // Tabs follow entry declaration order, and each takes weight 1f, so all tabs share
                // the width equally.
                HomeTab.entries.forEach { tab ->
                    tabBar(tab, selected, tab.selectedIcon, tab.icon, tab.labelRes, onSelect)
                }
            }
        }
        // This is true while paused as well, so a paused recording shows the active colour and the
        // stop glyph.
        val isRecording = mode is HistoryViewModel
        // The button fill fades between the idle and active colours over 240ms instead of
        // switching at once.
        val centerBg by animateColorAsState(
            targetValue = if (isRecording) AppColors.recordActive else AppColors.recordIdle,
            animationSpec = tween(durationMillis = 240),
            label = "center-bg",
        )
        // The accessibility label comes from one of two string resources, chosen by isRecording,
        // and is attached through semantics below.
        val description = stringResource(if (isRecording) 2131821354 else 2131821353)
        Column(
            modifier = Modifier.align(Alignment.TopCenter),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The 4dp border in the surface colour draws a ring that separates the button from the
            // bar beneath it.
            Box(
                modifier = Modifier
                    .size(ICON_SIZE)
                    .background(centerBg, CircleShape)
                    .border(4.dp, AppColors.surface, CircleShape)
                    .semantics { contentDescription = description }
                    .combinedClickable(
                        role = Role.Button,
                        onLongClick = {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            onLongPress()
                        },
                        onClick = {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            if (isRecording) sheetViewModel.stopRecording() else onRecord()
                        },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // The inner glyph cross-fades: a 22dp rounded square while recording, a 26dp
                // circle when idle.
                AnimatedContent(
                    targetState = isRecording,
                    transitionSpec = { fadeIn() togetherWith fadeOut() },
                    label = "center",
                ) { recording ->
                    Box(
                        modifier = Modifier
                            .size(if (recording) 22.dp else 26.dp)
                            .background(
                                AppColors.surface,
                                if (recording) RoundedCornerShape(4.dp) else CircleShape,
                            ),
                    )
                }
            }
            // Only a recording or paused mode shows a timer. In the idle state nothing is drawn
            // under the button.
            when (mode) {
                is HistoryViewModel -> {
                    // Integer division drops partial seconds, and a negative elapsed value is
                    // clamped to zero.
                    val seconds = mode.elapsedMillis / 1000L
                    val sec = (if (seconds < 0L) 0L else seconds).toInt()
                    // The hours field appears only from one hour on. For example, 3725000ms gives
                    // 3725s, shown as "1:02:05", while 125000ms gives "02:05".
                    val timeStr = if (sec >= 3600) {
                        String.format("%d:%02d:%02d", sec / 3600, (sec / 60) % 60, sec % 60)
                    } else {
                        String.format("%02d:%02d", sec / 60, sec % 60)
                    }
                    // The -2dp offset tucks the timer closer to the button. The text turns muted
                    // while paused so a paused timer looks different from a running one.
                    Text(
                        text = timeStr,
                        modifier = Modifier.offset(y = (-2).dp),
                        color = if (mode.isPaused) AppColors.muted else AppColors.recordActive,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
                else -> {}
            }
        }
    }
}

/**
 * Builds a full-width tappable row with a circular icon badge and a text label. The icon has no
 * content description, so the label is what gets announced.
 */
@Composable
fun optionRow(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
) {
    // selectable comes before padding, so the padded area is part of the click target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected = false, role = Role.Button, onClick = onClick)
            .padding(horizontal = 24.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(AppColors.highlight, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(imageVector = icon, contentDescription = null, tint = AppColors.iconTint)
        }
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = label,
            color = AppColors.textPrimary,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

/**
 * Shows a modal bottom sheet that skips the half-open state and opens fully. Tapping an option
 * only calls its callback, so closing the sheet is left to the caller through onDismiss or its own
 * state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun uploadDialog(
    onDismiss: () -> Unit,
    onUpload: () -> Unit,
    onOpenRecorder: () -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = AppColors.surface,
    ) {
        // The rows are separated by SPACING, inside 24dp of padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(SPACING),
        ) {
            optionRow(icon = AppIcons.upload, label = "Upload", onClick = onUpload)
            optionRow(icon = AppIcons.record, label = "Open recorder", onClick = onOpenRecorder)
        }
    }
}

/**
 * Renders one tab. The RowScope receiver is what makes weight(1f) available, so every tab gets an
 * equal share of the bar. The tab is active when it equals selected, and a single animated tint,
 * faded over 160ms, colours both the icon and the label.
 */
@Composable
fun RowScope.tabBar(
    tab: HomeTab,
    selected: HomeTab,
    selectedIcon: ImageVector,
    icon: ImageVector,
    labelRes: Int,
    onSelect: (HomeTab) -> Unit,
) {
    val active = tab == selected
    val tint by animateColorAsState(
        targetValue = if (active) AppColors.tabSelected else AppColors.tabUnselected,
        animationSpec = tween(durationMillis = 160),
        label = "tab",
    )

    // The whole full-height column is the touch target. It reports Role.Tab with its selected
    // state, and a tap passes this tab to onSelect.
    Column(
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .selectable(selected = active, role = Role.Tab, onClick = { onSelect(tab) }),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only the active tab gets a highlighted rounded pill behind its icon; inactive tabs use a
        // transparent background.
        Box(
            modifier = Modifier
                .background(
                    if (active) AppColors.highlight else Color.Transparent,
                    RoundedCornerShape(AppDimens.cornerRadius),
                )
                .padding(horizontal = 14.dp, vertical = 3.dp),
        ) {
            // The active tab swaps to selectedIcon. The content description is null because the
            // label below names the tab.
            Icon(
                imageVector = if (active) selectedIcon else icon,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = tint,
            )
        }
        // The label shares the icon's tint and is semi-bold only for the active tab.
        Text(
            text = stringResource(labelRes),
            color = tint,
            fontWeight = if (active) FontWeight.SemiBold else FontWeight.Normal,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

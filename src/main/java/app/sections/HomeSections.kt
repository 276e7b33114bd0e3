package app.sections

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.ui.res.stringResource
import app.R
import app.spaces.TeamCard
import app.spaces.SpaceViewModel
import app.ui.theme.AppColors

/**
 * The home column's active space: its name, which opens the spaces ([onHeaderClick]). While the
 * spaces are not loaded nothing is drawn.
 */
@Composable
fun SpaceSelector(
    onHeaderClick: () -> Unit,
    onRetry: () -> Unit,
    onItemClick: (Any) -> Unit,
    modifier: Modifier,
    viewModel: SpaceViewModel = hiltViewModel(),
) {
    val spaces = viewModel.spaces.collectAsState().value
    val active = spaces?.spaces?.firstOrNull { it.id == spaces.activeSpaceId } ?: return
    Text(
        text = active.name,
        modifier = modifier.clickable(onClick = onHeaderClick),
        color = AppColors.Primary,
        style = MaterialTheme.typography.labelLarge,
    )
}

/**
 * Shortcuts to the other tabs: the library ([onSeeAllClick]) and questions ([onCloseClick]); a
 * shortcut's tab goes to [onItemClick] as well.
 */
@Composable
fun QuickActionsRow(
    onSeeAllClick: () -> Unit,
    onCloseClick: () -> Unit,
    onItemClick: (Any) -> Unit,
    modifier: Modifier,
) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        TextButton(onClick = onSeeAllClick) { Text(stringResource(R.string.nav_tab_library), color = AppColors.Accent) }
        TextButton(onClick = onCloseClick) { Text(stringResource(R.string.nav_tab_ask), color = AppColors.Accent) }
    }
}

/** The team of the active team space, if any; tapping it opens the spaces ([onHeaderClick]). */
@Composable
fun TeamSection(onHeaderClick: () -> Unit, modifier: Modifier) {
    TeamCard(onOpen = { onHeaderClick() }, modifier = modifier, viewModel = hiltViewModel())
}

/*
 * Composables for the spaces list: a header with the count and the actions, and two kinds of card
 * rows. None keeps state of its own. A tap either calls a callback or sets a MutableState owned by
 * the caller, and that flag becoming true is what opens the matching sheet. Each integer argument
 * chooses between two looks or two targets: 0 is one case and any other value is the other.
 */
package app.spaces

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.icons.TeamIcon
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.SpaceDto

/**
 * The spaces list's intro: what spaces are for, how many [spaces] there are, a loading bar while
 * [capVisible], and the actions: show all ([onOpenPicker]), create a space and join a team (which
 * open their sheets through [createSheetOpen] and [joinTeamSheetOpen]). [style] 0 draws the intro
 * as body text, any other value as a heading.
 */
@Composable
fun SpacesHeader(
    style: Int,
    spaces: ArrayList<SpaceDto>,
    capVisible: Boolean,
    onOpenPicker: () -> Unit,
    createSheetOpen: MutableState<Boolean>,
    joinTeamSheetOpen: MutableState<Boolean>,
) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp)) {
        // The text style of the intro is the only thing style changes.
        Text(
            stringResource(R.string.spaces_sheet_title),
            color = AppColors.TextSecondary,
            style = if (style == 0) MaterialTheme.typography.bodyMedium else MaterialTheme.typography.titleMedium,
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.spaces_heading),
                Modifier.weight(1f),
                color = AppColors.TextPrimary,
                style = MaterialTheme.typography.titleSmall,
            )
            // The count is the list's size when this runs; a plain ArrayList is not observed by
            // Compose, so the number changes only when the header recomposes.
            Text("${spaces.size}", color = AppColors.TextSecondary, style = MaterialTheme.typography.labelMedium)
        }
        // Without a progress value the bar is indeterminate and keeps animating until capVisible
        // turns false.
        if (capVisible) {
            LinearProgressIndicator(Modifier.fillMaxWidth().padding(vertical = 4.dp))
        }
        Row {
            TextButton(onClick = onOpenPicker) { Text(stringResource(R.string.spaces_sheet_show_all)) }
            // These buttons only set their flags to true; nothing in this file sets them back to
            // false.
            TextButton(onClick = { createSheetOpen.value = true }) { Text(stringResource(R.string.create_space)) }
            TextButton(onClick = { joinTeamSheetOpen.value = true }) { Text(stringResource(R.string.join_a_team)) }
        }
    }
}

/**
 * A space's card in the spaces list. A tap sets [feedbackTarget] when [enumIndex] is 0, else
 * [moderationTarget].
 */
@Composable
fun FeedbackListItems(
    spaceDto: SpaceDto,
    feedbackTarget: MutableState<Boolean>,
    moderationTarget: MutableState<Boolean>,
    enumIndex: Int,
) {
    SpaceChip(spaceDto, false) {
        // Only one flag is set per tap: enumIndex 0 sets feedbackTarget, while 2, for example,
        // sets moderationTarget. The other flag keeps its value.
        if (enumIndex == 0) feedbackTarget.value = true else moderationTarget.value = true
    }
}

/**
 * A team's card in the spaces list: its name and member count; a tap opens it through
 * [onOpenTeam]. [enumIndex] 0 draws the name bold.
 */
@Composable
fun SpaceListItems(
    team: SpaceDto,
    onOpenTeam: (SpaceDto) -> Unit,
    enumIndex: Int,
) {
    // clickable comes before padding, so the whole padded row takes the tap, not only its content.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable { onOpenTeam(team) }
            .padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(TeamIcon, null, Modifier.size(22.dp), tint = AppColors.Primary)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            // One line with an ellipsis, so a long name is cut at the width the row leaves it.
            Text(
                team.name,
                color = AppColors.TextPrimary,
                fontWeight = if (enumIndex == 0) FontWeight.Bold else FontWeight.Normal,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyLarge,
            )
            // memberCount both picks the plural form and fills in the number, so in English 1 gets
            // the singular text and 3 the plural one.
            Text(
                pluralStringResource(R.plurals.members, team.memberCount, team.memberCount),
                color = AppColors.TextSecondary,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/*
 * Draws the picker sheet as one column: the heading, personal spaces as chips, a create-space row,
 * team rows with member counts, then a join-team row. Both groups are split by kind from the
 * current value of spacesState. Reading that value inside the composable makes the sheet recompose
 * when the state changes. The create, settings and join rows run their callback first and then
 * write false to dismissState. Selecting a space is handed to SpaceActionLambda together with
 * selectionHandler and dismissState; personal rows pass enumIndex 1 and team rows pass 2.
 */
package app.spaces

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import com.ralmeren.core.network.dto.SpaceDto
import com.ralmeren.core.network.dto.SpacesDto

/**
 * Content of the space picker bottom sheet.
 *
 * Lists the non-team spaces first, followed by a create-space row. Team spaces follow under their
 * own heading, each with an optional settings action when [onSpaceClick] is set, and a join-team
 * row is shown when the loaded spaces report that teams are open.
 *
 * [selectedSpace] is the currently selected space and gets marked in the team list.
 */
class SpacePickerSheet(
    private val createSpaceAction: () -> Unit,
    private val joinTeamAction: () -> Unit,
    private val spacesState: State<SpacesDto?>,
    private val selectedSpace: SpaceDto,
    private val selectionHandler: SpaceViewModel,
    private val dismissState: MutableState<Boolean>,
    private val onSpaceClick: ((SpaceDto) -> Unit)?,
) {

    /**
     * The scope is taken as a parameter, so callers invoke this object from inside their own
     * column content.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {

        // A null SpacesDto, or a null spaces list inside it, becomes an empty list. In that case
        // the sheet shows only the heading and the create-space row.
        val spaces = spacesState.value?.spaces.orEmpty()
        // Any kind other than exactly "TEAM" counts as personal, compared case-sensitively. For
        // example, a space whose kind is "team" lands among the chips, not the team rows.
        val personalSpaces = spaces.filter { it.kind != "TEAM" }
        val teamsGroup = spaces.filter { it.kind == "TEAM" }
        // Comparing with true turns a missing state or a null flag into false, which hides both
        // the team heading (when there are no teams) and the join row.
        val teamsOpen = spacesState.value?.teamsOpen == true
        scope.apply {
            // navigationBarsPadding keeps the last row above the system navigation bar. The extra
            // 12dp bottom padding is added on top of that inset.
            androidx.compose.foundation.layout.Column(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(bottom = 12.dp),
                verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
                horizontalAlignment = androidx.compose.ui.Alignment.Start,
            ) {
                // The heading anchors the sheet; the create-space entry below is an accent text
                // row, not a button.
                androidx.compose.material3.Text(
                    text = androidx.compose.ui.res.stringResource(
                        R.string.spaces_heading,
                    ),
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                    style = MaterialTheme.typography.titleMedium,
                    color = app.spaces.ThemeTokens.TextPrimary,
                )
                // Selection is matched by id only, so a chip shows as selected even if its other
                // fields differ from selectedSpace.
                personalSpaces.forEach { spaceDto ->
                    val selected = spaceDto.id == selectedSpace.id

                    // remember is keyed on the handler and the space, so the lambda is rebuilt
                    // only when either one changes and clickable gets a stable onClick across
                    // recompositions. Each click builds a new SpaceActionLambda and invokes it at
                    // once.
                    val selection = remember(selectionHandler, spaceDto) {
                        {
                            SpaceActionLambda(
                                handler = selectionHandler,
                                spaceDto = spaceDto,
                                state = dismissState,
                                enumIndex = 1,
                            )()
                        }
                    }

                    // The chip receives the selected flag. Personal spaces are marked inside the
                    // chip, not with the check icon used in team rows.
                    SpaceChip(spaceDto, selected, selection)
                }
                // The lambda is rebuilt only when createSpaceAction changes.
                val createSpace = remember(createSpaceAction) {
                    {
                        // The callback runs before the sheet is told to close, so it acts while
                        // the sheet is still showing.
                        createSpaceAction()
                        dismissState.value = false
                    }
                }

                // clickable comes before padding, so the padded area is part of the touch target
                // and the ripple fills the full-width row.
                androidx.compose.foundation.layout.Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = createSpace)
                        .padding(horizontal = 20.dp, vertical = 14.dp),
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                ) {
                    // The icon is decorative: the text beside it names the action, so it has no
                    // content description.
                    androidx.compose.material3.Icon(
                        imageVector = app.spaces.AppIcons.Plus,
                        contentDescription = null,
                        modifier = androidx.compose.ui.Modifier.size(20.dp),
                        tint = app.spaces.ThemeTokens.Primary,
                    )
                    androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.width(12.dp))
                    androidx.compose.material3.Text(
                        text = androidx.compose.ui.res.stringResource(
                            R.string.create_space,
                        ),
                        color = app.spaces.ThemeTokens.Primary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
                // Team spaces: the heading also shows when there are no teams yet but joining
                // a team is open.
                if (teamsGroup.isNotEmpty() || teamsOpen) {
                    // The heading is shown when there is at least one team or when joining is
                    // open. With no teams and joining closed, the team section vanishes
                    // completely.
                    androidx.compose.material3.Text(
                        text = androidx.compose.ui.res.stringResource(R.string.team),
                        modifier = Modifier.padding(
                            start = 20.dp,
                            end = 20.dp,
                            top = 14.dp,
                            bottom = 8.dp,
                        ),
                        color = app.spaces.ThemeTokens.TextPrimary,
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
                // Team rows follow the create-space row, in the order the spaces appear in the
                // loaded list.
                teamsGroup.forEach { spaceDto ->
                    val selection = remember(selectionHandler, spaceDto) {
                        {
                            SpaceActionLambda(
                                handler = selectionHandler,
                                spaceDto = spaceDto,
                                state = dismissState,
                                enumIndex = 2,
                            )()
                        }
                    }

                    // The whole row selects the team. The settings text inside it has its own
                    // clickable, which takes the touch on its area instead of the row.
                    androidx.compose.foundation.layout.Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = selection)
                            .padding(horizontal = 20.dp, vertical = 14.dp),
                        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                    ) {
                        androidx.compose.material3.Icon(
                            imageVector = app.icons.TeamIcon,
                            contentDescription = null,
                            modifier = androidx.compose.ui.Modifier.size(22.dp),
                            tint = app.spaces.ThemeTokens.Primary,
                        )
                        androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.width(12.dp))
                        // weight(1f) gives the name column the width left over, so the check icon
                        // and settings text stay at the end. Long names are cut to one line with
                        // an ellipsis.
                        androidx.compose.foundation.layout.Column(
                            modifier = androidx.compose.ui.Modifier.weight(1f),
                        ) {
                            androidx.compose.material3.Text(
                                text = spaceDto.name,
                                color = app.spaces.ThemeTokens.TextPrimary,
                                fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.bodyLarge,
                            )
                            // memberCount serves as both the plural quantity and the format
                            // argument. For example, 1 picks the singular form and 3 picks the
                            // plural form with 3 filled in.
                            androidx.compose.material3.Text(
                                text = androidx.compose.ui.res.pluralStringResource(
                                    R.plurals.members,
                                    spaceDto.memberCount,
                                    spaceDto.memberCount
                                ),
                                color = app.spaces.ThemeTokens.TextSecondary,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                        // The check icon appears only on the team whose id equals the selected
                        // space's id; other rows have nothing in that slot.
                        if (spaceDto.id == selectedSpace.id) {
                            androidx.compose.material3.Icon(
                                imageVector = app.icons.CheckIcon,
                                contentDescription = null,
                                modifier = androidx.compose.ui.Modifier.size(20.dp),
                                tint = app.spaces.ThemeTokens.Primary,
                            )
                        }
                        // The settings action exists only when onSpaceClick is set. Its lambda is
                        // remembered per callback and space.
                        onSpaceClick?.let { click ->
                            val openSettings = remember(click, spaceDto) {
                                {
                                    // The click callback gets the team row's space, then the sheet
                                    // is dismissed.
                                    click(spaceDto)
                                    dismissState.value = false
                                }
                            }
                            // clip comes before clickable so the ripple follows the rounded
                            // corners. The padding after clickable enlarges the touch area around
                            // the text.
                            androidx.compose.material3.Text(
                                text = androidx.compose.ui.res.stringResource(
                                    R.string.settings_title,
                                ),
                                modifier = androidx.compose.ui.Modifier
                                    .padding(start = 8.dp)
                                    .clip(RoundedCornerShape(app.spaces.ThemeShapes.CornerRadius))
                                    .clickable(onClick = openSettings)
                                    .padding(horizontal = 8.dp, vertical = 6.dp),
                                color = app.spaces.ThemeTokens.Primary,
                                style = MaterialTheme.typography.labelLarge,
                            )
                        }
                    }
                }
                // The join row depends only on teamsOpen, so it can appear even when the user has
                // no teams yet.
                if (teamsOpen) {
                    val joinTeam = remember(joinTeamAction) {
                        {
                            // The join callback runs before dismissState is set to false, matching
                            // the create-space row.
                            joinTeamAction()
                            dismissState.value = false
                        }
                    }
                    androidx.compose.foundation.layout.Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = joinTeam)
                            .padding(horizontal = 20.dp, vertical = 14.dp),
                        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                    ) {
                        // The same team icon as the team rows, at 20dp to match the create-space
                        // row's plus icon.
                        androidx.compose.material3.Icon(
                            imageVector = app.icons.TeamIcon,
                            contentDescription = null,
                            modifier = androidx.compose.ui.Modifier.size(20.dp),
                            tint = app.spaces.ThemeTokens.Primary,
                        )
                        androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.width(12.dp))
                        // Bold text in the primary colour, styled the same as the create-space row
                        // so both actions look alike.
                        androidx.compose.material3.Text(
                            text = androidx.compose.ui.res.stringResource(
                                R.string.join_a_team,
                            ),
                            color = app.spaces.ThemeTokens.Primary,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                    }
                }
            }
        }
    }
}

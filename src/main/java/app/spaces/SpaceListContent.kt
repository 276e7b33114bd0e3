/*
 * Adds the rows of the spaces list to a LazyListScope when this object is invoked as a function.
 * The order is fixed: an intro header, one row per space, one row per team, an optional
 * create-team card and an empty closing item. The mutable state flags and callbacks are not read
 * here; they are passed on unchanged to the header, the rows and the card.
 */
package app.spaces

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import com.ralmeren.core.network.dto.SpaceDto

/**
 * Items of the spaces list: an intro header, the spaces, the teams, an optional create-team card
 * and a closing item.
 */
class SpaceListContent(
    private val introStyle: Int,
    private val createSheetOpen: MutableState<Boolean>,
    private val joinTeamSheetOpen: MutableState<Boolean>,
    private val feedbackTarget: MutableState<Boolean>,
    private val moderationTarget: MutableState<Boolean>,
    private val onOpenPicker: () -> Unit,
    private val onCreateTeam: () -> Unit,
    private val spaces: ArrayList<SpaceDto>,
    private val teams: ArrayList<SpaceDto>,
    private val onOpenTeam: (SpaceDto) -> Unit,
    private val showCreateTeam: Boolean,
    private val isLoading: Boolean,
) : (LazyListScope) -> Unit {
    /**
     * Compose needs every key in one lazy list to be distinct. So each space or team id must
     * appear only once across both lists, and no id may equal "intro", "create-team" or "end".
     */
    override fun invoke(scope: LazyListScope) {
        scope.item(key = "intro") {
            app.spaces.SpacesHeader(
                style = introStyle,
                spaces = spaces,
                capVisible = isLoading,
                onOpenPicker = onOpenPicker,
                createSheetOpen = createSheetOpen,
                joinTeamSheetOpen = joinTeamSheetOpen
            )
        }
        // Keying rows by id lets Compose keep each row's state attached to its space when the list
        // is reordered or changes size. The index from itemsIndexed is ignored.
        scope.itemsIndexed(
            items = spaces,
            key = { _, space -> space.id },
        ) { _, space ->
            FeedbackListItems(
                spaceDto = space,
                feedbackTarget = feedbackTarget,
                moderationTarget = moderationTarget,
                enumIndex = 0
            )
        }
        // Team rows follow all space rows. They use the same id-based keys, so a team whose id
        // matches a space id breaks the uniqueness rule.
        scope.itemsIndexed(
            items = teams,
            key = { _, team -> team.id },
        ) { _, team ->
            SpaceListItems(team = team, onOpenTeam = onOpenTeam, enumIndex = 0)
        }
        // When showCreateTeam is false the card is left out entirely, not hidden, so the list has
        // one item fewer.
        if (showCreateTeam) {
            scope.item(key = "create-team") {
                app.spaces.TeamCard(
                    onCreateTeam = onCreateTeam
                )
            }
        }
        // An item with an empty body: it adds a keyed last entry to the list but draws nothing.
        scope.item(key = "end") { }
    }
}

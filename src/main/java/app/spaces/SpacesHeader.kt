/*
 * Lays out the header of the spaces sheet by hand: a column holding a title, a row with the space
 * count and an expand or collapse button, and an optional error line. Each layout node is opened
 * with startReusableNode, created on first insertion or reused afterwards, given its measure
 * policy, composition locals, key hash and modifier, and closed with endNode in reverse order of
 * opening. The button either collapses through onSeeAll or expands through a remembered action on
 * spacesState, and errorState decides whether the error text appears.
 */
package app.spaces

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.core.ItemScope
import app.ui.components.AppColors
import app.ui.components.ButtonComponents
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.components.ClickAction
import app.ui.components.IconCache
import app.ui.components.LocalThemeTokens
import app.ui.components.MaterialText

internal class SpacesHeader(
    private val count: Int,
    private val spaces: ArrayList<RoomEntity>,
    private val expanded: Boolean,
    private val onSeeAll: ClickAction,
    private val spacesState: MutableState<SpacesState>,
    private val errorState: MutableState<String?>
) : Function3<ItemScope, Composer, Int, Unit> {

    override fun invoke(item: ItemScope, composer: Composer, changed: Int) {
        // The body is skipped only when the masked bits equal 16 and the composer is skipping.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Column holding the title, the count row and the optional error text
        val columnArrangement = Arrangement.spacedBy(10.dp)
        val columnModifier = Modifier.padding(top = 4.dp)
        val columnPolicy = columnMeasurePolicy(columnArrangement, Alignment.Start, composer, 6)
        val columnKeyHash = composer.compoundKeyHash
        val columnLocals = composer.currentCompositionLocalMap
        val columnMaterialized = materializeModifier(composer, columnModifier)
        val nodeFactory = ComposeUiNode.Constructor
        // While inserting, a new node is made from the factory; on later passes the existing node
        // is reused so its state is kept.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        // These four values are written to the column node just created or reused, before its
        // children are emitted.
        val columnUpdater = Updater<ComposeUiNode>(composer)
        columnUpdater.set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
        columnUpdater.set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
        columnUpdater.set(columnKeyHash, ComposeUiNode.SetCompositeKeyHash)
        columnUpdater.set(columnMaterialized, ComposeUiNode.SetModifier)

        val textColor = AppColors.secondaryText
        MaterialText(
            stringResource(R.string.spaces_sheet_title, composer),
            null, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            composer.consume(LocalThemeTokens).bodyText,
            composer, 0, 0, 65530
        )

        // Row with the count text and the expand/collapse button
        val rowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
        val rowKeyHash = composer.compoundKeyHash
        val rowLocals = composer.currentCompositionLocalMap
        // The row has no modifier of its own; the count text takes the free width through its
        // weight.
        val rowMaterialized = materializeModifier(composer, Modifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        val rowUpdater = Updater<ComposeUiNode>(composer)
        rowUpdater.set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
        rowUpdater.set(rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
        rowUpdater.set(rowKeyHash, ComposeUiNode.SetCompositeKeyHash)
        rowUpdater.set(rowMaterialized, ComposeUiNode.SetModifier)

        val countText: String
        // At 1000 or more only the loaded list size is formatted; below that both the list size
        // and the count are. Example: a count of 1200 with 50 loaded gives the more-count text
        // with 50, while 40 with 40 loaded gives the count text with 40 and 40.
        if (count >= 1000) {
            // Each branch opens its own replace group, so switching between the two strings
            // replaces the group instead of mixing slots.
            composer.startReplaceGroup(-1272940419)
            countText = stringResource(R.string.status_spaces_more_count, arrayOf<Any>(spaces.size), composer)
        } else {
            composer.startReplaceGroup(-1272938653)
            countText = stringResource(R.string.status_spaces_count, arrayOf<Any>(spaces.size, count), composer)
        }
        composer.endReplaceGroup()
        MaterialText(
            countText,
            with(RowScopeInstance) { Modifier.weight(1.0f) },
            textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            composer.consume(LocalThemeTokens).labelText,
            composer, 0, 0, 65528
        )
        // When expanded, the button collapses through onSeeAll; otherwise it expands through a
        // stored action on spacesState.
        if (expanded) {
            composer.startReplaceGroup(-806201276)
            ButtonComponents.AppButton(
                stringResource(R.string.spaces_sheet_show_less, composer),
                onSeeAll, null,
                ButtonVariant.Outline, ButtonSize.Small, null,
                false, false,
                composer, 27648, 228
            )
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-806018841)
            val showAllLabel = stringResource(R.string.spaces_sheet_show_all, composer)
            composer.startReplaceGroup(-1272924227)
            // The action is remembered with no keys, so it keeps the first spacesState instance
            // for as long as this group stays in the composition.
            var showAll = composer.rememberedValue()
            if (showAll === Composer.Empty) {
                showAll = SpacesHeaderAction(spacesState, 6)
                composer.updateRememberedValue(showAll)
            }
            composer.endReplaceGroup()
            ButtonComponents.AppButton(
                showAllLabel,
                showAll as ClickAction, null,
                null, ButtonSize.Small, IconCache.showAllIcon(),
                false, false,
                composer, 24624, 204
            )
            composer.endReplaceGroup()
        }
        // Closes the row node; the column stays open for the error text.
        composer.endNode()

        // Reading the state here makes the header recompose when the error changes.
        val value = errorState.value
        // The group is opened even when there is no error, so the slots keep the same shape
        // whether or not the text is shown.
        composer.startReplaceGroup(-2050968581)
        if (value != null) {
            MaterialText(
                value,
                null, AppColors.error, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                composer.consume(LocalThemeTokens).smallText,
                composer, 0, 0, 65530
            )
        }
        composer.endReplaceGroup()
        // Closes the column opened at the top, matching the first startReusableNode.
        composer.endNode()
    }
}

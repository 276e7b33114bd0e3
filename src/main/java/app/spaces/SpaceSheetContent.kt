/*
 * Builds the body of the spaces sheet as a lazy list inset by the given inner padding, with 12 dp
 * between items. The list content is a SpaceSheetLambda built from all the constructor state and
 * remembered across recompositions, rebuilt only when one of the compared inputs changes.
 */
package app.spaces

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components.ClickAction
import app.ui.components.ListLayout
import com.ralmeren.core.network.dto.SpaceDto

internal class SpaceSheetContent(
    private val mode: Int,
    private val spacesState: MutableState<SpacesState>,
    private val errorState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>,
    private val refreshState: MutableState<Boolean>,
    private val onSeeAll: ClickAction,
    private val onRetry: ClickAction,
    private val spaces: ArrayList<RoomEntity>,
    private val items: ArrayList<SpaceEntity>,
    private val onSelect: Function1<SpaceDto, Unit>,
    private val expanded: Boolean,
    private val showEmpty: Boolean
) : Function3<PaddingValues, Composer, Int, Unit> {
    override fun invoke(inner: PaddingValues, composer: Composer, changed: Int) {
        // Bits 6 for inner are filled from the composer when the caller left them zero: 4 when the
        // padding changed, 2 when not.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(inner)) 4 else 2) else changed
        // The body is skipped only when the masked value is 18, which is 16 plus 2 with bit 0
        // clear, meaning unchanged padding, and the composer is skipping.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Inner padding comes before fillMaxSize, so the list fills only the area left inside
            // it, then gets 16 dp on each side.
            val itemModifier = Modifier.padding(inner).fillMaxSize().padding(horizontal = 16.dp)
            val listSpacing = Arrangement.spacedBy(12.dp)
            composer.startReplaceGroup(851780238)
            // mode, expanded and showEmpty compare by value, the two lists by reference and the
            // rest by equality; errorState, loadingState and refreshState are passed to the lambda
            // but not compared, so a new instance of only those keeps the old lambda.
            val invalid = composer.changed(mode) or composer.changedInstance(spaces) or composer.changed(expanded) or
                composer.changed(onSeeAll) or composer.changed(spacesState) or composer.changedInstance(items) or
                composer.changed(onSelect) or composer.changed(showEmpty) or composer.changed(onRetry)
            var rememberedVal = composer.rememberedValue()
            if (invalid || rememberedVal === Composer.Empty) {
                rememberedVal = SpaceSheetLambda(mode, errorState, spacesState, loadingState, refreshState, onSeeAll, onRetry, spaces, items, onSelect, showEmpty, expanded)
                composer.updateRememberedValue(rememberedVal)
            }
            composer.endReplaceGroup()
            ListLayout.lazyList(24576, 238, null, composer, null, itemModifier, rememberedVal as Function1<*, *>, null, listSpacing, null, false)
        }
    }
}

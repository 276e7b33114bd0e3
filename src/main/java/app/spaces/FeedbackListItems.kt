/*
 * Supplies composable content for three kinds of callers, chosen by kind: kind 0 draws one
 * non-clickable card per SpaceDto in a list, kind 1 renders a navigation back stack entry inside
 * animated content, and any other kind draws one feedback thread row with a remembered click
 * callback. The constructor fields are typed Any and cast inside each branch, so items, handler
 * and dataState must hold the types that branch expects or a ClassCastException is thrown. The
 * list branches receive the item scope, the index, the composer and a change mask, and skip their
 * work when nothing they read has changed.
 */
package app.spaces

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.LocalOwnersProvider
import app.admin.ui2.FeedbackIdCallback
import app.admin.ui2.FeedbackScreensKt
import app.core.ItemScope
import app.ui.components.CardComponents
import app.ui.components.ClickAction
import app.ui.components.ComposableLambdas
import app.ui.components.EntryContent
import com.ralmeren.core.network.dto.FeedbackThreadDto
import com.ralmeren.core.network.dto.SpaceDto

internal class FeedbackListItems(private val items: Any, private val handler: Any, private val dataState: Any, private val kind: Int) : Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
        var result: Any?
        when (kind) {
            0 -> {
                val itemScope = scope as ItemScope
                val itemIndex = (index as Number).toInt()
                val comp = composer as Composer
                val changed0 = (changed as Number).toInt()
                // Bits 6 describe the scope argument; when the caller left them zero they are
                // filled from the composer, 4 if the scope differs from last time and 2 if it is
                // the same.
                var mask = if ((changed0 and 6) == 0) {
                    (if (comp.changed(itemScope)) 4 else 2) or changed0
                } else {
                    changed0
                }
                // Bits 0x30 do the same for the index: 32 when it changed, 16 when it did not.
                if ((changed0 and 0x30) == 0) {
                    mask = mask or (if (comp.changed(itemIndex)) 32 else 16)
                }
                // Skipping needs mask and 0x93 to equal 146, which is 128 plus 16 plus 2 with bit
                // 0 clear. Example: an unchanged scope and index plus bit 128 from the caller give
                // 146 and allow skipping; a changed index sets 32 instead of 16, the test fails
                // and the card is drawn again.
                if ((mask and 0x93) == 146 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    // The index is read with no bounds check, so it must lie inside the list the
                    // caller sized the items for.
                    val item = (items as ArrayList<*>).get(itemIndex) as SpaceDto
                    comp.startReplaceGroup(-1066657063)
                    // The card has no click action; any interaction lives in the SpaceRowContent
                    // body, which gets both state holders.
                    CardComponents.SurfaceCard(
                        Modifier.fillMaxWidth(1.0f), null,
                        0L, 0L, 14,
                        ComposableLambdas.remember(
                            -1011880842,
                            SpaceRowContent(1, item, handler as MutableState<*>, dataState as MutableState<*>, false),
                            comp
                        ),
                        comp, 221190, 14
                    )
                    comp.endReplaceGroup()
                }
                result = Unit
            }
            1 -> {
                val contentScope = scope as AnimatedContentScope
                var entry = index as NavBackStackEntry?
                val comp = composer as Composer
                // When handler holds false, the given entry is replaced by the last entry in the
                // dataState list that equals it, so an entry missing from that list becomes null
                // and nothing is drawn; when handler holds true the entry is used as passed.
                if (!((handler as MutableState<*>).value as Boolean)) {
                    // Use the last visible entry equal to the target, or none
                    val entries = (dataState as State<*>).value as List<*>
                    entry = entries.lastOrNull { entry == it } as NavBackStackEntry?
                }
                if (entry != null) {
                    val rowContent = ComposableLambdas.remember(-1263531443, EntryContent(entry, 14, contentScope), comp)
                    // The entry's owners and the saveable state holder from items are provided
                    // around the row content so it keeps its per-entry state.
                    LocalOwnersProvider(entry, items as SaveableStateHolder, rowContent, comp, 384)
                }
                result = Unit
            }
            else -> {
                val itemScope = scope as ItemScope
                val itemIndex = (index as Number).toInt()
                val comp = composer as Composer
                val changed0 = (changed as Number).toInt()
                var mask = if ((changed0 and 6) == 0) {
                    (if (comp.changed(itemScope)) 4 else 2) or changed0
                } else {
                    changed0
                }
                if ((changed0 and 0x30) == 0) {
                    mask = mask or (if (comp.changed(itemIndex)) 32 else 16)
                }
                if ((mask and 0x93) == 146 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    val thread = (items as List<*>).get(itemIndex) as FeedbackThreadDto
                    comp.startReplaceGroup(-2015518129)
                    // Only the index bits of the mask, kept by 0x70, are forwarded so the modifier
                    // can tell whether the index changed.
                    val rowModifier = CardComponents.indexedItemModifier(Modifier, itemIndex, comp, (mask and 0x70) or 6, 0)
                    comp.startReplaceGroup(2013194699)
                    val handlerFn = handler as Function1<*, *>
                    // The handler is compared by equality and the thread by reference, so a new
                    // thread object, even an equal one, rebuilds the callback.
                    val invalid = comp.changed(handlerFn) or comp.changedInstance(thread)
                    var callback = comp.rememberedValue()
                    // Composer.Empty means nothing was stored yet, so the first composition always
                    // creates the callback.
                    if (invalid || callback === Composer.Empty) {
                        callback = FeedbackIdCallback(handlerFn, thread, 0)
                        comp.updateRememberedValue(callback)
                    }
                    comp.endReplaceGroup()
                    // dataState goes to the row as a one-argument function, separate from the
                    // click callback.
                    FeedbackScreensKt.FeedbackThreadRow(thread, rowModifier, callback as ClickAction, dataState as Function1<*, *>, comp, 0)
                    comp.endReplaceGroup()
                }
                result = Unit
            }
        }
        return result
    }
}

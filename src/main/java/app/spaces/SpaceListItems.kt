/*
 * Draws one card per entry of a space list inside a lazy list, with kind selecting between two row
 * styles. Kind 0 reads SpaceDto entries and makes the whole card clickable through a remembered
 * select action; any other kind reads SpaceItem entries, draws a non-clickable card with themed
 * colours and an index-aware modifier, and hands onSelect to the row body instead. Both branches
 * build a change mask from the scope and index and skip recomposition when neither changed.
 */
package app.spaces

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.core.ItemScope
import app.data.SpaceItem
import app.ui.components.AppColors
import app.ui.components.CardComponents
import app.ui.components.ClickAction
import app.ui.components.ComposableLambdas
import app.ui.components.SelectableRowContent
import app.ui.components.SpaceCardContent
import com.ralmeren.core.network.dto.SpaceDto

internal class SpaceListItems(private val spaces: ArrayList<*>, private val onSelect: Function1<SpaceDto, Unit>, private val kind: Int) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        var result: Any?
        when (kind) {
            0 -> {
                val itemScope = p1 as ItemScope
                val index = (p2 as Number).toInt()
                val comp = p3 as Composer
                val changed = (p4 as Number).toInt()
                // When bits 6 are zero the scope's state is filled in: 4 if it changed since the
                // last composition, 2 if not.
                val mask = if ((changed and 6) == 0) {
                    (if (comp.changed(itemScope)) 4 else 2) or changed
                } else {
                    changed
                }
                // The index adds 32 when changed or 16 when not, unless the caller already set
                // bits 0x30.
                val mask2 = if ((changed and 0x30) == 0) {
                    mask or (if (comp.changed(index)) 32 else 16)
                } else {
                    mask
                }
                // Drawing happens unless the masked bits equal 146, made of 128, 16 and 2; an
                // unchanged scope and index can let the composer skip, while a changed index sets
                // 32 and forces the card to be drawn.
                if ((mask2 and 0x93) != 146 || !comp.skipping) {
                    val space = spaces.get(index) as SpaceDto
                    comp.startReplaceGroup(-1065182641)
                    val rowModifier = Modifier.fillMaxWidth(1.0f)
                    comp.startReplaceGroup(-1696927710)
                    val cb = onSelect
                    // Both inputs are compared by equality, so an equal but new SpaceDto keeps the
                    // stored action, while a different space or callback replaces it.
                    val invalid = comp.changed(cb) or comp.changed(space)
                    var onClick = comp.rememberedValue()
                    // Composer.Empty marks the first composition of this slot, so the action is
                    // always created then.
                    if (invalid || onClick === Composer.Empty) {
                        onClick = SpaceSelectAction(cb, space, 0)
                        comp.updateRememberedValue(onClick)
                    }
                    comp.endReplaceGroup()
                    CardComponents.SurfaceCard(
                        rowModifier, onClick as ClickAction, 0L, 0L, 14,
                        ComposableLambdas.remember(967495021, SpaceCardContent(1, space), comp),
                        comp, 221190, 12
                    )
                    comp.endReplaceGroup()
                } else {
                    comp.skipToGroupEnd()
                }
                result = Unit
            }
            else -> {
                val itemScope = p1 as ItemScope
                val index = (p2 as Number).toInt()
                val comp = p3 as Composer
                val changed = (p4 as Number).toInt()
                var mask = if ((changed and 6) == 0) {
                    (if (comp.changed(itemScope)) 4 else 2) or changed
                } else {
                    changed
                }
                if ((changed and 0x30) == 0) {
                    mask = mask or (if (comp.changed(index)) 32 else 16)
                }
                if ((mask and 0x93) != 146 || !comp.skipping) {
                    // Entries here must be SpaceItem while kind 0 needs SpaceDto, so a given list
                    // suits only one kind.
                    val space = spaces.get(index) as SpaceItem
                    comp.startReplaceGroup(309798938)
                    // Only the index bits of the mask, kept by 0x70, go to the modifier.
                    val rowModifier = CardComponents.indexedItemModifier(Modifier.fillMaxWidth(1.0f), index, comp, (mask and 0x70) or 6, 0)
                    // No card-level click is set; selection is driven from inside
                    // SelectableRowContent.
                    CardComponents.SurfaceCard(
                        rowModifier, null, AppColors.cardContainer, AppColors.cardContent, 12,
                        ComposableLambdas.remember(1210447840, SelectableRowContent(onSelect, 4, space), comp),
                        comp, 221184, 2
                    )
                    comp.endReplaceGroup()
                } else {
                    comp.skipToGroupEnd()
                }
                result = Unit
            }
        }
        return result
    }
}

/*
 * Draws one fixed piece of the spaces home and panel screens, picked by kind, with onAction as the
 * action these pieces are handed. Kind 0 is a full-width outline button, kind 1 a list item card,
 * kind 2 an action card, kinds 3 and 4 section cards, kind 5 two section cards split by a divider,
 * and any other kind a preview section card. Each branch draws only when the change mask or the
 * composer says it must; otherwise it skips to the end of its group. List and section cards
 * receive onAction wrapped in a remembered VoidAction used as their slot content.
 */
package app.spaces

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components.AppColors
import app.work.ArrowIconCatalog
import app.ui.components.ButtonComponents
import app.ui.components.ButtonVariant
import app.ui.components.CardComponents
import app.ui.components.ClickAction
import app.ui.components.ColorsDefaults
import app.ui.components.ComposableLambdas
import app.ui.components.DividerComposable
import app.ui.components.DoppioCard
import app.ui.components.IconFactory
import app.ui.components.PanelIcons
import app.ui.components.SectionCard
import app.ui.components.SectionIcons
import app.ui.components.SectionSlots
import app.spaces.VoidAction

internal class HomeSectionContent(private val kind: Int, private val onAction: ClickAction) : Function3<Any, Composer, Int, Unit> {

    override fun invoke(scope: Any, composer: Composer, changed: Int) {
        when (kind) {
            // The masked value equals 16 only when bit 0 is clear and bit 16 is set; then, if the
            // composer is also skipping, the earlier output is kept. Example: changed of 16 with
            // skipping true skips, while changed of 17 draws again.
            0 -> if ((changed and 0x11) != 16 || !composer.skipping) {
                ButtonComponents.AppButton(
                    stringResource(R.string.spaces_home_detail_reusable_button, composer),
                    onAction,
                    Modifier.fillMaxWidth(1.0f),
                    ButtonVariant.Outline,
                    null, null,
                    false, false,
                    composer, 3456, 240
                )
            } else {
                composer.skipToGroupEnd()
                return
            }
            1 -> if ((changed and 0x11) != 16 || !composer.skipping) {
                // Unlike the button in kind 0, this card takes no click action directly; onAction
                // reaches it only through the remembered VoidAction slot.
                CardComponents.ListItemCard(
                    ColorsDefaults.reusableCardIcon(),
                    stringResource(R.string.spaces_home_detail_reusable_card_title, composer),
                    null,
                    stringResource(R.string.spaces_home_detail_reusable_card_description, composer),
                    ComposableLambdas.remember(-938058416, VoidAction(22, onAction), composer),
                    composer, 24576, 4
                )
            } else {
                composer.skipToGroupEnd()
                return
            }
            2 -> if ((changed and 0x11) != 16 || !composer.skipping) {
                // The action card takes onAction directly instead of through a remembered slot.
                DoppioCard(
                    IconFactory.actionCardIcon(),
                    stringResource(R.string.spaces_home_detail_reusable_action_card, composer),
                    0, true,
                    onAction,
                    composer, 3072, 4
                )
            } else {
                composer.skipToGroupEnd()
                return
            }
            3 -> if ((changed and 0x11) != 16 || !composer.skipping) {
                SectionCard(
                    ArrowIconCatalog.inviteIcon(),
                    stringResource(R.string.spaces_invite_title, composer),
                    stringResource(R.string.spaces_sheet_title, composer),
                    ComposableLambdas.remember(-2129395234, VoidAction(26, onAction), composer),
                    composer, 3072, 0
                )
            } else {
                composer.skipToGroupEnd()
                return
            }
            4 -> if ((changed and 0x11) != 16 || !composer.skipping) {
                SectionCard(
                    SectionIcons.sectionIcon(),
                    stringResource(2131821500, composer),
                    stringResource(2131821496, composer),
                    ComposableLambdas.remember(-69472737, VoidAction(27, onAction), composer),
                    composer, 3072, 0
                )
            } else {
                composer.skipToGroupEnd()
                return
            }
            5 -> if ((changed and 0x11) != 16 || !composer.skipping) {
                // The first card of kind 5 uses a shared static trailing slot built without
                // onAction, so only the second card is handed onAction.
                SectionCard(
                    ArrowIconCatalog.panelIcon(),
                    stringResource(R.string.spaces_panel_detail_reusable_title, composer),
                    stringResource(R.string.spaces_panel_detail_reusable_description, composer),
                    SectionSlots.staticTrailing,
                    composer, 3072, 0
                )
                // The divider adds 14 dp of space above and below it between the two cards.
                DividerComposable(Modifier.padding(vertical = 14.dp), 0.0f, AppColors.divider, composer, 6, 2)
                SectionCard(
                    PanelIcons.secondaryPanelIcon(),
                    stringResource(2131820944, composer),
                    stringResource(2131820945, composer),
                    ComposableLambdas.remember(608779721, VoidAction(28, onAction), composer),
                    composer, 3072, 0
                )
            } else {
                composer.skipToGroupEnd()
                return
            }
            else -> if ((changed and 0x11) != 16 || !composer.skipping) {
                SectionCard(
                    ArrowIconCatalog.previewIcon(),
                    stringResource(R.string.spaces_panel_preview_title, composer),
                    stringResource(R.string.spaces_panel_preview_description, composer),
                    ComposableLambdas.remember(-244595039, VoidAction(29, onAction), composer),
                    composer, 3072, 0
                )
            } else {
                composer.skipToGroupEnd()
                return
            }
        }
    }
}

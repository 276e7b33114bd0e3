/*
 * Composable content object that emits two text lines, a title and a body, whose strings come from
 * resource ids through BottomNavBar.string and whose styles come from the ThemeTokens read off the
 * composer. invoke takes the composer as its second argument and the change mask as its third, and
 * returns Unit on every path.
 */
package app.speakers

import app.ui.components.BottomNavBar
import base.UnitValue
import font.FontWeightValues
import material.LocalThemeTokens
import material.MaterialText
import material.ThemeTokens
import runtime.Composer
import theme.AppColors
import ui.EmptyModifier

// Title and body text shown inside the Doppio card.
object DoppioCardContent : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        // Skips only when the mask's 0x11 bits equal exactly 16 and the composer is skipping. For
        // example, mask 16 can skip, while 17 (bit 0 set) or 0 always emits both texts again.
        if ((changed and 0x11) == 16 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            val title = BottomNavBar.string(2131821478, composer)
            val themeKey = LocalThemeTokens.key
            val titleStyle = (composer.consume(themeKey) as ThemeTokens).title
            MaterialText.text(
                title, null, AppColors.textPrimary, 0L, null, FontWeightValues.medium, null, 0L, null, null,
                0L, 0, false, 0, 0, titleStyle, composer, 196608, 0, 65498
            )
            val body = BottomNavBar.string(2131821174, composer)
            val bodyModifier = androidx.compose.foundation.layout.c_2.o(
                EmptyModifier.INSTANCE, 0.0f, 4f, 0.0f, 0.0f, 13
            )
            // The same theme key is consumed a second time, and bodySmall is taken from it instead
            // of title.
            val bodyStyle = (composer.consume(themeKey) as ThemeTokens).bodySmall
            MaterialText.text(
                body, bodyModifier, AppColors.textSecondary, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, bodyStyle, composer, 48, 0, 65528
            )
        }
        return UnitValue.INSTANCE
    }
}

package app.ui.screens

import Q.Y3_2
import Q.f4_2
import Q.g4_2
import U.q_2
import app.R
import app.theme.AppColors
import p3.E_2

/**
 * Contenuti statici di slot composable: [TEXT_BUTTON_CONTENT] scrive il testo di un TextButton,
 * [DOPPIO_CARD_CONTENT] quello di una DoppioCard con uno stile tipografico del tema.
 */
class ContentSlot(private val kind: Int) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) {
        val currentComposer = composer as q_2
        val flags = (changed as Number).toInt()
        when (kind) {
            // The group is skipped only when the flags have bit 0x10 set and bit 0x01 clear, and
            // C() also returns true. Otherwise the text is recomposed.
            0 -> if ((flags and 0x11) == 16 && currentComposer.C()) {
                // Nessun cambiamento: salta il gruppo già composto.
                currentComposer.Q()
            } else {
                // The string resource is resolved through the composer, so the text follows the
                // current locale.
                Y3_2.b(
                    E_2.F(R.string.msg_continue_without_account, currentComposer), null, AppColors.buttonText, 0L,
                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, currentComposer, 0, 0, 131066,
                )
            }
            else -> if ((flags and 0x11) == 16 && currentComposer.C()) {
                currentComposer.Q()
            } else {
                val text = E_2.F(R.string.profile_stats_teams_per_table, currentComposer)
                // The typography style is read from the composer on every recomposition. This
                // branch therefore tracks theme changes, while kind 0 passes no style.
                val style = (currentComposer.l(g4_2.a) as f4_2).k
                Y3_2.b(
                    text, null, AppColors.cardText, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    style, currentComposer, 0, 0, 65530,
                )
            }
        }
    }

    /**
     * Both instances are shared, stateless singletons, so the same object can be reused in every
     * slot.
     */
    companion object {
        /** Contenuto del TextButton. */
        @JvmField
        val TEXT_BUTTON_CONTENT = ContentSlot(0)

        /** Contenuto della DoppioCard. */
        @JvmField
        val DOPPIO_CARD_CONTENT = ContentSlot(1)
    }
}

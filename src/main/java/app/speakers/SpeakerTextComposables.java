/*
 * Four shared content blocks, one per kind. Each passes a string obtained from p3.E_2.F with a
 * resource id to Y3_2.b. Kinds 0, 1 and 3 supply only that string. Kind 2 also supplies
 * theme.AppColors.secondaryText and a style read through the composer, and uses a different final
 * integer. ComposableCacheA, B and C wrap these singletons.
 */
package app.speakers;

import Q.Y3_2;
import Q.f4_2;
import Q.g4_2;

public final class SpeakerTextComposables implements i7.d_2 {
    /**
     * Shared instances for kinds 0 through 3. The cache classes capture them, so each one's kind
     * must keep matching its branch below.
     */
    public static final SpeakerTextComposables titleOne = new SpeakerTextComposables(0);
    public static final SpeakerTextComposables titleTwo = new SpeakerTextComposables(1);
    public static final SpeakerTextComposables titleThree = new SpeakerTextComposables(2);
    public static final SpeakerTextComposables titleFour = new SpeakerTextComposables(3);
    public final int kind;

    public SpeakerTextComposables(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                U.q_2 composer = (U.q_2) obj;
                // The body runs unless the low two bits of the mask equal 2 and composer.C()
                // returns true. In that case composer.Q() runs instead.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.C()) {
                    Y3_2.b(p3.E_2.F(2131820871, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.Q();
                }
                return T6.A_2.a;
            case 1:
                U.q_2 composer2 = (U.q_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.C()) {
                    Y3_2.b(p3.E_2.F(2131821173, composer2), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 131070);
                } else {
                    composer2.Q();
                }
                return T6.A_2.a;
            case 2:
                U.q_2 composer3 = (U.q_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.C()) {
                    String text = p3.E_2.F(2131821184, composer3);
                    // The style is field k of the f4_2 value that composer.l returns for g4_2.a.
                    // Together with secondaryText, it is the only value beyond the text that this
                    // branch supplies to Y3_2.b.
                    O0.I_2 textStyle = ((f4_2) composer3.l(g4_2.a)).k;
                    Y3_2.b(text, null, theme.AppColors.secondaryText, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, textStyle, composer3, 0, 0, 65530);
                } else {
                    composer3.Q();
                }
                return T6.A_2.a;
            default:
                U.q_2 composer4 = (U.q_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer4.C()) {
                    Y3_2.b(p3.E_2.F(2131821494, composer4), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer4, 0, 0, 131070);
                } else {
                    composer4.Q();
                }
                return T6.A_2.a;
        }
    }
}

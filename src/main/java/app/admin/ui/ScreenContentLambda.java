/*
 * Binds one click action to one of thirty fixed UI snippets, each either a
 * ScreenComponents.screenItem row or a ButtonComponents.AppButton, chosen by kind and rendered
 * when invoke() runs. Each branch first checks the int passed as the second argument together with
 * composer.C(), and calls composer.Q() instead of drawing when that check holds. Most labels come
 * from E_2.F on a fixed int constant; a few are literal strings. Many kinds render identically, so
 * a caller can pick any of them and get the same output.
 */
package app.admin.ui;

import Q.a1_2;

import T6.A_2;

import p3.E_2;

import app.ui.screens.ScreenComponents;
import app.ui.slots.ItemSlots;

import i7.a_2;

import app.ui.buttons.ButtonSize;
import app.ui.buttons.ButtonStyle;
import app.ui.buttons.ButtonVariant;

import app.ui.components.ButtonComponents;

import app.ui.theme.ColorsDefaults;

import U.q_2;

/**
 * Instances are immutable, so one object always draws the same snippet with the same action.
 */
public final class ScreenContentLambda implements i7.d_2 {
    /**
     * Values 0 to 28 have their own branches; any other value, including a negative one, falls to
     * the default, which draws the same Outline Small button as kinds 26 to 28.
     */
    public final int kind;
    /**
     * Passed to every rendered component; only kind 15 checks it for null before use.
     */
    public final a_2 action;

    public ScreenContentLambda(int kind, a_2 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj0, Object obj1) {
        // Groups that render identically: kinds 1, 5, 8, 12 and 14; kinds 4 and 6; kinds 7 and 9;
        // kinds 26, 27, 28 and the default.
        switch (kind) {
            case 0: {
                q_2 composer = (q_2) obj0;
                // Only the low two bits of the second argument matter: 6 gives 6 & 3 = 2, so
                // composer.C() is consulted, while 3 or 5 skip the check and draw. The cast is to
                // Number, so any boxed numeric type is accepted, but null throws.
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    // The label is computed from the composer on every call rather than stored, so
                    // each invoke() asks E_2.F again.
                    String text = E_2.F(2131821308, composer);
                    // Only the text and the action vary between the screenItem branches; the two
                    // trailing ints stay 0 and 12 unless a slot or a literal label is passed.
                    ScreenComponents.screenItem(text, action, null, null, composer, 0, 12);
                }
                return A_2.a;
            }
            case 1: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String text = E_2.F(2131820823, composer);
                    // A Ghost, Small button; the same label, variant, size and trailing ints recur
                    // in kinds 5, 8, 12 and 14.
                    ButtonComponents.AppButton(text, action, null, ButtonVariant.Ghost, ButtonSize.Small, null, false, false, composer, 27648, 228);
                }
                return A_2.a;
            }
            case 2: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String text = E_2.F(2131821329, composer);
                    ScreenComponents.screenItem(text, action, null, null, composer, 0, 12);
                }
                return A_2.a;
            }
            case 3: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String text = E_2.F(2131821369, composer);
                    ScreenComponents.screenItem(text, action, null, null, composer, 0, 12);
                }
                return A_2.a;
            }
            case 4: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String text = E_2.F(2131821444, composer);
                    ScreenComponents.screenItem(text, action, null, null, composer, 0, 12);
                }
                return A_2.a;
            }
            case 5: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String text = E_2.F(2131820823, composer);
                    ButtonComponents.AppButton(text, action, null, ButtonVariant.Ghost, ButtonSize.Small, null, false, false, composer, 27648, 228);
                }
                return A_2.a;
            }
            case 6: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String text = E_2.F(2131821444, composer);
                    ScreenComponents.screenItem(text, action, null, null, composer, 0, 12);
                }
                return A_2.a;
            }
            case 7: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String text = E_2.F(2131821500, composer);
                    ScreenComponents.screenItem(text, action, null, null, composer, 0, 12);
                }
                return A_2.a;
            }
            case 8: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String text = E_2.F(2131820823, composer);
                    ButtonComponents.AppButton(text, action, null, ButtonVariant.Ghost, ButtonSize.Small, null, false, false, composer, 27648, 228);
                }
                return A_2.a;
            }
            case 9: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String text = E_2.F(2131821500, composer);
                    ScreenComponents.screenItem(text, action, null, null, composer, 0, 12);
                }
                return A_2.a;
            }
            case 10: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String text = E_2.F(2131821499, composer);
                    // Unlike the other Small buttons, the variant is null here and the trailing
                    // ints differ (24576 and 236), so AppButton receives different values from the
                    // Ghost and Outline branches.
                    ButtonComponents.AppButton(text, action, null, null, ButtonSize.Small, null, false, false, composer, 24576, 236);
                }
                return A_2.a;
            }
            case 11: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String text = E_2.F(2131821495, composer);
                    ButtonComponents.AppButton(text, action, null, ButtonVariant.Outline, ButtonSize.Small, null, false, false, composer, 27648, 228);
                }
                return A_2.a;
            }
            case 12: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String text = E_2.F(2131820823, composer);
                    ButtonComponents.AppButton(text, action, null, ButtonVariant.Ghost, ButtonSize.Small, null, false, false, composer, 27648, 228);
                }
                return A_2.a;
            }
            case 13: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String text = E_2.F(2131821549, composer);
                    // Accent with a null size, so the trailing ints (3072 and 244) differ from the
                    // Small variants.
                    ButtonComponents.AppButton(text, action, null, ButtonVariant.Accent, null, null, false, false, composer, 3072, 244);
                }
                return A_2.a;
            }
            case 14: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String text = E_2.F(2131820823, composer);
                    ButtonComponents.AppButton(text, action, null, ButtonVariant.Ghost, ButtonSize.Small, null, false, false, composer, 27648, 228);
                }
                return A_2.a;
            }
            case 15: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    // This local shadows the field with the same value, so the null check guards
                    // a.1_2.f; when the action is null nothing is drawn, yet the branch still
                    // returns normally.
                    a_2 action = this.action;
                    if (action != null) {
                        a1_2.f(action, null, false, null, ButtonStyle.content, composer, 196608, 30);
                    }
                }
                return A_2.a;
            }
            case 16: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String text = E_2.F(2131820844, composer);
                    // Outline like kinds 26 to 28, but with a null size and its own label
                    // constant.
                    ButtonComponents.AppButton(text, action, null, ButtonVariant.Outline, null, null, false, false, composer, 3072, 244);
                }
                return A_2.a;
            }
            case 17: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    // The label is a literal, so no E_2.F call is made, and the first trailing int
                    // is 27654 instead of 27648.
                    ButtonComponents.AppButton("Cancel", action, null, ButtonVariant.Ghost, ButtonSize.Small, null, false, false, composer, 27654, 228);
                }
                return A_2.a;
            }
            case 18: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    // Literal labels here and in kind 19 come with a first trailing int of 6
                    // instead of 0.
                    ScreenComponents.screenItem("Feedback", action, null, null, composer, 6, 12);
                }
                return A_2.a;
            }
            case 19: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    ScreenComponents.screenItem("Admin", action, null, null, composer, 6, 12);
                }
                return A_2.a;
            }
            case 20: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String text = E_2.F(2131820816, composer);
                    ScreenComponents.screenItem(text, action, null, null, composer, 0, 12);
                }
                return A_2.a;
            }
            case 21: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String text = E_2.F(2131820944, composer);
                    // The only branch that passes a fourth argument to screenItem; it also changes
                    // the trailing ints to 3072 and 4.
                    c0.a_2 slot = ItemSlots.content;
                    ScreenComponents.screenItem(text, action, null, slot, composer, 3072, 4);
                }
                return A_2.a;
            }
            case 22: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String text = E_2.F(2131821094, composer);
                    // The only button that gets a sixth argument, from
                    // ColorsDefaults.actionIcon(), with 212 as the last int.
                    ButtonComponents.AppButton(text, action, null, ButtonVariant.Accent, null, ColorsDefaults.actionIcon(), false, false, composer, 3072, 212);
                }
                return A_2.a;
            }
            case 23: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String text = E_2.F(2131821229, composer);
                    ScreenComponents.screenItem(text, action, null, null, composer, 0, 12);
                }
                return A_2.a;
            }
            case 24: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String text = E_2.F(2131821251, composer);
                    ScreenComponents.screenItem(text, action, null, null, composer, 0, 12);
                }
                return A_2.a;
            }
            case 25: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String text = E_2.F(2131821269, composer);
                    ScreenComponents.screenItem(text, action, null, null, composer, 0, 12);
                }
                return A_2.a;
            }
            case 26: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String text = E_2.F(2131820946, composer);
                    // Kinds 26, 27, 28 and the default are the same Outline Small button with the
                    // same label constant.
                    ButtonComponents.AppButton(text, action, null, ButtonVariant.Outline, ButtonSize.Small, null, false, false, composer, 27648, 228);
                }
                return A_2.a;
            }
            case 27: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String text = E_2.F(2131820946, composer);
                    ButtonComponents.AppButton(text, action, null, ButtonVariant.Outline, ButtonSize.Small, null, false, false, composer, 27648, 228);
                }
                return A_2.a;
            }
            case 28: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String text = E_2.F(2131820946, composer);
                    ButtonComponents.AppButton(text, action, null, ButtonVariant.Outline, ButtonSize.Small, null, false, false, composer, 27648, 228);
                }
                return A_2.a;
            }
            default: {
                q_2 composer = (q_2) obj0;
                if ((((Number) obj1).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String text = E_2.F(2131820946, composer);
                    ButtonComponents.AppButton(text, action, null, ButtonVariant.Outline, ButtonSize.Small, null, false, false, composer, 27648, 228);
                }
            }
        }
        return A_2.a;
    }
}

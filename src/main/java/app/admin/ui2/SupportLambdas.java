/*
 * Eight shared instances, one for each index from 0 to 7, each a two-argument composable body. The
 * first argument is the composer and the second an int of change flags. invoke switches on index,
 * and each case first tests whether it may skip; otherwise it emits an icon call, a text call or a
 * z.o_2.a call. Other classes in this package wrap these instances in c0.a_2 holders, and the
 * constructor is public, so other indices are possible.
 */
package app.admin.ui2;

import app.theme.AppColors;

/** Composable content lambdas for the admin screens; {@link #index} selects which body runs. */
public final class SupportLambdas implements i7.d_2 {

    public static final SupportLambdas closeAction =
            new SupportLambdas(0);

    public static final SupportLambdas replyAction =
            new SupportLambdas(1);

    public static final SupportLambdas copyTrxAction =
            new SupportLambdas(2);

    public static final SupportLambdas copyEmailAction =
            new SupportLambdas(3);

    public static final SupportLambdas replyHintAction =
            new SupportLambdas(4);

    public static final SupportLambdas closeIcon =
            new SupportLambdas(5);

    public static final SupportLambdas searchHintAction =
            new SupportLambdas(6);

    public static final SupportLambdas searchIcon =
            new SupportLambdas(7);

    /**
     * Any value other than 0 to 6 falls to the default search-icon body.
     */
    public final int index;

    public SupportLambdas(int index) {
        this.index = index;
    }

    @Override public Object invoke(Object p1, Object p2) {
        // This value is the base of the modifier chains in cases 3, 4 and 5; the other cases do
        // not use it.
        g0.n_2 companion = g0.n_2.b;
        switch (index) {
            case 0: {
                U.q_2 composer = (U.q_2) p1;
                // Skip when the group is unchanged and the composer allows skipping
                if ((((Number) p2).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    Q.S0_2.a(
                            U6.I_2.A(), "Close",
                            null, 0L, composer, 48, 12);
                }
                return T6.A_2.a;
            }
            case 1: {
                U.q_2 composer = (U.q_2) p1;
                // Worked case: p2 = 6 gives 6 & 3 = 2, so the body is skipped when composer.C() is
                // true; p2 = 7 gives 7 & 3 = 3, and the body is drawn.
                if ((((Number) p2).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    // Case 1 emits exactly what case 0 does, including the text "Close".
                    Q.S0_2.a(
                            U6.I_2.A(), "Close",
                            null, 0L, composer, 48, 12);
                }
                return T6.A_2.a;
            }
            case 2: {
                U.q_2 composer = (U.q_2) p1;
                if ((((Number) p2).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    // Only the string and the composer carry real values; the rest are zero or
                    // null, followed by the ints 6, 0 and 131070.
                    Q.Y3_2.b(
                            "Reply (the user sees this)", null, 0L, 0L, null, null, null, 0L,
                            null, null, 0L, 0, false,
                            0, 0, null, composer, 6, 0, 131070);
                }
                return T6.A_2.a;
            }
            case 3: {
                U.q_2 composer = (U.q_2) p1;
                if ((((Number) p2).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    // Same call shape as case 5: h8.l_2.u(), a modifier from d_2.k with 18,
                    // AppColors.iconTint, and the ints 3504 and 0. Only the description text
                    // differs.
                    Q.S0_2.a(
                            h8.l_2.u(), "Copy TrxID",
                            androidx.compose.foundation.layout.d_2.k(companion, 18),
                            AppColors.iconTint, composer, 3504, 0);
                }
                return T6.A_2.a;
            }
            case 4: {
                U.q_2 composer = (U.q_2) p1;
                if ((((Number) p2).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    // The modifier chain nests inside out: d_2.d on companion with 1.0F, then
                    // d_2.f with 1, then a_2.b with AppColors.surfaceColor and app.colorspace.M.a.
                    z.o_2.a(
                            androidx.compose.foundation.a_2.b(
                                    androidx.compose.foundation.layout.d_2.f(
                                            androidx.compose.foundation.layout.d_2.d(companion, 1.0F),
                                            1),
                                    AppColors.surfaceColor,
                                    app.colorspace.M.a), composer, 6);
                }
                return T6.A_2.a;
            }
            case 5: {
                U.q_2 composer = (U.q_2) p1;
                if ((((Number) p2).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    // Differs from case 3 only in the description "Copy email".
                    Q.S0_2.a(
                            h8.l_2.u(), "Copy email",
                            androidx.compose.foundation.layout.d_2.k(companion, 18),
                            AppColors.iconTint, composer, 3504, 0);
                }
                return T6.A_2.a;
            }
            case 6: {
                U.q_2 composer = (U.q_2) p1;
                if ((((Number) p2).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    // Same Q.Y3_2.b call shape as case 2, with the search hint text instead.
                    Q.Y3_2.b(
                            "Email or ref code (DP12345)", null, 0L, 0L, null, null,
                            null, 0L, null, null, 0L, 0, false,
                            0, 0, null, composer, 6, 0, 131070);
                }
                return T6.A_2.a;
            }
            default: {
                U.q_2 composer = (U.q_2) p1;
                if ((((Number) p2).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    // Build the search icon once and cache it
                    t0.f_2 cached = h8.d_2.l;
                    // h8.d_2.l is a static slot shared by every instance, so this branch runs only
                    // while the slot is null; later calls skip it.
                    if (cached == null) {
                        // Builder named "Outlined.Search", with 24.0f for each of its four size
                        // values.
                        t0.e_2 ib = new t0.e_2("Outlined.Search", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int clrSolidColor = t0.G_2.a;
                        app.colorspace.U_2 sb0 = new app.colorspace.U_2(n0.v_2.b);
                        // The calls on b form two runs, each ending in b.e(). Together they fill
                        // b.a, which is then passed to t0.e_2.a with sb0.
                        Z7.o_2 b = new Z7.o_2(1);
                        b.l(15.5f, 14.0f);
                        b.i(-0.79f);
                        b.k(-0.28f, -0.27f);
                        b.f(15.41f, 12.59f, 16.0f, 11.11f, 16.0f, 9.5f);
                        b.f(16.0f, 5.91f, 13.09f, 3.0f, 9.5f, 3.0f);
                        b.n(3.0f, 5.91f, 3.0f, 9.5f);
                        b.n(5.91f, 16.0f, 9.5f, 16.0f);
                        b.g(1.61f, 0.0f, 3.09f, -0.59f, 4.23f, -1.57f);
                        b.k(0.27f, 0.28f);
                        b.r(0.79f);
                        b.k(5.0f, 4.99f);
                        b.j(20.49f, 19.0f);
                        b.k(-4.99f, -5.0f);
                        b.e();
                        b.l(9.5f, 14.0f);
                        b.f(7.01f, 14.0f, 5.0f, 11.99f, 5.0f, 9.5f);
                        b.n(7.01f, 5.0f, 9.5f, 5.0f);
                        b.n(14.0f, 7.01f, 14.0f, 9.5f);
                        b.n(11.99f, 14.0f, 9.5f, 14.0f);
                        b.e();
                        t0.e_2.a(ib, b.a, 0, sb0);
                        // Stores the result in the shared slot before drawing, so the next call
                        // takes the cached path.
                        cached = ib.b();
                        h8.d_2.l = cached;
                    }
                    // Drawn with a null description, unlike the other icon cases, which pass text.
                    Q.S0_2.a(
                            cached, null, null, 0L, composer, 48, 12);
                }
                return T6.A_2.a;
            }
        }
    }
}

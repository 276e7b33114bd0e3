/*
 * Stores an application component and a scoped component, though its one method reads neither.
 * That method builds a fresh map from 38 string keys to Boolean.TRUE and returns it wrapped.
 */
package app.navigation;

import B.s0_2;

import K5.c0_2;

import app.widget.WidgetBinding;

public final class FeatureFlagsProvider
implements FeatureFlags,
        WidgetBinding,
        u6.a_2,
        u6.g_2,
        x6.a_2 {
    public final AppComponent component;
    public final ScopedComponent module;

    public FeatureFlagsProvider(AppComponent component, ScopedComponent scopedComponent) {
        this.component = component;
        this.module = scopedComponent;
    }

    // keys are the names of the view model classes bound in this component
    @Override
    public final Z1.m_2 a() {
        // The 38 given here and to the builder equals the number of entries put below; keep them
        // equal when the key list is edited.
        K5.q_2.c(38, "expectedSize");
        s0_2 builder = new s0_2(38);
        // Every key maps to the same Boolean.TRUE, so only the presence of a key carries
        // information.
        Boolean flag = Boolean.TRUE;
        builder.p("n4.x", flag);
        builder.p("n4.D", flag);
        builder.p("n4.l0", flag);
        builder.p("n4.D0", flag);
        builder.p("n4.H0", flag);
        builder.p("n4.Z0", flag);
        builder.p("n4.f1", flag);
        builder.p("n4.w1", flag);
        builder.p("n4.N1", flag);
        builder.p("n4.U1", flag);
        builder.p("n4.a2", flag);
        builder.p("o4.D", flag);
        builder.p("p4.s", flag);
        builder.p("q4.k0", flag);
        builder.p("r4.r", flag);
        builder.p("C4.w", flag);
        builder.p("z4.f", flag);
        builder.p("D4.q", flag);
        builder.p("s4.j", flag);
        builder.p("s4.t", flag);
        builder.p("t4.r", flag);
        builder.p("C4.C", flag);
        builder.p("u4.p", flag);
        builder.p("h4.l", flag);
        builder.p("v4.u", flag);
        builder.p("w4.n", flag);
        builder.p("s4.C", flag);
        builder.p("D4.P", flag);
        builder.p("x4.h", flag);
        builder.p("r4.y", flag);
        builder.p("y4.f", flag);
        builder.p("z4.B", flag);
        builder.p("A4.v", flag);
        builder.p("B4.b0", flag);
        builder.p("C4.B0", flag);
        builder.p("l4.E", flag);
        builder.p("D4.j0", flag);
        builder.p("F4.c1", flag);
        c0_2 map = builder.f();
        return new Z1.m_2(map, 1);
    }
}

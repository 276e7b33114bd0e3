/*
 * Builds view models for HiltViewModelFactory, choosing its path by kind. Kind 0 makes a
 * per-request ScreenProviders component from the stored component pair and a handle derived from
 * the extras. It then maps class names to providers and either calls a plain provider or passes an
 * assisted factory to a creation callback found in the extras. The created view model gets a
 * MainThreadGuard check registered as a closeable. Any other kind looks up an entry point on the
 * stored activity and returns a v6.d_2 built from a fresh ScopedComponent and the extras.
 */
package viewmodel.hilt;

import B.s0_2;

import I.v_2;

import K5.c0_2;
import K5.q_2;

import P1.b_2;

import V3.AppComponent;
import V3.ScopedComponent;
import V3.ScreenProviders;

import androidx.lifecycle.S_2;
import androidx.lifecycle.V_2;
import androidx.lifecycle.b0_2;
import androidx.lifecycle.d0_2;

import d.l_2;

import app.ui.screens2.p_2;

import java.io.Closeable;
import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function1;

import n.S0_2;

/** Creates view models for {@link HiltViewModelFactory}. Kind 0 resolves @HiltViewModel classes from the
 * view-model bindings; any other kind builds a {@code v6.d_2} from the activity's entry point. */
public final class ViewModelCreator implements d0_2 {
    /**
     * For kind 0 this holds the v_2 component pair, and for other kinds the activity passed to
     * g3.a_2.q. The cast in each branch assumes that pairing.
     */
    public final Object payload;
    public final int kind;

    public ViewModelCreator(int discriminator, Object value) {
        kind = discriminator;
        payload = value;
    }

    @Override
    public final b0_2 c(Class modelClass, b_2 extras) {
        // default is written first but applies only to kinds other than 0.
        switch (kind) {
            default: {
                S0_2 factoryClosable =
                        new S0_2(13, false);
                b_2 attached = extras;
                S0_2 other = factoryClosable;
                // The CreationExtras travel into the result through field l of this holder.
                other.l = attached;
                v6.c_2 factory =
                        (v6.c_2) g3.a_2.q((l_2) payload, v6.c_2.class);
                // A new ScopedComponent is created on every call, so the v6.d_2 results do not
                // share one.
                AppComponent scoped = ((AppComponent) factory).parent;
                ScopedComponent binding =
                        new ScopedComponent(scoped);
                return new v6.d_2(binding, other);
            }
            case 0: {
                // Each view model gets its own guard, whose verifyMainThread becomes its close
                // hook below.
                MainThreadGuard guard =
                        new MainThreadGuard();
                Class<e_2> entryClass = e_2.class;
                v_2 pair = (v_2) payload;
                // The handle comes from this request's extras, so each created view model gets its
                // own handle.
                S_2 handle = V_2.d(extras);
                Object componentVm = pair.k;
                Object rootVm = pair.l;
                // A fresh component binds the app and scoped components to this handle. The
                // providers read from it serve only this request.
                ScreenProviders component =
                        new ScreenProviders(
                                (AppComponent) componentVm,
                                (ScopedComponent) rootVm,
                                handle
                        );
                Object fetchEntry =
                        (ScreenProviders) (e_2) p_2.l(entryClass, component);
                ((ScreenProviders) fetchEntry).getClass();
                // The map is sized for 38 entries, which matches the 38 puts below. Adding or
                // removing a view model means updating both the count and the puts.
                q_2.c(38, "expectedSize");
                s0_2 entryMap =
                        new s0_2(38);
                // Keys must equal the binary class names that modelClass.getName() returns below.
                // A key that differs leaves its provider unreachable.
                entryMap.p("n4.x", ((ScreenProviders) fetchEntry).provider0);
                entryMap.p("n4.D", ((ScreenProviders) fetchEntry).provider1);
                entryMap.p("n4.l0", ((ScreenProviders) fetchEntry).provider2);
                entryMap.p("n4.D0", ((ScreenProviders) fetchEntry).provider3);
                entryMap.p("n4.H0", ((ScreenProviders) fetchEntry).provider4);
                entryMap.p("n4.Z0", ((ScreenProviders) fetchEntry).provider5);
                entryMap.p("n4.f1", ((ScreenProviders) fetchEntry).provider6);
                entryMap.p("n4.w1", ((ScreenProviders) fetchEntry).provider7);
                entryMap.p("n4.N1", ((ScreenProviders) fetchEntry).provider8);
                entryMap.p("n4.U1", ((ScreenProviders) fetchEntry).provider9);
                entryMap.p("n4.a2", ((ScreenProviders) fetchEntry).provider10);
                entryMap.p("o4.D", ((ScreenProviders) fetchEntry).provider11);
                entryMap.p("p4.s", ((ScreenProviders) fetchEntry).provider12);
                entryMap.p("q4.k0", ((ScreenProviders) fetchEntry).provider13);
                entryMap.p("r4.r", ((ScreenProviders) fetchEntry).provider14);
                entryMap.p("C4.w", ((ScreenProviders) fetchEntry).provider15);
                entryMap.p("z4.f", ((ScreenProviders) fetchEntry).provider16);
                entryMap.p("D4.q", ((ScreenProviders) fetchEntry).provider17);
                entryMap.p("s4.j", ((ScreenProviders) fetchEntry).provider18);
                entryMap.p("s4.t", ((ScreenProviders) fetchEntry).provider19);
                entryMap.p("t4.r", ((ScreenProviders) fetchEntry).provider20);
                entryMap.p("C4.C", ((ScreenProviders) fetchEntry).provider21);
                entryMap.p("u4.p", ((ScreenProviders) fetchEntry).provider22);
                entryMap.p("h4.l", ((ScreenProviders) fetchEntry).provider23);
                entryMap.p("v4.u", ((ScreenProviders) fetchEntry).provider24);
                entryMap.p("w4.n", ((ScreenProviders) fetchEntry).provider25);
                entryMap.p("s4.C", ((ScreenProviders) fetchEntry).provider26);
                entryMap.p("D4.P", ((ScreenProviders) fetchEntry).provider27);
                entryMap.p("x4.h", ((ScreenProviders) fetchEntry).provider28);
                entryMap.p("r4.y", ((ScreenProviders) fetchEntry).provider29);
                entryMap.p("y4.f", ((ScreenProviders) fetchEntry).provider30);
                entryMap.p("z4.B", ((ScreenProviders) fetchEntry).provider31);
                entryMap.p("A4.v", ((ScreenProviders) fetchEntry).provider32);
                entryMap.p("B4.b0", ((ScreenProviders) fetchEntry).provider33);
                entryMap.p("C4.B0", ((ScreenProviders) fetchEntry).provider34);
                entryMap.p("l4.E", ((ScreenProviders) fetchEntry).provider35);
                entryMap.p("D4.j0", ((ScreenProviders) fetchEntry).provider36);
                entryMap.p("F4.c1", ((ScreenProviders) fetchEntry).provider37);
                // A null provider means the requested class has no plain binding in this map.
                Q6.a_2 provider = (Q6.a_2) entryMap.f().get(modelClass.getName());
                k2.b_2 creationKey =
                        HiltViewModelFactory.CREATION_KEY;
                b_2 extrasCheck = extras;
                LinkedHashMap extrasMap =
                        (LinkedHashMap) extrasCheck.a;
                // The callback is non-null only when the caller placed one in the extras under
                // CREATION_KEY.
                Function1 fn = (Function1) extrasMap.get(creationKey);
                ((e_2) p_2.l(e_2.class, component)).getClass();
                // A non-null entry sends the class down the assisted path below, and null means
                // plain injection.
                Object assisted = c0_2.q.get(modelClass);
                // Plain path: a creation callback is an error here, and so is a missing provider.
                // For example, a request for n4.x with no callback in the extras finds provider0
                // and returns provider0.get().
                if (assisted == null) {
                    if (fn != null) {
                        throw new IllegalStateException(
                                "Found creation callback but class "
                                        + modelClass.getName()
                                        + " does not have an assisted factory specified in @HiltViewModel.");
                    }
                    if (provider == null) {
                        throw new IllegalStateException(
                                "Expected the @HiltViewModel-annotated class "
                                        + modelClass.getName()
                                        + " to be available in the multi-binding of @HiltViewModelMap but none was found.");
                    }
                    b0_2 result =
                            (b0_2) provider.get();
                    b0_2 viewModel = result;
                    // The guard's check is wrapped as a Closeable so it runs when the view model's
                    // closeables are processed.
                    Closeable runnable = guard::verifyMainThread;
                    viewModel.getClass();
                    R1.c_2 vmJob =
                            viewModel.a;
                    // When flag d is set, the cleanup goes straight to R1.c_2.a. Otherwise it is
                    // appended to list c while holding lock a, so concurrent registrations do not
                    // race.
                    if (vmJob != null) {
                        Closeable cleanup =
                                runnable;
                        if (vmJob.d) {
                            R1.c_2.a(cleanup);
                        } else {
                            Object mutex = vmJob.a;
                            synchronized (mutex) {
                                vmJob.c.add(cleanup);
                            }
                        }
                    }
                    return result;
                }
                // Assisted path: a class bound in both maps fails with AssertionError, and the
                // creation callback from the extras is mandatory.
                if (provider != null) {
                    throw new AssertionError(
                            "Found the @HiltViewModel-annotated class "
                                    + modelClass.getName()
                                    + " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.");
                }
                if (fn == null) {
                    throw new IllegalStateException(
                            "Found @HiltViewModel-annotated class "
                                    + modelClass.getName()
                                    + " using @AssistedInject but no creation callback was provided in CreationExtras.");
                }
                // The callback receives the assisted factory entry and must return the view model.
                b0_2 result = (b0_2) fn.invoke(assisted);
                b0_2 viewModel = result;
                // Registers the same main-thread cleanup as the plain path, under the same
                // flag-or-lock rule.
                Closeable cleanup = guard::verifyMainThread;
                viewModel.getClass();
                R1.c_2 vmJob =
                        viewModel.a;
                if (vmJob != null) {
                    Closeable cleanupRunnable =
                            cleanup;
                    if (vmJob.d) {
                        R1.c_2.a(cleanupRunnable);
                    } else {
                        Object mutex = vmJob.a;
                        synchronized (mutex) {
                            vmJob.c.add(cleanupRunnable);
                        }
                    }
                }
                return result;
            }
        }
    }
}

/*
 * Performs one of three activity start-up steps, chosen by the integer kind fixed at construction.
 * Kind 0 and any kind other than 0 or 1 copy services out of the app component into fields of the
 * target activity. That copy is guarded by the activity's injected flag, so repeated calls do
 * nothing. Kind 1 hooks the target's delegate into its LayoutInflater. The argument passed to a is
 * ignored, and all work goes through target.
 */
package app.navigation;

import android.view.LayoutInflater;
import app.capture.LiveCaptureController;
import app.telemetry.TelemetryReporter;
import app.update.UpdateManager;
import app.widget.WidgetComponent;
import auth.AuthSession;
import com.ralmeren.MainActivity;
import com.ralmeren.feature.widget.RecordWidgetActivity;

/**
 * Runs once the activity's context is available: injects dependencies or installs the
 * AppCompat view factory, depending on {@code kind}.
 */
public final class ActivityInjector implements f.b_2 {
    public final int kind;
    /**
     * Cast to MainActivity for kinds 0 and 1 and to RecordWidgetActivity otherwise, so a
     * mismatched activity and kind fail with ClassCastException only when a runs.
     */
    public final d.l_2 target;

    public ActivityInjector(d.l_2 activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public final void a(d.l_2 context) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                if (!mainActivity.injected) {
                    mainActivity.injected = true;
                    // Each get() result is cast straight to the field's type, so a provider wired
                    // to a different type fails here with ClassCastException; keep each field
                    // paired with the provider it reads now.
                    AppComponent appComponent = ((FeatureFlagsProvider) (GeneratedComponent) mainActivity.c()).component;
                    mainActivity.supabase = (z6.b_2) appComponent.supabaseClient.get();
                    mainActivity.auth = (AuthSession) appComponent.playerFactory.get();
                    mainActivity.updates = (UpdateManager) appComponent.mediaStore.get();
                    mainActivity.telemetry = (TelemetryReporter) appComponent.eventBus.get();
                }
                break;
            case 1:
                MainActivity owner = (MainActivity) this.target;
                j.k delegate = owner.q();
                j.w_2 delegateImpl = (j.w_2) delegate;
                LayoutInflater layoutInflaterFrom = LayoutInflater.from(delegateImpl.u);
                // LayoutInflater accepts a factory only once and throws if one is already set, so
                // the delegate is installed as Factory2 only when no factory exists; otherwise the
                // existing one is left in place.
                if (layoutInflaterFrom.getFactory() == null) {
                    layoutInflaterFrom.setFactory2(delegateImpl);
                } else {
                    boolean isDelegateFactory = layoutInflaterFrom.getFactory2() instanceof j.w_2;
                }
                ((h3.e_2) owner.n_3.d).c("androidx:appcompat");
                delegate.e();
                break;
            default:
                RecordWidgetActivity recordWidgetActivity = (RecordWidgetActivity) this.target;
                // Same once-only guard as kind 0; the flag is set before the lookups, so a second
                // call skips them even if the first one threw.
                if (!recordWidgetActivity.injected) {
                    recordWidgetActivity.injected = true;
                    AppComponent appComponent2 = ((FeatureFlagsProvider) (WidgetComponent) recordWidgetActivity.c()).component;
                    recordWidgetActivity.session = (LiveCaptureController) appComponent2.databaseService.get();
                    recordWidgetActivity.supabase = (z6.b_2) appComponent2.supabaseClient.get();
                }
                break;
        }
    }



}

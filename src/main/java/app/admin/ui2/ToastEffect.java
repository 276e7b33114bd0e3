/*
 * Coroutine body that shows the toast text held in the given feedback detail state holder as a
 * short Android toast, then writes a replacement UiState4 into the view model's state flow. create
 * binds a fresh copy to a new continuation. invoke builds that copy and runs invokeSuspend once
 * with the unit value; the work runs straight through with no suspension point.
 */
package app.admin.ui2;

import android.content.Context;
import android.widget.Toast;

/** Shows the pending toast message of the feedback detail state once, then clears it. */
public final class ToastEffect extends Z6.j_2 implements i7.d_2 {

    public final U.Y_2 state;
    public final Context context;
    public final FeedbackDetailViewModel viewModel;

    public ToastEffect(U.Y_2 state, Context context, FeedbackDetailViewModel viewModel, X6.c_2 continuation) {
        super(2, continuation);
        this.state = state;
        this.context = context;
        this.viewModel = viewModel;
    }

    /**
     * Each run needs its own instance bound to the continuation passed in, so the captured state,
     * context and view model are carried over.
     */
    @Override public X6.c_2 create(Object obj, X6.c_2 continuation) {
        return new ToastEffect(this.state, this.context, this.viewModel, continuation);
    }

    @Override public Object invoke(Object obj, Object obj2) {
        ToastEffect task = (ToastEffect) create((v7.A_2) obj, (X6.c_2) obj2);
        task.invokeSuspend(T6.A_2.a);
        return T6.A_2.a;
    }

    @Override public Object invokeSuspend(Object obj) {
        Y6.a_2 coroutineSingletons = Y6.a_2.COROUTINE_SUSPENDED;
        p7.v_2.V(obj);
        Object defaults = FeedbackDetailDefaults.INSTANCE;
        // The text comes from the state holder, not from the view model's flow; null skips both
        // the toast and the update.
        String toast = ((UiState4) this.state.getValue()).toast;
        if (toast != null) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.context, toast, 0).show();
            // Repeats, reading the flow's current value again on each pass, until g accepts the
            // pair of the value read and its replacement.
            while (true) {
                y7.a0_2 mutableStateFlow = this.viewModel.stateFlow;
                Object value = mutableStateFlow.getValue();
                // Mask 31 is binary 11111, the five low bits set, and the copy is built from the
                // value just read.
                UiState4 updated = UiState4.copy$default(
                        (UiState4) value, null, null,
                        false, null, null, 31);
                if (mutableStateFlow.g(value, updated)) {
                    break;
                }
            }
        }
        return T6.A_2.a;
    }
}

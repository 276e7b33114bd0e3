/*
 * Coroutine body that shows the toast text held in the given user detail state holder as a short
 * Android toast, then writes a replacement value into the view model's state flow. create binds a
 * fresh copy to a new continuation. invoke builds that copy and runs invokeSuspend once with the
 * unit value; the work runs straight through with no suspension point.
 */
package app.admin.ui2;

import android.content.Context;
import android.widget.Toast;

/** Shows the pending toast message of the user detail state once, then clears it. */
public final class ErrorToastEffect2 extends Z6.j_2 implements i7.d_2 {

    public final U.Y_2 state;
    public final Context context;
    public final UserDetailViewModel viewModel;

    public ErrorToastEffect2(U.Y_2 state, Context context, UserDetailViewModel viewModel, X6.c_2 continuation) {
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
        return new ErrorToastEffect2(this.state, this.context, this.viewModel, continuation);
    }

    @Override public Object invoke(Object obj, Object obj2) {
        ErrorToastEffect2 task = (ErrorToastEffect2) create((v7.A_2) obj, (X6.c_2) obj2);
        task.invokeSuspend(T6.A_2.a);
        return T6.A_2.a;
    }

    @Override public Object invokeSuspend(Object obj) {
        Y6.a_2 coroutineSingletons = Y6.a_2.COROUTINE_SUSPENDED;
        p7.v_2.V(obj);
        // The text comes from the state holder passed in, not from the view model's flow; null
        // means there is nothing to show, and the method returns unit at once.
        String toast = ((UiState) this.state.getValue()).toast;
        if (toast != null) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.context, toast, 0).show();
            // Repeats, reading the flow's current value afresh each time, until g accepts the pair
            // of the value read and its replacement.
            while (true) {
                y7.a0_2 mutableStateFlow = this.viewModel.stateFlow;
                Object value = mutableStateFlow.getValue();
                // Mask 63 is binary 111111, the six low bits set, and the copy is built from the
                // value just read.
                UiState updated = UiState.copy$default(
                        (UiState) value, null, null,
                        false, false, null, null, 63);
                if (mutableStateFlow.g(value, updated)) {
                    break;
                }
            }
        }
        return T6.A_2.a;
    }
}

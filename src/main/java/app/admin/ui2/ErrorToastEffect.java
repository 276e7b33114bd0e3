/*
 * Coroutine body that shows the error held in a SettingRow state as a short toast, then clears it
 * in the AdminPlansViewModel's uiState flow. As with the other suspend bodies, create copies the
 * captured state, Context and view model into a new instance, and invoke runs it right away
 * without suspending. The error is read from $state, while the clearing write goes to vm.uiState.
 */
package app.admin.ui2;

import android.content.Context;
import android.widget.Toast;

import java.util.List;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ErrorToastEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $state;
    public final Context $context;
    public final AdminPlansViewModel $vm;

    public ErrorToastEffect(MutableState mutableState, Context context, AdminPlansViewModel adminPlansViewModel, Continuation continuation) {
        super(2, continuation);
        this.$state = mutableState;
        this.$context = context;
        this.$vm = adminPlansViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ErrorToastEffect(this.$state, this.$context, this.$vm, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ErrorToastEffect effect = (ErrorToastEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        List list = PaymentApprovalsKt.statusFilters;
        // With no error, the method returns without a toast or any state change.
        String error = ((SettingRow) this.$state.getValue()).error;
        if (error != null) {
            Toast.makeText(this.$context, error, 0).show();
            AdminPlansViewModel vm = this.$vm;
            MutableStateFlow flow;
            Object value;
            // Clear the error once it has been shown.
            do {
                // uiState is reread on each pass; if another writer changes the value between
                // getValue and compareAndSet, the swap fails and the loop retries on the newer
                // value, so that concurrent update is kept rather than overwritten.
                flow = vm.uiState;
            } while (!flow.compareAndSet(value = flow.getValue(),
                    SettingRow.copy((SettingRow) value, null, null, 0, false, false, null, null, null, 127)));
        }
        return Unit.INSTANCE;
    }
}

/*
 * Runs a one-shot coroutine that passes a pending share item and the context to
 * Composables.shareItem, then tells the chat view model the item was handled. create rebuilds the
 * coroutine with the same state, context and view model, and invoke starts it at once.
 * invokeSuspend completes without suspending.
 */
package app.assistant;

import android.content.Context;

import androidx.compose.runtime.State;

import app.share.Shareable;
import app.ui.Composables;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;


public final class ShareEventCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State state;
    public final Context context;
    public final ChatViewModel viewModel;

    public ShareEventCoroutine(
        State mutableState,
        Context context,
        ChatViewModel chatViewModel,
        Continuation continuation
    ) {
        super(2, continuation);
        this.state = mutableState;
        this.context = context;
        this.viewModel = chatViewModel;
    }

    @Override
    public final Continuation create(
        Object obj,
        Continuation continuation
    ) {
        return new ShareEventCoroutine(this.state, this.context, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ShareEventCoroutine) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The share item is read when the coroutine runs. Null means nothing is pending, and both
        // calls below are skipped.
        Shareable shareable = ((UiState) this.state.getValue()).getShare();
        if (shareable != null) {
            // shareItem runs before shareHandled so the item is used while the state still holds
            // it. Without the later call, the state would keep the item and a later run would
            // share it again.
            Composables.shareItem(this.context, shareable);
            // The view model clears the shared file from its state.
            this.viewModel.shareHandled();
        }
        return Unit.INSTANCE;
    }
}

/*
 * Runs a one-shot coroutine that asks the chat view model to resolve its session when the observed
 * UI state reports pending changes. create copies the captured view model and state into a fresh
 * instance for each start, and invoke chains create into invokeSuspend, which finishes without
 * suspending.
 */
package app.assistant;

import androidx.compose.runtime.State;

import app.speakers.UiState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ShareCountCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatViewModel viewModel;
    public final State state;

    public ShareCountCoroutine(ChatViewModel chatViewModel, State mutableState, Continuation continuation) {
        super(2, continuation);
        this.viewModel = chatViewModel;
        this.state = mutableState;
    }

    @Override
    public final Continuation create(
        Object obj,
        Continuation continuation
    ) {
        return new ShareCountCoroutine(this.viewModel, this.state, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ShareCountCoroutine) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any state is read.
        ResultKt.throwOnFailure(obj);
        // The state is read when the coroutine runs, not when it is created. A count of 0 does
        // nothing, while 3 triggers resolveSession.
        if (((UiState) this.state.getValue()).getChanges() > 0) {
            this.viewModel.resolveSession();
        }
        return Unit.INSTANCE;
    }
}

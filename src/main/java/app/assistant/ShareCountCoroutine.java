package app.assistant;

import androidx.compose.runtime.MutableState;

import app.speakers.UiState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Reloads the initial chat state when the speakers UI state records changes.
 */
public final class ShareCountCoroutine extends SuspendLambda implements Function2 {
    public final ChatViewModel viewModel;
    public final MutableState state;

    public ShareCountCoroutine(ChatViewModel chatViewModel, MutableState mutableState, Continuation continuation) {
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
        p7.v_2.V(obj);
        // Only a positive count triggers the reload; zero or negative leaves the view model as it
        // is.
        if (((UiState) this.state.getValue()).changes > 0) {
            this.viewModel.loadInitialState();
        }
        return Unit.INSTANCE;
    }
}

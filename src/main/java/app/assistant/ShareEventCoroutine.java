package app.assistant;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.share.Shareable;
import app.ui.Composables;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Opens the platform share for the pending shareable, then clears it so it is not shared again.
 */
public final class ShareEventCoroutine extends SuspendLambda implements Function2 {
    public final MutableState state;
    public final Context context;
    public final ChatViewModel viewModel;

    public ShareEventCoroutine(
        MutableState mutableState,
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
        p7.v_2.V(obj);
        Shareable shareable = ((UiState) this.state.getValue()).share;
        // Nothing pending means no share dialog and no change to the session state.
        if (shareable != null) {
            Composables.shareItem(this.context, shareable);
            ChatViewModel chatViewModel = this.viewModel;
            MutableStateFlow mutableStateFlow;
            Object value;
            // Compare-and-set loop that rewrites the session state atomically
            do {
                mutableStateFlow = chatViewModel.sessionStateFlow;
            } while (!mutableStateFlow.compareAndSet(value = mutableStateFlow.getValue(), UiState.copy$default((UiState) value, null, null, false, false, null, null, 63)));
        }
        return Unit.INSTANCE;
    }
}

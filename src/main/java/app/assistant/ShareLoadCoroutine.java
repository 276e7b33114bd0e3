package app.assistant;

import androidx.lifecycle.V_2;

import app.speakers.SpeakersViewModel;
import app.speakers.UpdateSpeakersStateFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Starts the speakers state update on the view model's own scope, so that work is tied to the view
 * model rather than to this coroutine.
 */
public final class ShareLoadCoroutine extends SuspendLambda implements Function2 {
    public final SpeakersViewModel transcriptViewModel;

    public ShareLoadCoroutine(SpeakersViewModel speakersViewModel, Continuation continuation) {
        super(2, continuation);
        this.transcriptViewModel = speakersViewModel;
    }

    @Override
    public final Continuation create(
        Object obj,
        Continuation continuation
    ) {
        return new ShareLoadCoroutine(this.transcriptViewModel, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ShareLoadCoroutine) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        p7.v_2.V(obj);
        SpeakersViewModel speakersViewModel = this.transcriptViewModel;
        // The launch returns at once; this coroutine finishes without waiting for the update.
        v7.C_2.z(V_2.j(speakersViewModel), null, null, new UpdateSpeakersStateFlow(speakersViewModel, null), 3);
        return Unit.INSTANCE;
    }
}

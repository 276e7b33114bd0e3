/*
 * Runs a one-shot coroutine whose only work is to launch UpdateSpeakersStateFlow in the speakers
 * view model's own scope. create and invoke follow the same pattern as the other coroutines here:
 * a fresh instance per start, run straight to invokeSuspend.
 */
package app.assistant;

import androidx.lifecycle.ViewModelKt;

import app.speakers.SpeakersViewModel;
import app.speakers.UpdateSpeakersStateFlow;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ShareLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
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
        ResultKt.throwOnFailure(obj);
        SpeakersViewModel speakersViewModel = this.transcriptViewModel;
        // launch returns at once without waiting, so this coroutine finishes while the update
        // keeps running. The launched job belongs to viewModelScope, so it is cancelled when the
        // view model is cleared, not when this coroutine's scope ends.
        BuildersKt.launch(ViewModelKt.getViewModelScope(speakersViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateSpeakersStateFlow(speakersViewModel));
        return Unit.INSTANCE;
    }
}

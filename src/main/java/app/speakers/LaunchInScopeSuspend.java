/*
 * Coroutine body that starts a separate SefSelfProfileLoader job in the VoicePackViewModel's scope
 * and finishes without waiting for it. That job's lifetime is tied to the view model scope, not to
 * the coroutine running this lambda.
 */
package app.speakers;

import androidx.lifecycle.ViewModelKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

// Suspend lambda that launches SefSelfProfileLoader in the view model's scope
public final class LaunchInScopeSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VoicePackViewModel viewModel;

    public LaunchInScopeSuspend(VoicePackViewModel voicePackViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = voicePackViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a new instance per run so each run gets its own continuation. The first argument,
        // obj, is not used.
        return new LaunchInScopeSuspend(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh lambda and runs its body straight away. The body never returns
        // COROUTINE_SUSPENDED, so invoke returns Unit directly instead of the body's result.
        LaunchInScopeSuspend lambda = (LaunchInScopeSuspend) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so no loader job is launched in
        // that case.
        ResultKt.throwOnFailure(obj);
        VoicePackViewModel voicePackViewModel = this.viewModel;
        BuildersKt.launch(ViewModelKt.getViewModelScope(voicePackViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SefSelfProfileLoader(voicePackViewModel, null));
        return Unit.INSTANCE;
    }
}

package app.speakers;

// Suspend lambda that launches SefSelfProfileLoader in the view model's scope
public final class LaunchInScopeSuspend extends Z6.j_2 implements i7.d_2 {
    public final VoicePackViewModel viewModel;

    public LaunchInScopeSuspend(VoicePackViewModel voicePackViewModel, X6.c_2 continuation) {
        super(2, continuation);
        this.viewModel = voicePackViewModel;
    }

    @Override
    public final X6.c_2 create(Object obj, X6.c_2 continuation) {
        return new LaunchInScopeSuspend(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LaunchInScopeSuspend lambda = (LaunchInScopeSuspend) create((v7.A_2) obj, (X6.c_2) obj2);
        T6.A_2 unit = T6.A_2.a;
        // The body never suspends, so the returned value is always unit.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Y6.a_2 coroutineSingletons = Y6.a_2.COROUTINE_SUSPENDED;
        p7.v_2.V(obj);
        VoicePackViewModel voicePackViewModel = this.viewModel;
        // The loader runs in the view model's scope, not in this lambda's scope, so it outlives
        // this lambda and is cancelled with the view model.
        v7.C_2.z(androidx.lifecycle.V_2.j(voicePackViewModel), null, null, new SefSelfProfileLoader(voicePackViewModel, null), 3);
        return T6.A_2.a;
    }
}

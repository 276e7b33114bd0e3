package app.speakers;

public final class DismissAction implements i7.a_2 {
    public final int kind;
    public final VoicePackViewModel viewModel;
    public final U.Y_2 state;

    public DismissAction(VoicePackViewModel voicePackViewModel, U.Y_2 mutableState, int i) {
        this.kind = i;
        this.viewModel = voicePackViewModel;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // This callback writes into the shared state once AwaitAndNotify completes in the
                // view model scope.
                callbacks.StateCallback callback = new callbacks.StateCallback(this.state, 21);
                VoicePackViewModel voicePackViewModel = this.viewModel;
                v7.C_2.z(androidx.lifecycle.V_2.j(voicePackViewModel), null, null, new AwaitAndNotify(voicePackViewModel, callback, null), 3);
                return T6.A_2.a;
            case 1:
                // The state is hidden before the download is queued; kind 1 passes true and other
                // kinds pass false.
                ui.ColorScheme.setVisible(this.state, false);
                this.viewModel.enqueueDownload(true);
                return T6.A_2.a;
            default:
                ui.ColorScheme.setVisible(this.state, false);
                this.viewModel.enqueueDownload(false);
                return T6.A_2.a;
        }
    }
}

/*
 * No-argument action for voice-pack dialogs, chosen by kind. Kind 0 launches an AwaitAndNotify
 * coroutine in the view model's scope, with a StateCallback over the shared state. Kinds 1 and 2
 * hide the state via ColorScheme.setVisible and then call enqueueDownload with true or false.
 */
package app.speakers;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DismissAction implements Function0 {
    public final int kind;
    public final VoicePackViewModel viewModel;
    public final MutableState state;

    public DismissAction(VoicePackViewModel voicePackViewModel, MutableState mutableState, int i) {
        this.kind = i;
        this.viewModel = voicePackViewModel;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                callbacks.StateCallback callback = new callbacks.StateCallback(this.state, 21);
                VoicePackViewModel voicePackViewModel = this.viewModel;
                // launch returns at once, and the coroutine lives in the view model scope. It is
                // therefore tied to the view model's lifetime, not to whoever invoked this action.
                BuildersKt.launch(ViewModelKt.getViewModelScope(voicePackViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AwaitAndNotify(voicePackViewModel, callback, null));
                return Unit.INSTANCE;
            case 1:
                // Hiding runs before enqueueDownload, so the state is already false when the
                // download is queued.
                ui.ColorScheme.setVisible(this.state, false);
                this.viewModel.enqueueDownload(true);
                return Unit.INSTANCE;
            // Any kind other than 0 or 1 lands here and queues with false.
            default:
                ui.ColorScheme.setVisible(this.state, false);
                this.viewModel.enqueueDownload(false);
                return Unit.INSTANCE;
        }
    }
}

/*
 * Click handler that asks the TeamDetailViewModel to run a PingRequest in its viewModelScope. Kind
 * 0 sends the string "hours" and every other kind sends "renew". Each click launches a new
 * coroutine, so repeated clicks start repeated requests.
 */
package app.ui.screens;

import androidx.lifecycle.ViewModelKt;

import app.coroutines.Builders;
import app.functions.ClickAction;
import app.lang.Unit;

public final class TimeLimitAction implements ClickAction {
    public final int kind;
    public final TeamDetailViewModel viewModel;

    public TimeLimitAction(TeamDetailViewModel teamDetailViewModel, int i) {
        this.kind = i;
        this.viewModel = teamDetailViewModel;
    }

    @Override // ClickAction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                TeamDetailViewModel teamDetailViewModel = this.viewModel;
                PingRequest pingRequest = new PingRequest(teamDetailViewModel, "hours", null);
                // The request is not run here. It is wrapped in RunAndUpdateState together with
                // the same view model, and that wrapper is what the launched coroutine runs.
                Builders.launch(ViewModelKt.getViewModelScope(teamDetailViewModel), null, null, new RunAndUpdateState(teamDetailViewModel, false, pingRequest, null), 3);
                return Unit.INSTANCE;
            default:
                TeamDetailViewModel teamDetailViewModel2 = this.viewModel;
                PingRequest pingRequest2 = new PingRequest(teamDetailViewModel2, "renew", null);
                Builders.launch(ViewModelKt.getViewModelScope(teamDetailViewModel2), null, null, new RunAndUpdateState(teamDetailViewModel2, false, pingRequest2, null), 3);
                return Unit.INSTANCE;
        }
    }
}

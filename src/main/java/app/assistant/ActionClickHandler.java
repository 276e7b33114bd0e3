/*
 * Packs several click actions behind one invoke() callback, with the kind given to the constructor
 * choosing the branch. Each branch changes the shared state flag. Cases 2 and 3 then send an
 * export format through the view model. The other branches pass a new task object to v7.C_2.z,
 * using the view model's scope from androidx.lifecycle.V_2.j. Every branch returns T6.A_2.a.
 */
package app.assistant;

import app.ui.ScreenHelpers;

public final class ActionClickHandler implements i7.a_2 {
    /**
     * Kinds 0 to 3 each have their own branch, and any other value runs the RefreshCoroutine
     * branch.
     */
    public final int kind;
    public final ChatViewModel viewModel;
    public final U.Y_2 state;

    public ActionClickHandler(ChatViewModel viewModel, U.Y_2 state, int kind) {
        this.kind = kind; this.viewModel = viewModel; this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    state.setValue(Boolean.FALSE);
                    ChatViewModel viewModel = this.viewModel;
                    v7.C_2.z(androidx.lifecycle.V_2.j(viewModel), null, null, new ApplyLoadResultState(viewModel, null), 3);
                    return T6.A_2.a;
                }
            case 1:
                {
                    ChatViewModel viewModel = this.viewModel;
                    y7.a0_2 shareFlow;
                    Object value;
                    // ShareState is re-read and copied on each pass while g rejects the pair. The
                    // copy is stored before ShareLinksUpdater is handed off and before the flag
                    // turns true.
                    do {
                        shareFlow = viewModel.playbackStateMutable;
                    } while (!shareFlow.g(value = shareFlow.getValue(), ShareState.copy((ShareState) value, null, false, false, null, 11)));
                    v7.C_2.z(androidx.lifecycle.V_2.j(viewModel), null, null, new ShareLinksUpdater(viewModel, null), 3);
                    state.setValue(Boolean.TRUE);
                    return T6.A_2.a;
                }
            case 2:
                // Clears the flag before sending. Cases 2 and 3 differ only in the format string
                // passed to sendMessage.
                ScreenHelpers.setFlag(state, false);
                viewModel.sendMessage("pdf");
                return T6.A_2.a;
            case 3:
                ScreenHelpers.setFlag(state, false);
                viewModel.sendMessage("docx");
                return T6.A_2.a;
            default:
                {
                    ScreenHelpers.setFlag(state, false);
                    ChatViewModel viewModel = this.viewModel;
                    v7.C_2.z(androidx.lifecycle.V_2.j(viewModel), null, null, new RefreshCoroutine(viewModel, null), 3);
                    return T6.A_2.a;
                }
        }
    }
}

/*
 * Callback that answers a suggestion on the SpeakersViewModel. Kind 0 calls
 * answerSuggestion(true), and any other kind calls answerSuggestion(false).
 * SpeakerSectionComposable builds it with kinds 0 and 1 and caches it in the composition.
 */
package app.speakers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetStateAction implements Function0 {
    public final int kind;
    public final SpeakersViewModel presenter;

    public SetStateAction(SpeakersViewModel speakersViewModel, int i) {
        this.kind = i;
        this.presenter = speakersViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.presenter.answerSuggestion(true);
                return Unit.INSTANCE;
            default:
                this.presenter.answerSuggestion(false);
                return Unit.INSTANCE;
        }
    }
}

package app.speakers;

public final class SetStateAction implements i7.a_2 {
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
                // Kind 0 confirms and any other kind declines.
                this.presenter.confirmSpeakerAction(true);
                return T6.A_2.a;
            default:
                this.presenter.confirmSpeakerAction(false);
                return T6.A_2.a;
        }
    }
}

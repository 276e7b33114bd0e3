package app.speakers;

public final class SpeakerSectionComposable implements i7.d_2 {
    public final int kind;
    public final SpeakersViewModel viewModel;

    public SpeakerSectionComposable(SpeakersViewModel speakersViewModel, int i) {
        this.kind = i;
        this.viewModel = speakersViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kind 0 is the confirm button, kind 1 is the ghost-variant decline button, and other
        // kinds show the acknowledge button.
        switch (this.kind) {
            case 0:
                U.q_2 composer = (U.q_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    String label = p3.E_2.F(2131821186, composer);
                    composer.W(903637337);
                    final SpeakersViewModel speakersViewModel = this.viewModel;
                    boolean changed = composer.i(speakersViewModel);
                    Object cached = composer.L();
                    // The action is rebuilt only when the view model changes or nothing is cached,
                    // so the button sees a stable lambda.
                    if (changed || cached == U.m_2.a) {
                        cached = new SetStateAction(speakersViewModel, 0);
                        composer.g0(cached);
                    }
                    i7.a_2 action = (i7.a_2) cached;
                    composer.q(false);
                    // The flags 24576 and 236 describe which arguments are given; if the size or
                    // variant argument is changed, these flags must be updated to match.
                    components.ButtonComponents.AppButton(label, action, null, null, buttons.ButtonSize.Small, null, false, false, composer, 24576, 236);
                }
                return T6.A_2.a;
            case 1:
                U.q_2 composer2 = (U.q_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.C()) {
                    composer2.Q();
                } else {
                    String label2 = p3.E_2.F(2131821185, composer2);
                    composer2.W(903642458);
                    final SpeakersViewModel speakersViewModel2 = this.viewModel;
                    boolean changed2 = composer2.i(speakersViewModel2);
                    Object cached2 = composer2.L();
                    if (changed2 || cached2 == U.m_2.a) {
                        cached2 = new SetStateAction(speakersViewModel2, 1);
                        composer2.g0(cached2);
                    }
                    i7.a_2 action2 = (i7.a_2) cached2;
                    composer2.q(false);
                    // The flags differ from kind 0 because a variant is also passed.
                    components.ButtonComponents.AppButton(label2, action2, null, buttons.ButtonVariant.Ghost, buttons.ButtonSize.Small, null, false, false, composer2, 27648, 228);
                }
                return T6.A_2.a;
            default:
                U.q_2 composer3 = (U.q_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.C()) {
                    composer3.Q();
                } else {
                    String label3 = p3.E_2.F(2131821171, composer3);
                    composer3.W(-1497390297);
                    SpeakersViewModel speakersViewModel3 = this.viewModel;
                    boolean changed3 = composer3.i(speakersViewModel3);
                    Object cached3 = composer3.L();
                    if (changed3 || cached3 == U.m_2.a) {
                        // The method reference is cached the same way, so it stays identical
                        // between recompositions.
                        references.MemberReference reference = new references.MemberReference(0, speakersViewModel3, SpeakersViewModel.class, "acknowledge", "acknowledge()V", 0, 14);
                        composer3.g0(reference);
                        cached3 = reference;
                    }
                    p7.g_2 reference3 = (p7.g_2) cached3;
                    composer3.q(false);
                    components.ButtonComponents.AppButton(label3, (i7.a_2) reference3, null, null, buttons.ButtonSize.Small, null, false, false, composer3, 24576, 236);
                }
                return T6.A_2.a;
        }
    }
}

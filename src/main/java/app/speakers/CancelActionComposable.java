package app.speakers;

public final class CancelActionComposable implements i7.d_2 {
    public final int kind;
    public final VoicePackViewModel viewModel;

    public CancelActionComposable(VoicePackViewModel voicePackViewModel, int i) {
        this.kind = i;
        this.viewModel = voicePackViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                U.q_2 composer = (U.q_2) obj;
                // A low-bit value of 2 with a skipping composer means the inputs are unchanged, so
                // recomposition is skipped.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                } else {
                    // This group key and the later q(false) bracket the cached reference; they
                    // must stay paired, or the composer's slot table breaks.
                    composer.W(1791461073);
                    final VoicePackViewModel voicePackViewModel = this.viewModel;
                    boolean changed = composer.i(voicePackViewModel);
                    Object cached = composer.L();
                    // The cancel reference is rebuilt only when the view model instance changes or
                    // nothing is cached yet. That keeps its identity stable across recompositions.
                    if (changed || cached == U.m_2.a) {
                        cached = new references.MemberReference(0, voicePackViewModel, VoicePackViewModel.class, "cancel", "cancel()V", 0, 15);
                        composer.g0(cached);
                    }
                    p7.g_2 reference = (p7.g_2) cached;
                    composer.q(false);
                    ui.ColorScheme.CancelableContent((i7.a_2) reference, composer, 0);
                }
                return T6.A_2.a;
            default:
                U.q_2 composer2 = (U.q_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.C()) {
                    composer2.Q();
                } else {
                    composer2.W(1791469361);
                    final VoicePackViewModel voicePackViewModel2 = this.viewModel;
                    boolean changed2 = composer2.i(voicePackViewModel2);
                    Object cached2 = composer2.L();
                    if (changed2 || cached2 == U.m_2.a) {
                        // This is the same as case 0 apart from the group key and the last
                        // constructor argument.
                        cached2 = new references.MemberReference(0, voicePackViewModel2, VoicePackViewModel.class, "cancel", "cancel()V", 0, 16);
                        composer2.g0(cached2);
                    }
                    p7.g_2 reference2 = (p7.g_2) cached2;
                    composer2.q(false);
                    ui.ColorScheme.CancelableContent((i7.a_2) reference2, composer2, 0);
                }
                return T6.A_2.a;
        }
    }
}

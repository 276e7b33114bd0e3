/*
 * Produces a boxed Float from the UI state. Kind 0 passes level × 6, with bounds 0 and 1, to
 * e7.a_2.o; any other kind passes netSeconds / 15 with the same bounds. For example, a level of
 * 0.1 gives 0.6, and 7.5 seconds gives 0.5.
 */
package app.speakers;

public final class ProgressFractionAction implements i7.a_2 {
    public final int kind;
    public final VoiceUiState state;

    public ProgressFractionAction(VoiceUiState voiceUiState, int i) {
        this.kind = i;
        this.state = voiceUiState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Float.valueOf(e7.a_2.o(this.state.level * 6.0f, 0.0f, 1.0f));
            default:
                return Float.valueOf(e7.a_2.o(this.state.netSeconds / 15.0f, 0.0f, 1.0f));
        }
    }
}

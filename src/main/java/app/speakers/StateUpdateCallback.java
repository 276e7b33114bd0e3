package app.speakers;

import kotlin.jvm.functions.Function1;

public final class StateUpdateCallback implements Function1 {
    public final int kind;
    public final VoiceRecordViewModel viewModel;

    public StateUpdateCallback(VoiceRecordViewModel voiceRecordViewModel, int i) {
        this.kind = i;
        this.viewModel = voiceRecordViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Recording starts only when the callback receives true; false does nothing.
                if (((Boolean) obj).booleanValue()) {
                    this.viewModel.startRecording();
                }
                return T6.A_2.a;
            default:
                record.VoiceEvent voiceEvent = (record.VoiceEvent) obj;
                y7.a0_2 mutableStateFlow = this.viewModel.state;
                Object expected;
                VoiceUiState voiceUiState;
                // Atomically reset level and netSeconds to zero
                do {
                    Object value;
                    expected = value = mutableStateFlow.getValue();
                    voiceUiState = (VoiceUiState) value;
                    voiceEvent.getClass();
                } while (!mutableStateFlow.g(expected, VoiceUiState.copy$default(voiceUiState, null, null, 0.0f, 0.0f, null, null, 51)));
                return T6.A_2.a;
        }
    }
}

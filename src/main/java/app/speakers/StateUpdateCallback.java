/*
 * One-argument callback on a VoiceRecordViewModel. Kind 0 treats its argument as a Boolean and
 * calls startRecording only when it is true. Any other kind treats its argument as a
 * record.VoiceEvent and writes a copy of the state with level and netSeconds set to zero, keeping
 * step, name, failure and error.
 */
package app.speakers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class StateUpdateCallback implements Function1<Object, Unit> {
    public final int kind;
    public final VoiceRecordViewModel viewModel;

    public StateUpdateCallback(VoiceRecordViewModel voiceRecordViewModel, int i) {
        this.kind = i;
        this.viewModel = voiceRecordViewModel;
    }

    @Override
    public final Unit invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // A false value does nothing, and a non-Boolean argument fails the cast.
                if (((Boolean) obj).booleanValue()) {
                    this.viewModel.startRecording();
                }
                return Unit.INSTANCE;
            default:
                record.VoiceEvent voiceEvent = (record.VoiceEvent) obj;
                MutableStateFlow mutableStateFlow = this.viewModel.state;
                Object expected;
                VoiceUiState voiceUiState;
                // Atomically reset level and netSeconds to zero
                do {
                    Object value;
                    // Re-reads the current value on every pass and retries until compareAndSet
                    // succeeds. A write by another thread between the read and the set therefore
                    // triggers a retry rather than being overwritten.
                    expected = value = mutableStateFlow.getValue();
                    voiceUiState = (VoiceUiState) value;
                    // The event's contents are not used. getClass only throws if the event is
                    // null.
                    voiceEvent.getClass();
                } while (!mutableStateFlow.compareAndSet(expected, voiceUiState.copy(voiceUiState.getStep(), voiceUiState.getName(), 0.0f, 0.0f, voiceUiState.getFailure(), voiceUiState.getError())));
                return Unit.INSTANCE;
        }
    }
}

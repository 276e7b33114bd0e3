/*
 * Holds the resume state for a suspending reloadSpeakers call on a SpeakersViewModel. When
 * resumed, it stores the outcome and re-enters RefreshSpeakersJobKt.reloadSpeakers, passing itself
 * as the continuation.
 */
package app.speakers;

import com.ralmeren.core.network.dto.AssignSpeakerDto;
import com.ralmeren.core.network.dto.AssignedSpeakerDto;
import com.ralmeren.core.network.dto.SpeakerDto;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state of SpeakersViewModel.reloadSpeakers
public final class AssignSpeakerContinuation extends ContinuationImpl {
    public SpeakersViewModel L$0;

    public SpeakerDto L$1;

    public AssignSpeakerDto L$2;

    public AssignedSpeakerDto L$3;

    public Object result;
    public int label;

    public final SpeakersViewModel viewModel;

    public AssignSpeakerContinuation(SpeakersViewModel viewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the value the coroutine resumes with and sets the sign bit of label before
        // re-entry. The other three arguments to reloadSpeakers are passed as null.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return RefreshSpeakersJobKt.reloadSpeakers(this.viewModel, null, null, null, this);
    }
}

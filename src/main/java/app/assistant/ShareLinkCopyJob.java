/*
 * Runs a one-shot coroutine that checks the share state for a link. If one is present, it maps the
 * link to text, sends the text through the message channel, shows a confirmation string and then
 * calls onDone. create copies all captured values into a new instance per start, and invoke runs
 * invokeSuspend at once with Unit. The link is read from the state at run time, so a missing link
 * leaves the channel, the visible state and onDone untouched.
 */
package app.assistant;

import com.ralmeren.core.network.dto.ShareLinkDto;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ShareLinkCopyJob extends SuspendLambda implements Function2 {
    public final ShareState state;
    public final G0.o0_2 messageChannel;

    public final Function1 linkTextMapper;
    public final String copiedText;
    public final Function0 onDone;
    public final MutableState visibleState;

    public ShareLinkCopyJob(
        ShareState state,
        G0.o0_2 messageChannel,
        Function1 linkTextMapper,
        String copiedText,
        Function0 onDone,
        MutableState visibleState,
        Continuation continuation
    ) {
        super(2, continuation);
        this.state = state;
        this.messageChannel = messageChannel;
        this.linkTextMapper = linkTextMapper;
        this.copiedText = copiedText;
        this.onDone = onDone;
        this.visibleState = visibleState;
    }

    @Override
    public final Continuation create(
        Object obj,
        Continuation continuation
    ) {
        return new ShareLinkCopyJob(
            this.state, this.messageChannel, this.linkTextMapper, this.copiedText, this.onDone, this.visibleState, continuation
        );
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ShareLinkCopyJob) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        p7.v_2.V(obj);
        // The link is read once here. The mapper must return a String and messageChannel must be a
        // G0.h instance, or the casts throw ClassCastException.
        ShareLinkDto shareLinkDto = state.link;
        if (shareLinkDto != null) {
            ((G0.h) messageChannel).a(new O0.f_2((String) linkTextMapper.invoke(shareLinkDto), null, 6));
            // onDone runs last, after both the send and the confirmation update have happened.
            this.visibleState.setValue(this.copiedText);
            this.onDone.invoke();
        }
        return Unit.INSTANCE;
    }
}

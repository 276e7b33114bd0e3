/*
 * Handles a click: it maps a fixed share link to text, sends that text through the message channel
 * and then shows a confirmation string.
 */
package app.assistant;

import com.ralmeren.core.network.dto.ShareLinkDto;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ShareLinkCopyAction implements Function0 {
    public final G0.o0_2 messageChannel;
    public final Function1 linkTextMapper;
    public final ShareLinkDto shareLink;
    public final String copiedText;

    /**
     * Takes the value of copiedText once invoke has run, and only after the message has been sent.
     */
    public final MutableState visibleState;

    public ShareLinkCopyAction(
        G0.o0_2 messageChannel,
        Function1 linkTextMapper,
        ShareLinkDto shareLinkDto,
        String copiedText,
        MutableState shouldShow
    ) {
        this.messageChannel = messageChannel;
        this.linkTextMapper = linkTextMapper;
        this.shareLink = shareLinkDto;
        this.copiedText = copiedText;
        this.visibleState = shouldShow;
    }

    /**
     * linkTextMapper must return a String and messageChannel must be a G0.h instance, or the casts
     * throw ClassCastException. In that case the visible state is never set.
     */
    @Override
    public final Object invoke() {
        ((G0.h) messageChannel).a(new O0.f_2((String) linkTextMapper.invoke(shareLink), null, 6));
        this.visibleState.setValue(this.copiedText);
        return Unit.INSTANCE;
    }
}

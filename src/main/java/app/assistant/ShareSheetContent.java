/*
 * Composes the share sheet's body. When the composer may not skip, it builds a ChatPagerContent
 * from the captured view models, context, settings, scope and mutable states. It wraps that
 * content in a keyed composable lambda and hands it, with the sheet state and a fill element, to
 * m5.a_2.c. The mutable states are passed by reference, so whatever the pager content writes to
 * them is seen by every other holder of the same objects.
 */
package app.assistant;

import android.content.Context;

import androidx.compose.foundation.layout.FillElement;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import app.content.Book;
import app.speakers.SpeakersViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ShareSheetContent implements Function2 {

    public final C.e_2 sheetState;
    public final Book repository;
    public final String linkId;
    public final ChatViewModel viewModel;
    public final Function1 onDismiss;
    public final ShareSheetCallbacks callbacks;
    public final SpeakersViewModel transcriptViewModel;
    public final Context context;
    public final A.G_2 settings;
    public final MutableState titleState;
    public final MutableState subtitleState;
    public final MutableState selectedState;
    public final U.c0_2 scope;
    public final MutableState loadingState;
    public final MutableState errorState;

    public ShareSheetContent(
        C.e_2 sheetState,
        Book repository,
        String linkId,
        ChatViewModel viewModel,
        Function1 onDismiss,
        ShareSheetCallbacks callbacks,
        SpeakersViewModel transcriptViewModel,
        Context context,
        A.G_2 settings,
        MutableState titleState,
        MutableState subtitleState,
        MutableState selectedState,
        U.c0_2 scope,
        MutableState loadingState,
        MutableState errorState
    ) {
        this.sheetState = sheetState;
        this.repository = repository;
        this.linkId = linkId;
        this.viewModel = viewModel;
        this.onDismiss = onDismiss;
        this.callbacks = callbacks;
        this.transcriptViewModel = transcriptViewModel;
        this.context = context;
        this.settings = settings;
        this.titleState = titleState;
        this.subtitleState = subtitleState;
        this.selectedState = selectedState;
        this.scope = scope;
        this.loadingState = loadingState;
        this.errorState = errorState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The second argument carries changed flags. Work is skipped only when the low two bits
        // equal 2 and the composer reports it is skipping. For flags 6, 6 & 3 is 2, so a skipping
        // composer jumps to the group end. For flags 3, the result is 3 and the content is always
        // composed.
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {

            FillElement fillElement = androidx.compose.foundation.layout.d_2.c;
            // A new ChatPagerContent is built on every pass that is not skipped, then handed to
            // c0.f_2.b with a fixed integer key and the composer.
            c0.a_2 composableLambda = c0.f_2.b(
                -1068666083,
                new ChatPagerContent(
                    this.repository,
                    this.linkId,
                    this.viewModel,
                    this.onDismiss,
                    this.callbacks,
                    this.transcriptViewModel,
                    this.context,
                    this.settings,
                    this.titleState,
                    this.subtitleState,
                    this.selectedState,
                    this.scope,
                    this.loadingState,
                    this.errorState
                ),
                composer
            );
            m5.a_2.c(this.sheetState, fillElement, null, null, 1, 0.0f, null, null, false, null, null, composableLambda, composer, 24624);
        } else {
            // Skipping keeps the previous output and builds nothing new.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

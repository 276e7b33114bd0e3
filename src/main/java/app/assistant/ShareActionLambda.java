/*
 * Re-invokes one of two composables with the arguments captured at construction. It acts as a
 * two-argument function that takes the Composer first and never reads its second argument. The
 * fields are typed Object so they can hold either constructor's set of arguments. The first
 * constructor stores a controller, a link id and a styling function for ShareAction; the second
 * fixes kind to 2 and stores the callbacks and view model that shareLayout expects.
 */
package app.assistant;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.capture2.RecorderViewModel;
import app.content.ShareController;
import app.screen.ScreenLayout;
import app.ui.Composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ShareActionLambda implements Function2 {

    /**
     * 0 and 1 select ShareAction and any other value selects shareLayout. kind must match the
     * constructor that was used, or the casts in invoke throw ClassCastException.
     */
    public final int kind;
    public final Object repository;
    public final Object linkId;
    public final boolean enabled;
    public final boolean visible;
    public final Function0 onClick;
    public final Function1 onError;
    public final Object style;

    public ShareActionLambda(ShareController repository, String linkId, boolean enabled, boolean visible, Function0 onClick, Function1 onError, Function1 style, int changed, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.linkId = linkId;
        this.enabled = enabled;
        this.visible = visible;
        this.onClick = onClick;
        this.onError = onError;
        this.style = style;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        switch (kind) {
            case 0: {
                // A fixed changed-flags constant is run through updateChangedFlags instead of a
                // value taken from the caller.
                int changed = RecomposeScopeImplKt.updateChangedFlags(196609);
                Composables.ShareAction((ShareController) repository, (String) linkId, enabled, visible, onClick, onError, (Function1) style, composer, changed);
                return Unit.INSTANCE;
            }
            case 1: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(196609);
                Composables.ShareAction((ShareController) repository, (String) linkId, enabled, visible, onClick, onError, (Function1) style, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                // On this path repository and linkId hold Function0 values and style holds a
                // RecorderViewModel, as the second constructor stored them.
                ScreenLayout.shareLayout((Function0) onClick, (Function0) repository, (Function1) onError, (Function0) linkId, enabled, visible, (RecorderViewModel) style, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }

    public ShareActionLambda(Function0 onClick, Function0 repository, Function1 onError, Function0 linkId, boolean enabled, boolean visible, RecorderViewModel style, int changed) {
        this.kind = 2;
        this.onClick = onClick;
        this.repository = repository;
        this.onError = onError;
        this.linkId = linkId;
        this.enabled = enabled;
        this.visible = visible;
        this.style = style;
    }
}

/*
 * Recomposes ShareDisplay with the captured item list and content lambda, taking the Composer as
 * the first argument and ignoring the second.
 */
package app.assistant;

import java.util.ArrayList;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.Composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShareDisplayLambda implements Function2 {
    /**
     * Both switch branches make the same call, so every kind value gives the same result.
     */
    public final int kind;
    public final ArrayList items;
    public final Function2 content;

    public ShareDisplayLambda(ArrayList items, Function2 content, int changed, int kind) {
        this.kind = kind;
        this.items = items;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        switch (kind) {
            case 0: {
                // The constant 1 is passed through updateChangedFlags and becomes the changed
                // value for ShareDisplay.
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                Composables.ShareDisplay(this.items, this.content, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                Composables.ShareDisplay(this.items, this.content, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}

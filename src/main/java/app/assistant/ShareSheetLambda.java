/*
 * Recomposes ShareSheetItems with all the values captured at construction, taking the Composer as
 * the first argument.
 */
package app.assistant;

import java.util.ArrayList;

import androidx.compose.runtime.Composer;

import app.ui.Composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ShareSheetLambda implements Function2 {
    /**
     * Both branches of invoke make the same call, so kind does not change the result.
     */
    public final int kind;
    public final ArrayList items;
    public final Function1 onSelect;
    public final Function0 onCancel;
    public final long durationMs;
    public final boolean expanded;
    public final boolean dismissable;
    public final Function1 onShare;
    public final A.G_2 settings;
    public final int padding;

    public ShareSheetLambda(ArrayList items, Function1 onSelect, Function0 onCancel, long durationMs, boolean expanded, boolean dismissable, Function1 onShare, A.G_2 settings, int padding, int changed, int kind) {
        this.kind = kind;
        this.items = items;
        this.onSelect = onSelect;
        this.onCancel = onCancel;
        this.durationMs = durationMs;
        this.expanded = expanded;
        this.dismissable = dismissable;
        this.onShare = onShare;
        this.settings = settings;
        this.padding = padding;
    }

    /**
     * The Composer arrives as the first argument and is handed to ShareSheetItems; the second
     * argument is never read.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        switch (kind) {
            case 0: {
                // The constant 1 is run through U.d_2.Y to form the last argument, so no flags
                // from the caller reach ShareSheetItems.
                int changed = U.d_2.Y(1);
                Composables.ShareSheetItems(this.items, this.onSelect, this.onCancel, this.durationMs, this.expanded, this.dismissable, this.onShare, this.settings, this.padding, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                int changed = U.d_2.Y(1);
                Composables.ShareSheetItems(this.items, this.onSelect, this.onCancel, this.durationMs, this.expanded, this.dismissable, this.onShare, this.settings, this.padding, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}

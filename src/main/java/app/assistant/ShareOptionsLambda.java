/*
 * Recomposes ShareOptions with all the values captured at construction, taking the Composer as the
 * first argument and ignoring the second.
 */
package app.assistant;

import androidx.compose.runtime.Composer;

import app.ui.Composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ShareOptionsLambda implements Function2 {
    public final String linkId;
    public final Function1 onSelect;
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final Function0 onClick;
    public final l0.n_2 theme;
    /**
     * Bit 0 is forced on before flags goes through U.d_2.Y, so flags 6 becomes 7. modifiers is
     * passed on unchanged as the last argument.
     */
    public final int flags;
    public final int modifiers;

    public ShareOptionsLambda(String linkId, Function1 onSelect, String title, String subtitle, boolean enabled, Function0 onClick, l0.n_2 theme, int flags, int modifiers) {
        this.linkId = linkId;
        this.onSelect = onSelect;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.onClick = onClick;
        this.theme = theme;
        this.flags = flags;
        this.modifiers = modifiers;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int changed = U.d_2.Y(this.flags | 1);
        Composables.ShareOptions(this.linkId, this.onSelect, this.title, this.subtitle, this.enabled, this.onClick, this.theme, (Composer) obj, changed, this.modifiers);
        return Unit.INSTANCE;
    }
}

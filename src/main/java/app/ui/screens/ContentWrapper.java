/*
 * Captures the arguments of one TeamComponents.avatarStack call so the same call can be replayed
 * later with a new Composer, as a two-argument function.
 */
package app.ui.screens;

import java.util.List;

import app.functions.BatchUploader;
import app.lang.Unit;
import app.modifier.Modifier;
import app.runtime.ComposeSetter;
import app.runtime.Composer;

public final class ContentWrapper implements BatchUploader {
    public final int changed;
    public final int changed1;
    public final Object items;
    public final Modifier modifier;
    public final int spacing;
    public final float verticalSpacing;
    public final long height;

    public ContentWrapper(List items, Modifier modifier, int spacing, float verticalSpacing, long height, int changed, int changed1) {
        this.items = items;
        this.modifier = modifier;
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
        this.height = height;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override // BatchUploader
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The second argument is unboxed only to enforce that it is an Integer, and its value is
        // ignored. The saved changed flags get their lowest bit set before passing through
        // updateChangedFlags, while changed1 is passed through as is.
        TeamComponents.avatarStack((List) this.items, this.modifier, this.spacing, this.verticalSpacing, this.height, composer, ComposeSetter.updateChangedFlags(this.changed | 1), this.changed1);
        return Unit.INSTANCE;
    }
}

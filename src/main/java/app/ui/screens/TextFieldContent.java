/*
 * Captures the arguments of one TeamComponents.nameAvatar call so it can be replayed with a new
 * Composer as a two-argument function.
 */
package app.ui.screens;

import app.colorspace.BrushColors;
import app.functions.BatchUploader;
import app.lang.Unit;
import app.modifier.Modifier;
import app.runtime.ComposeSetter;
import app.runtime.Composer;

public final class TextFieldContent implements BatchUploader {
    public final String label;
    public final String hint;
    public final float fontSize;
    public final BrushColors color;
    public final Modifier style;
    public final int changed;
    public final int changed1;

    public TextFieldContent(String label, String hint, float fontSize, BrushColors color, Modifier style, int changed, int changed1) {
        this.label = label;
        this.hint = hint;
        this.fontSize = fontSize;
        this.color = color;
        this.style = style;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The Integer argument is unboxed only as a type check. changed gets its lowest bit set
        // and goes through updateChangedFlags, and changed1 is passed unchanged.
        TeamComponents.nameAvatar(this.label, this.hint, this.fontSize, this.color, this.style, composer, ComposeSetter.updateChangedFlags(this.changed | 1), this.changed1);
        return Unit.INSTANCE;
    }
}

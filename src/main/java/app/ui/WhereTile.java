/*
 * Immutable tile value made of an icon, two long values, an int label and an int how, with
 * value-based equality and hashing. Both equals and hashCode use the same five fields in the same
 * order, so they must change together.
 */
package app.ui;

import app.colorspace.ComposeHelpers;
import app.colorspace.v_2;

import t.HashCombineKt;

import t0.ImageVector;

public final class WhereTile {
    public final ImageVector icon;
    public final long background;
    public final long foreground;
    public final int label;
    public final int how;

    public WhereTile(ImageVector icon, long background, long foreground, int label, int how) {
        this.icon = icon;
        this.background = background;
        this.foreground = foreground;
        this.label = label;
        this.how = how;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WhereTile)) return false;
        WhereTile o = (WhereTile) other;
        // The two longs are compared with v_2.d rather than ==, so equality follows that helper
        // for those values.
        return icon.equals(o.icon) && v_2.d(background, o.background)
                && v_2.d(foreground, o.foreground) && label == o.label && how == o.how;
    }

    @Override
    public final int hashCode() {
        // The hash folds the fields in the same order as equals: icon, background, foreground,
        // label. The how hash is then added with no final multiply.
        int h = icon.hashCode() * 31;
        int stable = v_2.i;
        h = ComposeHelpers.combineLong(h, 31, background);
        h = ComposeHelpers.combineLong(h, 31, foreground);
        h = HashCombineKt.combine(label, h, 31);
        h += Integer.hashCode(how);
        return h;
    }

    @Override
    public final String toString() {
        // The longs are formatted with v_2.j instead of being printed as raw numbers.
        String bg = v_2.j(background);
        String fg = v_2.j(foreground);
        return "WhereTile(icon=" + icon + ", bg=" + bg + ", fg=" + fg
                + ", label=" + label + ", how=" + how + ")";
    }
}

/*
 * Builds a static int table with one slot per GrantType constant, mapping slot positions 0 to 5 to
 * the numbers 1 to 6.
 */
package app.admin.ui2;

public abstract class GrantMap {
    public static final int[] $SwitchMap$app$admin$ui2$GrantType;

    static {
        // Sized from GrantType.values(), so any slots beyond the sixth stay 0.
        int[] is = new int[GrantType.values().length];
        // Each write sits in its own try, so a NoSuchFieldError from the GrantType reference skips
        // only that slot and leaves it 0.
        try {
            GrantType grantType = GrantType.Grant;
            is[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            GrantType grantType = GrantType.Grant;
            is[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            GrantType grantType = GrantType.Grant;
            is[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            GrantType grantType = GrantType.Grant;
            is[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            GrantType grantType = GrantType.Grant;
            is[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            GrantType grantType = GrantType.Grant;
            is[5] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$admin$ui2$GrantType = is;
    }
}

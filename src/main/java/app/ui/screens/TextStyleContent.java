/*
 * Composable content blocks, one per kind, each shared as a static singleton and wrapped by the
 * ComposableLambda holders. invoke takes a Composer and a changed Integer. Every branch first
 * skips its group when the changed bits and the composer say nothing needs drawing, then emits one
 * element. Kinds 0 to 10 emit a MaterialText.Text with a string resource, and the default branch,
 * reached by footnoteStyle, emits an icon. The instances hold no state beyond kind, so any number
 * of callers can reuse one instance.
 */
package app.ui.screens;

import app.colors.AppColors;
import app.colorspace.BrushColors;
import app.functions.BatchUploader;
import app.icons.AppIcons;
import app.lang.Unit;
import app.material.IconKt;
import app.material.LocalThemeTokens;
import app.material.MaterialText;
import app.material.ThemeTokens;
import app.modifier.ModifierCompanion;
import app.resources.BottomNavBar;
import app.runtime.Composer;

public final class TextStyleContent implements BatchUploader {
    /**
     * The constructor argument selects the invoke branch. The singletons use kinds 0 to 11 in
     * declaration order, and footnoteStyle's 11 falls through to the default branch.
     */
    public static final TextStyleContent headlineStyle = new TextStyleContent(0);
    public static final TextStyleContent titleStyle = new TextStyleContent(1);
    public static final TextStyleContent labelStyle = new TextStyleContent(2);
    public static final TextStyleContent subtitleStyle = new TextStyleContent(3);
    public static final TextStyleContent captionStyle = new TextStyleContent(4);
    public static final TextStyleContent overlineStyle = new TextStyleContent(5);
    public static final TextStyleContent buttonStyle = new TextStyleContent(6);
    public static final TextStyleContent bodyStyle = new TextStyleContent(7);
    public static final TextStyleContent smallStyle = new TextStyleContent(8);
    public static final TextStyleContent tinyStyle = new TextStyleContent(9);
    public static final TextStyleContent hintStyle = new TextStyleContent(10);
    public static final TextStyleContent footnoteStyle = new TextStyleContent(11);
    /**
     * Fixed at construction; any value outside 0 to 10 draws the icon branch.
     */
    public final int kind;

    public TextStyleContent(int i) {
        this.kind = i;
    }

    @Override // BatchUploader
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // When the low two bits of the changed value equal 2 and getSkipping is true, the
                // group is skipped. The same check opens every branch below.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // Plain text: only the string and the composer are given, and every other
                // parameter is left at its default.
                MaterialText.Text(BottomNavBar.stringResource(2131821395, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // Kind 1 reads the same string resource as kind 9, so titleStyle and tinyStyle
                // show the same text.
                MaterialText.Text(BottomNavBar.stringResource(2131821446, composer2), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 131070);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // Kind 2 and kind 10 share a resource, so labelStyle and hintStyle show the same
                // text.
                MaterialText.Text(BottomNavBar.stringResource(2131821429, composer3), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer3, 0, 0, 131070);
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // Kind 3 and kind 8 share a resource, so subtitleStyle and smallStyle show the
                // same text.
                MaterialText.Text(BottomNavBar.stringResource(2131821426, composer4), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer4, 0, 0, 131070);
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // captionStyle is the one text branch with a style. It reads ThemeTokens from the
                // LocalThemeTokens composition local here, so the text follows whatever theme is
                // provided above it. Its resource is also reused by the default icon branch.
                MaterialText.Text(BottomNavBar.stringResource(2131821423, composer5), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, ((ThemeTokens) composer5.consume(LocalThemeTokens.LOCAL)).captionStyle, composer5, 0, 0, 65534);
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer6.getSkipping()) {
                    composer6.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // overlineStyle reads its own resource and otherwise matches kind 0.
                MaterialText.Text(BottomNavBar.stringResource(2131821396, composer6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer6, 0, 0, 131070);
                return Unit.INSTANCE;
            case 6:
                Composer composer7 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer7.getSkipping()) {
                    composer7.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                MaterialText.Text(BottomNavBar.stringResource(2131821388, composer7), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer7, 0, 0, 131070);
                return Unit.INSTANCE;
            case 7:
                Composer composer8 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer8.getSkipping()) {
                    composer8.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // bodyStyle is the one text branch with a color, passing AppColors.accentColor as
                // the third argument.
                MaterialText.Text(BottomNavBar.stringResource(2131821420, composer8), null, AppColors.accentColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer8, 0, 0, 131066);
                return Unit.INSTANCE;
            case 8:
                Composer composer9 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer9.getSkipping()) {
                    composer9.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                MaterialText.Text(BottomNavBar.stringResource(2131821426, composer9), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer9, 0, 0, 131070);
                return Unit.INSTANCE;
            case 9:
                Composer composer10 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer10.getSkipping()) {
                    composer10.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                MaterialText.Text(BottomNavBar.stringResource(2131821446, composer10), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer10, 0, 0, 131070);
                return Unit.INSTANCE;
            case 10:
                Composer composer11 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer11.getSkipping()) {
                    composer11.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                MaterialText.Text(BottomNavBar.stringResource(2131821429, composer11), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer11, 0, 0, 131070);
                return Unit.INSTANCE;
            default:
                Composer composer12 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer12.getSkipping()) {
                    composer12.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // Default branch draws the AppIcons icon with BrushColors.iconTint. It takes its
                // modifier from d_2.k applied to the empty Modifier and 18, and it passes the
                // string resource that captionStyle also uses as the second argument.
                IconKt.Icon(AppIcons.getIcon(), BottomNavBar.stringResource(2131821423, composer12), androidx.compose.foundation.layout.d_2.k(ModifierCompanion.INSTANCE, 18), BrushColors.iconTint, composer12, 3456, 0);
                return Unit.INSTANCE;
        }
    }
}

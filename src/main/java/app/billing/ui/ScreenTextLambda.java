/*
 * Supplies the small text and icon composables for the billing screens from one class. Eleven
 * static singletons each fix a caseIndex from 0 to 10, and invoke switches on it to decide what to
 * emit. Every branch first casts its arguments to a Composer and a Number of change flags. It
 * skips the group when the low two bits of the flags equal 2 and the composer says it may skip;
 * otherwise it emits a MaterialText.Text or an IconKt.Icon, mostly with strings from BottomNavBar
 * resources. The cache classes wrap these singletons, so changing a caseIndex changes what every
 * wrapper shows.
 */
package app.billing.ui;

import material.IconKt;
import material.MaterialText;
import material.ThemeTokens;
import material.LocalThemeTokens;
import text.TextStyle;
import runtime.Composer;
import common.Unit;
import functions.ContentFunction;
import theme.AppColors;
import resources.BottomNavBar;
import icons.IconCache;
import drawables.IconFactory;
import vector.ImageVector;
import vector.ImageVectorBuilder;
import vector.VectorConstants;
import path.PathBuilder;
import helpers.FormatHelpers;
import app.colorspace.SolidBrush;
import app.colorspace.BrushColors;
import app.input.AppBarHost;
import modifiers.Modifier;
import modifiers.ModifierCompanion;

public final class ScreenTextLambda implements ContentFunction {
	public static final ScreenTextLambda actionButtonLambda = new ScreenTextLambda(3);
	public static final ScreenTextLambda bodyLambda = new ScreenTextLambda(4);
	public static final ScreenTextLambda hintLambda = new ScreenTextLambda(9);
	public static final ScreenTextLambda labelLambda = new ScreenTextLambda(6);
	public static final ScreenTextLambda messageLambda = new ScreenTextLambda(2);
	public static final ScreenTextLambda messageLambda2 = new ScreenTextLambda(7);
	public static final ScreenTextLambda phoneMaskLambda = new ScreenTextLambda(8);
	public static final ScreenTextLambda refreshIconLambda = new ScreenTextLambda(10);
	public static final ScreenTextLambda titleLambda = new ScreenTextLambda(0);
	public static final ScreenTextLambda trxIdFooterLambda = new ScreenTextLambda(5);
	public static final ScreenTextLambda trxIdLambda = new ScreenTextLambda(1);
	/**
	 * Fixed per instance; any value not handled by cases 0 to 9 falls through to the default
	 * refresh-icon branch.
	 */
	public final int caseIndex;

	public ScreenTextLambda(int caseIndex) {
		this.caseIndex = caseIndex;
	}

	@Override
	public final Object invoke(Object composerObj, Object changedObj) {
		switch (this.caseIndex) {
		case 0:
			final Composer composer = (Composer) composerObj;
			// Flags of 6 give 6&3 = 2 and may skip if the composer agrees. Flags of 3 or 0 give 3
			// or 0 and always compose the text.
			if ((((Number) changedObj).intValue() & 3) == 2 && composer.shouldSkip()) {
				composer.skipCurrentGroup();
			} else {
				String stringRes = BottomNavBar.stringResource(2131820663, composer);
				// Typography comes from the theme tokens provided through LocalThemeTokens, and
				// the colour from AppColors.textColor; this is the only text case with its own
				// style and colour.
				TextStyle textStyle = ((ThemeTokens) composer.consume(LocalThemeTokens.current)).typography;
				long textColor = AppColors.textColor;

				MaterialText.Text(stringRes,

						null, textColor, 0L, null, null, null, 0L, null, null,

						0L, 0, false, 0, 0, textStyle, composer, 0, 0, 65530);
			}
			return Unit.INSTANCE;
		case 1:
			final Composer composer2 = (Composer) composerObj;
			if ((((Number) changedObj).intValue() & 3) == 2 && composer2.shouldSkip()) {
				(composer2).skipCurrentGroup();
			} else {

				// Literal label, drawn the same way by case 5.
				MaterialText.Text("TrxID",

						null, 0L, 0L, null, null, null, 0L, null, null,

						0L, 0, false, 0, 0, null, composer2, 6, 0, 131070);
			}
			return Unit.INSTANCE;
		case 2:
			final Composer composer3 = (Composer) composerObj;
			if ((((Number) changedObj).intValue() & 3) == 2 && composer3.shouldSkip()) {
				(composer3).skipCurrentGroup();
			} else {

				// Same string resource as case 7, with default style and colour.
				MaterialText.Text(BottomNavBar.stringResource(2131820741, composer3),

						null, 0L, 0L, null, null, null, 0L, null, null,

						0L, 0, false, 0, 0, null, composer3, 0, 0, 131070);
			}
			return Unit.INSTANCE;
		case 3:
			final Composer composer4 = (Composer) composerObj;
			if ((((Number) changedObj).intValue() & 3) == 2 && composer4.shouldSkip()) {
				(composer4).skipCurrentGroup();
			} else {
				// Default icon from IconCache, with a resource string as its content description
				// and AppColors.iconColor as its tint.
				ImageVector vectorRes = IconCache.getDefault();
				String stringRes2 = BottomNavBar.stringResource(2131820643, composer4);
				long iconTint = AppColors.iconColor;

				IconKt.Icon(vectorRes, stringRes2,

						null,

						iconTint,

						composer4, 0, 4);
			}
			return Unit.INSTANCE;
		case 4:
			Composer composer5 = (Composer) composerObj;
			Composer composer6 = composer5;
			if ((((Number) changedObj).intValue() & 3) == 2 && composer6.shouldSkip()) {
				composer6.skipCurrentGroup();
			} else {
				ImageVector vectorRes2 = IconFactory.refreshIcon();
				// The first resource string is the single format argument handed to
				// formattedStringResource, whose result becomes the icon's content description.
				final Object[] array = { null };
				array[0] = BottomNavBar.stringResource(2131820628, composer6);
				String formattedStringRes = BottomNavBar.formattedStringResource(2131820648, array, composer6);
				long accentTint = AppColors.accentColor;
				// Unlike case 3 and the default branch, this icon gets a modifier (d_2.k applied
				// to ModifierCompanion.instance and 18) and the accent tint.
				Modifier modifier = androidx.compose.foundation.layout.d_2.k(ModifierCompanion.instance, 18);
				IconKt.Icon(vectorRes2, formattedStringRes, modifier, accentTint,
						composer6, 384, 0);
			}
			return Unit.INSTANCE;
		case 5:
			Composer composer7 = (Composer) composerObj;
			Composer composer8 = composer7;
			if ((((Number) changedObj).intValue() & 3) == 2 && composer8.shouldSkip()) {
				composer8.skipCurrentGroup();
			} else {

				MaterialText.Text("TrxID",

						null, 0L, 0L, null, null, null, 0L, null, null,

						0L, 0, false, 0, 0, null, composer8, 6, 0, 131070);
			}
			return Unit.INSTANCE;
		case 6:
			Composer composer9 = (Composer) composerObj;
			Composer composer10 = composer9;
			if ((((Number) changedObj).intValue() & 3) == 2 && composer10.shouldSkip()) {
				composer10.skipCurrentGroup();
			} else {

				MaterialText.Text(BottomNavBar.stringResource(2131820774, composer10),

						null, 0L, 0L, null, null, null, 0L, null, null,

						0L, 0, false, 0, 0, null, composer10, 0, 0, 131070);
			}
			return Unit.INSTANCE;
		case 7:
			Composer composer11 = (Composer) composerObj;
			Composer composer12 = composer11;
			if ((((Number) changedObj).intValue() & 3) == 2 && composer12.shouldSkip()) {
				composer12.skipCurrentGroup();
			} else {

				// Repeats case 2 exactly, so messageLambda and messageLambda2 render the same
				// text.
				MaterialText.Text(BottomNavBar.stringResource(2131820741, composer12),

						null, 0L, 0L, null, null, null, 0L, null, null,

						0L, 0, false, 0, 0, null, composer12, 0, 0, 131070);
			}
			return Unit.INSTANCE;
		case 8:
			Composer composer13 = (Composer) composerObj;
			Composer composer14 = composer13;
			if ((((Number) changedObj).intValue() & 3) == 2 && composer14.shouldSkip()) {
				composer14.skipCurrentGroup();
			} else {

				// Drawn as a fixed literal rather than from a resource.
				MaterialText.Text("01XXXXXXXXX",

						null, 0L, 0L, null, null, null, 0L, null, null,

						0L, 0, false, 0, 0, null, composer14, 6, 0, 131070);
			}
			return Unit.INSTANCE;
		case 9:
			Composer composer15 = (Composer) composerObj;
			Composer composer16 = composer15;
			if ((((Number) changedObj).intValue() & 3) == 2 && composer16.shouldSkip()) {
				composer16.skipCurrentGroup();
			} else {

				MaterialText.Text(BottomNavBar.stringResource(2131820649, composer16),

						null, 0L, 0L, null, null, null, 0L, null, null,

						0L, 0, false, 0, 0, null, composer16, 0, 0, 131070);
			}
			return Unit.INSTANCE;
		// Reached for caseIndex 10 (refreshIconLambda) and for any other value not listed above.
		default:
			Composer composer17 = (Composer) composerObj;
			Composer composer18 = composer17;
			if ((((Number) changedObj).intValue() & 3) == 2 && composer18.shouldSkip()) {
				composer18.skipCurrentGroup();
			} else {
				// The refresh icon is built on first use and cached afterwards.
				ImageVector refreshIcon = AppBarHost.refreshIcon;
				// The vector is built only while the shared static field is null. After that,
				// every call reuses the stored ImageVector, so edits to the path below do not
				// change an icon already stored there.
				if (refreshIcon == null) {
					ImageVectorBuilder imageVectorBuilder = new ImageVectorBuilder("Outlined.Refresh", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
					int fillType = VectorConstants.defaultFillType;
					long fillColor = BrushColors.defaultColor;
					SolidBrush solidBrush = new SolidBrush(fillColor);
					// Each pathBuilderN alias refers to this one builder, so commands accumulate
					// in order. Relative commands offset from the current point: after curveTo
					// ends at (12, 4), curveToRelative with end (-7.99, 8) lands at (4.01, 12).
					PathBuilder pathBuilder = FormatHelpers.moveTo(17.65f, 6.35f);
					PathBuilder pathBuilder2 = pathBuilder;

					pathBuilder2.curveTo(16.2f, 4.9f, 14.21f, 4.0f, 12.0f, 4.0f);
					PathBuilder pathBuilder4 = pathBuilder;

					pathBuilder4.curveToRelative(-4.42f, 0.0f, -7.99f, 3.58f, -7.99f, 8.0f);
					PathBuilder pathBuilder6 = pathBuilder;

					pathBuilder6.quadTo(3.57f, 8.0f, 7.99f, 8.0f);
					PathBuilder pathBuilder8 = pathBuilder;

					pathBuilder8.curveToRelative(3.73f, 0.0f, 6.84f, -2.55f, 7.73f, -6.0f);
					PathBuilder pathBuilder10 = pathBuilder;

					pathBuilder10.horizontalLineToRelative(-2.08f);
					PathBuilder pathBuilder12 = pathBuilder;

					pathBuilder12.curveToRelative(-0.82f, 2.33f, -3.04f, 4.0f, -5.65f, 4.0f);
					PathBuilder pathBuilder14 = pathBuilder;

					pathBuilder14.curveToRelative(-3.31f, 0.0f, -6.0f, -2.69f, -6.0f, -6.0f);
					PathBuilder pathBuilder16 = pathBuilder;

					pathBuilder16.quadTo(2.69f, -6.0f, 6.0f, -6.0f);
					PathBuilder pathBuilder18 = pathBuilder;

					pathBuilder18.curveToRelative(1.66f, 0.0f, 3.14f, 0.69f, 4.22f, 1.78f);
					PathBuilder pathBuilder20 = pathBuilder;

					// lineTo and verticalLineTo take absolute coordinates while the Relative
					// variants take offsets, so reordering or swapping them changes the outline.
					pathBuilder20.lineTo(13.0f, 11.0f);
					PathBuilder pathBuilder22 = pathBuilder;

					pathBuilder22.horizontalLineToRelative(7.0f);
					PathBuilder pathBuilder24 = pathBuilder;

					pathBuilder24.verticalLineTo(4.0f);
					PathBuilder pathBuilder26 = pathBuilder;

					pathBuilder26.lineToRelative(-2.35f, 2.35f);
					PathBuilder pathBuilder28 = pathBuilder;

					// close ends the subpath before its nodes are added with the solid
					// default-colour brush as fill.
					pathBuilder28.close();
					ImageVectorBuilder.addPath(imageVectorBuilder, pathBuilder.nodes, 0, solidBrush);

					refreshIcon = imageVectorBuilder.build();

					// Storing the vector makes the null check above fail on later invocations.
					AppBarHost.refreshIcon = refreshIcon;
				}
				// The content description comes from a string resource, and the modifier and tint
				// are passed as null and 0L.
				String stringRes3 = BottomNavBar.stringResource(2131820726, composer18);
				Modifier iconModifier = null;
				long defaultTint = 0L;
				int defaults = 12;

				IconKt.Icon(refreshIcon, stringRes3, iconModifier, defaultTint,

						composer18, 0, defaults);
			}
			return Unit.INSTANCE;
		}
	}
}

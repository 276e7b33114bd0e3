/*
 * Builds two ComposableLambda wrappers at class initialization. One wraps the refresh-icon
 * ScreenTextLambda, whose default branch draws the icon, and the other wraps the shared
 * LayoutSlotLambda, each under its own fixed key.
 */
package app.billing.ui;

import app.flow.ComposableLambda;

public abstract class LayoutComposableCache {
	public static final ComposableLambda layoutComposable;
	public static final ComposableLambda refreshIconComposable;

	static {
		var refreshIcon = ScreenTextLambda.refreshIconLambda;

		refreshIconComposable = new ComposableLambda( false, 1335126458, refreshIcon);
		var screenContentFunction = LayoutSlotLambda.instance;

		int i = 1580847385;
		layoutComposable = new ComposableLambda( false, i, screenContentFunction);
	}
}

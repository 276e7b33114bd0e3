package app.billing.ui;

import app.flow.ComposableLambda;

/**
 * Wraps the single DropdownMenuContent instance once under a fixed key.
 */
public abstract class IconComposableCache {
	public static final ComposableLambda lambdaComposable;

	static {
		var dropdownContent = DropdownMenuContent.INSTANCE;

		lambdaComposable = new ComposableLambda(false, 962887335, dropdownContent);
	}
}

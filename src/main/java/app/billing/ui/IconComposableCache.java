/*
 * Creates one androidx ComposableLambda at class initialization from the dropdown menu content via
 * composableLambdaInstance, with a fixed key and tracking turned off.
 */
package app.billing.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class IconComposableCache {
	public static final ComposableLambda lambdaComposable;

	static {
		var dropdownContent = DropdownMenuContentKt.getDropdownMenuContent();

		lambdaComposable = ComposableLambdaKt.composableLambdaInstance(962887335, false, dropdownContent);
	}
}

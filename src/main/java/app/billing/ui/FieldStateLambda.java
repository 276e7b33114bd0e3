/*
 * Captures a label, two booleans, change flags and a mask, then on invoke calls
 * ButtonComponents.FieldState with them and the given Composer.
 */
package app.billing.ui;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;

/**
 * Composable lambda that invokes {@link ButtonComponents#FieldState}.
 */
public final class FieldStateLambda implements Function2 {
	public final String label;
	public final boolean isActive;
	public final boolean isVisible;
	public final int changedBits;
	/**
	 * Passed unchanged as the last FieldState argument; unlike changedBits, no bit is set on it.
	 */
	public final int mask;

	public FieldStateLambda(String label, boolean isActive, boolean isVisible, int changedBits, int mask) {
		this.label = label;
		this.isActive = isActive;
		this.isVisible = isVisible;
		this.changedBits = changedBits;
		this.mask = mask;
	}

	@Override
	public final Object invoke(final Object composerObj, final Object changedObj) {
		final Composer composer = (Composer) composerObj;
		((Integer) changedObj).intValue();
		// Flags are rebuilt from changedBits with bit 0 set, so 2 becomes 3 before
		// updateChangedFlags.
		int changed = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
		ButtonComponents.FieldState(this.label, this.isActive, this.isVisible, composer, changed, this.mask);
		return Unit.INSTANCE;
	}
}

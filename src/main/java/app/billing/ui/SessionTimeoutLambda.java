/*
 * Captures a mode and a millisecond timeout and, when invoked with a Composer, calls
 * ComposeHelpers.InfoButton with the timeout first and the mode last.
 */
package app.billing.ui;

import app.ui.components.ComposeHelpers;
import runtime.ComposeSetter;
import runtime.Composer;
import common.Unit;
import functions.ContentFunction;

/**
 * Composable lambda that invokes {@link ComposeHelpers#InfoButton}.
 */
public final class SessionTimeoutLambda implements ContentFunction {
	public final int mode;
	public final long timeoutMillis;

	public SessionTimeoutLambda(int unused, int mode, long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
		this.mode = mode;
	}

	@Override
	public final Object invoke(Object composerObj, Object changedObj) {
		final Composer composer = (Composer) composerObj;
		((Integer) changedObj).intValue();
		// Flags are derived from 1 alone through ComposeSetter.updateChangedFlags, not from any
		// captured value.
		int changed = ComposeSetter.updateChangedFlags(1);
		ComposeHelpers.InfoButton(this.timeoutMillis, composer, changed, this.mode);
		return Unit.INSTANCE;
	}
}

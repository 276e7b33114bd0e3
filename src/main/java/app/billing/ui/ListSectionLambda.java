/*
 * Replays a ButtonComponents.ListSection call with the captured items, selected index, count,
 * title, enabled flag and action, adding the Composer given to invoke. Both switch branches make
 * the same call, so variant only picks which branch runs.
 */
package app.billing.ui;

import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;

public final class ListSectionLambda implements Function2 {
	public final int variant;
	public final List items;
	public final int selectedIndex;
	public final int count;
	public final String title;
	public final boolean enabled;
	public final Function0 action;

	/**
	 * No change flags are stored here; invoke builds them from the constant 1.
	 */
	public ListSectionLambda(List items, int selectedIndex, int count, String title, boolean enabled, Function0 action, int unused_i, int variant) {
		this.variant = variant;
		this.items = items;
		this.selectedIndex = selectedIndex;
		this.count = count;
		this.title = title;
		this.enabled = enabled;
		this.action = action;
	}

	@Override
	public final Object invoke(Object composerObj, Object changedObj) {
		int changed = 1;

		switch (this.variant) {
		case 0: {
			final Composer composer = (Composer) composerObj;
			((Integer) changedObj).intValue();
			// Flags come from 1 alone whatever the caller passed, so ListSection receives
			// updateChangedFlags(1) in both branches.
			changed = RecomposeScopeImplKt.updateChangedFlags(changed);
			ButtonComponents.ListSection(
					this.items, this.selectedIndex, this.count, this.title, this.enabled, this.action, composer, changed);
			break;
		}
		default: {
			final Composer composer = (Composer) composerObj;
			((Integer) changedObj).intValue();
			changed = RecomposeScopeImplKt.updateChangedFlags(changed);
			ButtonComponents.ListSection(
					this.items, this.selectedIndex, this.count, this.title, this.enabled, this.action, composer, changed);
			break;
		}
		}

		return Unit.INSTANCE;
	}
}

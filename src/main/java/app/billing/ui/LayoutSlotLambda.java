/*
 * A four-argument slot, shared through its single instance field, that emits no UI.
 */
package app.billing.ui;

import kotlin.jvm.functions.Function4;
import androidx.compose.runtime.Composer;
import kotlin.Unit;

public final class LayoutSlotLambda implements Function4 {
	public static final LayoutSlotLambda instance = new LayoutSlotLambda();

	// Empty content: it only skips its group when nothing has changed.
	@Override
	public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
		((Number) p1).intValue();
		((Boolean) p2).booleanValue();
		final Composer composer = (Composer) p3;
		int changed = ((Number) p4).intValue();

		// A skip needs bit 7 of changed set, bit 0 clear and the composer allowing it. Flags of
		// 128 give 128 and may skip, while 129 gives 129 and never does.
		if ((changed & 129) == 128 && composer.getSkipping()) {
			composer.skipToGroupEnd();
		}

		return Unit.INSTANCE;
	}
}

/*
 * Stores the eight arguments of a ButtonComponents.PlanCard call, from the plan card DTO through
 * the modifier and change flags. On invoke it passes them back along with the supplied Composer.
 * The constructor order differs from the field declaration order, so match by name when adding a
 * parameter.
 */
package app.billing.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import com.ralmeren.core.network.dto.PlanCardDto;

public final class PlanCardLambda implements Function2 {
	public final boolean isSelected;
	public final boolean isEnabled;
	public final int changedBits;
	public final int selectedIndex;
	public final PlanCardDto planCard;
	public final int totalCount;
	public final Function0 action;
	public final Modifier modifier;

	public PlanCardLambda(PlanCardDto planCardDto, int selectedIndex, int totalCount, boolean isSelected, boolean isEnabled, Function0 action, Modifier modifier, int changedBits) {
		this.planCard = planCardDto;
		this.selectedIndex = selectedIndex;
		this.totalCount = totalCount;
		this.isSelected = isSelected;
		this.isEnabled = isEnabled;
		this.action = action;
		this.modifier = modifier;
		this.changedBits = changedBits;
	}

	@Override
	public final Object invoke(Object composerObj, Object changedObj) {
		int i = 1;
		final Composer composer = (Composer) composerObj;
		((Integer) changedObj).intValue();
		// Sets bit 0 of the captured flags before updateChangedFlags, so flags of 6 become 7 while
		// 7 stays 7.
		int changedBits = this.changedBits | i;
		ButtonComponents.PlanCard(this.planCard, this.selectedIndex, this.totalCount, this.isSelected, this.isEnabled, this.action, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits));
		return Unit.INSTANCE;
	}
}

package app.billing.ui;

import functions.ClickAction;
import functions.ContentFunction;
import modifiers.Modifier;
import components.ButtonComponents;
import runtime.ComposeSetter;
import runtime.Composer;
import common.Unit;
import com.ralmeren.core.network.dto.PlanCardDto;

/**
 * Captures the arguments of one PlanCard call so it can be re-invoked later with a new Composer.
 */
public final class PlanCardLambda implements ContentFunction {
	public final boolean isSelected;
	public final boolean isEnabled;
	public final int changedBits;
	public final int selectedIndex;
	public final PlanCardDto planCard;
	public final int totalCount;
	public final ClickAction action;
	public final Modifier modifier;

	public PlanCardLambda(PlanCardDto planCardDto, int selectedIndex, int totalCount, boolean isSelected, boolean isEnabled, ClickAction action, Modifier modifier, int changedBits) {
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
		// Bit 0 is always set on top of the stored bits before they are passed through
		// updateChangedFlags.
		int changedBits = this.changedBits | i;
		ButtonComponents.PlanCard(this.planCard, this.selectedIndex, this.totalCount, this.isSelected, this.isEnabled, this.action, this.modifier, composer, ComposeSetter.updateChangedFlags(changedBits));
		return Unit.INSTANCE;
	}
}

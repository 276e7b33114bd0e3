/*
 * Replays one of two ButtonComponents calls, chosen by the constructor that built the object. The
 * SearchHitDto constructor sets variant 1 and later calls SearchHit, while the List constructor
 * sets variant 0 and later calls SearchResults. items and extra are stored as Object and cast back
 * in invoke, so variant must keep matching the types stored.
 */
package app.billing.ui;

import java.util.List;
import com.ralmeren.core.network.dto.SearchHitDto;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;

public final class SearchResultsLambda implements Function2 {
	public final int variant;
	public final int changedBits;
	public final Object items;
	public final int startIndex;
	public final Object extra;

	/**
	 * Single search hit variant.
	 */
	public SearchResultsLambda(SearchHitDto items, int startIndex, Function0 extra, int changedBits) {
		this.variant = 1;
		this.items = items;
		this.startIndex = startIndex;
		this.extra = extra;
		this.changedBits = changedBits;
	}

	/**
	 * Search result list variant; the last argument is not used.
	 */
	public SearchResultsLambda(List items, int startIndex, int changedBits, String extra, int unusedFlags) {
		this.variant = 0;
		this.items = items;
		this.startIndex = startIndex;
		this.changedBits = changedBits;
		this.extra = extra;
	}

	@Override
	public final Object invoke(Object composerObj, Object changedObj) {
		final Composer composer = (Composer) composerObj;
		((Integer) changedObj).intValue();
		// For the list variant, changedBits goes to SearchResults as an ordinary argument and the
		// flags come from 1 alone. The hit variant instead sets bit 0 on changedBits, so 4 becomes
		// 5.
		if (this.variant == 0) {
			int changed = RecomposeScopeImplKt.updateChangedFlags(1);
			ButtonComponents.SearchResults((List) this.items, this.startIndex, this.changedBits, (String) this.extra, composer, changed);
		} else {
			int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
			ButtonComponents.SearchHit((SearchHitDto) this.items, this.startIndex, (Function0) this.extra, composer, changed);
		}
		return Unit.INSTANCE;
	}
}

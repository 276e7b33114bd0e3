/*
 * Action with two behaviours chosen by index, sharing the source and count fields. Index 0 treats
 * source as an AdminTierDto and returns its user count divided by count as a float. Any other
 * index treats source as a FeedbackViewModel and rewrites the rating in its state flow, using
 * count as the rating value.
 */
package app.admin.ui2;

import com.ralmeren.core.network.dto.AdminTierDto;
import feedback.FeedbackUiState;
import feedback.FeedbackViewModel;

/**
 * Index 0 returns the tier's user share; any other index toggles the selected
 * rating in the feedback state.
 */
public final class UsageUpdater implements i7.a_2 {

    public final Object source;
    public final int count;
    public final int index;

    /**
     * Parameter order differs from field order: i becomes count and state becomes source. A source
     * of the wrong type for the index fails its cast.
     */
    public UsageUpdater(int i, int index, Object state) {
        this.index = index;
        this.source = state;
        this.count = i;
    }

    @Override public Object invoke() {
        if (this.index == 0) {
            // Float division: 30 users with count 120 gives 0.25f; count 0 gives Infinity, or NaN
            // with 0 users, rather than an exception.
            return ((float) ((AdminTierDto) this.source).getUsers()) / this.count;
        }
        // Retries with a freshly read value until g accepts the value read and its copy, then
        // returns unit.
        while (true) {
            y7.a0_2 mutableStateFlow = ((FeedbackViewModel) this.source).state;
            Object value = mutableStateFlow.getValue();
            FeedbackUiState current = (FeedbackUiState) value;
            // With count 4: a current rating of 4 becomes null, while null or 3 becomes 4.
            Integer rating = current.rating;
            // Selecting the current rating again clears it
            FeedbackUiState updated = FeedbackUiState.copy$default(
                    current, null,
                    rating == null || rating.intValue() != this.count ? Integer.valueOf(this.count) : null,
                    null, false, null, false, 125);
            if (mutableStateFlow.g(value, updated)) {
                return T6.A_2.a;
            }
        }
    }
}

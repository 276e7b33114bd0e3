/*
 * Wraps one of six fixed composable calls from the app's UI classes behind a two-argument
 * invoke(), so the caller can run a stored call with its arguments later. A constructor captures
 * up to four objects plus an int of flags and fixes kind. invoke() casts its first argument to q_2
 * and casts the captured objects back to the types the chosen call expects. Every field is final,
 * so each instance always repeats the same call with the same data.
 */
package app.admin.ui;

import T6.A_2;

import com.ralmeren.core.network.dto.BillingDto;
import com.ralmeren.core.network.dto.EntitlementsDto;
import com.ralmeren.core.network.dto.HomeOfferDto;
import com.ralmeren.core.network.dto.SharedMeetingDto;

import java.text.NumberFormat;

import kotlin.jvm.functions.Function1;

import U.q_2;
import U.d_2;
import app.ui.components.ButtonComponents;
import app.meetings.KeyIconCache;
import i7.a_2;
import app.colorspace.v_2;
import app.home.HomeOfferComponents;
import app.notifications.NotificationsViewModel;
import app.billing.ui.BillingScreen;
import app.billing.ui.BillingViewModel;
import app.billing.ui.UiState;

// kind selects which composable invoke() renders with the captured values.
public final class ComposeBlock implements i7.d_2 {
    /**
     * Fixed at construction: the two typed constructors set 1 or 4, and the generic one takes it
     * from its last argument; any value outside 0 to 4 reaches the default branch, which renders
     * NotificationsContent.
     */
    public final int kind;
    /**
     * The captured values are untyped, and the type each must hold depends on kind; a mismatch
     * only shows up as a ClassCastException when invoke() runs.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Cases 0, 2, 3, 4 and the default set the low bit before passing the result through d_2.Y;
     * case 1 passes flags unchanged as InputField's last argument.
     */
    public final int flags;

    public ComposeBlock(String text, String secondText, Function1 callback, v_2 brushColors, int changed, int defaults) {
        this.kind = 1;
        this.first = text;
        this.second = secondText;
        this.third = callback;
        this.fourth = brushColors;
        this.flags = defaults;
    }

    /**
     * flags comes before kind in this parameter list, so swapping the two ints silently selects a
     * different case.
     */
    public ComposeBlock(Object first, Object second, Object third, Object fourth, int flags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.flags = flags;
    }

    /**
     * Stores clickAction in third and modifier in fourth, the reverse of the parameter order; case
     * 4 reads them back in the order HomeOfferCard takes, modifier before clickAction.
     */
    public ComposeBlock(HomeOfferDto homeOfferDto, NumberFormat numberFormat, g0.q_2 modifier, a_2 clickAction, int flags) {
        this.kind = 4;
        this.first = homeOfferDto;
        this.second = numberFormat;
        this.third = clickAction;
        this.fourth = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj0, Object obj1) {
        switch (kind) {
            case 0: {
                // The second argument must be an Integer: its value is discarded, but the unboxing
                // cast throws if it is null or of another type.
                q_2 composer = (q_2) obj0;
                ((Integer) obj1).intValue();
                // Flags 4 becomes 5 here, and flags 5 stays 5, before d_2.Y sees it.
                int i = d_2.Y(flags | 1);
                KeyIconCache.SharedMeetingContent((SharedMeetingDto) first, (SharedMeetingState) second, (SharedMeetingListener) third, (g0.q_2) fourth, composer, i);
                return A_2.a;
            }
            case 1: {
                q_2 composer = (q_2) obj0;
                ((Integer) obj1).intValue();
                String text = (String) first;
                String secondText = (String) second;
                // Unlike the other cases, the first int is the constant d_2.Y(1), and flags is
                // passed separately.
                int i = d_2.Y(1);
                int i2 = flags;
                ButtonComponents.InputField(text, secondText, (Function1) third, (v_2) fourth, composer, i, i2);
                return A_2.a;
            }
            case 2: {
                q_2 composer = (q_2) obj0;
                ((Integer) obj1).intValue();
                UiState uiState = (UiState) first;
                BillingDto billingDto = (BillingDto) second;
                EntitlementsDto entitlementsDto = (EntitlementsDto) third;
                int i = d_2.Y(flags | 1);
                BillingScreen.PlanOverview(uiState, billingDto, entitlementsDto, (BillingViewModel) fourth, composer, i);
                return A_2.a;
            }
            case 3: {
                q_2 composer = (q_2) obj0;
                ((Integer) obj1).intValue();
                EntitlementsDto entitlementsDto = (EntitlementsDto) first;
                BillingDto billingDto = (BillingDto) second;
                int i = d_2.Y(flags | 1);
                BillingScreen.EntitlementCard(entitlementsDto, billingDto, (a_2) third, (g0.q_2) fourth, composer, i);
                return A_2.a;
            }
            case 4: {
                q_2 composer = (q_2) obj0;
                ((Integer) obj1).intValue();
                HomeOfferDto homeOfferDto = (HomeOfferDto) first;
                int i = d_2.Y(flags | 1);
                HomeOfferComponents.HomeOfferCard(homeOfferDto, (NumberFormat) second, (g0.q_2) fourth, (a_2) third, composer, i);
                return A_2.a;
            }
            default: {
                q_2 composer = (q_2) obj0;
                ((Integer) obj1).intValue();
                NotificationsViewModel notificationsViewModel = (NotificationsViewModel) first;
                a_2 clickAction = (a_2) second;
                int i = d_2.Y(flags | 1);
                ButtonComponents.NotificationsContent(notificationsViewModel, clickAction, (a_2) third, (Function1) fourth, composer, i);
            }
        }
        return A_2.a;
    }
}

/*
 * Turns the coupon form's state into a JSON object and passes it to the $onSubmit callback. It
 * reads the code and amount captured at construction, the plan-toggle map $state, the text-field
 * map $plans and two boolean states, then adds keys in a fixed order to a MapBuilder. Optional
 * fields are left out when blank or unparsable, while perUserLimit and isActive always get a
 * value.
 */
package app.admin.ui2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.builders.MapBuilder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;

/** Builds the coupon JSON payload from the form state and hands it to the submit callback. */
public final class CouponSubmitAction implements Function0 {
    public final Function1 $onSubmit;
    public final String $code;
    public final Integer $amountOff;
    public final SnapshotStateMap $state;
    public final SnapshotStateMap $plans;
    public final MutableState $isPercent;
    public final MutableState $yearlyOnly;

    public CouponSubmitAction(Function1 function1, String str, Integer num, SnapshotStateMap snapshotStateMap, SnapshotStateMap snapshotStateMap2, MutableState mutableState, MutableState mutableState2) {
        this.$onSubmit = function1;
        this.$code = str;
        this.$amountOff = num;
        this.$state = snapshotStateMap;
        this.$plans = snapshotStateMap2;
        this.$isPercent = mutableState;
        this.$yearlyOnly = mutableState2;
    }

    @Override
    public final Object invoke() {
        MapBuilder builder = new MapBuilder();
        builder.put("code", JsonElementKt.JsonPrimitive(this.$code));
        List list = AdminScreensKt.featureLabels;
        // The amount goes under one of two keys: with $isPercent true, an amount of 15 becomes
        // "percentOff": 15; otherwise it becomes "amountOffBdt": 15.
        String amountKey = ((Boolean) this.$isPercent.getValue()).booleanValue() ? "percentOff" : "amountOffBdt";
        Integer amountOff = this.$amountOff;
        // A null amount is sent as 0 rather than leaving the key out.
        builder.put(amountKey, JsonElementKt.JsonPrimitive(amountOff != null ? amountOff.intValue() : 0));
        // Keep only the plans that are switched on.
        Map selected = new LinkedHashMap();
        // $state maps plan slugs to switch states, and the LinkedHashMap keeps the map's iteration
        // order, so {basic=true, pro=false, max=true} gives planSlugs ["basic", "max"].
        Iterator it = this.$state.getEntries().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (((Boolean) entry.getValue()).booleanValue()) {
                selected.put(entry.getKey(), entry.getValue());
            }
        }
        Iterable slugs = selected.keySet();
        ArrayList slugElements = new ArrayList(CollectionsKt.collectionSizeOrDefault(slugs, 10));
        for (String slug : (Iterable<String>) slugs) {
            slugElements.add(JsonElementKt.JsonPrimitive(slug));
        }
        // With no plan switched on, the key is still present as an empty array.
        builder.put("planSlugs", new JsonArray(slugElements));
        Boolean yearlyOnly = (Boolean) this.$yearlyOnly.getValue();
        yearlyOnly.booleanValue();
        builder.put("yearlyOnly", JsonElementKt.JsonPrimitive(yearlyOnly));
        SnapshotStateMap plans = this.$plans;
        // Both dates come from PlanFormContent2.parseDateField over the text-field map and are put
        // exactly as returned.
        builder.put("validFrom", PlanFormContent2.parseDateField(plans, "validFrom"));
        builder.put("validUntil", PlanFormContent2.parseDateField(plans, "validUntil"));
        String maxRedemptionsText = (String) plans.get("maxRedemptions");
        if (maxRedemptionsText == null) {
            maxRedemptionsText = "";
        }
        // Blank or non-integer text leaves maxRedemptions out: "50" adds 50, while "" or "5.5"
        // adds nothing.
        Number number = StringsKt.toIntOrNull(maxRedemptionsText);
        if (number != null) {
            builder.put("maxRedemptions", JsonElementKt.JsonPrimitive(number.intValue()));
        }
        String perUserLimitText = (String) plans.get("perUserLimit");
        if (perUserLimitText == null) {
            perUserLimitText = "";
        }
        Integer perUserLimit = StringsKt.toIntOrNull(perUserLimitText);
        // Unlike maxRedemptions, this key is always sent and falls back to 1, so "" or "x" gives
        // perUserLimit 1.
        builder.put("perUserLimit", JsonElementKt.JsonPrimitive(perUserLimit != null ? perUserLimit.intValue() : 1));
        builder.put("isActive", JsonElementKt.JsonPrimitive(Boolean.TRUE));
        String noteText = (String) plans.get("note");
        if (noteText == null) {
            noteText = "";
        }
        // Whitespace-only notes trim to empty and are left out; "  spring  " is sent as "spring".
        String trimmed = StringsKt.trim(noteText).toString();
        String str = trimmed.length() > 0 ? trimmed : null;
        if (str != null) {
            builder.put("note", JsonElementKt.JsonPrimitive(str));
        }
        Map payload = builder.build();
        // The finished map is wrapped once in a JsonObject, so the callback receives every key set
        // above in a single object.
        this.$onSubmit.invoke(new JsonObject(payload));
        return Unit.INSTANCE;
    }
}

/*
 * Replays one of three composable calls, chosen by kind, as a two-argument function that takes a
 * Composer and an Integer. Each constructor fixes kind and packs its arguments into the same
 * generic fields, and invoke casts them back for the matching target. Kind 0 draws
 * TeamComponents.labeledStat, kind 1 draws IconCache.voiceProfilesSection and kind 2 draws
 * ScreensKt.AdminDashboardScreen. Because the fields are shared, what a field holds depends on
 * kind, so a field must only be cast the way its constructor filled it.
 */
package app.ui.screens;

import com.ralmeren.core.network.dto.AdminCreditsDto;
import com.ralmeren.core.network.dto.AdminDashboardDto;
import com.ralmeren.core.network.dto.VoiceProfilesDto;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import app.ui.screens2.ScreensKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import app.voice.IconCache;

public final class DashboardContent implements Function2<Object, Object, Object> {

    /**
     * Set only by the constructors: 0 for the stat row, 1 for voice profiles and 2 for the admin
     * dashboard. invoke sends any value other than 0 and 1 to the dashboard branch.
     */
    public final int kind;
    public final Object value;
    public final Object detail;
    /**
     * Flags for the target call. Kind 0 passes it as the last argument, kind 1 ORs it with 1
     * before updateChangedFlags, and kind 2 passes it as the third argument of the dashboard
     * screen.
     */
    public final int number;
    public final Object primaryAction;
    public final Object secondaryAction;
    public final Object tertiaryAction;
    public final Object quaternaryAction;

    public DashboardContent(AdminDashboardDto adminDashboardDto, AdminCreditsDto adminCreditsDto, int number, Function0 clickAction, Function0 clickAction2, Function0 clickAction3, Function0 clickAction4, int id) {
        this.kind = 2;
        this.value = adminDashboardDto;
        this.detail = adminCreditsDto;
        this.number = number;
        this.primaryAction = clickAction;
        this.secondaryAction = clickAction2;
        this.tertiaryAction = clickAction3;
        this.quaternaryAction = clickAction4;
    }

    public DashboardContent(VoiceProfilesDto voiceProfilesDto, Function1 function1, Function2 batchUploader, Function2 batchUploader2, Function1 function12, Function0 clickAction, int flags) {
        this.kind = 1;
        this.value = voiceProfilesDto;
        this.detail = function1;
        this.primaryAction = batchUploader;
        this.secondaryAction = batchUploader2;
        this.tertiaryAction = function12;
        this.quaternaryAction = clickAction;
        this.number = flags;
    }

    /**
     * For this kind the action-named fields hold two strings, a Modifier and a nullable Float
     * rather than callbacks.
     */
    public DashboardContent(ImageVector iv, String s1, String s2, String s3,
                            Modifier modifier, Float tintOptional, int id, int rowFlags) {
        this.kind = 0;
        this.value = iv;
        this.detail = s1;
        this.primaryAction = s2;
        this.secondaryAction = s3;
        this.tertiaryAction = modifier;
        this.quaternaryAction = tintOptional;
        this.number = rowFlags;
    }

    @Override // BatchUploader
    public final Object invoke(Object composer, Object flags) {
        switch (kind) {
            case 0: {
                // The Integer argument is only type-checked by getClass, which throws on null; its
                // value is not used.
                Composer comp = (Composer) composer;
                ((Integer) flags).getClass();
                // Kinds 0 and 2 build their changed flags from a bare 1, independent of the stored
                // number.
                int newFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                ImageVector iv = (ImageVector) value;
                Float tintOrAlpha = (Float) quaternaryAction;
                int rowFlags = this.number;
                TeamComponents.labeledStat(iv, (String) detail, (String) primaryAction, (String) secondaryAction, (Modifier) tertiaryAction, tintOrAlpha, comp, newFlags, rowFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer comp = (Composer) composer;
                ((Integer) flags).intValue();
                int newFlags = RecomposeScopeImplKt.updateChangedFlags(this.number | 1);
                IconCache.voiceProfilesSection(
                    (VoiceProfilesDto) value,
                    (Function1) detail,
                    (Function2) primaryAction,
                    (Function2) secondaryAction,
                    (Function1) tertiaryAction,
                    (Function0) quaternaryAction,
                    comp,
                    newFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer comp = (Composer) composer;
                ((Integer) flags).getClass();
                int newFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                // For kind 2 the four stored Function0 values are passed in constructor order.
                Function0 act1 = (Function0) tertiaryAction;
                Function0 act2 = (Function0) quaternaryAction;
                ScreensKt.AdminDashboardScreen(
                    (AdminDashboardDto) value,
                    (AdminCreditsDto) detail,
                    this.number,
                    (Function0) primaryAction,
                    (Function0) secondaryAction,
                    act1,
                    act2,
                    comp,
                    newFlags);
                return Unit.INSTANCE;
            }
        }
    }
}

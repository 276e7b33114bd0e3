/*
 * Replays one of two composable calls as a two-argument function over a Composer and an Integer:
 * kind 0 draws TeamComponents.teamCard and kind 1 opens AdminComponents.showFormDialog. Both
 * constructors pack their arguments into the same named fields, so the names only fit kind 0. For
 * kind 1, team, onEdit and onCancel hold strings, onDelete holds a List, onSave a Function1 and
 * modifier a Map.
 */
package app.ui.screens;

import com.ralmeren.core.network.dto.TeamDto;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import app.admin.ui2.AdminComponents;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.Function;
import kotlin.Unit;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

public final class TeamScreenContent implements Function2<Object, Object, Object> {
    public final int kind;
    public final boolean enabled;
    public final int extraFlags;
    public final int flags;
    public final Object modifier;
    public final Object onCancel;
    public final Object onDelete;
    public final Object onEdit;
    /**
     * Typed as Function so it can hold a Function0 for kind 0 and a Function1 for kind 1.
     */
    public final Function onSave;
    public final Function0 onTeamClick;
    public final Object team;

    public TeamScreenContent(TeamDto teamDto, Function0 clickAction, Function0 clickAction2, Modifier modifier, boolean z, Function0 clickAction3, Function0 clickAction4, Function0 clickAction5, int i, int i2) {
        this.kind = 0;
        this.team = teamDto;
        this.onTeamClick = clickAction;
        this.onEdit = clickAction2;
        this.modifier = modifier;
        this.enabled = z;
        this.onDelete = clickAction3;
        this.onSave = clickAction4;
        this.onCancel = clickAction5;
        this.flags = i;
        this.extraFlags = i2;
    }

    public TeamScreenContent(String str, String str2, List list, Function0 clickAction, Function1 function1, String str3, boolean z, Map map, int i, int i2) {
        this.kind = 1;
        this.team = str;
        this.onEdit = str2;
        this.onDelete = list;
        this.onTeamClick = clickAction;
        this.onSave = function1;
        this.onCancel = str3;
        this.enabled = z;
        this.modifier = map;
        this.flags = i;
        this.extraFlags = i2;
    }

    @Override // BatchUploader
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The Integer argument is unboxed only as a type check. flags gets its lowest bit
                // set before updateChangedFlags, while extraFlags is passed on unchanged; the
                // dialog branch does the same.
                TeamComponents.teamCard((TeamDto) this.team, this.onTeamClick, (Function0) this.onEdit, (Modifier) this.modifier, this.enabled, (Function0) this.onDelete, (Function0) this.onSave, (Function0) this.onCancel, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extraFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Arguments are cast back in the order the second constructor stored them, so
                // reordering either side must be matched on the other.
                AdminComponents.showFormDialog((String) this.team, (String) this.onEdit, (List) this.onDelete, this.onTeamClick, (Function1) this.onSave, (String) this.onCancel, this.enabled, (Map) this.modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extraFlags);
                return Unit.INSTANCE;
        }
    }
}

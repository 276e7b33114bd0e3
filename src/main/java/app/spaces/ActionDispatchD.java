/*
 * Captures up to five arguments for one of six composables and renders it when invoked with a
 * Composer. Each constructor sets a fixed $r8$classId and spreads its arguments over the shared
 * fields f$0 to f$4. invoke switches on that id and casts the fields back, so a constructor and
 * its branch must use the same slots. Id 0 draws SpacesComponents.SpacesScreen, 1
 * TeamArchiveSections, 2 IconCache.LinksPanel, 3 BillingScreen.BillingContent, 4
 * ScreenLayout.TopBar, and any other id RecorderPanels.recordingControls.
 */
package app.spaces;

import app.ui.screens.TeamArchiveSectionsKt;

import app.assistant.LinksUi;

import app.ui.screens.TeamDetailViewModel;

import app.billing.ui.BillingViewModel;

import app.billing.ui.BillingScreen;

import app.capture2.SheetViewModel;

import app.home.HomeTab;

import app.home.RecorderPanels;

import icons.IconCache;

import app.ui2.ScreenLayout;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ActionDispatchD implements Function2 {
    public final int $r8$classId;
    public final Object f$0;
    public final Function0 f$1;
    public final Function0 f$2;
    public final Object f$3;
    public final Object f$4;

    /**
     * The Function1 goes into f$0 and the view model into f$4, which matches the casts in case 0.
     */
    public ActionDispatchD(Function0 clickAction, Function0 clickAction2, Function1 function1, Function0 clickAction3, SpaceViewModel spaceViewModel, int i) {
        this.$r8$classId = 0;
        this.f$1 = clickAction;
        this.f$2 = clickAction2;
        this.f$0 = function1;
        this.f$3 = clickAction3;
        this.f$4 = spaceViewModel;
    }

    /**
     * The Function1 goes into f$0 and the TeamDetailViewModel into f$4; case 1 passes them back in
     * this constructor's order.
     */
    public ActionDispatchD(Function0 clickAction, Function0 clickAction2, Function0 clickAction3, Function1 function1, TeamDetailViewModel teamDetailViewModel, int i) {
        this.$r8$classId = 1;
        this.f$1 = clickAction;
        this.f$2 = clickAction2;
        this.f$3 = clickAction3;
        this.f$0 = function1;
        this.f$4 = teamDetailViewModel;
    }

    @Override // functions.BatchUploader
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                SpacesComponents.SpacesScreen(this.f$1, this.f$2, (Function1) this.f$0, (Function0) this.f$3, (SpaceViewModel) this.f$4, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 1:
                TeamArchiveSectionsKt.TeamArchiveSections(this.f$1, this.f$2, (Function0) this.f$3, (Function1) this.f$0, (TeamDetailViewModel) this.f$4, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 2:
                // LinksPanel takes the LinksUi from f$3 and the Function2 from f$4 as its first
                // two arguments.
                IconCache.LinksPanel((LinksUi) this.f$3, (Function2) this.f$4, this.f$1, (Function1) this.f$0, this.f$2, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(24585));
                return Unit.INSTANCE;
            case 3:
                BillingScreen.BillingContent(this.f$1, (String) this.f$3, (String) this.f$0, this.f$2, (BillingViewModel) this.f$4, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 4:
                ScreenLayout.TopBar((String) this.f$0, this.f$1, this.f$2, (Function0) this.f$3, (Function0) this.f$4, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                // Any $r8$classId other than 0 to 4 ends up here, so f$3 must hold a HomeTab and
                // f$4 a SheetViewModel, or the casts throw ClassCastException.
                RecorderPanels.recordingControls((HomeTab) this.f$3, (Function1) this.f$0, this.f$1, this.f$2, (SheetViewModel) this.f$4, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(35841));
                return Unit.INSTANCE;
        }
    }

    /**
     * The two strings go into different slots, str into f$3 and str2 into f$0, and case 3 passes
     * them as the second and third arguments of BillingContent.
     */
    public ActionDispatchD(Function0 clickAction, String str, String str2, Function0 clickAction2, BillingViewModel billingViewModel, int i) {
        this.$r8$classId = 3;
        this.f$1 = clickAction;
        this.f$3 = str;
        this.f$0 = str2;
        this.f$2 = clickAction2;
        this.f$4 = billingViewModel;
    }

    public ActionDispatchD(String str, Function0 clickAction, Function0 clickAction2, Function0 clickAction3, Function0 clickAction4, int i) {
        this.$r8$classId = 4;
        this.f$0 = str;
        this.f$1 = clickAction;
        this.f$2 = clickAction2;
        this.f$3 = clickAction3;
        this.f$4 = clickAction4;
    }

    public ActionDispatchD(LinksUi linksUi, Function2 batchUploader, Function0 clickAction, Function1 function1, Function0 clickAction2, int i) {
        this.$r8$classId = 2;
        this.f$3 = linksUi;
        this.f$4 = batchUploader;
        this.f$1 = clickAction;
        this.f$0 = function1;
        this.f$2 = clickAction2;
    }

    public ActionDispatchD(HomeTab lookupTeamContinuation, Function1 function1, Function0 clickAction, Function0 clickAction2, SheetViewModel sheetViewModel, int i) {
        this.$r8$classId = 5;
        this.f$3 = lookupTeamContinuation;
        this.f$0 = function1;
        this.f$1 = clickAction;
        this.f$2 = clickAction2;
        this.f$4 = sheetViewModel;
    }
}

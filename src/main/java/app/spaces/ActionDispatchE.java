/*
 * Stores up to four values for one of six composables and renders it when invoked with a Composer.
 * Each constructor sets $r8$classId and maps its arguments onto f$0 to f$3, which invoke casts
 * back for each branch. Id 0 draws SpaceMoveSheet, 1 IconCache.LinkRow, 2 ColorScheme.progressRow,
 * 3 FeedbackScreensKt.ThreadRow, 4 ScreensKt.PageWithBack, and any other id
 * ScreenLayout.RecorderPanel. Every branch breaks, and the method returns Unit.INSTANCE after the
 * switch.
 */
package app.spaces;

import com.ralmeren.core.network.dto.FeedbackThreadDto;

import com.ralmeren.core.network.dto.ShareLinkDto;

import app.capture.RecorderState;

import app.capture.UploadProgress;

import app.admin.ui2.FeedbackScreensKt;

import app.ui.screens2.ScreensKt;

import app.ui2.ScreenLayout;

import theme.ColorScheme;

import icons.IconCache;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ActionDispatchE implements kotlin.jvm.functions.Function2 {
    public final int $r8$classId;
    public final Object f$0;
    public final Function0 f$1;
    public final Object f$2;
    public final Object f$3;

    /**
     * This constructor takes its id from i2. For case 1, obj must be a ShareLinkDto, and for the
     * default branch a RecorderState; the three Function0 values fill f$1 to f$3.
     */
    public ActionDispatchE(Object obj, Function0 clickAction, Function0 clickAction2, Function0 clickAction3, int i, int i2) {
        this.$r8$classId = i2;
        this.f$0 = obj;
        this.f$1 = clickAction;
        this.f$2 = clickAction2;
        this.f$3 = clickAction3;
    }

    @Override // functions.BatchUploader
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                // This is the only branch with a flag constant other than 1; it passes 385 through
                // updateChangedFlags as it is.
                SpacesComponents.SpaceMoveSheet((String) this.f$0, (Function1) this.f$2, this.f$1, (SpaceViewModel) this.f$3, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(385));
                break;
            case 1:
                IconCache.LinkRow((ShareLinkDto) this.f$0, this.f$1, (Function0) this.f$2, (Function0) this.f$3, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 2:
                ColorScheme.progressRow((String) this.f$0, (String) this.f$2, (UploadProgress) this.f$3, this.f$1, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 3:
                FeedbackScreensKt.ThreadRow((FeedbackThreadDto) this.f$0, (Modifier) this.f$3, this.f$1, (Function1) this.f$2, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 4:
                ScreensKt.PageWithBack(this.f$1, (String) this.f$0, (Function1) this.f$2, (Function1) this.f$3, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            default:
                ScreenLayout.RecorderPanel((RecorderState) this.f$0, this.f$1, (Function0) this.f$2, (Function0) this.f$3, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * The String goes into f$0 and the two Function1 values into f$2 and f$3, as case 4 expects.
     */
    public ActionDispatchE(Function0 clickAction, String str, Function1 function1, Function1 function12, int i) {
        this.$r8$classId = 4;
        this.f$1 = clickAction;
        this.f$0 = str;
        this.f$2 = function1;
        this.f$3 = function12;
    }

    /**
     * The Function1 goes into f$2 and the click action into f$1, so case 0 passes f$2 before f$1.
     */
    public ActionDispatchE(String str, Function1 function1, Function0 clickAction, SpaceViewModel spaceViewModel, int i) {
        this.$r8$classId = 0;
        this.f$0 = str;
        this.f$2 = function1;
        this.f$1 = clickAction;
        this.f$3 = spaceViewModel;
    }

    /**
     * The Modifier is kept in f$3, and case 3 passes it second, after the FeedbackThreadDto.
     */
    public ActionDispatchE(FeedbackThreadDto feedbackThreadDto, Modifier modifier, Function0 clickAction, Function1 function1, int i) {
        this.$r8$classId = 3;
        this.f$0 = feedbackThreadDto;
        this.f$3 = modifier;
        this.f$1 = clickAction;
        this.f$2 = function1;
    }

    /**
     * The second String goes into f$2 and the UploadProgress into f$3, and case 2 passes the click
     * action last.
     */
    public ActionDispatchE(String str, String str2, UploadProgress uploadProgress, Function0 clickAction, int i) {
        this.$r8$classId = 2;
        this.f$0 = str;
        this.f$2 = str2;
        this.f$3 = uploadProgress;
        this.f$1 = clickAction;
    }
}

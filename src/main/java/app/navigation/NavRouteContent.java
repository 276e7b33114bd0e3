/*
 * Supplies the body of each composable destination in a Navigation Compose graph. One instance
 * holds the shared NavController and an integer route id, and the navigation host invokes it with
 * the animation scope, the back stack entry, the Composer and a number of change flags. invoke
 * branches on the route id and builds or reuses the callbacks that destination's screen needs,
 * caching them in the Composer's remembered slots and tying them to the controller. Some branches
 * also read string or boolean arguments from the back stack entry. Each branch then calls exactly
 * one screen composable and returns Kotlin's Unit.
 */
package app.navigation;

import android.os.BaseBundle;
import android.support.v4.media.session.AccountScreens;

import app.account2.Licences;
import app.admin.ui2.FeedbackScreensKt;
import app.ask.AskCitationsKt;
import app.billing.ui.BillingScreen;
import app.input.AppBarHost;
import app.spaces.SpacesComponents;
import app.ui.components.SwitchWidget;
import app.ui.screens2.ScreensKt;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;

import androidx.compose.runtime.Composer;

import compose.ComposeHelper;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

import androidx.compose.animation.AnimatedContentScope;

import theme.ColorScheme;

import home.HomeOfferComponents;

import layout.ScreenLayout;

import buttons.ButtonComponents;

import icons.KeyIconCache;

import navbar.BottomNavBar;

import kotlin.jvm.functions.Function1;

/**
 * Content of the composable destinations in the navigation graph, selected by route id.
 * Each callback is remembered in the composer and only recreated when the navigator changes.
 */
public final class NavRouteContent implements Function4 {
    /**
     * The controller every callback in every branch is built from; it is also the value passed to
     * composer.changed, so replacing it makes the cached callbacks be rebuilt.
     */
    public final NavController navigator;
    /**
     * Chooses the branch in invoke; ids 0 to 18 each have their own case, and any other value,
     * negative ones included, renders the screen in the default branch.
     */
    public final int routeId;

    /**
     * Both fields are final, so a given instance always renders the same destination with the same
     * controller; a different controller needs a new instance.
     */
    public NavRouteContent(NavController navigator, int routeId) {
        this.routeId = routeId;
        this.navigator = navigator;
    }

    /**
     * Implements the four-argument Kotlin function type with untyped parameters, so the argument
     * types are only checked at run time by the casts below.
     */
    @Override
    public final Object invoke(Object scopeArg, Object entryArg, Object composerArg, Object changedArg) {
        // The first three arguments must be an AnimatedContentScope, a NavBackStackEntry and a
        // Composer, and the fourth must be a Number; any other type throws ClassCastException at
        // the cast before a screen is drawn.
        AnimatedContentScope composableScope = (AnimatedContentScope) scopeArg;
        NavBackStackEntry navBackStackEntry = (NavBackStackEntry) entryArg;
        Composer composer = (Composer) composerArg;
        // Each case is self-contained and uses its own replace-group keys, so adding a destination
        // means adding a case with fresh keys rather than sharing another case's group.
        switch (routeId) {
            case 0: {
                // The same helper is called at the top of every branch with the change flags, the
                // scope, the entry and their parameter labels; the label is "entry" only in cases
                // 6, 14 and 17, the branches that read the entry's arguments.
                ComposeHelper.checkArguments((Number) changedArg, composableScope, "$this$composable", navBackStackEntry, "it");
                // Starts a replace group so the remembered slots read below belong to this
                // destination; startReplaceGroup and endReplaceGroup must stay paired in the same
                // branch, or the composer's group structure is left unbalanced.
                composer.startReplaceGroup(-1363542790);
                NavController navigator = this.navigator;
                // True when the controller differs from the one recorded at this position on the
                // previous composition, which forces the callback to be rebuilt even if a cached
                // one exists.
                boolean invalid = composer.changed(navigator);
                // Remembered slots are positional: each rememberedValue call reads the next slot
                // in this group, so the order of these lookups must stay the same on every
                // composition or callbacks would be read from the wrong slots.
                Object it = composer.rememberedValue();
                // The Empty sentinel is what rememberedValue returns on first composition; it is
                // read once and reused for every slot check in this branch.
                Object empty = Composer.Companion.getEmpty();
                // Worked case: on first composition the slot holds Empty, so a new callback is
                // created and stored; on a later recomposition with the same controller, changed
                // is false and the slot holds that object, so the same instance is reused.
                if (invalid || it == empty) {
                    // Each pairing of callback class and integer in this file, such as this one
                    // with 11, appears in only one place; the integer is passed along with the
                    // controller when the callback is created.
                    it = new NavActionLambda(navigator, 11);
                    composer.updateRememberedValue(it);
                }

                Function0 nauOnMaskClick = (Function0) it;
                // Its boolean result plays the role composer.changed plays for the first slot: it
                // decides whether the next cached callback is rebuilt, and it takes a distinct key
                // and the controller.
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363540696, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new NavActionLambda(navigator, 12);
                    composer.updateRememberedValue(it);
                }

                Function0 nauOnPrivacyClick = (Function0) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363538332, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new NavActionLambda(navigator, 13);
                    composer.updateRememberedValue(it);
                }

                Function0 nauOnUsageClick = (Function0) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363535826, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new NavCallbackLambda(navigator, 6);
                    composer.updateRememberedValue(it);
                }

                // The fourth slot holds a one-argument callback, unlike the three before it, so
                // the cast to Function1 must match the class stored at this position.
                Function1 nauOnAcceptClick = (Function1) it;
                // The group is closed before the screen call, so the screen's own composition
                // happens outside this branch's remembered slots.
                composer.endReplaceGroup();
                // The callbacks are passed in the order they were cached; swapping two Function0
                // arguments would still compile but connect the wrong actions.
                AccountScreens.AgreementScreen(nauOnMaskClick, nauOnPrivacyClick, nauOnUsageClick, nauOnAcceptClick, null, composer, 0);
                // Every branch ends by returning Kotlin's Unit singleton, which stands for a
                // function with no result.
                return Unit.INSTANCE;
            }
            // A single cached callback; with only one slot there is no call to the next-group
            // helper, and Empty is compared inline instead of being held in a local.
            case 1: {
                ComposeHelper.checkArguments((Number) changedArg, composableScope, "$this$composable", navBackStackEntry, "it");
                composer.startReplaceGroup(-1363528934);
                NavController navigator = this.navigator;
                boolean invalid = composer.changed(navigator);
                Object it = composer.rememberedValue();
                if (invalid || it == Composer.Companion.getEmpty()) {
                    it = new NavActionLambda(navigator, 14);
                    composer.updateRememberedValue(it);
                }

                Function0 onSignUpClick = (Function0) it;
                composer.endReplaceGroup();
                // The sign-in screen receives only the sign-up action as a callback.
                AppBarHost.SignInScreen(onSignUpClick, null, composer, 0);
                return Unit.INSTANCE;
            }
            // Two slots, the first a no-argument callback and the second a one-argument callback,
            // are passed to SignUpScreen in that order.
            case 2: {
                ComposeHelper.checkArguments((Number) changedArg, composableScope, "$this$composable", navBackStackEntry, "it");
                composer.startReplaceGroup(-1363519814);
                NavController navigator = this.navigator;
                boolean invalid = composer.changed(navigator);
                Object it = composer.rememberedValue();
                Object empty = Composer.Companion.getEmpty();
                if (invalid || it == empty) {
                    it = new NavActionLambda(navigator, 15);
                    composer.updateRememberedValue(it);
                }

                Function0 onSignInClick = (Function0) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363518626, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new NavCallbackLambda(navigator, 7);
                    composer.updateRememberedValue(it);
                }

                Function1 onSuccess = (Function1) it;
                composer.endReplaceGroup();
                AccountScreens.SignUpScreen(onSignInClick, onSuccess, null, composer, 0);
                return Unit.INSTANCE;
            }
            // One cached callback is handed to the bottom navigation bar's content, following the
            // same single-slot pattern as case 1.
            case 3: {
                ComposeHelper.checkArguments((Number) changedArg, composableScope, "$this$composable", navBackStackEntry, "it");
                composer.startReplaceGroup(-1363511110);
                NavController navigator = this.navigator;
                boolean invalid = composer.changed(navigator);
                Object it = composer.rememberedValue();
                if (invalid || it == Composer.Companion.getEmpty()) {
                    it = new NavActionLambda(navigator, 16);
                    composer.updateRememberedValue(it);
                }

                Function0 noOnClick = (Function0) it;
                composer.endReplaceGroup();
                BottomNavBar.Content(noOnClick, null, composer, 0);
                return Unit.INSTANCE;
            }
            // Single-slot branch whose callback is passed to the licences composable, which takes
            // no further null argument.
            case 4: {
                ComposeHelper.checkArguments((Number) changedArg, composableScope, "$this$composable", navBackStackEntry, "it");
                composer.startReplaceGroup(-1363505606);
                NavController navigator = this.navigator;
                boolean invalid = composer.changed(navigator);
                Object it = composer.rememberedValue();
                if (invalid || it == Composer.Companion.getEmpty()) {
                    it = new NavActionLambda(navigator, 17);
                    composer.updateRememberedValue(it);
                }

                Function0 nauOnClick = (Function0) it;
                composer.endReplaceGroup();
                Licences.licences(nauOnClick, composer, 0);
                return Unit.INSTANCE;
            }
            // Five no-argument callbacks are cached in five consecutive slots and passed to
            // OptionsScreen in the order they were created.
            case 5: {
                ComposeHelper.checkArguments((Number) changedArg, composableScope, "$this$composable", navBackStackEntry, "it");
                composer.startReplaceGroup(-1363500998);
                NavController navigator = this.navigator;
                boolean invalid = composer.changed(navigator);
                Object it = composer.rememberedValue();
                Object empty = Composer.Companion.getEmpty();
                if (invalid || it == empty) {
                    it = new NavActionLambda(navigator, 18);
                    composer.updateRememberedValue(it);
                }

                Function0 nauOnClick = (Function0) it;
                // Group keys here are only required to differ from one another within the branch;
                // keeping them unchanged lets existing slot positions stay valid.
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363494395, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new NavActionLambda(navigator, 19);
                    composer.updateRememberedValue(it);
                }

                Function0 noOnClick = (Function0) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363499509, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new NavActionLambda(navigator, 20);
                    composer.updateRememberedValue(it);
                }

                Function0 niOnClick = (Function0) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363497725, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new NavActionLambda(navigator, 21);
                    composer.updateRememberedValue(it);
                }

                Function0 nauOnAction1Click = (Function0) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363496123, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new NavActionLambda(navigator, 22);
                    composer.updateRememberedValue(it);
                }

                Function0 nauOnAction2Click = (Function0) it;
                composer.endReplaceGroup();
                ScreenLayout.OptionsScreen(nauOnClick, noOnClick, niOnClick, nauOnAction1Click, nauOnAction2Click, null, composer, 0);
                return Unit.INSTANCE;
            }
            // Reads an optional "tab" string from the back stack entry and builds the back action
            // and two one-argument callbacks for the page.
            case 6: {
                ComposeHelper.checkArguments((Number) changedArg, composableScope, "$this$composable", navBackStackEntry, "entry");
                composer.startReplaceGroup(-1363482214);
                NavController navigator = this.navigator;
                boolean invalid = composer.changed(navigator);
                Object it = composer.rememberedValue();
                Object empty = Composer.Companion.getEmpty();
                if (invalid || it == empty) {
                    it = new NavActionLambda(navigator, 23);
                    composer.updateRememberedValue(it);
                }

                Function0 onBackClick = (Function0) it;
                // The first group is closed before the entry's arguments are read, and a second
                // group is opened afterwards, so the argument lookup sits between the two groups
                // of cached callbacks.
                composer.endReplaceGroup();
                // getArguments may be null when the destination was reached without arguments, so
                // both cases are handled on the next line.
                BaseBundle defaultTab = navBackStackEntry.getArguments();
                // If there is no bundle, or it has no "tab" key, tab is null and PageWithBack
                // receives null; for example, arguments holding only "plan" still give a null tab.
                String tab = defaultTab != null ? defaultTab.getString("tab") : null;
                // The second group re-checks the controller with composer.changed because a new
                // group starts over, rather than continuing with the next-group helper.
                composer.startReplaceGroup(-1363477680);
                invalid = composer.changed(navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new NavCallbackLambda(navigator, 8);
                    composer.updateRememberedValue(it);
                }

                Function1 onPrivacyClick = (Function1) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363474758, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new NavCallbackLambda(navigator, 9);
                    composer.updateRememberedValue(it);
                }

                Function1 onTermsClick = (Function1) it;
                composer.endReplaceGroup();
                // The tab string is the only value from the entry passed through; the three
                // callbacks come from the composer cache.
                ScreensKt.PageWithBack(onBackClick, tab, onPrivacyClick, onTermsClick, composer, 0);
                return Unit.INSTANCE;
            }
            // Ten callbacks fill ten consecutive slots, mixing no-argument and one-argument types,
            // so each cast must match the class stored at its position.
            case 7: {
                ComposeHelper.checkArguments((Number) changedArg, composableScope, "$this$composable", navBackStackEntry, "it");
                composer.startReplaceGroup(-1363693345);
                NavController navigator = this.navigator;
                boolean invalid = composer.changed(navigator);
                Object it = composer.rememberedValue();
                Object empty = Composer.Companion.getEmpty();
                if (invalid || it == empty) {
                    it = new NavCallbackLambda(navigator, 2);
                    composer.updateRememberedValue(it);
                }

                // The first five slots are passed as the first five parameters of HomeContent and
                // the next five as the remaining parameters; the order of slots and parameters has
                // to stay aligned.
                Function1 discardOnUploadPick = (Function1) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363689010, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new NavCallbackLambda(navigator, 3);
                    composer.updateRememberedValue(it);
                }

                Function1 discardOnPhotoCaptured = (Function1) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363686360, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new NavActionLambda(navigator, 5);
                    composer.updateRememberedValue(it);
                }

                Function0 discardOnComposeReply = (Function0) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363683868, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new NavActionLambda(navigator, 6);
                    composer.updateRememberedValue(it);
                }

                Function0 discardOnNavigateDiscoveryMap = (Function0) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363681326, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new NavCallbackLambda(navigator, 4);
                    composer.updateRememberedValue(it);
                }

                Function1 discardOnOpenCollectionMap = (Function1) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363679357, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new NavActionLambda(navigator, 7);
                    composer.updateRememberedValue(it);
                }

                Function0 nauOnUploadPickClick = (Function0) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363676923, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new NavActionLambda(navigator, 8);
                    composer.updateRememberedValue(it);
                }

                Function0 nauOnPhotoCapturedClick = (Function0) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363674491, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new NavCallbackLambda(navigator, 5);
                    composer.updateRememberedValue(it);
                }

                Function1 nauOnComposeReplyClick = (Function1) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363671928, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new NavActionLambda(navigator, 9);
                    composer.updateRememberedValue(it);
                }

                Function0 nauOnNavigateDiscoveryMapClick = (Function0) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363669436, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new NavActionLambda(navigator, 10);
                    composer.updateRememberedValue(it);
                }

                Function0 nauOnOpenCollectionMapClick = (Function0) it;
                composer.endReplaceGroup();
                // Ten callbacks and a null are passed in one call; a change to HomeContent's
                // parameter order needs a matching change here.
                HomeOfferComponents.HomeContent(discardOnUploadPick, discardOnPhotoCaptured, discardOnComposeReply, discardOnNavigateDiscoveryMap, discardOnOpenCollectionMap, nauOnUploadPickClick, nauOnPhotoCapturedClick, nauOnComposeReplyClick, nauOnNavigateDiscoveryMapClick, nauOnOpenCollectionMapClick, null, composer, 0);
                return Unit.INSTANCE;
            }
            // A no-argument primary action and a one-argument secondary action, each cached in its
            // own slot, are passed to ActionScreen.
            case 8: {
                ComposeHelper.checkArguments((Number) changedArg, composableScope, "$this$composable", navBackStackEntry, "it");
                composer.startReplaceGroup(-1363466438);
                NavController navigator = this.navigator;
                boolean invalid = composer.changed(navigator);
                Object it = composer.rememberedValue();
                Object empty = Composer.Companion.getEmpty();
                if (invalid || it == empty) {
                    it = new NavActionLambda(navigator, 24);
                    composer.updateRememberedValue(it);
                }

                Function0 primaryOnClick = (Function0) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363464267, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new NavCallbackLambda(navigator, 11);
                    composer.updateRememberedValue(it);
                }

                Function1 secondaryOnLongClick = (Function1) it;
                composer.endReplaceGroup();
                ButtonComponents.ActionScreen(primaryOnClick, secondaryOnLongClick, null, composer, 0);
                return Unit.INSTANCE;
            }
            // Single cached callback passed to BackScreen; the branch has no further slots.
            case 9: {
                ComposeHelper.checkArguments((Number) changedArg, composableScope, "$this$composable", navBackStackEntry, "it");
                composer.startReplaceGroup(-1363450470);
                NavController navigator = this.navigator;
                boolean invalid = composer.changed(navigator);
                Object it = composer.rememberedValue();
                if (invalid || it == Composer.Companion.getEmpty()) {
                    it = new NavActionLambda(navigator, 25);
                    composer.updateRememberedValue(it);
                }

                Function0 secondaryOnClick = (Function0) it;
                composer.endReplaceGroup();
                ButtonComponents.BackScreen(secondaryOnClick, null, composer, 0);
                return Unit.INSTANCE;
            }
            // A back action and a one-argument submit callback are cached and passed to
            // ThreadScreen in that order.
            case 10: {
                ComposeHelper.checkArguments((Number) changedArg, composableScope, "$this$composable", navBackStackEntry, "it");
                composer.startReplaceGroup(-1363437094);
                NavController navigator = this.navigator;
                boolean invalid = composer.changed(navigator);
                Object it = composer.rememberedValue();
                Object empty = Composer.Companion.getEmpty();
                if (invalid || it == empty) {
                    it = new NavActionLambda(navigator, 26);
                    composer.updateRememberedValue(it);
                }

                Function0 onBackClick = (Function0) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363434992, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new NavCallbackLambda(navigator, 12);
                    composer.updateRememberedValue(it);
                }

                Function1 onCommentSubmit = (Function1) it;
                composer.endReplaceGroup();
                FeedbackScreensKt.ThreadScreen(onBackClick, onCommentSubmit, null, composer, 0);
                return Unit.INSTANCE;
            }
            // Two cached callbacks, one without and one with an argument, are passed to
            // SwitchScreen.
            case 11: {
                ComposeHelper.checkArguments((Number) changedArg, composableScope, "$this$composable", navBackStackEntry, "it");
                composer.startReplaceGroup(-1363418374);
                NavController navigator = this.navigator;
                boolean invalid = composer.changed(navigator);
                Object it = composer.rememberedValue();
                Object empty = Composer.Companion.getEmpty();
                if (invalid || it == empty) {
                    it = new NavActionLambda(navigator, 27);
                    composer.updateRememberedValue(it);
                }

                Function0 onNavigateToDiscoveryMapClick = (Function0) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363416245, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new NavCallbackLambda(navigator, 13);
                    composer.updateRememberedValue(it);
                }

                Function1 onOpenCollectionMapClick = (Function1) it;
                composer.endReplaceGroup();
                SwitchWidget.SwitchScreen(onNavigateToDiscoveryMapClick, onOpenCollectionMapClick, null, composer, 0);
                return Unit.INSTANCE;
            }
            // The one-argument callback comes first in the slots here and the no-argument one
            // second, the reverse of several other branches, matching LinkScreen's parameter
            // order.
            case 12: {
                ComposeHelper.checkArguments((Number) changedArg, composableScope, "$this$composable", navBackStackEntry, "it");
                composer.startReplaceGroup(-1363408242);
                NavController navigator = this.navigator;
                boolean invalid = composer.changed(navigator);
                Object it = composer.rememberedValue();
                Object empty = Composer.Companion.getEmpty();
                if (invalid || it == empty) {
                    it = new NavCallbackLambda(navigator, 14);
                    composer.updateRememberedValue(it);
                }

                Function1 onLinkClick = (Function1) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363405670, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new NavActionLambda(navigator, 28);
                    composer.updateRememberedValue(it);
                }

                Function0 onTrimHistoryClick = (Function0) it;
                composer.endReplaceGroup();
                ButtonComponents.LinkScreen(onLinkClick, onTrimHistoryClick, null, composer, 0);
                return Unit.INSTANCE;
            }
            // A single one-argument callback is cached and passed to AskSessionScreen.
            case 13: {
                ComposeHelper.checkArguments((Number) changedArg, composableScope, "$this$composable", navBackStackEntry, "it");
                composer.startReplaceGroup(-1363661266);
                NavController navigator = this.navigator;
                boolean invalid = composer.changed(navigator);
                Object it = composer.rememberedValue();
                if (invalid || it == Composer.Companion.getEmpty()) {
                    it = new NavCallbackLambda(navigator, 10);
                    composer.updateRememberedValue(it);
                }

                Function1 onCitationSettingChange = (Function1) it;
                composer.endReplaceGroup();
                // This is the only screen call whose last argument is 6 rather than 0; the value
                // is passed through unchanged.
                AskCitationsKt.AskSessionScreen(onCitationSettingChange, null, composer, 6);
                return Unit.INSTANCE;
            }
            // Four cached callbacks and two boolean flags read from the back stack entry are
            // passed to StartScreen.
            case 14: {
                ComposeHelper.checkArguments((Number) changedArg, composableScope, "$this$composable", navBackStackEntry, "entry");
                composer.startReplaceGroup(-1363388614);
                NavController navigator = this.navigator;
                boolean invalid = composer.changed(navigator);
                Object it = composer.rememberedValue();
                Object empty = Composer.Companion.getEmpty();
                if (invalid || it == empty) {
                    // HistoryViewModel is stored in the slot and cast to Function0, so it must
                    // implement that function type for the cast to succeed.
                    it = new HistoryViewModel(navigator, 7);
                    composer.updateRememberedValue(it);
                }

                Function0 nauOnClick = (Function0) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363386662, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new HistoryViewModel(navigator, 8);
                    composer.updateRememberedValue(it);
                }

                Function0 nauOnAction2Click = (Function0) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363384281, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new NavCallbackLambda(navigator, 19);
                    composer.updateRememberedValue(it);
                }

                // The third slot holds a one-argument callback between two no-argument ones; its
                // cast depends on this exact slot position.
                Function1 nauOnAcceptClick = (Function1) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363375740, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new HistoryViewModel(navigator, 9);
                    composer.updateRememberedValue(it);
                }

                // The local named changed holds the fourth cached callback and is passed as
                // StartScreen's fourth argument.
                Function0 changed = (Function0) it;
                composer.endReplaceGroup();
                // The arguments bundle is fetched twice, once for each flag, and each lookup is
                // null-checked separately.
                BaseBundle defaultTab = navBackStackEntry.getArguments();
                // Missing bundle or missing key both give false, because the explicit fallback
                // applies and BaseBundle.getBoolean returns false when the key is absent.
                boolean start = defaultTab != null ? defaultTab.getBoolean("start") : false;
                BaseBundle arguments = navBackStackEntry.getArguments();
                // The "import" flag follows the same rule as "start": no bundle or no key means
                // false, so StartScreen always receives two definite booleans.
                ScreenLayout.StartScreen(nauOnClick, nauOnAction2Click, nauOnAcceptClick, changed, start, arguments != null ? arguments.getBoolean("import") : false, null, composer, 0);
                return Unit.INSTANCE;
            }
            // Single cached back action passed to the content composable, in the same single-slot
            // pattern as earlier branches.
            case 15: {
                ComposeHelper.checkArguments((Number) changedArg, composableScope, "$this$composable", navBackStackEntry, "it");
                composer.startReplaceGroup(-1363352390);
                NavController navigator = this.navigator;
                boolean invalid = composer.changed(navigator);
                Object it = composer.rememberedValue();
                if (invalid || it == Composer.Companion.getEmpty()) {
                    it = new HistoryViewModel(navigator, 10);
                    composer.updateRememberedValue(it);
                }

                Function0 onBackClick = (Function0) it;
                composer.endReplaceGroup();
                KeyIconCache.Content(onBackClick, null, composer, 0);
                return Unit.INSTANCE;
            }
            // Two no-argument callbacks, a back action and a product action, are cached and passed
            // to DetailScreen.
            case 16: {
                ComposeHelper.checkArguments((Number) changedArg, composableScope, "$this$composable", navBackStackEntry, "it");
                composer.startReplaceGroup(-1363342374);
                NavController navigator = this.navigator;
                boolean invalid = composer.changed(navigator);
                Object it = composer.rememberedValue();
                Object empty = Composer.Companion.getEmpty();
                if (invalid || it == empty) {
                    it = new HistoryViewModel(navigator, 11);
                    composer.updateRememberedValue(it);
                }

                Function0 onBackClick = (Function0) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363341112, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new HistoryViewModel(navigator, 12);
                    composer.updateRememberedValue(it);
                }

                Function0 productOnClick = (Function0) it;
                composer.endReplaceGroup();
                ColorScheme.DetailScreen(onBackClick, productOnClick, null, composer, 0);
                return Unit.INSTANCE;
            }
            // Reads two optional strings, "tab" and "plan", from the back stack entry between two
            // replace groups of cached callbacks.
            case 17: {
                ComposeHelper.checkArguments((Number) changedArg, composableScope, "$this$composable", navBackStackEntry, "entry");
                composer.startReplaceGroup(-1363580486);
                NavController navigator = this.navigator;
                boolean invalid = composer.changed(navigator);
                Object it = composer.rememberedValue();
                Object empty = Composer.Companion.getEmpty();
                if (invalid || it == empty) {
                    it = new HistoryViewModel(navigator, 18);
                    composer.updateRememberedValue(it);
                }

                Function0 primaryOnClick = (Function0) it;
                composer.endReplaceGroup();
                // As in case 6, a missing bundle or key yields a null tab; getArguments is called
                // again for the plan below.
                BaseBundle defaultTab = navBackStackEntry.getArguments();
                String tab = defaultTab != null ? defaultTab.getString("tab") : null;
                BaseBundle arguments = navBackStackEntry.getArguments();
                // plan is null when there is no bundle or no "plan" key; the two strings are
                // independent, so either one may be null without the other.
                String plan = arguments != null ? arguments.getString("plan") : null;
                // A new group is opened after the argument reads, so its first slot is checked
                // with composer.changed rather than the next-group helper.
                composer.startReplaceGroup(-1363573403);
                invalid = composer.changed(navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new HistoryViewModel(navigator, 19);
                    composer.updateRememberedValue(it);
                }

                Function0 onBackClick = (Function0) it;
                composer.endReplaceGroup();
                // BillingContent receives the cached primary action, the two possibly null strings
                // and the back action, which was cached in the second group.
                BillingScreen.BillingContent(primaryOnClick, tab, plan, onBackClick, null, composer, 0);
                return Unit.INSTANCE;
            }
            // Two cached no-argument callbacks are passed to TopBarScreen in the order they were
            // created.
            case 18: {
                ComposeHelper.checkArguments((Number) changedArg, composableScope, "$this$composable", navBackStackEntry, "it");
                composer.startReplaceGroup(-1363565542);
                NavController navigator = this.navigator;
                boolean invalid = composer.changed(navigator);
                Object it = composer.rememberedValue();
                Object empty = Composer.Companion.getEmpty();
                if (invalid || it == empty) {
                    it = new HistoryViewModel(navigator, 20);
                    composer.updateRememberedValue(it);
                }

                Function0 iaTopOnClick = (Function0) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363563544, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new HistoryViewModel(navigator, 21);
                    composer.updateRememberedValue(it);
                }

                Function0 fabConfig = (Function0) it;
                composer.endReplaceGroup();
                ColorScheme.TopBarScreen(iaTopOnClick, fabConfig, null, composer, 0);
                return Unit.INSTANCE;
            }
            // Handles route id 19 and every id not matched above, so an unexpected id renders this
            // screen instead of failing.
            default: {
                // Four callbacks fill four slots; only the third is a one-argument callback, and
                // its cast relies on that position.
                ComposeHelper.checkArguments((Number) changedArg, composableScope, "$this$composable", navBackStackEntry, "it");
                composer.startReplaceGroup(-1363556966);
                NavController navigator = this.navigator;
                boolean invalid = composer.changed(navigator);
                Object it = composer.rememberedValue();
                Object empty = Composer.Companion.getEmpty();
                if (invalid || it == empty) {
                    it = new HistoryViewModel(navigator, 22);
                    composer.updateRememberedValue(it);
                }

                Function0 keyIconCacheOnClick = (Function0) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363555772, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new HistoryViewModel(navigator, 23);
                    composer.updateRememberedValue(it);
                }

                Function0 invitationCodeOnClick = (Function0) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363554267, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new NavCallbackLambda(navigator, 22);
                    composer.updateRememberedValue(it);
                }

                Function1 noiOnEdit = (Function1) it;
                invalid = ComposeHelper.nextGroupChanged(composer, false, -1363552667, navigator);
                it = composer.rememberedValue();
                if (invalid || it == empty) {
                    it = new HistoryViewModel(navigator, 24);
                    composer.updateRememberedValue(it);
                }

                Function0 originOnClick = (Function0) it;
                composer.endReplaceGroup();
                // The four callbacks are passed in slot order; like every other branch, this one
                // draws exactly one screen and returns Unit.
                SpacesComponents.SpacesScreen(keyIconCacheOnClick, invitationCodeOnClick, noiOnEdit, originOnClick, null, composer, 0);
                return Unit.INSTANCE;
            }
        }
    }
}

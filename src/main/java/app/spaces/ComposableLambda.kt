/*
 * Supplies composable content for several screens from one class. invoke receives a Composer and
 * an Int of change flags, and kind picks the body that runs, which reads its inputs from first,
 * second and third by cast. Most bodies follow the same order: skip when the flags and the
 * composer allow it, otherwise resolve a string resource, fetch or create a remembered click
 * handler inside a replace group, close that group, then call a shared button, text, nav host or
 * app bar composable. Which field holds what depends on kind, so a constructor call must place
 * each value where its kind's branch casts it.
 */
package app.spaces

import android.content.Context
import android.support.v4.media.session.TeamScreens
import androidx.compose.foundation.layout.PaddingModifier
import androidx.compose.foundation.layout.SpacerModifier
import app.R
import app.account2.FeedbackViewModel
import app.admin.ui.MeetingActionHandler
import app.actions.RouteHandler
import app.admin.ui.ScreenContent
import app.admin.ui.ViewModelActionRef
import app.input.AppBarHost
import app.billing.ui.BillingViewModel
import app.billing.ui.DispatchAction
import app.billing.ui.PromptActionRef
import app.components.ButtonComponents
import app.design.ButtonSize
import app.design.ButtonVariant
import app.ui.screens2.ColorModifier
import login.LoginViewModel
import app.navigation.ColorOption
import app.shell.UpdateAction
import app.theme.AppColors
import app.ui.screens.SubmitTextAction
import app.ui.screens.TeamDetailViewModel
import app.ui.screens.UiState
import app.update.UpdateManager
import app.update.UpdateState
import app.update.UpdateUiState
import app.update.UpdateViewModel
import callbacks.BatchUploader
import callbacks.ClickAction
import com.ralmeren.core.network.dto.TeamDto
import app.colorspace.ComposeHelpers
import kotlin.jvm.functions.Function1
import lambdas.LambdaFactory
import layout.Arrangement
import layout.BoxLayout
import layout.ComposableSpacer
import material.LocalThemeTokens
import material.MaterialText
import material.ThemeTokens
import navhost.DeleteIconCache
import navigation.NavController
import node.ComposeFactory
import reflection.ClickHandler
import resources.BottomNavBar
import runtime.ComposeSetter
import runtime.Composer
import runtime.ComposerEmpty
import runtime.MutableState
import text.StringUtils
import textstyle.TextAlignment
import ui.Alignment
import ui.ComposedModifier
import ui.ModifierCompanion

/** Composable content lambdas; [kind] selects which content is emitted. */
class ComposableLambda : BatchUploader {
    /**
     * Selects the branch in invoke: 0 to 8 each have their own body, and any other value runs the
     * feedback send button body.
     */
    val kind: Int
    /**
     * The types of first, second and third depend on kind. A wrong type fails at the cast inside
     * invoke, not at construction.
     */
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(first: MutableState<*>?, second: MutableState<*>?, third: MutableState<*>?) {
        // This constructor always sets kind 3, whose branch casts all three fields to
        // MutableState.
        this.kind = 3
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Parameters arrive in the order third, second, first, and first must be a MutableState or
     * null.
     */
    constructor(third: Any?, second: Any?, first: MutableState<*>?, kind: Int) {
        this.kind = kind
        this.third = third
        this.second = second
        this.first = first
    }

    /**
     * Unlike the previous constructor, first comes before second here. Both take kind explicitly,
     * so the caller chooses the branch.
     */
    constructor(third: Any?, first: Any?, second: Any?, kind: Int) {
        this.kind = kind
        this.third = third
        this.first = first
        this.second = second
    }

    /**
     * arg1 must be the Composer and arg2 a Number carrying change flags. Every branch returns Unit
     * after emitting, or skipping, its content.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        when (this.kind) {
            0 -> {
                val composer = arg1 as Composer
                // The body is skipped only when the low two flag bits equal 2 and the composer
                // allows skipping. For example, arg2 = 6 gives 6 and 3 = 2, so it may skip, while
                // arg2 = 7 gives 3 and always recomposes.
                if (((arg2 as Number).toInt() and 3) == 2 && composer.canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    val r4 = BottomNavBar.stringResource(R.string.nav_next, composer)
                    composer.startReplaceGroup(-439285006)
                    val workoutViewModel = this.third as BatchUploader
                    // The handler is rebuilt only when the view model instance changed or nothing
                    // has been remembered yet. Otherwise the stored ClickAction is reused across
                    // recompositions.
                    val refOrListDestination = composer.changed(workoutViewModel)
                    var bz = composer.rememberedValue()
                    val bp = this.first as MutableState<String>

                    if (refOrListDestination || bz === ComposerEmpty.EMPTY) {
                        bz = MeetingActionHandler(workoutViewModel, bp, this.second as MutableState<*>, 2)
                        composer.updateRememberedValue(bz)
                    }

                    val ru = bz as ClickAction
                    // Closes the replace group opened for the remembered handler; it must come
                    // before the button so the group holds only the handler lookup.
                    composer.end(false)
                    // The button is enabled only while the text in first is not blank, so an empty
                    // or whitespace-only entry disables it.
                    ButtonComponents.button(r4, ru, null, null, ButtonSize.Small, null, !StringUtils.isBlank(bp.value as String), false, composer, 24576, 172)
                }

                return Unit
            }
            1 -> {
                val eeInstance = arg1 as Composer
                if (((arg2 as Number).toInt() and 3) == 2 && eeInstance.canSkip()) {
                    eeInstance.skipToGroupEnd()
                } else {
                    val r1 = TeamDto.`$stable`
                    val du = this.first as TeamDetailViewModel
                    val du4 = this.second as UiState
                    // The stability value is combined into two flag slots, the original bits and
                    // the same bits shifted left by 3. For example, r1 = 1 gives 1 or 8 = 9.
                    TeamScreens.teamDetail(this.third as TeamDto, du, du4, eeInstance, r1 or (r1 shl 3))
                }

                return Unit
            }
            2 -> {
                val avVar = arg1 as Composer
                if (((arg2 as Number).toInt() and 3) == 2 && avVar.canSkip()) {
                    avVar.skipToGroupEnd()
                } else if (!((this.second as MutableState<*>).value as Boolean)) {
                    val r8 = BottomNavBar.stringResource(R.string.nav_back, avVar)
                    avVar.startReplaceGroup(1969360217)
                    val dd = this.third as Function1<*, *>
                    var refOrDrawableRes = avVar.changed(dd)
                    val ty = this.first as MutableState<String>
                    // A change to either the callback in third or the text state in first rebuilds
                    // the remembered SubmitTextAction.
                    refOrDrawableRes = refOrDrawableRes or avVar.changed(ty)
                    var bz = avVar.rememberedValue()

                    if (refOrDrawableRes || bz === ComposerEmpty.EMPTY) {
                        bz = SubmitTextAction(dd, ty, 1)
                        avVar.updateRememberedValue(bz)
                    }

                    val nt = bz as ClickAction
                    avVar.end(false)
                    // As with the next button, the back button is enabled only while the text in
                    // first is not blank.
                    ButtonComponents.button(r8, nt, null, null, ButtonSize.Small, null, !StringUtils.isBlank(ty.value as String), false, avVar, 24576, 172)
                }

                return Unit
            }
            3 -> {
                val ffVar = arg1 as Composer
                if (((arg2 as Number).toInt() and 3) == 2 && ffVar.canSkip()) {
                    ffVar.skipToGroupEnd()
                } else {
                    val r7 = BottomNavBar.stringResource(R.string.basic_auth_save, ffVar)
                    ffVar.startReplaceGroup(1791452830)
                    val localMutableState = this.first as MutableState<*>
                    // Only a change of the state in first refreshes the remembered handler, even
                    // though the handler also captures second and third.
                    val isChanged = ffVar.changed(localMutableState)
                    var currentVal = ffVar.rememberedValue()

                    if (isChanged || currentVal === ComposerEmpty.EMPTY) {
                        currentVal = MeetingActionHandler(this.second as MutableState<*>, localMutableState, this.third as MutableState<*>, 8)
                        ffVar.updateRememberedValue(currentVal)
                    }

                    val eq = currentVal as ClickAction
                    ffVar.end(false)
                    // The save button is always created with its enabled argument false in this
                    // branch.
                    ButtonComponents.button(r7, eq, null, null, ButtonSize.Small, null, false, false, ffVar, 24576, 236)
                }

                return Unit
            }
            4 -> {
                val uqVal = arg1 as Composer
                if (((arg2 as Number).toInt() and 3) == 2 && uqVal.canSkip()) {
                    uqVal.skipToGroupEnd()
                } else {
                    // The four transition values for entering, exiting, pop-entering and
                    // pop-exiting are read once and passed straight to the nav host.
                    val r2 = ColorOption.enter
                    val r5 = ColorOption.exit
                    val r8 = ColorOption.popEnter
                    val r6 = ColorOption.popExit
                    uqVal.startReplaceGroup(-1401938571)
                    val contentFromDrawable = this.third as NavController
                    // The route builder is recreated when the nav controller instance or either
                    // click action in first or second changes.
                    var rc = uqVal.changedInstance(contentFromDrawable)
                    val bitmapDrawable = this.first as ClickAction
                    rc = rc or uqVal.changed(bitmapDrawable)

                    val nt = this.second as ClickAction
                    rc = rc or uqVal.changed(nt)

                    var ltv = uqVal.rememberedValue()
                    if (rc || ltv === ComposerEmpty.EMPTY) {
                        ltv = RouteHandler(contentFromDrawable, bitmapDrawable, nt, 4)
                        uqVal.updateRememberedValue(ltv)
                    }

                    val jt = ltv as Function1<*, *>
                    uqVal.end(false)
                    // The remembered RouteHandler becomes the graph-building function for the nav
                    // host.
                    DeleteIconCache.navHost(this.third as NavController, null, null, r2, r5, r8, r6, jt, uqVal, 48)
                }

                return Unit
            }
            5 -> {
                val hbVar = arg1 as Composer
                if (((arg2 as Number).toInt() and 3) == 2 && hbVar.canSkip()) {
                    hbVar.skipToGroupEnd()
                } else {
                    hbVar.startReplaceGroup(748705778)
                    val ev = this.third as LoginViewModel
                    val rc = hbVar.changedInstance(ev)
                    var ltv = hbVar.rememberedValue()

                    if (rc || ltv === ComposerEmpty.EMPTY) {
                        // Wraps the signOut method of this LoginViewModel as a callable reference
                        // that is remembered per view model instance, so recompositions reuse the
                        // same handler.
                        val r19 = ViewModelActionRef(0, ev, LoginViewModel::class.java, "signOut", "signOut()V", 0, 29)
                        hbVar.updateRememberedValue(r19)
                        ltv = r19
                    }

                    val it3 = ltv as ClickHandler
                    hbVar.end(false)
                    // The sign-out reference, the String in first and the click action in second
                    // feed the signed-in app bar.
                    AppBarHost.signedInBar(it3 as ClickAction, this.first as String, this.second as ClickAction, hbVar, 0)
                }

                return Unit
            }
            6 -> {
                val rs = arg1 as Composer
                if (((arg2 as Number).toInt() and 3) == 2 && rs.canSkip()) {
                    rs.skipToGroupEnd()
                } else {
                    val sc = BottomNavBar.stringResource(R.string.billing_upgrade_continue, rs)
                    val ng = this.second as BillingViewModel
                    val res = this.first as MutableState<*>

                    // The content lambda is remembered under a fixed key and built from the
                    // billing view model and the state in first, then passed to the content
                    // composable with the click action in third.
                    val ct = LambdaFactory.remember(-1091786211, ScreenContent(ng, 12, res), rs)
                    ColorModifier.content(sc, this.third as ClickAction, null, ct, rs, 3072, 4)
                }

                return Unit
            }
            7 -> {
                val gpInstance = arg1 as Composer
                if (((arg2 as Number).toInt() and 3) == 2 && gpInstance.canSkip()) {
                    gpInstance.skipToGroupEnd()
                } else {
                    val defaultValue = ModifierCompanion.instance
                    // The padding and the column measure policy define a layout node that is
                    // emitted by hand in the following steps.
                    val modifier = PaddingModifier.padding(defaultValue, 14f)
                    val alignment = Alignment.columnDefault
                    val column = BoxLayout.measurePolicy(Arrangement.columnDefault, alignment, gpInstance, 48)
                    val rc = gpInstance.compoundKeyHash
                    val bK = gpInstance.currentCompositionLocalMap()
                    val ct = ComposedModifier.materialize(gpInstance, modifier)
                    val getter = ComposeFactory.factory
                    // Opens a reusable node. A new node is created only while inserting; otherwise
                    // the existing node is reused.
                    gpInstance.startReusableNode()
                    if (gpInstance.inserting) {
                        gpInstance.createNode(getter)
                    } else {
                        gpInstance.useNode()
                    }
                    ComposeSetter.update(gpInstance, ComposeFactory.setMeasurePolicy, column)
                    ComposeSetter.update(gpInstance, ComposeFactory.setLocalMap, bK)
                    val keyId = ComposeFactory.setKeyHash
                    // The key hash is written only on insert or when the stored value differs from
                    // the current compound key hash, which avoids redundant updates.
                    if (gpInstance.inserting || gpInstance.rememberedValue() != rc) {
                        ComposeHelpers.updateKeyHash(rc, gpInstance, rc, keyId)
                    }
                    ComposeSetter.update(gpInstance, ComposeFactory.setModifier, ct)
                    val ac = AppColors.secondaryText
                    val qnVal = (gpInstance.consume(LocalThemeTokens.key) as ThemeTokens).style
                    val z = TextAlignment(3)
                    // The message in third is drawn as secondary-colored text using the theme's
                    // style. It may be null.
                    MaterialText.text(this.third as String?, null, ac, 0L, null, null, null, 0L, null, z, 0L, 0, false, 0, 0, qnVal, gpInstance, 0, 0, 65018)
                    // Each optional button sits in its own replace group, so showing or hiding one
                    // does not shift the groups of the content that follows.
                    gpInstance.startReplaceGroup(-380580945)
                    val firstVar = this.first as ClickAction?
                    if (firstVar != null) {
                        ComposableSpacer.spacer(gpInstance, SpacerModifier.height(defaultValue, 8f))
                        val r15 = BottomNavBar.stringResource(R.string.nav_skip, gpInstance)
                        ButtonComponents.button(r15, firstVar, null, ButtonVariant.Accent, ButtonSize.Small, null, false, false, gpInstance, 27648, 228)
                    }
                    gpInstance.end(false)
                    gpInstance.startReplaceGroup(-380572812)
                    val second = this.second as ClickAction?
                    if (second != null) {
                        ComposableSpacer.spacer(gpInstance, SpacerModifier.height(defaultValue, 8f))
                        ButtonComponents.button(BottomNavBar.stringResource(R.string.login_with_basic_auth, gpInstance), second, null, ButtonVariant.Outline, ButtonSize.Small, null, false, false, gpInstance, 27648, 228)
                    }
                    gpInstance.end(false)
                    // Closes the layout node opened by startReusableNode, after both inner replace
                    // groups have been ended.
                    gpInstance.end(true)
                }

                return Unit
            }
            8 -> {
                val ioInstance = arg1 as Composer
                if (((arg2 as Number).toInt() and 3) == 2 && ioInstance.canSkip()) {
                    ioInstance.skipToGroupEnd()
                } else {
                    val updateState = this.first as MutableState<UpdateState>
                    // An actionable update state shows the accent install button; any other state
                    // shows the outline open button. Each choice uses its own replace group key.
                    val actionable = updateState.value.isActionable()
                    val empty = ComposerEmpty.EMPTY
                    val ev = this.third as UpdateViewModel
                    if (actionable) {
                        ioInstance.startReplaceGroup(722073328)
                        val eu = BottomNavBar.stringResource(R.string.shell_update_install, ioInstance)
                        ioInstance.startReplaceGroup(-2054915037)
                        val bR = ev.manager
                        val rc = ioInstance.changedInstance(bR)
                        var bz = ioInstance.rememberedValue()
                        if (rc || bz === empty) {
                            // Binds showPrompt on the view model's manager as the click handler.
                            // It is rebuilt only when the manager instance changes.
                            val r14 = PromptActionRef(0, bR, UpdateManager::class.java, "showPrompt", "showPrompt()V", 0, 16)
                            ioInstance.updateRememberedValue(r14)
                            bz = r14
                        }
                        val oE = bz as ClickHandler
                        ioInstance.end(false)
                        ButtonComponents.button(eu, oE as ClickAction, null, ButtonVariant.Accent, ButtonSize.Small, null, false, false, ioInstance, 27648, 228)
                        ioInstance.end(false)
                    } else {
                        ioInstance.startReplaceGroup(722249687)
                        val label = BottomNavBar.stringResource(R.string.shell_update_open, ioInstance)
                        // The open button shows as loading only while second is an UpdateUiState,
                        // and it is enabled only when the state reports a version newer than the
                        // current one.
                        val loading = this.second is UpdateUiState
                        val enabled = updateState.value.isNewerThanCurrent()
                        ioInstance.startReplaceGroup(-2054908464)
                        val rc = ioInstance.changedInstance(ev)
                        var bz = ioInstance.rememberedValue()
                        if (rc || bz === empty) {
                            // The open action is remembered per UpdateViewModel instance.
                            bz = UpdateAction(4, ev)
                            ioInstance.updateRememberedValue(bz)
                        }
                        val onOpen = bz as ClickAction

                        ioInstance.end(false)
                        ButtonComponents.button(label, onOpen, null, ButtonVariant.Outline, ButtonSize.Small, null, enabled, loading, ioInstance, 27648, 36)
                        ioInstance.end(false)
                    }
                }

                return Unit
            }
            else -> {
                val composer = arg1 as Composer
                if (((arg2 as Number).toInt() and 3) == 2 && composer.canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    val vqR = BottomNavBar.stringResource(R.string.feedback_send, composer)
                    composer.startReplaceGroup(112839358)
                    val li = this.third as FeedbackViewModel
                    // The send action is rebuilt when either the feedback view model or the
                    // Context changes, since DispatchAction captures both.
                    var rc = composer.changedInstance(li)
                    val it = this.second as Context
                    rc = rc or composer.changedInstance(it)
                    var bz = composer.rememberedValue()

                    if (rc || bz === ComposerEmpty.EMPTY) {
                        bz = DispatchAction(li, 12, it)
                        composer.updateRememberedValue(bz)
                    }

                    val ai = bz as ClickAction
                    composer.end(false)
                    // The Boolean in first drives the loading argument, while the enabled argument
                    // is always false.
                    ButtonComponents.button(vqR, ai, null, ButtonVariant.Outline, ButtonSize.Small, null, false, (this.first as MutableState<*>).value as Boolean, composer, 27648, 100)
                }

                return Unit
            }
        }
    }

}

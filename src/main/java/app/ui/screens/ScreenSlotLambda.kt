/*
 * Renders one of fourteen small composable bodies, chosen by slot, and casts firstCapture and
 * secondCapture to whatever that body needs, so a capture of the wrong type for a slot throws a
 * ClassCastException. Every body first checks the changed flags and may skip. Otherwise it emits
 * UI through the composer: buttons and tabs whose click handlers are cached with
 * rememberedValue/updateRememberedValue, headers and top app bars, and row, box and column nodes
 * written out step by step. Each replace group and node that is opened is closed before the body
 * returns, so start and end calls on the composer stay balanced. The bodies share only the
 * composer, a few static icon caches, and the Unit value that invoke always returns.
 */
package app.ui.screens

import android.content.Context
import admin.AdminComposables
import animation.AnimatedContentKt
import app.admin.ui.DispatchLambda
import app.admin.ui.ScreenContent
import app.admin.ui2.FeedbackSection
import app.admin.ui2.SectionItem
import app.admin.ui2.SetIntAction
import app.auth.MyServiceVm
import app.colorspace.BrushColors
import app.colorspace.ComposeHelpers
import app.colorspace.SolidBrush
import app.flow.FlowKt
import app.functions.ClickAction
import app.functions.ScreenContentFunction
import app.home.HomeComposables
import app.home.HomeTab
import app.home.RecorderPanels
import app.input.AppBarHost
import app.input.InputState
import app.input.InputViewModel
import app.navigation.NavigationLambda
import app.navigation.SignInContentLambda
import app.speakers.ActionSections
import app.speakers.DismissAction
import app.speakers.VoicePackViewModel
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.navbar.BottomNavBar
import app.ui.theme.AppColors
import base.UnitValue
import callbacks.ViewModelAction
import com.ralmeren.core.network.dto.AdminUserDetailDto
import com.ralmeren.core.network.dto.FeedbackThreadDto
import com.ralmeren.core.network.dto.TeamDto
import com.ralmeren.core.network.dto.TeamLookupDto
import common.AppWidgets
import header.HeaderBar
import icons.HomeIcons
import layout.Arrangements
import layout.BoxLayout
import layout.ColumnLayout
import layout.LayoutHelpers
import layout.RowLayout
import layout.WeightScope
import links.ContextAction
import material.AppBarDefaults
import material.AppBars
import material.Controls
import material.IconKt
import material.Tabs
import material.TextKt
import material.Typography
import material.TypographyLocals
import node.UiNodeSetters
import outlined.OutlinedHomeCache
import pathdata.PathBuilder
import paths.PathBuilders
import person.PersonIconCache
import resources.ResourceHelpers
import runtime.ComposerImpl
import runtime.ComposerKeys
import runtime.ComposerUpdates
import runtime.MutableIntState
import runtime.MutableState
import ui.Alignments
import ui.ModifierCompanion
import ui.ModifierMaterializer
import vector.ImageVector
import vector.ImageVectorBuilder
import vector.VectorConstants
import vectors.PersonIcons
import vectors.SharedIcons

/**
 * Composable content selected by [slot]; [firstCapture] and [secondCapture]
 * hold the values captured by each body.
 */
class ScreenSlotLambda(
    @JvmField val firstCapture: Any?,
    @JvmField val slot: Int,
    @JvmField val secondCapture: Any?
) : ScreenContentFunction {
    /**
     * Dispatches on slot. In every branch composer must be a ComposerImpl and changed must be a
     * Number, whose low two bits decide skipping. Slots 0 to 12 have their own branches, and any
     * other value, including negatives and 13 and above, runs the else branch. Each branch reads
     * both captures with the cast its body needs, so the pair stored with a given slot must match
     * that cast.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override fun invoke(
        composer: Any?,
        changed: Any?
    ): Any? {
        // The base modifier that every layout and modifier chain below starts from.
        val modifier = ModifierCompanion.INSTANCE
        // The sentinel that rememberedValue returns for a slot that holds nothing yet. It is
        // compared with === so that a first composition can be told apart from a cached handler.
        val empty = ComposerKeys.EMPTY
        val unit = UnitValue.INSTANCE
        // Each branch follows the same shape: a skip check, then emission. Adding a slot means
        // adding a branch here and pairing it with captures of the types that branch casts to.
        when (slot) {
            0 -> {
                val composerImpl = composer as ComposerImpl
                // Skips only when the low two bits of changed are exactly 2 and the composer
                // reports that it can skip. For example, changed = 6 gives 6 and 3 = 2, so the
                // body may be skipped, while changed = 1 or 3 always renders. After skipToGroupEnd
                // the previously emitted content stays in place.
                if (((changed as Number).toInt() and 3) == 2 && composerImpl.canSkip()) {
                    composerImpl.skipToGroupEnd()
                } else {
                    // The replace group wraps only the remember step, so the cached handler sits
                    // in its own group. The group is closed with end(false) before the icon button
                    // is emitted.
                    composerImpl.startReplaceGroup(-2061985954)
                    val viewModel = firstCapture as TeamViewModel
                    val viewModelChanged = composerImpl.changedInstance(viewModel)
                    val lookup = secondCapture as TeamLookupDto
                    // Uses the non-short-circuit `or` so that both changed checks always run and
                    // each records its current value. The handler is rebuilt if either the view
                    // model instance or the lookup differs from the previous run.
                    val invalid = viewModelChanged or composerImpl.changed(lookup)
                    var onClick = composerImpl.rememberedValue()
                    // Builds a fresh handler on first composition, when the remembered slot still
                    // holds the empty sentinel, or whenever a key changed. Otherwise the cached
                    // handler is reused, so the button keeps the same action instance across runs.
                    if (invalid || onClick === empty) {
                        onClick = DispatchLambda(viewModel, 2, lookup)
                        composerImpl.updateRememberedValue(onClick)
                    }
                    val action = onClick as ClickAction
                    composerImpl.end(false)
                    // The button's content is a keyed composable lambda wrapping
                    // PaymentScreenContent with the captured lookup, so the icon and the click
                    // handler come from the same lookup.
                    Controls.iconButton(
                        action, null, false, null,
                        FlowKt.composableLambda(474692657, PaymentScreenContent(0, lookup), composerImpl),
                        composerImpl, 196608, 30
                    )
                }
            }

            1 -> {
                val composerImpl = composer as ComposerImpl
                if (((changed as Number).toInt() and 3) == 2 && composerImpl.canSkip()) {
                    composerImpl.skipToGroupEnd()
                } else {
                    // firstCapture must be a TeamDto. When its recent list is empty this branch
                    // emits nothing at all, not even an empty text.
                    val team = firstCapture as TeamDto
                    if (team.recent.isNotEmpty()) {
                        val text = ResourceHelpers.stringResource(2131821427, composerImpl)
                        // The style is read from the typography local on every run, so a theme
                        // change takes effect the next time this body composes.
                        val style = (composerImpl.consume(TypographyLocals.localTypography) as Typography).bodyMedium
                        val color = AppColors.primaryColor
                        // The text is drawn in the primary color, and secondCapture, cast to
                        // ClickAction, is passed into its modifier chain.
                        TextKt.text(
                            text,
                            androidx.compose.foundation.layout.c_2.k(
                                androidx.compose.foundation.a_2.e(modifier, false, null, secondCapture as ClickAction, 7),
                                4.0f
                            ),
                            color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            style, composerImpl, 0, 0, 65528
                        )
                    }
                }
            }

            2 -> {
                val composerImpl = composer as ComposerImpl
                if (((changed as Number).toInt() and 3) == 2 && composerImpl.canSkip()) {
                    composerImpl.skipToGroupEnd()
                } else {
                    // The label is resolved before the remember group opens, so it stays outside
                    // that group.
                    val label = ResourceHelpers.stringResource(2131821484, composerImpl)
                    composerImpl.startReplaceGroup(1791491719)
                    val viewModel = firstCapture as VoicePackViewModel
                    // Only the view model is a key. A different MutableState passed as
                    // secondCapture will not rebuild the DismissAction until the view model
                    // instance itself changes.
                    val invalid = composerImpl.changedInstance(viewModel)
                    var onClick = composerImpl.rememberedValue()
                    if (invalid || onClick === empty) {
                        onClick = DismissAction(viewModel, secondCapture as MutableState, 0)
                        composerImpl.updateRememberedValue(onClick)
                    }
                    val action = onClick as ClickAction
                    composerImpl.end(false)
                    // An outline, small button whose onClick is the remembered DismissAction.
                    AppWidgets.button(
                        label, action, null, ButtonVariant.Outline, ButtonSize.Small,
                        null, false, false, composerImpl, 27648, 228
                    )
                }
            }

            3 -> {
                val composerImpl = composer as ComposerImpl
                if (((changed as Number).toInt() and 3) == 2 && composerImpl.canSkip()) {
                    composerImpl.skipToGroupEnd()
                } else {
                    // firstCapture must be a MutableState holding a Boolean. Its current value
                    // becomes the target state of the animated content.
                    val visibleState = firstCapture as MutableState
                    val isVisible = visibleState.value as Boolean
                    composerImpl.startReplaceGroup(748660504)
                    var transition = composerImpl.rememberedValue()
                    // Remembered with no keys, so the transition spec is created once, on first
                    // composition, and reused on every later run of this slot.
                    if (transition === empty) {
                        transition = NavigationLambda(7)
                        composerImpl.updateRememberedValue(transition)
                    }
                    val transitionSpec = transition as (Any?) -> Any?
                    composerImpl.end(false)
                    // The animated content switches on isVisible under the label "landing-auth".
                    // Its content lambda receives the captured service view model and the same
                    // visibleState, so the content can read or change the flag that drives the
                    // animation.
                    AnimatedContentKt.animatedContent(
                        isVisible, null, transitionSpec, null, "landing-auth", null,
                        FlowKt.composableLambda(
                            961046488,
                            SignInContentLambda(secondCapture as MyServiceVm, visibleState, 0),
                            composerImpl
                        ),
                        composerImpl, 1597824, 42
                    )
                }
            }

            4 -> {
                val composerImpl = composer as ComposerImpl
                if (((changed as Number).toInt() and 3) == 2 && composerImpl.canSkip()) {
                    composerImpl.skipToGroupEnd()
                } else {
                    // Emits one tab per entry of SectionItem.items, in order. Each iteration opens
                    // its own replace group with the same key, so the groups are told apart by
                    // their position.
                    SectionItem.items.forEachIndexed { index: Int, item: Any? ->
                        val section = item as SectionItem
                        val intState = firstCapture as MutableIntState
                        // A tab is selected when the stored int equals its index. For example,
                        // with intState at 1 only the second item is selected, and a value outside
                        // 0 until items.size selects none.
                        val selected = intState.intValue() == index
                        composerImpl.startReplaceGroup(1249031771)
                        // Keyed on both the state object and the index, so each tab keeps its own
                        // SetIntAction, and that action writes its own index into intState.
                        val invalid = composerImpl.changed(intState) or composerImpl.changedInt(index)
                        var onClick = composerImpl.rememberedValue()
                        if (invalid || onClick === empty) {
                            onClick = SetIntAction(index, intState, 0)
                            composerImpl.updateRememberedValue(onClick)
                        }
                        val action = onClick as ClickAction
                        composerImpl.end(false)
                        // The tab body is a FeedbackSection built from the section, its index, the
                        // shared intState and secondCapture, which must be a MutableState. The
                        // indicator and border colors come from AppColors.
                        Tabs.tab(
                            selected, action, null, false,
                            FlowKt.composableLambda(
                                536101648,
                                FeedbackSection(section, index, intState, secondCapture as MutableState),
                                composerImpl
                            ),
                            AppColors.indicator, AppColors.border, composerImpl, 14180352, 300
                        )
                    }
                }
            }

            5 -> {
                val composerImpl = composer as ComposerImpl
                if (((changed as Number).toInt() and 3) == 2 && composerImpl.canSkip()) {
                    composerImpl.skipToGroupEnd()
                } else {
                    val detail = firstCapture as AdminUserDetailDto?
                    val name = detail?.activity?.name ?: detail?.user?.email ?: "User"
                    // secondCapture, cast to ClickAction, is the header's action.
                    HeaderBar.header(name, secondCapture as ClickAction, null, null, composerImpl, 0, 12)
                }
            }

            6 -> {
                val composerImpl = composer as ComposerImpl
                if (((changed as Number).toInt() and 3) == 2 && composerImpl.canSkip()) {
                    composerImpl.skipToGroupEnd()
                } else {
                    // Builds the row's modifier from the base modifier and the 16 value before any
                    // node is opened.
                    val fillWidth = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                    val horizontalPadding = 16f
                    val padded = androidx.compose.foundation.layout.c_2.o(fillWidth, horizontalPadding, 0.0f, 4.0f, 0.0f, 10)
                    val centerVertically = Alignments.centerVertically
                    // The row arranges its children from the start and centers them vertically.
                    val rowPolicy = RowLayout.rowMeasurePolicy(Arrangements.start, centerVertically, composerImpl, 48)
                    // Emits the row node inline
                    val keyHash = composerImpl.compoundKeyHash
                    // The key hash, the current composition locals and the materialized modifier
                    // are all captured before startReusableNode, so they describe the node about
                    // to be emitted.
                    val localMap = composerImpl.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(composerImpl, padded)
                    val factory = UiNodeSetters.nodeFactory
                    composerImpl.startReusableNode()
                    // While inserting, a new node is created from the factory. Otherwise the
                    // existing node at this position is reused and only its properties are updated
                    // below.
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    // The node receives its measure policy, its locals, its key hash and finally
                    // its modifier, in that order.
                    ComposerUpdates.update(composerImpl, UiNodeSetters.setMeasurePolicy, rowPolicy)
                    ComposerUpdates.update(composerImpl, UiNodeSetters.setLocalMap, localMap)
                    val setKeyHash = UiNodeSetters.setKeyHash
                    // The key hash is written only on insertion or when the remembered hash
                    // differs, so an unchanged node skips this update.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                        ComposeHelpers.updateKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    ComposerUpdates.update(composerImpl, UiNodeSetters.setModifier, materialized)
                    // A back icon whose content description comes from a string resource. The same
                    // 16 value used for the row padding is passed to the icon's modifier.
                    IconKt.icon(
                        HomeIcons.backIcon(),
                        ResourceHelpers.stringResource(2131820580, composerImpl),
                        androidx.compose.foundation.layout.d_2.k(modifier, horizontalPadding),
                        0L, composerImpl, 384, 8
                    )
                    LayoutHelpers.spacer(composerImpl, androidx.compose.foundation.layout.d_2.o(modifier, 8.0f))
                    val style = (composerImpl.consume(TypographyLocals.localTypography) as Typography).bodyMedium
                    val weighted = WeightScope.weight(modifier, 1.0f)
                    // firstCapture must be a String. With weight 1 it is the only weighted child
                    // of the row, so it takes the width left over between the spacer and the
                    // trailing button.
                    TextKt.text(
                        firstCapture as String, weighted, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0,
                        style, composerImpl, 0, 3120, 55292
                    )
                    val linkContent = BottomNavBar.linkContent
                    // A text button with BottomNavBar.linkContent as its content and
                    // secondCapture, cast to ClickAction, as its onClick.
                    Controls.textButton(
                        secondCapture as ClickAction, null, false, null, null, null,
                        linkContent, composerImpl, 805306368, 510
                    )
                    // Closes the row node opened by startReusableNode. The true argument marks the
                    // end of a node rather than a plain group.
                    composerImpl.end(true)
                }
            }

            7 -> {
                val composerImpl = composer as ComposerImpl
                if (((changed as Number).toInt() and 3) == 2 && composerImpl.canSkip()) {
                    composerImpl.skipToGroupEnd()
                } else {
                    // A box policy built from the box alignment, with the second argument false.
                    val boxPolicy = BoxLayout.boxMeasurePolicy(Alignments.boxAlignment, false)
                    // Emits the box node inline
                    val keyHash = composerImpl.compoundKeyHash
                    val localMap = composerImpl.currentLocalMap()
                    // The box uses the base modifier unchanged.
                    val materialized = ModifierMaterializer.materialize(composerImpl, modifier)
                    val factory = UiNodeSetters.nodeFactory
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposerUpdates.update(composerImpl, UiNodeSetters.setMeasurePolicy, boxPolicy)
                    ComposerUpdates.update(composerImpl, UiNodeSetters.setLocalMap, localMap)
                    val setKeyHash = UiNodeSetters.setKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                        ComposeHelpers.updateKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    ComposerUpdates.update(composerImpl, UiNodeSetters.setModifier, materialized)
                    val iconSize = androidx.compose.foundation.layout.d_2.k(modifier, 26.0f)
                    // firstCapture is the ImageVector to draw and secondCapture is its String
                    // content description. The icon modifier is built from 26.
                    IconKt.icon(firstCapture as ImageVector, secondCapture as String, iconSize, 0L, composerImpl, 384, 8)
                    // Closes the box node, so the icon is its only child.
                    composerImpl.end(true)
                }
            }

            8 -> {
                val composerImpl = composer as ComposerImpl
                if (((changed as Number).toInt() and 3) == 2 && composerImpl.canSkip()) {
                    composerImpl.skipToGroupEnd()
                } else {
                    composerImpl.startReplaceGroup(-1422178595)
                    // firstCapture may be null here, and a null thread skips the typeLabel call
                    // entirely.
                    val thread = firstCapture as FeedbackThreadDto?
                    val typeLabel = if (thread == null) {
                        null
                    } else {
                        AppWidgets.typeLabel(thread.type, composerImpl)
                    }
                    composerImpl.end(false)
                    composerImpl.startReplaceGroup(-1422178645)
                    // Falls back to a fixed string resource when there is no thread or when
                    // typeLabel returned null. For example, a null thread always shows that
                    // resource string.
                    val title = typeLabel ?: ResourceHelpers.stringResource(2131820944, composerImpl)
                    composerImpl.end(false)
                    // secondCapture, cast to ClickAction, is the header's action, just as in slot
                    // 5.
                    HeaderBar.header(title, secondCapture as ClickAction, null, null, composerImpl, 0, 12)
                }
            }

            9 -> {
                val composerImpl = composer as ComposerImpl
                if (((changed as Number).toInt() and 3) == 2 && composerImpl.canSkip()) {
                    composerImpl.skipToGroupEnd()
                } else {
                    // A top app bar with the home title, whose content lambda is a ScreenContent
                    // built from firstCapture as a ClickAction, the value 16 and secondCapture as
                    // a function.
                    val title = HomeComposables.topBarTitle
                    val content = FlowKt.composableLambda(
                        -1607368157,
                        ScreenContent(firstCapture as ClickAction, 16, secondCapture as (Any?) -> Any?),
                        composerImpl
                    )
                    val defaultHeight = AppBarDefaults.defaultHeight
                    // The bar colors are built from AppColors.surface.
                    AppBars.topAppBar(
                        title, null, null, content, 0.0f, null,
                        AppBarDefaults.colors(AppColors.surface, 0L, composerImpl, 30),
                        composerImpl, 3078, 182
                    )
                }
            }

            10 -> {
                val composerImpl = composer as ComposerImpl
                if (((changed as Number).toInt() and 3) == 2 && composerImpl.canSkip()) {
                    composerImpl.skipToGroupEnd()
                } else {
                    // The outer column stacks its children from the top: a divider, then the row
                    // of home tabs.
                    val columnPolicy = ColumnLayout.columnMeasurePolicy(
                        Arrangements.top, Alignments.columnAlignment, composerImpl, 0
                    )
                    // Emits the column node inline
                    val keyHash = composerImpl.compoundKeyHash
                    val localMap = composerImpl.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(composerImpl, modifier)
                    val factory = UiNodeSetters.nodeFactory
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    // The four node setters are read once into locals because both the column and
                    // the nested row use them.
                    val setMeasurePolicy = UiNodeSetters.setMeasurePolicy
                    ComposerUpdates.update(composerImpl, setMeasurePolicy, columnPolicy)
                    val setLocalMap = UiNodeSetters.setLocalMap
                    ComposerUpdates.update(composerImpl, setLocalMap, localMap)
                    val setKeyHash = UiNodeSetters.setKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                        ComposeHelpers.updateKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    val setModifier = UiNodeSetters.setModifier
                    ComposerUpdates.update(composerImpl, setModifier, materialized)
                    // A divider in AppColors.divider drawn above the tab row.
                    Controls.divider(null, 0.0f, AppColors.divider, composerImpl, 0, 3)
                    // The row's modifier is built from the base modifier with insets padding, and
                    // RecorderPanels.barHeight is passed in as well.
                    val rowModifier = androidx.compose.foundation.layout.d_2.f(
                        LayoutHelpers.insetsPadding(androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)),
                        RecorderPanels.barHeight
                    )
                    val centerVertically = Alignments.centerVertically
                    val rowPolicy = RowLayout.rowMeasurePolicy(Arrangements.start, centerVertically, composerImpl, 48)
                    // Emits the row node inline
                    val rowKeyHash = composerImpl.compoundKeyHash
                    val rowLocalMap = composerImpl.currentLocalMap()
                    val rowMaterialized = ModifierMaterializer.materialize(composerImpl, rowModifier)
                    // The row node is opened while the column node is still open, which makes it
                    // the column's child. The factory read for the column is reused here.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposerUpdates.update(composerImpl, setMeasurePolicy, rowPolicy)
                    ComposerUpdates.update(composerImpl, setLocalMap, rowLocalMap)
                    // As for the column, the row's key hash is written only on insertion or when
                    // it differs from the remembered one.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != rowKeyHash) {
                        ComposeHelpers.updateKeyHash(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
                    }
                    ComposerUpdates.update(composerImpl, setModifier, rowMaterialized)
                    val homeTab = HomeTab.Home
                    // The filled Home icon is built lazily. On the first run the static cache is
                    // null, so the vector is built from these path commands on a 24 by 24 viewport
                    // with a solid black brush and stored. Every later run reuses the cached
                    // instance.
                    var filledHome = HomeIcons.filledHome
                    if (filledHome == null) {
                        val builder = ImageVectorBuilder("Filled.Home", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fillType = VectorConstants.defaultFillType
                        val brush = SolidBrush(BrushColors.black)
                        val path = PathBuilder(1)
                        path.moveTo(10.0f, 20.0f)
                        path.verticalLineToRelative(-6.0f)
                        path.horizontalLineToRelative(4.0f)
                        path.verticalLineToRelative(6.0f)
                        path.horizontalLineToRelative(5.0f)
                        path.verticalLineToRelative(-8.0f)
                        path.horizontalLineToRelative(3.0f)
                        path.lineTo(12.0f, 3.0f)
                        path.lineTo(2.0f, 12.0f)
                        path.horizontalLineToRelative(3.0f)
                        path.verticalLineToRelative(8.0f)
                        path.close()
                        ImageVectorBuilder.addPath(builder, path.nodes, 0, brush)
                        filledHome = builder.build()
                        HomeIcons.filledHome = filledHome
                    }
                    // The outlined Home icon follows the same build-once pattern, with its own
                    // static cache.
                    var outlinedHome = OutlinedHomeCache.outlinedHome
                    if (outlinedHome == null) {
                        val builder = ImageVectorBuilder("Outlined.Home", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fillType = VectorConstants.defaultFillType
                        val brush = SolidBrush(BrushColors.black)
                        val path = PathBuilder(1)
                        path.moveTo(12.0f, 5.69f)
                        path.lineToRelative(5.0f, 4.5f)
                        path.verticalLineTo(18.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.verticalLineToRelative(-6.0f)
                        path.horizontalLineTo(9.0f)
                        path.verticalLineToRelative(6.0f)
                        path.horizontalLineTo(7.0f)
                        path.verticalLineToRelative(-7.81f)
                        path.lineToRelative(5.0f, -4.5f)
                        path.moveTo(12.0f, 3.0f)
                        path.lineTo(2.0f, 12.0f)
                        path.horizontalLineToRelative(3.0f)
                        path.verticalLineToRelative(8.0f)
                        path.horizontalLineToRelative(6.0f)
                        path.verticalLineToRelative(-6.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineToRelative(6.0f)
                        path.horizontalLineToRelative(6.0f)
                        path.verticalLineToRelative(-8.0f)
                        path.horizontalLineToRelative(3.0f)
                        path.lineTo(12.0f, 3.0f)
                        path.close()
                        ImageVectorBuilder.addPath(builder, path.nodes, 0, brush)
                        outlinedHome = builder.build()
                        OutlinedHomeCache.outlinedHome = outlinedHome
                    }
                    // firstCapture must be the currently selected HomeTab and secondCapture the
                    // selection callback. Every option row receives both.
                    val selectedTab = firstCapture as HomeTab
                    val onSelect = secondCapture as (Any?) -> Any?
                    RecorderPanels.optionRow(homeTab, selectedTab, filledHome, outlinedHome, 2131821349, onSelect, composerImpl, 54)
                    // The Ask row passes the same askIcon for both the filled and the outlined
                    // slot.
                    RecorderPanels.optionRow(
                        HomeTab.Ask, selectedTab, SharedIcons.askIcon(), SharedIcons.askIcon(),
                        2131821348, onSelect, composerImpl, 54
                    )
                    // A spacer with weight 1 takes the free width, so Home and Ask sit at the
                    // start of the row and Library and Me at the end.
                    LayoutHelpers.spacer(composerImpl, WeightScope.weight(modifier, 1.0f))
                    val libraryTab = HomeTab.Library
                    var filledVideoLibrary = ResourceHelpers.filledVideoLibrary
                    // The filled VideoLibrary icon is built once and cached, like the Home icons.
                    if (filledVideoLibrary == null) {
                        val builder = ImageVectorBuilder("Filled.VideoLibrary", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fillType = VectorConstants.defaultFillType
                        val brush = SolidBrush(BrushColors.black)
                        val path = PathBuilder(1)
                        path.moveTo(4.0f, 6.0f)
                        path.lineTo(2.0f, 6.0f)
                        path.verticalLineToRelative(14.0f)
                        path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.horizontalLineToRelative(14.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.lineTo(4.0f, 20.0f)
                        path.lineTo(4.0f, 6.0f)
                        path.close()
                        path.moveTo(20.0f, 2.0f)
                        path.lineTo(8.0f, 2.0f)
                        path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        path.verticalLineToRelative(12.0f)
                        path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.horizontalLineToRelative(12.0f)
                        path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.lineTo(22.0f, 4.0f)
                        path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                        path.close()
                        path.moveTo(12.0f, 14.5f)
                        path.verticalLineToRelative(-9.0f)
                        path.lineToRelative(6.0f, 4.5f)
                        path.lineToRelative(-6.0f, 4.5f)
                        path.close()
                        ImageVectorBuilder.addPath(builder, path.nodes, 0, brush)
                        filledVideoLibrary = builder.build()
                        ResourceHelpers.filledVideoLibrary = filledVideoLibrary
                    }
                    var outlinedVideoLibrary = SharedIcons.outlinedVideoLibrary
                    // The outlined VideoLibrary icon has its own cache and adds extra subpaths to
                    // the shape it shares with the filled version.
                    if (outlinedVideoLibrary == null) {
                        val builder = ImageVectorBuilder("Outlined.VideoLibrary", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false,
                            96)
                        val fillType = VectorConstants.defaultFillType
                        val brush = SolidBrush(BrushColors.black)
                        val path = PathBuilder(1)
                        path.moveTo(4.0f, 6.0f)
                        path.lineTo(2.0f, 6.0f)
                        path.verticalLineToRelative(14.0f)
                        path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.horizontalLineToRelative(14.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.lineTo(4.0f, 20.0f)
                        path.lineTo(4.0f, 6.0f)
                        path.close()
                        path.moveTo(20.0f, 2.0f)
                        path.lineTo(8.0f, 2.0f)
                        path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        path.verticalLineToRelative(12.0f)
                        path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.horizontalLineToRelative(12.0f)
                        path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.lineTo(22.0f, 4.0f)
                        path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                        path.close()
                        path.moveTo(20.0f, 16.0f)
                        path.lineTo(8.0f, 16.0f)
                        path.lineTo(8.0f, 4.0f)
                        path.horizontalLineToRelative(12.0f)
                        path.verticalLineToRelative(12.0f)
                        path.close()
                        path.moveTo(12.0f, 5.5f)
                        path.verticalLineToRelative(9.0f)
                        path.lineToRelative(6.0f, -4.5f)
                        path.close()
                        ImageVectorBuilder.addPath(builder, path.nodes, 0, brush)
                        outlinedVideoLibrary = builder.build()
                        SharedIcons.outlinedVideoLibrary = outlinedVideoLibrary
                    }
                    RecorderPanels.optionRow(
                        libraryTab, selectedTab, filledVideoLibrary, outlinedVideoLibrary,
                        2131821350, onSelect, composerImpl, 54
                    )
                    val meTab = HomeTab.Me
                    var filledPerson = PersonIconCache.filledPerson
                    // The filled Person icon starts its path through PathBuilders.startedAt rather
                    // than a plain PathBuilder, and it is cached in PersonIconCache.
                    if (filledPerson == null) {
                        val builder = ImageVectorBuilder("Filled.Person", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fillType = VectorConstants.defaultFillType
                        val brush = SolidBrush(BrushColors.black)
                        val path = PathBuilders.startedAt(12.0f, 12.0f)
                        path.curveToRelative(2.21f, 0.0f, 4.0f, -1.79f, 4.0f, -4.0f)
                        path.reflectiveCurveToRelative(-1.79f, -4.0f, -4.0f, -4.0f)
                        path.reflectiveCurveToRelative(-4.0f, 1.79f, -4.0f, 4.0f)
                        path.reflectiveCurveToRelative(1.79f, 4.0f, 4.0f, 4.0f)
                        path.close()
                        path.moveTo(12.0f, 14.0f)
                        path.curveToRelative(-2.67f, 0.0f, -8.0f, 1.34f, -8.0f, 4.0f)
                        path.verticalLineToRelative(2.0f)
                        path.horizontalLineToRelative(16.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.curveToRelative(0.0f, -2.66f, -5.33f, -4.0f, -8.0f, -4.0f)
                        path.close()
                        ImageVectorBuilder.addPath(builder, path.nodes, 0, brush)
                        filledPerson = builder.build()
                        PersonIconCache.filledPerson = filledPerson
                    }
                    // The outlined Person icon comes from PersonIcons.outlinedPerson() instead of
                    // being built here.
                    RecorderPanels.optionRow(
                        meTab, selectedTab, filledPerson, PersonIcons.outlinedPerson(),
                        2131821351, onSelect, composerImpl, 54
                    )
                    // The first end closes the row and the second closes the column. They must run
                    // in this order, matching the order in which the nodes were opened.
                    composerImpl.end(true)
                    composerImpl.end(true)
                }
            }

            11 -> {
                val composerImpl = composer as ComposerImpl
                if (((changed as Number).toInt() and 3) == 2 && composerImpl.canSkip()) {
                    composerImpl.skipToGroupEnd()
                } else {
                    // The admin top bar uses the same layout as slot 9, with an ActionSections
                    // content built from two ClickAction captures.
                    val title = AdminComposables.topBarTitle
                    val content = FlowKt.composableLambda(
                        -546545089,
                        ActionSections(firstCapture as ClickAction, secondCapture as ClickAction, 1),
                        composerImpl
                    )
                    val defaultHeight = AppBarDefaults.defaultHeight
                    AppBars.topAppBar(
                        title, null, null, content, 0.0f, null,
                        AppBarDefaults.colors(AppColors.surface, 0L, composerImpl, 30),
                        composerImpl, 3078, 182
                    )
                }
            }

            12 -> {
                val composerImpl = composer as ComposerImpl
                if (((changed as Number).toInt() and 3) == 2 && composerImpl.canSkip()) {
                    composerImpl.skipToGroupEnd()
                } else if (((secondCapture as MutableState).value as InputState).text.length > 0) {
                    composerImpl.startReplaceGroup(1167570478)
                    val viewModel = firstCapture as InputViewModel
                    // The handler is keyed only on the input view model, so it is rebuilt only
                    // when that instance changes.
                    val invalid = composerImpl.changedInstance(viewModel)
                    var onClick = composerImpl.rememberedValue()
                    if (invalid || onClick === empty) {
                        onClick = ViewModelAction(3, viewModel)
                        composerImpl.updateRememberedValue(onClick)
                    }
                    val action = onClick as ClickAction
                    composerImpl.end(false)
                    // The icon button's content is the shared AppBarHost.icon.
                    Controls.iconButton(action, null, false, null, AppBarHost.icon, composerImpl, 196608, 30)
                }
            }

            else -> {
                val composerImpl = composer as ComposerImpl
                if (((changed as Number).toInt() and 3) == 2 && composerImpl.canSkip()) {
                    composerImpl.skipToGroupEnd()
                } else {
                    // secondCapture is a MutableState holding a Boolean. Both the label and the
                    // button variant are read from its value on every run.
                    val signedIn = secondCapture as MutableState
                    // The string resource is chosen by the flag: true picks 2131821257 and false
                    // picks 2131821260.
                    val label = ResourceHelpers.stringResource(
                        if (signedIn.value as Boolean) 2131821257 else 2131821260,
                        composerImpl
                    )
                    composerImpl.startReplaceGroup(-948199128)
                    val context = firstCapture as Context
                    val invalid = composerImpl.changedInstance(context)
                    var onClick = composerImpl.rememberedValue()
                    // The ContextAction is keyed only on the context. The flag changes the label
                    // and the variant but never the handler.
                    if (invalid || onClick === empty) {
                        onClick = ContextAction(context, 2)
                        composerImpl.updateRememberedValue(onClick)
                    }
                    val action = onClick as ClickAction
                    composerImpl.end(false)
                    // A true flag gives an Outline button and a false flag gives an Accent button,
                    // both small.
                    AppWidgets.button(
                        label, action, null,
                        if (signedIn.value as Boolean) ButtonVariant.Outline else ButtonVariant.Accent,
                        ButtonSize.Small, null, false, false, composerImpl, 24576, 228
                    )
                }
            }
        }
        // Every slot, whether it skipped or rendered, returns the Unit instance.
        return unit
    }
}

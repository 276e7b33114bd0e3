/*
 * Composable lambda whose invoke switches on variant and emits one of three layouts. Each layout
 * starts a reusable layout node; sets its measure policy, local map, key hash and modifier; emits
 * the children; and closes the node with end(true). The three shared fields mean different things
 * per branch: items is a view model, a list or the segments, and onSelect is a writable state, a
 * value state or the click callback. Callbacks handed to children are remembered inside replace
 * groups, so they are rebuilt only when their inputs change.
 */
package app.speakers

import androidx.compose.foundation.layout.FillElement
import animation.AnimationSpecs
import animation.DpAnimations
import app.billing.ui.Segment
import app.billing.ui.SegmentSingletons
import app.colorspace.ColorValue
import app.colorspace.ComposeHelpers
import app.colorspace.Rectangles
import app.ui.components.BottomNavBar
import base.UnitValue
import buttons.ButtonComponents
import callbacks.IndexedAction
import app.ui.actions.StateAction
import coloranim.ColorAnimations
import draw.ClipModifiers
import font.FontWeightValues
import functions.Action
import handlers.DrawHandler
import layout.ArrangementSpacer
import layout.Arrangements
import layout.BoxLayout
import layout.ColumnPolicies
import layout.RowPolicies
import layout.RowWeight
import material.IconView
import material.LocalThemeTokens
import material.MaterialText
import material.ProgressIndicators
import material.ThemeTokens
import motion.MotionSpecs
import node.ColumnComposeKeys
import runtime.ComposeSetter
import runtime.Composer
import runtime.ComposerEmpty
import runtime.ValueState
import runtime.WritableState
import semantics.SemanticRole
import shapes.Shapes
import theme.AppColors
import theme.Dimens
import ui.Alignments
import ui.ComposedModifier
import ui.EmptyModifier
import units.ConstraintValues
import units.DpValue
import variants.ButtonVariant

/**
 * Composable content used by the speakers screens: variant 0 is the confirmation
 * bottom sheet, variant 1 the progress list item and variant 2 the segmented control.
 */
class SegmentedLambda : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Chooses the branch in invoke. The values 0 and 1 select the first two branches, and every
     * other value, such as the 2 set by the second constructor, selects the segmented branch.
     */
    @JvmField
    val variant: Int

    /**
     * A format argument for the title in variant 0, and the first of two format arguments in
     * variant 1. In the segmented branch it is the selected index: it is compared with each
     * position and multiplied by the segment width to place the thumb.
     */
    @JvmField
    val mIndex: Int

    /**
     * Cast on use: variant 0 casts it to VoicePackViewModel, variant 1 to ArrayList, and the
     * segmented branch to a List of Segment. A value that does not match fails with
     * ClassCastException during composition.
     */
    @JvmField
    val items: Any?

    @JvmField
    val onSelect: Any?

    constructor(mIndex: Int, items: Any?, state: ValueState?, variant: Int) {
        this.variant = variant
        this.mIndex = mIndex
        this.items = items
        this.onSelect = state
    }

    /**
     * Builds the segmented control. onSelect must be a one-argument function, because the
     * segmented branch casts it to Function1 and wraps it in IndexedAction.
     */
    constructor(mIndex: Int, items: List<*>?, onSelect: Function1<*, *>?) {
        this.variant = 2
        // reading the holder makes sure its composable singletons are initialised
        SegmentSingletons.defaultContent
        this.items = items
        this.mIndex = mIndex
        this.onSelect = onSelect
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (variant) {
            0 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Same skip test as in the other branches: mask bits 0x11 equal to 16, together
                // with a skipping composer, leave the sheet as it was.
                if ((changed and 0x11) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val base = EmptyModifier.INSTANCE
                    val fullWidth = ArrangementSpacer.navigationPadding(
                        androidx.compose.foundation.layout.d_2.d(base, 1.0f)
                    )
                    val padding = 20f
                    val sheetModifier = androidx.compose.foundation.layout.c_2.o(
                        fullWidth, padding, 0.0f, padding, padding, 2
                    )
                    // Children of the sheet column are spaced by 12 and aligned to the start.
                    val columnPolicy = ColumnPolicies.columnPolicy(
                        Arrangements.spacedBy(12f), Alignments.start, composer, 6
                    )
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentLocalMap()
                    val materialized = ComposedModifier.materialize(composer, sheetModifier)
                    val factory = ColumnComposeKeys.nodeFactory
                    // Opens the column node. A new node is created from the factory only while
                    // inserting; otherwise the existing node is reused. The node stays open until
                    // composer.end(true) after the second button.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeSetter.update(composer, ColumnComposeKeys.setMeasurePolicy, columnPolicy)
                    ComposeSetter.update(composer, ColumnComposeKeys.setLocalMap, localMap)
                    val setKeyHash = ColumnComposeKeys.setKeyHash
                    // The key hash is written on first insertion or when the remembered value
                    // differs, so an unchanged hash causes no update.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposeHelpers.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposeSetter.update(composer, ColumnComposeKeys.setModifier, materialized)
                    // mIndex is the only format argument of the title string.
                    val title = BottomNavBar.formatString(2131821489, arrayOf<Any?>(mIndex), composer)
                    val themeKey = LocalThemeTokens.key
                    val titleStyle = (composer.consume(themeKey) as ThemeTokens).headline
                    MaterialText.text(
                        title, null, AppColors.textPrimary, 0L, null, FontWeightValues.strong, null, 0L, null, null,
                        0L, 0, false, 0, 0, titleStyle, composer, 196608, 0, 65498
                    )
                    val body = BottomNavBar.string(2131821479, composer)
                    val bodyStyle = (composer.consume(themeKey) as ThemeTokens).body
                    MaterialText.text(
                        body, null, AppColors.textSecondary, 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 65530
                    )
                    val confirmLabel = BottomNavBar.string(2131821491, composer)
                    // Replace group around the remembered confirm action. Its end(false) comes
                    // before the button is emitted, so groups open and close in matching pairs.
                    composer.startReplaceGroup(-1670985026)
                    val viewModel = items as VoicePackViewModel
                    val viewModelChanged = composer.changedInstance(viewModel)
                    var confirmAction = composer.rememberedValue()
                    val empty = ComposerEmpty.EMPTY
                    // items must be the VoicePackViewModel and onSelect a WritableState here; both
                    // buttons' actions share the pair.
                    val sheetState = onSelect as WritableState
                    // A new DismissAction with third argument 1 is made when the view model
                    // instance changes, or on first composition while the slot still holds EMPTY.
                    // Otherwise the same action object is reused, and the button receives an
                    // unchanged callback.
                    if (viewModelChanged || confirmAction === empty) {
                        confirmAction = DismissAction(viewModel, sheetState, 1)
                        composer.updateRememberedValue(confirmAction)
                    }
                    val onConfirm = confirmAction as Action
                    composer.end(false)
                    ButtonComponents.button(
                        confirmLabel, onConfirm, androidx.compose.foundation.layout.d_2.d(base, 1.0f), null, null,
                        null, false, false, composer, 384, 248
                    )
                    val dismissLabel = BottomNavBar.string(2131821481, composer)
                    composer.startReplaceGroup(-1670977121)
                    val viewModelChangedAgain = composer.changedInstance(viewModel)
                    var dismissAction = composer.rememberedValue()
                    // Same remembering rule with third argument 2, so the dismiss action is a
                    // separate object from the confirm action even though they share the view
                    // model and sheet state.
                    if (viewModelChangedAgain || dismissAction === empty) {
                        dismissAction = DismissAction(viewModel, sheetState, 2)
                        composer.updateRememberedValue(dismissAction)
                    }
                    val onDismiss = dismissAction as Action
                    composer.end(false)
                    ButtonComponents.button(
                        dismissLabel, onDismiss, androidx.compose.foundation.layout.d_2.d(base, 1.0f),
                        ButtonVariant.Outline, null, null, false, false, composer, 3456, 240
                    )
                    // Closes the column node opened before the title.
                    composer.end(true)
                }
            }
            1 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val base = EmptyModifier.INSTANCE
                    val itemModifier = androidx.compose.foundation.layout.c_2.m(base, 4f, 0.0f, 2)
                    val columnPolicy = ColumnPolicies.columnPolicy(Arrangements.top, Alignments.start, composer, 0)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentLocalMap()
                    val materialized = ComposedModifier.materialize(composer, itemModifier)
                    val factory = ColumnComposeKeys.nodeFactory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeSetter.update(composer, ColumnComposeKeys.setMeasurePolicy, columnPolicy)
                    ComposeSetter.update(composer, ColumnComposeKeys.setLocalMap, localMap)
                    val setKeyHash = ColumnComposeKeys.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposeHelpers.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposeSetter.update(composer, ColumnComposeKeys.setModifier, materialized)
                    // Formats the summary from mIndex and the list size. For example, mIndex 2 and
                    // a list of 5 give the arguments 2 and 5. items must be an ArrayList here, not
                    // just any List.
                    val summary = BottomNavBar.formatString(
                        2131821521, arrayOf<Any?>(mIndex, (items as ArrayList<*>).size), composer
                    )
                    val labelStyle = (composer.consume(LocalThemeTokens.key) as ThemeTokens).label
                    MaterialText.text(
                        summary, null, AppColors.textSecondary, 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, labelStyle, composer, 0, 0, 65530
                    )
                    // The same value 6 is passed to the spacer and to the progress bar's modifier.
                    val gap = 6f
                    ArrangementSpacer.spacer(composer, androidx.compose.foundation.layout.d_2.f(base, gap))
                    composer.startReplaceGroup(-1498136191)
                    val progressState = onSelect as ValueState
                    // Keyed with changed rather than changedInstance, so a state that compares
                    // equal keeps the remembered StateAction.
                    val stateChanged = composer.changed(progressState)
                    var progress = composer.rememberedValue()
                    val empty = ComposerEmpty.EMPTY
                    if (stateChanged || progress === empty) {
                        progress = StateAction(progressState, 0)
                        composer.updateRememberedValue(progress)
                    }
                    val progressAction = progress as Action
                    composer.end(false)
                    val barModifier = androidx.compose.foundation.layout.d_2.f(
                        androidx.compose.foundation.layout.d_2.d(base, 1.0f), gap
                    )
                    val activeColor = AppColors.trackActive
                    val trackColor = AppColors.trackInactive
                    composer.startReplaceGroup(-1498129641)
                    // Remembered with no key: the DrawHandler is created only on first composition
                    // and kept for as long as this group stays in place.
                    var stopIndicator = composer.rememberedValue()
                    if (stopIndicator === empty) {
                        stopIndicator = DrawHandler(14)
                        composer.updateRememberedValue(stopIndicator)
                    }
                    val drawStop = stopIndicator as Function1<*, *>
                    composer.end(false)
                    ProgressIndicators.linear(
                        progressAction, barModifier, activeColor, trackColor, 0, 0.0f, drawStop, composer, 1572912, 48
                    )
                    // Closes the column node holding the summary, spacer and bar.
                    composer.end(true)
                }
            }
            else -> {
                // p1 is cast to the layout scope type; its fields b and a are read below to get
                // the available width.
                val scope = p1 as androidx.compose.foundation.layout.b_2
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Builds the dirty mask. When bits 1 and 2 of changed are clear, the scope is
                // checked for change, adding 4 if it changed and 2 if not. For example, changed 16
                // with an unchanged scope gives 18, which passes the skip test; a changed scope
                // gives 20, and 20 and 0x13 is 16, so composition runs.
                val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed
                if ((dirty and 0x13) == 18 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val constraints = scope.b
                    val maxWidth: Float
                    // Without a bounded width, maxWidth becomes positive infinity, and so does
                    // every segment width derived from it.
                    if (ConstraintValues.hasBoundedWidth(constraints)) {
                        val widthPx = ConstraintValues.maxWidth(constraints)
                        // The bounded maximum width in pixels goes through scope.a.r0 before it is
                        // divided among the segments.
                        maxWidth = scope.a.r0(widthPx)
                    } else {
                        maxWidth = Float.POSITIVE_INFINITY
                    }
                    val segments = items as List<*>
                    val size = segments.size
                    // An empty list divides by 1 instead of 0. For example, width 300 with 3
                    // segments gives 100 per segment, and with no segments it stays 300.
                    val segmentWidth = maxWidth / (if (size < 1) 1 else size)
                    val selected = mIndex
                    // The thumb offset animates toward selected times segmentWidth, so with width
                    // 100 and index 2 it moves toward 200 instead of jumping there.
                    val thumbOffset = (DpAnimations.animateDp(
                        selected * segmentWidth, MotionSpecs.slideSpec(), "seg-thumb", composer, 384, 8
                    ).value as DpValue).value
                    // The thumb box is emitted before the row of cells. It is built from
                    // thumbOffset, segmentWidth, a rounded shape of Dimens.cornerRadius and
                    // AppColors.thumb.
                    BoxLayout.box(
                        androidx.compose.foundation.a_2.b(
                            ClipModifiers.clip(
                                androidx.compose.foundation.layout.d_2.c(
                                    androidx.compose.foundation.layout.d_2.o(
                                        androidx.compose.foundation.layout.c_2.i(thumbOffset, 0.0f, 2),
                                        segmentWidth
                                    ),
                                    1.0f
                                ),
                                Shapes.rounded(Dimens.cornerRadius)
                            ),
                            AppColors.thumb,
                            Rectangles.SHAPE
                        ),
                        composer,
                        0
                    )
                    val fillMax: FillElement = androidx.compose.foundation.layout.d_2.c
                    val rowPolicy = RowPolicies.rowPolicy(Arrangements.start, Alignments.top, composer, 0)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentLocalMap()
                    val materialized = ComposedModifier.materialize(composer, fillMax)
                    val factory = ColumnComposeKeys.nodeFactory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeSetter.update(composer, ColumnComposeKeys.setMeasurePolicy, rowPolicy)
                    ComposeSetter.update(composer, ColumnComposeKeys.setLocalMap, localMap)
                    val setKeyHash = ColumnComposeKeys.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposeHelpers.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposeSetter.update(composer, ColumnComposeKeys.setModifier, materialized)
                    // One replace group wraps the whole loop and is closed by the end(false) after
                    // it; each pass inside adds one cell node.
                    composer.startReplaceGroup(795193028)
                    segments.forEachIndexed { index, element ->
                        val segment = element as Segment
                        val isSelected = index == selected
                        // Each cell animates its own foreground colour, toward accent when
                        // selected and textSecondary otherwise, with tween(160, 0, ...). The icon
                        // tint and the label colour both read this value.
                        val foreground = ColorAnimations.animateColor(
                            if (isSelected) AppColors.accent else AppColors.textSecondary,
                            AnimationSpecs.tween(160, 0, null, 6),
                            "seg-fg",
                            composer,
                            432,
                            8
                        )
                        val base = EmptyModifier.INSTANCE
                        val cellModifier = androidx.compose.foundation.layout.d_2.c(RowWeight.weight(base, 1.0f), 1.0f)
                        val corner = Dimens.cornerRadius
                        val clipped = ClipModifiers.clip(cellModifier, Shapes.rounded(corner))
                        val role = SemanticRole(4)
                        composer.startReplaceGroup(-220247741)
                        val onSelectCallback = onSelect as Function1<*, *>
                        // Keyed on both the callback and the index, so a slot reused at another
                        // position gets a fresh IndexedAction carrying the right index.
                        val callbackChanged = composer.changed(onSelectCallback) or composer.changedInt(index)
                        var selectAction = composer.rememberedValue()
                        if (callbackChanged || selectAction === ComposerEmpty.EMPTY) {
                            selectAction = IndexedAction(index, 2, onSelectCallback)
                            composer.updateRememberedValue(selectAction)
                        }
                        val onClick = selectAction as Action
                        composer.end(false)
                        val selectable = androidx.compose.foundation.selection.b_2.b(clipped, isSelected, role, onClick)
                        val innerGap = 6f
                        val cellPadded = androidx.compose.foundation.layout.c_2.m(selectable, innerGap, 0.0f, 2)
                        val cellPolicy = RowPolicies.rowPolicy(
                            Arrangements.center, Alignments.centerVertically, composer, 54
                        )
                        val cellKeyHash = composer.compoundKeyHash
                        val cellLocalMap = composer.currentLocalMap()
                        val cellMaterialized = ComposedModifier.materialize(composer, cellPadded)
                        val cellFactory = ColumnComposeKeys.nodeFactory
                        // Opens this cell's node; the end(true) at the end of the loop body closes
                        // it before the next segment starts.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(cellFactory)
                        } else {
                            composer.useNode()
                        }
                        ComposeSetter.update(composer, ColumnComposeKeys.setMeasurePolicy, cellPolicy)
                        ComposeSetter.update(composer, ColumnComposeKeys.setLocalMap, cellLocalMap)
                        val cellSetKeyHash = ColumnComposeKeys.setKeyHash
                        if (composer.inserting || composer.rememberedValue() != cellKeyHash) {
                            ComposeHelpers.applyKeyHash(cellKeyHash, composer, cellKeyHash, cellSetKeyHash)
                        }
                        ComposeSetter.update(composer, ColumnComposeKeys.setModifier, cellMaterialized)
                        val dotColor = segment.dotColor
                        // This group is opened and closed even when dotColor is null, so every
                        // cell goes through the same sequence of groups.
                        composer.startReplaceGroup(-594932453)
                        // The dot appears only for segments with a dotColor and is followed by a
                        // spacer of 8. Its border alpha is 0.9 when selected and 0 otherwise, so
                        // unselected dots show no visible border.
                        if (dotColor != null) {
                            val dotModifier = androidx.compose.foundation.layout.d_2.k(base, 10f)
                            val circle = Shapes.circle
                            BoxLayout.box(
                                ButtonComponents.border(
                                    androidx.compose.foundation.a_2.b(dotModifier, dotColor.value, circle),
                                    1.5f,
                                    ColorValue.withAlpha(if (isSelected) 0.9f else 0.0f, AppColors.accent),
                                    circle
                                ),
                                composer,
                                0
                            )
                            ArrangementSpacer.spacer(composer, androidx.compose.foundation.layout.d_2.o(base, 8f))
                        }
                        composer.end(false)
                        composer.startReplaceGroup(-594924246)
                        val icon = segment.icon
                        if (icon != null) {
                            // The icon is tinted with the current animated foreground, so it
                            // changes colour together with the label.
                            val tint = (foreground.value as ColorValue).value
                            IconView.icon(
                                icon, null, androidx.compose.foundation.layout.d_2.k(base, 16f), tint, composer, 432, 0
                            )
                        }
                        composer.end(false)
                        // The spacer after the icon sits in its own group with a repeated null
                        // check, keeping the icon group and the spacer group separate.
                        composer.startReplaceGroup(-594920829)
                        if (icon != null) {
                            ArrangementSpacer.spacer(composer, androidx.compose.foundation.layout.d_2.o(base, innerGap))
                        }
                        composer.end(false)
                        // The label colour is read from the same animated foreground again at this
                        // point, so it follows the selection change frame by frame.
                        val labelColor = (foreground.value as ColorValue).value
                        val themeKey = LocalThemeTokens.key
                        val labelStyle = (composer.consume(themeKey) as ThemeTokens).label
                        MaterialText.text(
                            segment.label, null, labelColor, 0L, null, FontWeightValues.medium, null, 0L, null, null,
                            0L, 2, false, 1, 0, labelStyle, composer, 196608, 3120, 55258
                        )
                        composer.startReplaceGroup(-594912352)
                        val badge = segment.badge
                        // A badge, when present, gets a gap of innerGap before it and is drawn on
                        // AppColors.badgeBackground with the same rounded corner as the cell.
                        if (badge != null) {
                            ArrangementSpacer.spacer(composer, androidx.compose.foundation.layout.d_2.o(base, innerGap))
                            val badgeStyle = (composer.consume(themeKey) as ThemeTokens).caption
                            MaterialText.text(
                                badge,
                                androidx.compose.foundation.layout.c_2.l(
                                    androidx.compose.foundation.a_2.b(
                                        base, AppColors.badgeBackground, Shapes.rounded(corner)
                                    ),
                                    innerGap,
                                    1
                                ),
                                AppColors.textPrimary, 0L, null, FontWeightValues.strong, null, 0L, null, null,
                                0L, 0, false, 0, 0, badgeStyle, composer, 196608, 0, 65496
                            )
                        }
                        composer.end(false)
                        // Runs for every cell, selected or not, with its index and selection flag,
                        // before the cell node is closed.
                        SegmentSingletons.indicator.invoke(index, isSelected, composer, 0)
                        composer.end(true)
                    }
                    // Closes the loop's replace group; the following end(true) then closes the row
                    // node.
                    composer.end(false)
                    composer.end(true)
                }
            }
        }
        return UnitValue.INSTANCE
    }
}

package app.billing.ui

import adapters.FunctionReference0
import animation.EndDecayAnimation
import buttons.ButtonSize
import buttons.ButtonVariant
import components.ButtonComponents
import fonts.TextDecorations
import functions.BatchUploader
import functions.ClickAction
import keyboard.KeyboardConfig
import layout.Arrangement
import layout.BoxLayout
import login.FunctionReference1
import material.LocalThemeTokens
import material.MaterialText
import material.TextFieldComposable
import material.ThemeTokens
import modifiers.Alignment
import modifiers.ComposedModifier
import modifiers.ModifierCompanion
import resources.BottomNavBar
import runtime.ComposeSetter
import runtime.Composer
import runtime.ComposerEmpty
import shapes.AlignmentFactory
import theme.AppAlphas
import theme.AppColors
import typography.TextStyle
import uinode.ColumnComposeKeys

/**
 * Composable body with the (composer, changed) signature. Branch 1 draws the cancel button, 0 the
 * save button, and any other value the field column.
 */
class EditFieldsContent(@JvmField val viewModel: BillingViewModel, @JvmField val state: EditState, @JvmField val branch: Int) : BatchUploader {
    /**
     * Passes 2, which no case matches, so this form always draws the field column.
     */
    constructor(state: EditState, viewModel: BillingViewModel) : this(viewModel, state, 2)
    override fun invoke(first: Any, second: Any): Any {
        val composer = first as Composer
        val changed = (second as Number).toInt()
        when (branch) {
            1 -> {
                // When the low two bits of changed are 2 and the composer reports it may skip, the
                // body is skipped and the earlier output is kept.
                if ((changed and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val label = BottomNavBar.resolveString(R.string.account_cancel, composer)
                    // The function reference is remembered until the view model changes.
                    composer.startReplaceGroup(619986939)
                    val viewModelChanged = composer.changed(viewModel)
                    var onClick = composer.rememberedValue()
                    // A new reference is built only on first composition, when the slot is still
                    // empty, or after the view model instance changes. Otherwise the same object
                    // is reused, so the button does not see a new click lambda each time.
                    if (viewModelChanged || onClick == ComposerEmpty.value) {
                        onClick = FunctionReference0(0, viewModel, BillingViewModel::class.java, "dismissEdit", "dismissEdit()V", 0, 28)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.end(false)
                    // Cancel is disabled while the edit is busy, so the dialog cannot be dismissed
                    // during a save.
                    ButtonComponents.button(label, onClick as ClickAction, null, ButtonVariant.Ghost, ButtonSize.Small, null, !state.busy, false, composer, 27648, 164)
                }
            }
            0 -> {
                if ((changed and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val label = BottomNavBar.resolveString(R.string.account_edit_fields_save, composer)
                    composer.startReplaceGroup(619978040)
                    val viewModelChanged = composer.changed(viewModel)
                    var onClick = composer.rememberedValue()
                    if (viewModelChanged || onClick == ComposerEmpty.value) {
                        // Same remember pattern as the cancel branch, but it binds saveEdit under
                        // its own group key.
                        onClick = FunctionReference0(0, viewModel, BillingViewModel::class.java, "saveEdit", "saveEdit()V", 0, 27)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.end(false)
                    // Save is enabled only when both trxId and msisdn are non-blank, so trxId ""
                    // or msisdn " " disables it. state.busy goes in the slot where the cancel
                    // button passes false.
                    ButtonComponents.button(label, onClick as ClickAction, null, null, ButtonSize.Small, null, !(state.trxId.isBlank() || state.msisdn.isBlank()), state.busy, composer, 24576, 44)
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = ModifierCompanion.instance
                    // Children are stacked from the start edge with a spacing of 10 between them.
                    val arrangement = BoxLayout.columnMeasurePolicy(Arrangement.spacedBy(10), Alignment.start, composer, 6)
                    // The compound key hash, kept in density, is written to the node below.
                    val density = composer.compoundKeyHash
                    val layout = composer.currentCompositionLocalMap()
                    val mod = ComposedModifier.materialize(composer, modifier)
                    val composeUiNode = ColumnComposeKeys.nodeFactory
                    // Column node: create it when inserting, otherwise reuse the existing one.
                    composer.startReusableNode()
                    // During insertion a fresh node comes from the factory. On recomposition the
                    // existing node is reused and only its setters are reapplied.
                    if (composer.inserting) composer.createNode(composeUiNode) else composer.useNode()
                    ComposeSetter.set(composer, ColumnComposeKeys.setMeasurePolicy, arrangement)
                    ComposeSetter.set(composer, ColumnComposeKeys.setLocalMap, layout)
                    val setDensity = ColumnComposeKeys.setKeyHash
                    // The key hash is applied only on insert or when the remembered value differs,
                    // which avoids redundant writes.
                    if (composer.inserting || composer.rememberedValue() != density) {
                        EndDecayAnimation.applyKeyHash(density, composer, density, setDensity)
                    }
                    ComposeSetter.set(composer, ColumnComposeKeys.setModifier, mod)
                    // A hint line in secondary text colour and bodyMedium sits above the two
                    // fields.
                    MaterialText.text(BottomNavBar.resolveString(R.string.account_edit_fields_hint, composer), null, AppColors.secondaryText, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, (composer.consume(LocalThemeTokens.local) as ThemeTokens).bodyMedium, composer, 0, 0, 65530)

                    composer.startReplaceGroup(-1694621864)
                    val trxChanged = composer.changed(viewModel)
                    var onTrxChange = composer.rememberedValue()
                    // Each field callback sits in its own replace group with a distinct key, so
                    // the two remembered references occupy separate slots and do not overwrite
                    // each other.
                    if (trxChanged || onTrxChange == ComposerEmpty.value) {
                        onTrxChange = FunctionReference1(1, viewModel, BillingViewModel::class.java, "onEditTrx", "onEditTrx(Ljava/lang/String;)V", 0, 3)
                        composer.updateRememberedValue(onTrxChange)
                    }
                    composer.end(false)
                    val trxShape = AlignmentFactory.rounded(AppAlphas.cornerRadius)
                    val trxColors = ButtonComponents.fieldColors(composer)
                    // The input text uses bodyLarge copied with TextDecorations.medium. The other
                    // arguments keep the theme values.
                    val trxStyle = TextStyle.copy((composer.consume(LocalThemeTokens.local) as ThemeTokens).bodyLarge, 0L, 0L, null, TextDecorations.medium, 0L, 0L, null, 16777183)
                    // The field is bound to state.trxId and reports each edit through onEditTrx.
                    // It is full width and uses the rounded shape and colours built just above.
                    TextFieldComposable.field(
                        state.trxId,
                        onTrxChange as (String) -> Unit,
                        androidx.compose.foundation.layout.d_2.d(modifier, 1.0f),
                        false,
                        trxStyle,
                        ScreenComposableCache.trxIdComposable,
                        null, null, null, null,
                        false,
                        null,
                        KeyboardConfig(0, 0, 124),
                        null,
                        true,
                        0, 0,
                        trxShape,
                        trxColors,
                        composer,
                        1573248,
                        12779520,
                        1933208
                    )

                    composer.startReplaceGroup(-1694601637)
                    val msisdnChanged = composer.changed(viewModel)
                    var onMsisdnChange = composer.rememberedValue()
                    if (msisdnChanged || onMsisdnChange == ComposerEmpty.value) {
                        // Same pattern as the transaction field, but bound to onEditMsisdn.
                        onMsisdnChange = FunctionReference1(1, viewModel, BillingViewModel::class.java, "onEditMsisdn", "onEditMsisdn(Ljava/lang/String;)V", 0, 4)
                        composer.updateRememberedValue(onMsisdnChange)
                    }
                    composer.end(false)
                    val msisdnShape = AlignmentFactory.rounded(AppAlphas.cornerRadius)
                    val msisdnColors = ButtonComponents.fieldColors(composer)
                    val msisdnStyle = TextStyle.copy((composer.consume(LocalThemeTokens.local) as ThemeTokens).bodyLarge, 0L, 0L, null, TextDecorations.medium, 0L, 0L, null, 16777183)
                    // Bound to state.msisdn. It differs from the first field only in its
                    // placeholder composable and its KeyboardConfig arguments.
                    TextFieldComposable.field(
                        state.msisdn,
                        onMsisdnChange as (String) -> Unit,
                        androidx.compose.foundation.layout.d_2.d(modifier, 1.0f),
                        false,
                        msisdnStyle,
                        ScreenComposableCache.messageComposable,
                        null, null, null, null,
                        false,
                        null,
                        KeyboardConfig(4, 0, 123),
                        null,
                        true,
                        0, 0,
                        msisdnShape,
                        msisdnColors,
                        composer,
                        1573248,
                        12779520,
                        1933208
                    )

                    composer.startReplaceGroup(-1694584455)
                    val error = state.error
                    // The error line appears only when state.error is non-null, in the error
                    // colour and bodySmall.
                    if (error != null) {
                        MaterialText.text(error, null, AppColors.error, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, (composer.consume(LocalThemeTokens.local) as ThemeTokens).bodySmall, composer, 0, 0, 65530)
                    }
                    // This closes the error replace group. The next end(true) closes the reusable
                    // column node opened by startReusableNode, so the two must stay in this order.
                    composer.end(false)
                    composer.end(true)
                }
            }
        }
        return Unit
    }
}

/*
 * Supplies three composable bodies through one Function4, and the constructor index picks the
 * branch; holder and payload are cast to whatever that branch needs. Index 0 treats holder as a
 * NavHostController. It remembers seven navigation callbacks keyed on that controller and passes
 * them, with payload as a no-argument callback, to CouponLayout. Index 1 reads a payment method
 * string from the argument and shows the matching number from a BillingDto holder. Any other index
 * reads an integer coupon mode from the argument and draws a collapsed link, an applied-coupon row
 * or an entry field from a BillingState payload, with buttons wired to a BillingViewModel holder.
 */
package app.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.animation.AppColors
import app.animation.AppRadius
import app.billing.ui.BillingKeyboardAction
import app.billing.ui.BillingLabels
import app.billing.ui.BillingState
import app.billing.ui.BillingViewModel
import app.billing.ui.BkashColor
import app.billing.ui.NagadColor
import app.billing.ui.paymentMethodLabel
import app.components.TextContentLambda
import app.icons.CouponIcon
import app.navigation.CouponLayout
import app.ui.screens2.ButtonSize
import app.ui.screens2.ButtonVariant
import com.capture.ui.purchase.ButtonBox
import com.capture.ui.purchase.PaymentNumberCard
import com.capture.ui.purchase.appTextFieldColors
import com.ralmeren.core.network.dto.BillingDto

/**
 * The constructor values are fixed for each instance, so one instance always renders the same
 * branch. The scope and changed parameters of invoke are never read, and argument is read only by
 * the index 1 branch and the fallback branch.
 */
class CouponContent(
    @JvmField val holder: Any?,
    @JvmField val index: Int,
    @JvmField val payload: Any?
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, argument: Any?, composition: Any?, changed: Any?): Any? {
        // Each branch does its own casting. A holder, payload or argument of the wrong type fails
        // with ClassCastException only when that branch runs.
        when (index) {
            0 -> {
                val composer = composition as Composer
                composer.startReplaceGroup(-1363617148)
                val navController = holder as NavHostController
                // Each group remembers one callback. The callback is rebuilt when changedInstance
                // reports a different controller instance, or when the slot still holds
                // Composer.Empty on first composition. Recompositions with the same controller
                // therefore pass the same lambda objects to CouponLayout.
                var invalid = composer.changedInstance(navController)
                var remembered = composer.rememberedValue()
                if (invalid || remembered === Composer.Empty) {
                    remembered = NavActionLambda(navController, 13)
                    composer.updateRememberedValue(remembered)
                }
                val onOpenPayments = remembered as () -> Unit
                composer.endReplaceGroup()
                // The seven groups repeat one pattern, and their order must stay stable because
                // the composer matches remembered slots by position inside each keyed group.
                composer.startReplaceGroup(-1363614683)
                invalid = composer.changedInstance(navController)
                remembered = composer.rememberedValue()
                if (invalid || remembered === Composer.Empty) {
                    remembered = NavActionLambda(navController, 14)
                    composer.updateRememberedValue(remembered)
                }
                val onClose = remembered as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1363612251)
                invalid = composer.changedInstance(navController)
                remembered = composer.rememberedValue()
                if (invalid || remembered === Composer.Empty) {
                    remembered = NavActionLambda(navController, 15)
                    composer.updateRememberedValue(remembered)
                }
                val onNavigateUp = remembered as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1363609819)
                invalid = composer.changedInstance(navController)
                remembered = composer.rememberedValue()
                if (invalid || remembered === Composer.Empty) {
                    remembered = NavCallbackLambda(navController, 20)
                    composer.updateRememberedValue(remembered)
                }
                // This callback takes an argument, so it is kept as a Function1 rather than a
                // no-argument callback.
                val onNavigate = remembered as Function1<*, *>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1363607323)
                invalid = composer.changedInstance(navController)
                remembered = composer.rememberedValue()
                if (invalid || remembered === Composer.Empty) {
                    remembered = NavActionLambda(navController, 16)
                    composer.updateRememberedValue(remembered)
                }
                val onBack = remembered as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1363604990)
                invalid = composer.changedInstance(navController)
                remembered = composer.rememberedValue()
                if (invalid || remembered === Composer.Empty) {
                    remembered = NavActionLambda(navController, 17)
                    composer.updateRememberedValue(remembered)
                }
                val onOpenHome = remembered as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1363600878)
                invalid = composer.changedInstance(navController)
                remembered = composer.rememberedValue()
                if (invalid || remembered === Composer.Empty) {
                    remembered = NavCallbackLambda(navController, 21)
                    composer.updateRememberedValue(remembered)
                }
                val onOpenLink = remembered as Function1<*, *>
                composer.endReplaceGroup()
                // The arguments are positional. Payload fills the seventh slot, between onOpenHome
                // and onOpenLink, and the three nulls and the zero flag word follow the eight
                // callbacks.
                CouponLayout(
                    onOpenPayments,
                    onClose,
                    onNavigateUp,
                    onNavigate,
                    onBack,
                    onOpenHome,
                    payload as () -> Unit,
                    onOpenLink,
                    null,
                    null,
                    null,
                    composer,
                    0
                )
                return Unit
            }
            1 -> {
                // The method must be a String. The title is a formatted string resource whose
                // single argument is the display label that paymentMethodLabel returns for that
                // method.
                val method = argument as String
                val composer = composition as Composer
                val title = stringResource(2131820702, arrayOf<Any?>(paymentMethodLabel(method)), composer)
                val dto = holder as BillingDto
                // Only an exact match on "nagad" selects the Nagad number and colour. Any other
                // value, for example "bkash" or "rocket", falls through to the bKash number and
                // BkashColor.
                val number = if (method == "nagad") {
                    dto.payment.nagadNumber
                } else {
                    dto.payment.bkashNumber
                }
                val accent = if (method == "nagad") NagadColor else BkashColor
                // A missing number is shown as an empty string. Payload must be a (String) ->
                // Unit, which the card receives as its callback.
                PaymentNumberCard(title, number ?: "", payload as (String) -> Unit, accent, composer, 0, 0)
                return Unit
            }
            else -> {
                // Mode 1 draws the entry field and mode 2 draws the applied coupon. Any other
                // value, for example 0 or 3, draws the collapsed link. A non-Number argument
                // throws ClassCastException.
                val couponMode = (argument as Number).toInt()
                val composer = composition as Composer
                val state = payload as BillingState
                if (couponMode != 1) {
                    if (couponMode != 2) {
                        // Collapsed link that opens the coupon field
                        composer.startReplaceGroup(-865501242)
                        // The clip comes before clickable, so the click indication stays inside
                        // the rounded corners. The padding comes after clickable, so the padded
                        // area is part of the touch target.
                        val clipped = Modifier.clip(RoundedCornerShape(AppRadius.linkCorner))
                        composer.startReplaceGroup(-865498981)
                        val viewModel = holder as BillingViewModel
                        val invalid = composer.changedInstance(viewModel)
                        var openCoupon = composer.rememberedValue()
                        if (invalid || openCoupon === Composer.Empty) {
                            // The method reference is remembered against the view model instance,
                            // so clickable gets the same function object on each recomposition
                            // with that view model.
                            openCoupon = viewModel::openCoupon
                            composer.updateRememberedValue(openCoupon)
                        }
                        composer.endReplaceGroup()
                        val rowModifier = clipped
                            .clickable(onClick = openCoupon as () -> Unit)
                            .padding(horizontal = 2.dp, vertical = 6.dp)
                        // Vertical centring lines up the 16 dp icon with the text baseline area of
                        // the link label.
                        val measurePolicy = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                        val keyHash = composer.compoundKeyHash
                        val localMap = composer.currentCompositionLocalMap
                        val materialized = composer.materializeModifier(rowModifier)
                        // The node steps below build a Row by hand. They reuse the existing layout
                        // node or create a new one, then set the measure policy, the resolved
                        // locals, the compound key hash and the modifier before emitting children.
                        // The matching endNode closes the node.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(ComposeUiNode.Constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                        // The key hash is written only when the node is new or the stored hash
                        // differs, so an unchanged row does not apply it again on each
                        // recomposition.
                        if (composer.inserting || composer.rememberedValue() != keyHash) {
                            composer.updateRememberedValue(keyHash)
                            composer.apply(keyHash, ComposeUiNode.SetCompositeKeyHash)
                        }
                        Updater(composer).set(materialized, ComposeUiNode.SetModifier)
                        Icon(CouponIcon, null, Modifier.size(16.dp), AppColors.link, composer, 432, 0)
                        Spacer(Modifier.width(6.dp), composer)
                        val linkText = stringResource(2131820653, composer)
                        val bodyMedium = composer.consume(LocalTypography).bodyMedium
                        Text(
                            linkText, null, AppColors.link, 0L, null, FontWeight.SemiBold, null, 0L, null, null,
                            0L, 0, false, 0, 0, bodyMedium, composer, 196608, 0, 65498
                        )
                        // This endNode must pair with the startReusableNode above, and
                        // endReplaceGroup with the group opened for this mode. Leaving either out
                        // would unbalance the composer's groups.
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        // Applied coupon with a remove button
                        composer.startReplaceGroup(-865569499)
                        // The background is drawn with its rounded shape before the padding, so
                        // the tint covers the whole row including the 12 dp start and 4 dp end
                        // insets.
                        val rowModifier = Modifier
                            .fillMaxWidth(1.0f)
                            .background(AppColors.couponAppliedBackground, RoundedCornerShape(AppRadius.fieldCorner))
                            .padding(start = 12.dp, end = 4.dp)
                        val measurePolicy = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                        val keyHash = composer.compoundKeyHash
                        val localMap = composer.currentCompositionLocalMap
                        val materialized = composer.materializeModifier(rowModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(ComposeUiNode.Constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                        if (composer.inserting || composer.rememberedValue() != keyHash) {
                            composer.updateRememberedValue(keyHash)
                            composer.apply(keyHash, ComposeUiNode.SetCompositeKeyHash)
                        }
                        Updater(composer).set(materialized, ComposeUiNode.SetModifier)
                        Icon(CouponIcon, null, Modifier.size(16.dp), AppColors.couponApplied, composer, 432, 0)
                        Spacer(Modifier.width(8.dp), composer)
                        val appliedCoupon = state.appliedCoupon
                        // When no coupon is applied, the format argument is an empty string
                        // instead of null.
                        val appliedText = stringResource(2131820650, arrayOf<Any?>(appliedCoupon ?: ""), composer)
                        val bodyMedium = composer.consume(LocalTypography).bodyMedium
                        // The weight of 1 gives the text all width left after the icon, spacer and
                        // button, which pushes the remove button to the end of the row.
                        Text(
                            appliedText, with(RowScopeInstance) { Modifier.weight(1.0f) }, AppColors.couponApplied,
                            0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, bodyMedium, composer, 0, 0, 65528
                        )
                        val removeLabel = stringResource(2131820652, composer)
                        // The remove handler is remembered against the view model, like the open
                        // handler in the link branch.
                        composer.startReplaceGroup(1859733756)
                        val viewModel = holder as BillingViewModel
                        val invalid = composer.changedInstance(viewModel)
                        var removeCoupon = composer.rememberedValue()
                        if (invalid || removeCoupon === Composer.Empty) {
                            removeCoupon = viewModel::removeCoupon
                            composer.updateRememberedValue(removeCoupon)
                        }
                        composer.endReplaceGroup()
                        ButtonBox(
                            removeLabel, removeCoupon as () -> Unit, null, ButtonVariant.Ghost, ButtonSize.Small, null,
                            false, false, composer, 27648, 228
                        )
                        composer.endNode()
                        composer.endReplaceGroup()
                    }
                } else {
                    // Coupon entry field with an apply button
                    composer.startReplaceGroup(-865544984)
                    // Top alignment keeps the apply button level with the top of the field, even
                    // when supporting error text makes the field taller.
                    val measurePolicy = rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer, 48)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    // An empty modifier is used, so this row sizes to its content rather than
                    // filling the width the way the applied-coupon row does.
                    val materialized = composer.materializeModifier(Modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        composer.updateRememberedValue(keyHash)
                        composer.apply(keyHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    Updater(composer).set(materialized, ComposeUiNode.SetModifier)
                    // The field shows state.couponInput, and each edit goes through onCouponInput.
                    // The text on screen changes only when a new state carries a new couponInput.
                    val couponInput = state.couponInput
                    composer.startReplaceGroup(1859742109)
                    val viewModel = holder as BillingViewModel
                    var invalid = composer.changedInstance(viewModel)
                    var onCouponInput = composer.rememberedValue()
                    if (invalid || onCouponInput === Composer.Empty) {
                        onCouponInput = viewModel::onCouponInput
                        composer.updateRememberedValue(onCouponInput)
                    }
                    composer.endReplaceGroup()
                    val couponError = state.couponError
                    // The error flag and the supporting text both come from couponError. A null
                    // error gives no supporting slot and no error styling.
                    val isError = couponError != null
                    composer.startReplaceGroup(1859749824)
                    val supportingText = if (couponError == null) {
                        null
                    } else {
                        // The error text lambda is created only inside this branch, and the
                        // enclosing replace group keeps that conditional slot separate from the
                        // slots that follow it.
                        rememberComposableLambda(-1295612565, true, TextContentLambda(couponError, 19), composer)
                    }
                    composer.endReplaceGroup()
                    val fieldShape = RoundedCornerShape(AppRadius.fieldCorner)
                    val fieldColors = appTextFieldColors(composer)
                    // The theme's bodyLarge style is copied with a monospace family, so each
                    // character of a code takes the same width.
                    val fieldTextStyle = composer.consume(LocalTypography).bodyLarge
                        .copy(fontFamily = FontFamily.Monospace)
                    // Capitalisation is turned off so typed characters are not changed, and the
                    // IME shows a Done action that is handled by the remembered onDone below.
                    val keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        imeAction = ImeAction.Done
                    )
                    composer.startReplaceGroup(1859764576)
                    invalid = composer.changedInstance(viewModel)
                    var onDone = composer.rememberedValue()
                    if (invalid || onDone === Composer.Empty) {
                        onDone = BillingKeyboardAction(viewModel, 2)
                        composer.updateRememberedValue(onDone)
                    }
                    composer.endReplaceGroup()
                    // The Done handler is stored as a Function1 because KeyboardActions passes a
                    // KeyboardActionScope to onDone.
                    val keyboardActions = KeyboardActions(onDone = onDone as Function1<*, *>)
                    // The weight makes the field take the width left after the 8 dp spacer and the
                    // apply button.
                    val fieldModifier = with(RowScopeInstance) { Modifier.weight(1.0f) }
                    OutlinedTextField(
                        couponInput, onCouponInput as (String) -> Unit, fieldModifier, false, fieldTextStyle,
                        BillingLabels.couponField, null, null, null, supportingText, isError, null, keyboardOptions,
                        keyboardActions, true, 0, 0, fieldShape, fieldColors, composer, 1572864, 12779520, 1855384
                    )
                    Spacer(Modifier.width(8.dp), composer)
                    val applyLabel = stringResource(2131820651, composer)
                    composer.startReplaceGroup(1859772635)
                    invalid = composer.changedInstance(viewModel)
                    var applyCoupon = composer.rememberedValue()
                    if (invalid || applyCoupon === Composer.Empty) {
                        applyCoupon = viewModel::applyCoupon
                        composer.updateRememberedValue(applyCoupon)
                    }
                    composer.endReplaceGroup()
                    // The 8 dp top padding offsets the button from the top-aligned field edge.
                    val buttonModifier = Modifier.padding(top = 8.dp)
                    // Apply is enabled only for input that is not blank. For example, "" or "   "
                    // gives false and "SAVE10" gives true. state.applyingCoupon is passed
                    // alongside it.
                    val canApply = state.couponInput.isNotBlank()
                    ButtonBox(
                        applyLabel, applyCoupon as () -> Unit, buttonModifier, ButtonVariant.Secondary, null, null,
                        canApply, state.applyingCoupon, composer, 3456, 48
                    )
                    // These calls close the manually built row node and then the replace group for
                    // the entry-field mode.
                    composer.endNode()
                    composer.endReplaceGroup()
                }
                return Unit
            }
        }
    }
}

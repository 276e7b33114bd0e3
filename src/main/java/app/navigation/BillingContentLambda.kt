/*
 * Renders the bodies of three AnimatedContent transitions from one composable class. The kind
 * field picks which body to draw, and the four untyped captured values are cast to whatever that
 * body needs. Kind 0 switches on the sign-in state's ordinal between a loading indicator, the
 * sign-in navigation and the home navigation. Kind 1 shows either the active plan card or, when
 * there is no plan, the payment form. Any other kind shows a one-line summary of a single usage
 * day. The payment form is controlled: each field shows the UiState passed in and forwards edits
 * and the submit click to BillingViewModel.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.billing.ui.BillingViewModel
import app.billing.ui.UiState
import app.billing.ui.formatLocalDate
import app.ui.components.ButtonSize
import app.ui.components.LoadingIndicator
import app.ui.components.ButtonComponents.PrimaryButton
import app.ui.components.fieldColors
import com.ralmeren.core.network.dto.BillingDto
import com.ralmeren.core.network.dto.UsageDayDto
import java.text.Format
import java.text.NumberFormat
import java.time.format.DateTimeFormatter
import login.LoginViewModel
import login.SignInState
import app.ui.theme.AppAlphas.CornerRadius
import app.ui.theme.AppColors.Accent
import app.ui.theme.AppColors.ErrorText
import app.ui.theme.AppColors.Surface as CardBackground
import app.ui.theme.AppColors.TextMuted
import app.ui.theme.AppColors.TextPrimary
import app.ui.theme.AppColors.TextSecondary

/**
 * The captured values are typed Any? and are cast only inside the branch that uses them. An
 * instance built with a kind whose captured order does not match the branch comments below will
 * compose, and then throw ClassCastException when that body runs, not when it is constructed.
 */
class BillingContentLambda(
    private val kind: Int,
    private val captured0: Any?,
    private val captured1: Any?,
    private val captured2: Any?,
    private val captured3: Any?,
) {

    /**
     * Called for each AnimatedContent target; scope is not read. The type target must have depends
     * on kind: SignInState for 0, a nullable Pair for 1, and an Int index for any other kind.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, target: Any?) {
        when (kind) {
            // kind == 0: root content per sign-in state
            // captured0 = state holder, captured1 = view model, captured2 = string, captured3 = callback
            0 -> {
                val state = target as SignInState
                // Dispatch is on the ordinal, not on named constants. Reordering or inserting
                // SignInState entries changes which screen each state shows, and an ordinal above
                // 2 reaches the throwing else branch.
                when (state.ordinal) {
                    // fillMaxSize followed by wrapContentSize takes the whole area and centres the
                    // indicator inside it at its own size.
                    0 -> LoadingIndicator(Modifier.fillMaxSize().wrapContentSize())
                    1 -> {
                        val viewModel = captured1 as LoginViewModel
                        Surface(
                            modifier = Modifier.fillMaxSize(),
                            color = MaterialTheme.colorScheme.background,
                        ) {
                            // captured0 is cast with a star projection, so the state's value type
                            // is not checked here.
                            SignInNav(captured0 as MutableState<*>, viewModel)
                        }
                    }
                    2 -> {
                        val viewModel = captured1 as LoginViewModel
                        Surface(
                            modifier = Modifier.fillMaxSize(),
                            color = MaterialTheme.colorScheme.background,
                        ) {
                            // captured2 must be a non-null String; a null there throws at the
                            // cast.
                            HomeNav(viewModel, captured2 as String, captured3 as () -> Unit)
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            // kind == 1: active plan card, or the payment form when there is no plan
            // captured0 = number format, captured1 = billing data, captured2 = form state, captured3 = view model
            1 -> {
                // A null target means no active plan and selects the payment form. Otherwise
                // plan.first is used as a format argument and plan.second as the number to format.
                val plan = target as Pair<Any, Any>?
                if (plan != null) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(CardBackground, RoundedCornerShape(CornerRadius))
                            .border(1.dp, Accent.copy(alpha = 0.25f), RoundedCornerShape(CornerRadius))
                            .padding(14.dp),
                    ) {
                        Icon(Icons.Outlined.Info, contentDescription = null, tint = Accent)
                        Spacer(Modifier.width(10.dp))
                        Column {
                            Text(
                                stringResource(2131820764),
                                color = TextPrimary,
                                style = MaterialTheme.typography.titleSmall,
                            )
                            // NumberFormat.format(Object) accepts only Number values, so
                            // plan.second must be numeric. For example, with a grouping US-style
                            // format, 1500 becomes "1,500".
                            val amount = (captured0 as NumberFormat).format(plan.second)
                            // The resource receives two arguments in this order: the plan's first
                            // value, then the formatted amount.
                            Text(
                                stringResource(2131820763, plan.first, amount),
                                color = TextSecondary,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            val displaySla = (captured1 as BillingDto).payment.displaySla
                            // let runs only when displaySla is non-null. Otherwise slaText stays
                            // null, so the Text below falls back to the resource that takes no
                            // argument.
                            val slaText = displaySla?.let { stringResource(2131820742, it) }
                            Text(
                                slaText ?: stringResource(2131820743),
                                color = TextSecondary,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                } else {
                    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        val form = captured2 as UiState
                        val billingViewModel = captured3 as BillingViewModel
                        // The field shows form.trxId and sends each edit to onTrxId, so typed text
                        // appears only once the view model's updated state reaches this body.
                        // Autocorrect and capitalization are off so the code stays exactly as
                        // typed.
                        OutlinedTextField(
                            value = form.trxId,
                            onValueChange = billingViewModel::onTrxId,
                            modifier = Modifier.fillMaxWidth(),
                            textStyle = MaterialTheme.typography.bodyLarge.copy(fontFamily = FontFamily.Monospace),
                            label = { Text("Transaction ID") },
                            placeholder = { Text("8N7A6X5Y4Z") },
                            keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.None,
                                autoCorrectEnabled = false,
                                imeAction = ImeAction.Next,
                            ),
                            singleLine = true,
                            shape = RoundedCornerShape(CornerRadius),
                            colors = fieldColors(),
                        )
                        // Uses the phone keyboard with the Done action, since this is the last
                        // field before the submit button.
                        OutlinedTextField(
                            value = form.msisdn,
                            onValueChange = billingViewModel::onMsisdn,
                            modifier = Modifier.fillMaxWidth(),
                            textStyle = MaterialTheme.typography.bodyLarge.copy(fontFamily = FontFamily.Monospace),
                            label = { Text("Sender number") },
                            placeholder = { Text("01XXXXXXXXX") },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Phone,
                                imeAction = ImeAction.Done,
                            ),
                            singleLine = true,
                            shape = RoundedCornerShape(CornerRadius),
                            colors = fieldColors(),
                        )
                        // Copying submitError to a local lets the null check smart-cast it to a
                        // non-null String for Text.
                        val error = form.submitError
                        if (error != null) {
                            Text(error, color = ErrorText, style = MaterialTheme.typography.bodySmall)
                        }
                        // The button stays disabled until both fields contain a non-whitespace
                        // character; for example, a trxId of "  " keeps it off. loading shows
                        // progress while form.submitting is true.
                        PrimaryButton(
                            text = stringResource(2131820760),
                            onClick = billingViewModel::submit,
                            modifier = Modifier.fillMaxWidth(),
                            size = ButtonSize.Large,
                            enabled = form.trxId.isNotBlank() && form.msisdn.isNotBlank(),
                            loading = form.submitting,
                        )
                    }
                }
            }

            // kind == 2: summary line for the usage day at the target index
            // captured0 = days, captured1 = fallback day, captured2 = number format, captured3 = date formatter
            else -> {
                // The list cast does not check element type, so a wrong element type only surfaces
                // when an element is read.
                val days = captured0 as List<UsageDayDto>
                val index = target as Int
                // getOrNull returns null for an out-of-range index. With 3 days, an index of 5 or
                // -1 renders the fallback day from captured1 instead of throwing.
                val day = days.getOrNull(index) ?: captured1 as UsageDayDto
                // Only the last index gets the fixed label. With 7 days, index 6 uses it and
                // indexes 0 to 5 show the formatted date. With an empty list lastIndex is -1, so
                // index -1 gets the fixed label together with the fallback day.
                val dayLabel = if (index == days.lastIndex) {
                    stringResource(2131820640)
                } else {
                    formatLocalDate(day.date, captured3 as DateTimeFormatter)
                }
                // Declaring this as Format routes the calls below through Format.format(Object)
                // rather than NumberFormat's long or double overloads.
                val numberFormat: Format = captured2 as NumberFormat
                // minutes is multiplied by 60 before formatting, so 3 becomes 180.
                val duration = stringResource(2131820654, numberFormat.format(day.minutes * 60))
                // Zero or negative asks drop the whole suffix, separator included, so the line
                // then ends after the duration.
                val asks = if (day.asks > 0) {
                    " \u00b7 " + stringResource(2131820630, numberFormat.format(day.asks))
                } else {
                    ""
                }
                // The pieces are joined with a spaced middle dot: dayLabel · duration, followed by
                // · asks when that suffix is present.
                Text(
                    dayLabel + " \u00b7 " + duration + asks,
                    color = TextMuted,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/*
 * Draws a three-step invite form in a scrolling column, driven by a step counter the caller owns.
 * Step 1 collects an email, step 2 hands the team search to TeamSearchStep, and any later step
 * shows a summary plus name and phone fields that submit through the view model. Every field value
 * lives in caller-supplied state holders, so entries survive moving between steps. While the view
 * model reports loading, only a loading message is shown in place of the steps.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.ui.components.AppButton
import app.ui.components.SectionCard as AppCard
import app.ui.components.ButtonVariant as ButtonStyle
import app.ui.components.TeamSearchStep
import app.ui.theme.AppColors
import app.ui.theme.AppDimens
import com.ralmeren.core.network.dto.TeamLookupDto
// ─── Invite steps ─────────────────────────────────────────────────────────────

@Composable
fun TeamLookupContent(
    inner: PaddingValues,
    step: MutableIntState,
    emailState: MutableState<String>,
    viewModel: InviteViewModel,
    uiState: State<JoinUiState>,
    queryState: MutableState<String>,
    lookupResult: State<TeamLookupDto?>,
    resultsState: State<List<Any>>,
    nameState: MutableState<String>,
    phoneState: MutableState<String>,
) {
    // The scroll sits between the two paddings: the inner padding applied first keeps the column
    // clear of the surrounding bars, while the 16.dp applied after verticalScroll pads the
    // scrolled content itself.
    Column(
        modifier = Modifier
            .padding(inner)
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // While loading, the whole step UI is replaced by one message, so no field or button can
        // be used until isLoading clears.
        if (uiState.value.isLoading) {
            Text(
                stringResource(2131821366),
                color = AppColors.TextPrimary,
                style = MaterialTheme.typography.bodyLarge,
            )
        } else {
            // The current step number is passed as a format argument to the progress label
            // resource.
            Text(
                stringResource(2131821432, step.intValue),
                color = AppColors.TextSecondary,
                style = MaterialTheme.typography.labelMedium,
            )
            // Progress is step / 3, so step 1 fills a third of the bar, step 2 two thirds and step
            // 3 all of it; the empty drawStopIndicator draws no end marker on the track.
            LinearProgressIndicator(
                progress = { step.intValue / 3f },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(4.dp)
                    .clip(RoundedCornerShape(AppDimens.CornerSmall)),
                color = AppColors.Primary,
                trackColor = AppColors.SurfaceVariant,
                drawStopIndicator = {},
            )
            // Step title: 1 and 2 have their own, every later step shares one
            val title = when (step.intValue) {
                1 -> 2131821433
                2 -> 2131821436
                else -> 2131821435
            }
            Text(
                stringResource(title),
                color = AppColors.TextPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.headlineSmall,
            )
            // Any value other than 1 or 2 falls into the final form branch, the same grouping the
            // title choice above uses.
            when (step.intValue) {
                1 -> {
                    Text(
                        stringResource(2131821434),
                        color = AppColors.TextMuted,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    OutlinedTextField(
                        value = emailState.value,
                        onValueChange = { emailState.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { EmailLabel() },
                        singleLine = true,
                    )
                    Text(
                        stringResource(2131821368),
                        color = AppColors.TextSecondary,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Moving on needs only a non-blank email; the address is not checked further
                    // here, and it stays in emailState for the summary and submit on the last
                    // step.
                    AppButton(
                        stringResource(2131821397),
                        { step.intValue = 2 },
                        Modifier.fillMaxWidth(),
                        enabled = emailState.value.isNotBlank(),
                    )
                }
                2 -> {
                    // The query text is kept in the caller's queryState; the last lambda moves to
                    // step 3 and is called by TeamSearchStep, not by this screen.
                    TeamSearchStep(
                        queryState.value,
                        { queryState.value = it },
                        lookupResult.value,
                        resultsState.value,
                        viewModel,
                        { step.intValue = 3 },
                    )
                }
                else -> {
                    // The summary reads the same email and results state that the earlier steps
                    // filled in.
                    AppCard(Modifier.fillMaxWidth(), contentPadding = 14.dp) {
                        InviteSummary(emailState, resultsState)
                    }
                    val teamName = uiState.value.teamName
                    // A null team name is formatted as an empty string, so the resource still gets
                    // both its arguments before a team is known.
                    Text(
                        stringResource(2131821406, uiState.value.teamNumber, teamName ?: ""),
                        color = AppColors.TextPrimary,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    OutlinedTextField(
                        value = nameState.value,
                        onValueChange = { nameState.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { NameLabel() },
                        singleLine = true,
                    )
                    OutlinedTextField(
                        value = phoneState.value,
                        onValueChange = { phoneState.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { PhoneLabel() },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                        singleLine = true,
                    )
                    // The error line appears only when the view model holds a message; null shows
                    // nothing.
                    uiState.value.error?.let { error ->
                        Text(
                            error,
                            color = AppColors.Error,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // Submit needs all three fields non-blank and a team name in the view model,
                    // so it stays disabled until a team is resolved; isSubmitting is passed as the
                    // button's loading flag.
                    AppButton(
                        stringResource(2131821438),
                        { viewModel.submit(emailState.value, nameState.value, phoneState.value) },
                        Modifier.fillMaxWidth(),
                        ButtonStyle.Accent,
                        enabled = emailState.value.isNotBlank() &&
                            nameState.value.isNotBlank() &&
                            phoneState.value.isNotBlank() &&
                            uiState.value.teamName != null,
                        loading = uiState.value.isSubmitting,
                    )
                }
            }
        }
    }
}

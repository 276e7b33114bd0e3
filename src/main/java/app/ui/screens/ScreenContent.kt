/*
 * Renders the bodies of several screens: the checkout steps, the transcription banner, the admin
 * analytics cards and plan list, the feedback thread list and thread detail, and the login form.
 * Each function reads `State` objects through `.value` while composing, so it recomposes whenever
 * the caller's state changes. User actions go back out as calls on the view model or controller it
 * was given, or as writes to `MutableState` holders that the caller owns. Most functions are
 * extensions on a layout scope, so they must be called inside that scope and they emit their
 * children straight into the parent layout.
 */
package app.ui.screens

import admin.AdminPlanSummary
import app.admin.ui2.PlansUiState as AdminPlansUiState
import app.admin.ui2.AdminActionViewModel as AdminPlansViewModel
import admin.AnalyticsBarChart
import admin.DefaultSeries
import app.admin.ui2.FeedbackUiState as FeedbackListUiState
import app.admin.ui2.UserViewModel as FeedbackListViewModel
import app.admin.ui2.StatusChip as FeedbackStatusChip
import app.admin.ui2.ThreadSummary as FeedbackThreadMeta
import app.admin.ui2.UiState4 as FeedbackThreadUiState
import app.admin.ui2.FeedbackDetailViewModel as FeedbackThreadsModel
import admin.UserAvatar
import admin.feedbackMessages
import admin.feedbackThreads
import app.admin.ui2.AdminComponents.formatTimestamp
import admin.replyFieldColors
import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material.icons.outlined.Receipt
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.SearchOff
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ask.AskUiState
import app.ask.AskViewModel
import ask.SourceBanner
import ask.askMessages
import login.Mode as AuthMethod
import auth.AuthPage
import login.Step as AuthPhase
import login.FormState as LoginUiState
import login.LoginViewModel
import app.billing.ui.BillingTab
import app.billing.ui.UiState as BillingUiState
import app.billing.ui.BillingViewModel
import checkout.CheckoutController
import checkout.CheckoutState
import checkout.CheckoutStep
import com.ralmeren.core.network.dto.AdminAnalyticsDto
import com.ralmeren.core.network.dto.AdminPlanDto
import com.ralmeren.core.network.dto.FeedbackThreadDto
import com.ralmeren.core.network.dto.FeedbackUserDto
import common.TranscriptionBanner
import app.ui.components.DoppioCard
import app.ui.components.EmptyState
import app.ui.components.ErrorState
import app.ui.components.LoadingState
import app.ui.components.staggeredEntrance
import app.ui.components.AppButton as DoppioButton
import app.bottombar.LocalBottomInset as LocalBottomBarHeight
import payments.PaymentError
import purchase.CheckoutForm
import purchase.CheckoutResult
import recording.RecordingUiState
import recording.RecordingViewModel
import search.SearchUiState
import search.SearchViewModel
import search.searchResults
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.theme.AppColors as DoppioColors
import app.ui.theme.AppRadius as DoppioRadius
import transcription.TranscriptionProgress
import app.ui.components.LoadingIndicator as BrandLoader
import widgets.GoogleSignInButton
import widgets.StatusMessage

// Google sign-in is offered only when a web client id is configured.
private const val GOOGLE_WEB_CLIENT_ID = "YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com"

/**
 * Emits two or three chips into the surrounding FlowRow. The first two chips always appear, and
 * only the first gets `true` as its last argument. The third slot is exclusive, and `onExtra` wins
 * over `onInvite`. If both callbacks are set, only the link chip appears, so the invite chip shows
 * only when `onExtra` is null. If both are null, just two chips are drawn.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.QuickActions(
    onPrimary: () -> Unit,
    onSecondary: () -> Unit,
    onExtra: (() -> Unit)?,
    onInvite: (() -> Unit)?
) {
    QuickActionChip(stringResource(2131821402), Icons.Outlined.Edit, onPrimary, true)
    QuickActionChip(stringResource(2131821363), Icons.Outlined.Share, onSecondary, false)
    if (onExtra != null) {
        QuickActionChip(stringResource(2131821403), Icons.Outlined.Link, onExtra, false)
    } else if (onInvite != null) {
        QuickActionChip(stringResource(2131821378), Icons.Outlined.PersonAdd, onInvite, false)
    }
}

/**
 * Shows exactly one branch, chosen by `state.value.step`. The same `onStart` callback serves the
 * intro's start button and the retry buttons of the Failed and Error branches. `controller` is
 * used only by the Form step. `onClose` is used by the intro's ghost button and by the Success and
 * Pending results.
 */
@Composable
fun CheckoutContent(
    inner: PaddingValues,
    state: State<CheckoutState>,
    controller: CheckoutController,
    onStart: () -> Unit,
    onClose: () -> Unit
) {
    // `padding(inner)` is applied before `verticalScroll`, so the caller's insets stay outside the
    // scrolling area. The navigation-bar padding and the 20.dp padding come after it, so they
    // belong to the scrolled content. This lets the last item scroll clear of the navigation bar.
    Column(
        modifier = Modifier
            .padding(inner)
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .navigationBarsPadding()
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        when (state.value.step) {
            CheckoutStep.Intro -> {
                Text(
                    text = stringResource(2131820867),
                    color = DoppioColors.TextPrimary,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.headlineSmall
                )
                Text(
                    text = stringResource(2131820865),
                    color = DoppioColors.TextSecondary,
                    style = MaterialTheme.typography.bodyLarge
                )
                Text(
                    text = stringResource(2131820866),
                    color = DoppioColors.TextSecondary,
                    style = MaterialTheme.typography.bodyMedium
                )
                DoppioButton(stringResource(2131820881), { onStart() }, modifier = Modifier.fillMaxWidth())
                DoppioButton(
                    stringResource(2131820868),
                    onClose,
                    modifier = Modifier.fillMaxWidth(),
                    variant = ButtonVariant.Ghost
                )
            }
            CheckoutStep.Form -> CheckoutForm(state.value, controller)
            CheckoutStep.Processing -> Text(
                text = stringResource(2131820862),
                color = DoppioColors.TextPrimary,
                style = MaterialTheme.typography.titleMedium
            )
            // Success and Pending both end the flow through `onClose`. Only Success gets the
            // check-mark character put in front of its message.
            CheckoutStep.Success -> CheckoutResult("\u2713 " + stringResource(2131820874), onClose)
            CheckoutStep.Pending -> CheckoutResult(stringResource(2131820873), onClose)
            CheckoutStep.Failed -> {
                // Cancelled, Declined and Network each map to their own message resource. Any
                // other `PaymentError` value, or a null failure, falls through to the generic
                // message.
                val messageId = when (state.value.failure) {
                    PaymentError.Cancelled -> 2131820876
                    PaymentError.Declined -> 2131820869
                    PaymentError.Network -> 2131820872
                    else -> 2131820880
                }
                Text(
                    text = stringResource(messageId),
                    color = DoppioColors.TextPrimary,
                    style = MaterialTheme.typography.titleMedium
                )
                // Retrying calls `onStart` again, the same callback as the intro's start button.
                DoppioButton(stringResource(2131820878), { onStart() }, modifier = Modifier.fillMaxWidth())
            }
            CheckoutStep.Error -> {
                // A message supplied in the state takes priority, and the resource text is used
                // only when it is null. A message that is empty but not null is shown as is.
                val message = state.value.errorMessage ?: stringResource(2131820870)
                Text(
                    text = message,
                    color = DoppioColors.TextPrimary,
                    style = MaterialTheme.typography.titleMedium
                )
                DoppioButton(stringResource(2131820878), { onStart() }, modifier = Modifier.fillMaxWidth())
            }
        }
    }
}

/**
 * Turns the recording status into a banner label and passes the view model's `refresh` method to
 * the banner as a function reference. The detail text and the progress come straight from the two
 * observed states.
 */
@Composable
fun AnimatedVisibilityScope.TranscribingStatus(
    status: String?,
    viewModel: RecordingViewModel,
    uiState: State<RecordingUiState>,
    progress: State<TranscriptionProgress>
) {
    // Once recording stops the banner reports the transcription step.
    val label = when (status) {
        "RECORDING" -> "TRANSCRIBING"
        // A null status gives an empty label. Any status other than "RECORDING" passes through
        // unchanged, so "FAILED" would be shown as "FAILED".
        null -> ""
        else -> status
    }
    TranscriptionBanner(label, uiState.value.statusDetail, progress.value, viewModel::refresh)
}

/**
 * Draws a title, a subtitle and a two-series bar chart, with `series.first` and `series.second` as
 * the two data lists. The third chart argument joins the day range and the title. For example, 30
 * days and the title "Sessions" give "30-Sessions", so that value changes whenever either one
 * changes.
 */
@Composable
fun ColumnScope.AnalyticsSeriesCard(
    title: String,
    subtitle: String,
    series: Pair<List<Float>, List<Float>>,
    analytics: AdminAnalyticsDto
) {
    Text(text = title, color = DoppioColors.TextPrimary, style = MaterialTheme.typography.titleMedium)
    Text(text = subtitle, color = DoppioColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
    Spacer(Modifier.height(12.dp))
    AnalyticsBarChart(series.first, series.second, "${analytics.days}-$title")
}

/**
 * Same layout as the series card, but with a single data list; the second chart series is always
 * `DefaultSeries`. The "-ins-" infix gives values such as "30-ins-Installs", so they cannot equal
 * the string a series card builds from the same days and title.
 */
@Composable
fun ColumnScope.AnalyticsInstallsCard(
    title: String,
    subtitle: String,
    points: List<Float>,
    analytics: AdminAnalyticsDto
) {
    Text(text = title, color = DoppioColors.TextPrimary, style = MaterialTheme.typography.titleMedium)
    Text(text = subtitle, color = DoppioColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
    Spacer(Modifier.height(12.dp))
    AnalyticsBarChart(points, DefaultSeries, "${analytics.days}-ins-$title")
}

/**
 * A header row holds the explanation text and a "New plan" button. The button only sets
 * `showNewPlan` to true, and acting on that flag is left to the caller. Below the header the list
 * shows a loading placeholder, an error with retry, or one card per plan. Tapping a card stores
 * that plan in `editingPlan`, which the caller also owns.
 */
@Composable
fun BoxScope.AdminPlansContent(
    viewModel: AdminPlansViewModel,
    showNewPlan: MutableState<Boolean>,
    state: State<AdminPlansUiState>,
    editingPlan: MutableState<AdminPlanDto?>
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .navigationBarsPadding()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "Edit prices, limits and features. Live subscriptions keep their snapshot \u2014 changes only affect new purchases.",
                modifier = Modifier.weight(1f),
                color = DoppioColors.TextTertiary,
                style = MaterialTheme.typography.bodySmall
            )
            DoppioButton(
                "New plan",
                { showNewPlan.value = true },
                size = ButtonSize.Small,
                icon = Icons.Filled.Add
            )
        }
        val plans = state.value.plans
        // `loading` is checked before `plans`, so during a reload any plans already fetched are
        // hidden behind the placeholder. An empty, non-null list falls into the last branch and
        // draws nothing below the header.
        if (state.value.loading) {
            LoadingState(4, text = "Loading\u2026")
        } else if (plans == null) {
            // A null plan list counts as a failure. Retry calls `viewModel.load()`, and when the
            // state has no error text the fixed message is shown instead.
            ErrorState(state.value.error ?: "Couldn't load plans.", { viewModel.load() })
        } else {
            // The card's index feeds `staggeredEntrance`, so each card gets its own position-based
            // entrance. The cards sit in a scrolling Column rather than a lazy list, so every plan
            // is composed at once.
            plans.forEachIndexed { index, plan ->
                DoppioCard(
                    modifier = Modifier.fillMaxWidth().staggeredEntrance(index),
                    onClick = { editingPlan.value = plan }
                ) {
                    AdminPlanSummary(plan)
                }
            }
        }
    }
}

/**
 * Only supplies the lazy list's padding and spacing. The rows themselves come from
 * `feedbackThreads`, which receives the view model, the state and both navigation callbacks.
 */
@Composable
fun BoxScope.FeedbackListContent(
    state: State<FeedbackListUiState>,
    viewModel: FeedbackListViewModel,
    onOpenThread: (FeedbackThreadDto) -> Unit,
    onOpenUser: (FeedbackUserDto) -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        feedbackThreads(viewModel, state, onOpenThread, onOpenUser)
    }
}

/**
 * Stacks three parts: a header card, a message list that takes the remaining height, and a reply
 * bar. `imePadding` on the outer column pushes the reply bar above the software keyboard. The
 * thread is passed in separately from the state. The function checks `loading` first and shows an
 * error with `model::load` as retry only when the thread is null.
 */
@Composable
fun renderFeedbackDetail(
    inner: PaddingValues,
    state: State<FeedbackThreadUiState>,
    model: FeedbackThreadsModel,
    thread: FeedbackThreadDto?,
    onOpenUser: (FeedbackUserDto) -> Unit
) {
    Column(
        modifier = Modifier
            .padding(inner)
            .fillMaxSize()
            .imePadding()
    ) {
        if (state.value.loading) {
            Box(Modifier.padding(16.dp), contentAlignment = Alignment.Center) {
                LoadingState(3, text = "Loading\u2026")
            }
        } else if (thread == null) {
            ErrorState(state.value.error ?: "Feedback not found.", model::load)
        } else {
            // The thread's user may be null. The avatar and the title then fall back from name to
            // email, and the title ends at "Unknown user".
            val user = thread.user
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(DoppioColors.Surface, RectangleShape)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    UserAvatar(user?.name ?: user?.email, user?.avatarUrl, 40.dp)
                    Spacer(Modifier.width(10.dp))
                    // Tapping is enabled only when a user exists. The `let` inside the lambda
                    // makes sure `onOpenUser` never receives null.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clickable(enabled = user != null, onClick = { user?.let(onOpenUser) })
                    ) {
                        Text(
                            text = user?.name ?: user?.email ?: "Unknown user",
                            color = DoppioColors.Foreground,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style = MaterialTheme.typography.titleSmall
                        )
                        // The email line appears only when an email exists. If the name is null
                        // but the email is set, the email is shown both as the title and again on
                        // this line.
                        val email = user?.email
                        if (email != null) {
                            Text(
                                text = email,
                                color = DoppioColors.TextTertiary,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    }
                    FeedbackStatusChip(thread.status)
                }
                FeedbackThreadMeta(thread)
                Text(
                    text = "Sent " + formatTimestamp(thread.createdAt),
                    color = DoppioColors.TextTertiary,
                    style = MaterialTheme.typography.labelSmall
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The exact string "closed" offers Reopen, and every other status, including
                    // unrecognised ones, offers Close. Both buttons are disabled while a send is
                    // in progress, so only one action runs at a time.
                    if (thread.status == "closed") {
                        DoppioButton(
                            "Reopen",
                            { model.reopen() },
                            variant = ButtonVariant.Secondary,
                            size = ButtonSize.Small,
                            enabled = !state.value.sending
                        )
                    } else {
                        DoppioButton(
                            "Close",
                            { model.close() },
                            variant = ButtonVariant.Outline,
                            size = ButtonSize.Small,
                            enabled = !state.value.sending
                        )
                    }
                }
            }

            // The effect is keyed on the message count, so it runs on first display and again
            // whenever the count changes, scrolling to the newest message. With 5 messages it
            // scrolls to index 4; after a reply makes 6, it runs again and scrolls to 5. The empty
            // check avoids scrolling to `lastIndex` -1. Edits that keep the count the same do not
            // trigger a scroll.
            val listState = rememberLazyListState()
            LaunchedEffect(thread.messages.size) {
                if (thread.messages.isNotEmpty()) {
                    listState.animateScrollToItem(thread.messages.lastIndex)
                }
            }
            LazyColumn(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                state = listState,
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                feedbackMessages(thread, user)
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(DoppioColors.Surface, RectangleShape)
                    .navigationBarsPadding()
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The field shows `state.value.reply` and sends every edit to `model::onReply`. It
                // has no text of its own, so typing appears only once the view model updates
                // `reply`. Its height starts at 120.dp and it grows up to five lines.
                OutlinedTextField(
                    value = state.value.reply,
                    onValueChange = model::onReply,
                    modifier = Modifier.weight(1f).heightIn(min = 120.dp),
                    placeholder = { Text("Write a reply\u2026") },
                    maxLines = 5,
                    colors = replyFieldColors()
                )
                // Sending needs a non-blank reply and no send already in progress, so a reply of
                // only whitespace keeps the button disabled. During a send, a small spinner
                // replaces the send icon.
                IconButton(
                    onClick = model::send,
                    enabled = state.value.reply.isNotBlank() && !state.value.sending
                ) {
                    if (state.value.sending) {
                        CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                    } else {
                        Icon(Icons.AutoMirrored.Filled.Send, contentDescription = null)
                    }
                }
            }
        }
    }
}

/**
 * Lays out the login form. A Google button with a divider and label appears above the animated
 * auth page, followed by error and info messages. Google sign-in is passed the `Context` given
 * here, and its spinner follows `googleLoading`.
 */
@Composable
fun ColumnScope.ScreenContent(
    loginVm: LoginViewModel,
    context: Context,
    state: State<LoginUiState>,
    googleLoading: State<Boolean>
) {
    // Both conditions must hold. With the constant as declared, which is not blank, the Google
    // block hides only once the phase reaches `LinkSent`.
    if (GOOGLE_WEB_CLIENT_ID.isNotBlank() && state.value.phase != AuthPhase.LinkSent) {
        GoogleSignInButton(
            onClick = { loginVm.signInWithGoogle(context) },
            loading = googleLoading.value,
            modifier = Modifier.fillMaxWidth()
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            HorizontalDivider(Modifier.weight(1f), color = DoppioColors.Border)
            Text(
                text = stringResource(2131820612),
                modifier = Modifier.padding(horizontal = 12.dp),
                color = DoppioColors.TextTertiary,
                style = MaterialTheme.typography.labelMedium
            )
            HorizontalDivider(Modifier.weight(1f), color = DoppioColors.Border)
        }
    }

    // `LinkSent` is checked before the method, so it wins. A sent link shows page 2 even in
    // password mode, password mode otherwise shows 1, and every other case shows 0.
    val page = if (state.value.phase == AuthPhase.LinkSent) {
        2
    } else if (state.value.method == AuthMethod.Password) {
        1
    } else {
        0
    }
    // The content crossfades only when the page index changes. `AuthPage` gets the lambda's
    // `target`, not `page`, so the outgoing page keeps drawing its old index while it fades out.
    AnimatedContent(
        targetState = page,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "auth"
    ) { target ->
        AuthPage(target, loginVm, state)
    }

    // Error and info are checked independently, so both can show at once, with the error first.
    // The second argument is `true` only for the error.
    val error = state.value.error
    if (error != null) {
        StatusMessage(error, true)
    }
    val info = state.value.info
    if (info != null) {
        StatusMessage(info, false)
    }
}

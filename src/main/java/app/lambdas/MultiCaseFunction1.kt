/*
 * Runs one of many small callbacks behind a single Function1, picked by caseIndex, with each
 * branch casting its two captured values to the types it needs. The branches cover releasing a
 * mutex, filling lazy lists, scrolling a pager, setting up an HTTP client, editing form fields,
 * driving billing, admin and coupon view models, resume handlers and removing a handler callback.
 * The code that creates an instance must pair caseIndex with captures of matching types, because a
 * wrong type only fails with ClassCastException when invoke runs. Most branches return Unit, but
 * some return a value, such as a label pair, a pause handler or a delegated call's result.
 */
package app.lambdas

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.viewModelScope
import app.account.AccountPauseHandler
import app.account.AccountViewModel
import app.account.RefreshAccountCoroutine
import app.admin.actions.ActionTarget
import app.admin.ui2.AdminActionViewModel
import app.admin.ui2.AdminAnalyticsViewModel
import app.admin.ui2.CouponActiveSuspend
import app.admin.ui2.CouponViewModel
import app.admin.ui2.ListRowContent
import app.admin.ui2.NumberField
import app.admin.ui.TextInputField
import app.assistant.IndexLookupLambda
import app.assistant.ListPlaceholders
import app.assistant.MessageListItem
import app.assistant.PageScrollCoroutine
import app.billing.ui.BillingPauseHandler
import app.billing.ui.BillingTab
import app.billing.ui.BillingViewModel
import app.billing.ui.Filter
import app.compose.ListKeyLambda
import app.admin.ui.SwitchLambda
import app.inbox.InboxUiState
import app.network.ClientConfigBlock
import app.network.HttpClientFactory
import app.notifications.NotificationsViewModel
import app.operations.StoreOperations
import app.pager.PageState
import app.requests.RequestDispatcher
import app.requests.model.RequestContext
import app.spaces.ListItemsContent
import app.spaces.SpaceListItems
import app.state.MessageKeyLambda
import app.store.LocalStore
import app.ui.RecomposeBlock
import app.ui.pullrefresh.MultiCaseLambda
import com.ralmeren.core.network.dto.AdminCouponDto
import com.ralmeren.core.network.dto.AdminPlanDto
import com.ralmeren.core.network.dto.FeedbackMessageDto
import com.ralmeren.core.network.dto.FeedbackThreadDto
import com.ralmeren.core.network.dto.FeedbackUserDto
import com.ralmeren.core.network.dto.PlanCardDto
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.websocket.BuildersKt
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HeaderValueParam
import io.ktor.http.auth.HeaderValueEncoding
import io.ktor.http.auth.HttpAuthHeader
import java.text.NumberFormat
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.MutexImpl

/**
 * caseIndex is set at construction, so a given instance runs the same branch on every call;
 * capturedA and capturedB mean different things in each branch.
 */
class MultiCaseFunction1(
    @JvmField val capturedA: Any?,
    @JvmField val caseIndex: Int,
    @JvmField val capturedB: Any?,
) : Function1<Any?, Any?> {

    /**
     * Any caseIndex outside 0 to 23 goes to the request-dispatch branch at the end rather than
     * failing.
     */
    override fun invoke(arg: Any?): Any? = when (caseIndex) {
        0 -> {
            capturedB as MutexImpl.CancellableContinuationWithOwner
            (capturedA as MutexImpl).unlock(null)
            Unit
        }

        1 -> {
            val lazyListContent = arg as LazyListScope
            val spaceItems = capturedA as ArrayList<*>
            // An empty list adds one placeholder item, and the items call below still runs with a
            // count of 0.
            if (spaceItems.isEmpty()) {
                lazyListContent.item(content = ListPlaceholders.emptyItem)
            }
            val keySelector = RecomposeBlock(4)
            val size = spaceItems.size
            val key = ListKeyLambda(keySelector, 5, spaceItems)
            val contentType = ListItemsContent(4, spaceItems)
            val itemContent = SpaceListItems(spaceItems, capturedB as Function1<*, *>, 1)
            // The count is the list size read now, and the key, contentType and content lambdas
            // all index into this same list.
            lazyListContent.items(size, key, contentType, c0.a_2(true, -1_091_073_711, itemContent))
            Unit
        }

        2 -> {
            val page = arg as Int
            // launch returns at once, so the page change finishes after this callback has
            // returned.
            val scrollToPage = PageScrollCoroutine(capturedB as PageState, page, null)
            (capturedA as CoroutineScope).launch(block = scrollToPage)
            Unit
        }

        3 -> {
            val config = arg as HttpClientConfig<*>
            val configurers = capturedB as ArrayList<Function1<HttpClientConfig<*>, Unit>>
            val clientFactory = capturedA as HttpClientFactory
            // The default request, content negotiation and timeout plugins are installed before
            // any extra configurer runs, so each configurer sees them in place.
            config.install(DefaultRequest.Plugin, ClientConfigBlock(clientFactory, 0))
            config.install(ContentNegotiation, SwitchLambda(16))
            config.install(HttpTimeout, ClientConfigBlock(clientFactory, 1))
            // Configurers run in list order, and an empty list leaves only the three defaults.
            for (configure in configurers) {
                configure(config)
            }
            Unit
        }

        4 -> {
            val encoding = capturedB as HeaderValueEncoding
            val param = arg as HeaderValueParam
            // The result of the Parameterized helper is returned unchanged.
            HttpAuthHeader.Parameterized.a(capturedA as HttpAuthHeader.Parameterized, encoding, param)
        }

        5 -> {
            val continuation = arg as Continuation<Any?>
            val store = capturedA as LocalStore
            // arg is the continuation, so the result is whatever the store operation returns for
            // it.
            StoreOperations.process(store, capturedB as ArrayList<*>, continuation)
        }

        6 -> {
            val builder = arg as HttpRequestBuilder
            BuildersKt.m(capturedA as Int?, capturedB as Function1<*, *>, builder)
        }

        7 -> {
            val index = arg as Int
            // arg is a position in capturedB's list: with [7, 30, 90] and arg 1, days is 30.
            val days = ((capturedB as List<*>)[index] as Number).toInt()
            val viewModel = capturedA as AdminAnalyticsViewModel
            val state = viewModel.state
            // Picking the range already shown does nothing, and only a change updates state and
            // calls refresh(false).
            if (days != state.value.days) {
                state.update { it.copy(days = days) }
                viewModel.refresh(false)
            }
            Unit
        }

        8 -> {
            val value = arg as String
            val name = (capturedB as NumberField).name
            // Only digits and '-' are kept, and then at most 7 characters, so "12a-3" becomes
            // "12-3" and "123456789" becomes "1234567"; the value is stored as a String.
            val digits = value.filter { it.isDigit() || it == '-' }
            (capturedA as SnapshotStateMap<String, Any>).put(name, digits.take(7))
            Unit
        }

        9 -> {
            val value = arg as String
            val name = (capturedB as TextInputField).name
            (capturedA as SnapshotStateMap<String, Any>).put(name, value.take(300))
            Unit
        }

        10 -> {
            val target = arg as ActionTarget
            (capturedA as AdminActionViewModel).submit(
                target,
                (capturedB as AdminPlanDto).id,
            )
            Unit
        }

        11 -> {
            val active = arg as Boolean
            val viewModel = capturedA as CouponViewModel
            val coupon = capturedB as AdminCouponDto
            // The message is chosen by the new switch value, and the same value is passed into the
            // suspend block.
            viewModel.launchAction(
                if (active) "Coupon turned on" else "Coupon turned off",
                false,
                CouponActiveSuspend(viewModel, coupon, active, null),
            )
            Unit
        }

        12 -> {
            val value = arg as Boolean
            (capturedA as SnapshotStateMap<String, Any>).put(capturedB as String, value)
            Unit
        }

        13 -> {
            val lazyListContent = arg as LazyListScope
            val messages: List<FeedbackMessageDto> = (capturedA as FeedbackThreadDto).messages
            val keySelector = RecomposeBlock(15)
            val size = messages.size
            val key = MessageKeyLambda(keySelector, 13, messages)
            val contentType = IndexLookupLambda(messages, 2)
            val itemContent = MessageListItem(messages, capturedB as FeedbackUserDto, 1)
            // Each row gets the whole message list and capturedB's user, and the key and
            // contentType lambdas index the same list.
            lazyListContent.items(size, key, contentType, c0.a_2(true, -1_091_073_711, itemContent))
            Unit
        }

        14 -> {
            // The element at position arg must be a Filter, or the cast throws.
            val filter = (capturedB as a7.b_2<*>).get(arg as Int) as Filter
            (capturedA as BillingViewModel).state.update { it.copy(filter = filter) }
            Unit
        }

        15 -> {
            val period = (capturedB as List<*>)[arg as Int] as String
            (capturedA as BillingViewModel).state.update { it.copy(period = period, periodDetail = null) }
            Unit
        }

        16 -> {
            val askPerMonth = (arg as PlanCardDto).limits.askPerMonth
            // Limits of 1,000,000 or more show capturedA's text, so 500000 goes through the
            // NumberFormat while 1000000 does not; the Boolean in the pair is always true.
            val label = if (askPerMonth >= 1_000_000L) {
                capturedA as String
            } else {
                (capturedB as NumberFormat).format(askPerMonth)
            }
            Pair(label, true)
        }

        17 -> {
            val resumedOnce = capturedB as MutableState<Boolean>
            // The first resume only marks the state; later resumes reload.
            if (resumedOnce.value) {
                (capturedA as BillingViewModel).loadBilling(false)
            } else {
                resumedOnce.value = true
            }
            // A new pause handler is returned on every call, whether or not a reload ran.
            BillingPauseHandler()
        }

        18 -> {
            val tab = (capturedB as V6.b_2<*>).get(arg as Int) as BillingTab
            (capturedA as BillingViewModel).selectTab(tab)
            Unit
        }

        19 -> {
            ((if (arg as Boolean) capturedA else capturedB) as Function0<*>).invoke()
            Unit
        }

        20 -> {
            val lazyListContent = arg as LazyListScope
            val keySelector = RecomposeBlock(25)
            val items = capturedA as List<*>
            val size = items.size
            val key = MultiCaseLambda(keySelector, 1, items)
            val contentType = IndexLookupLambda(items, 10)
            val itemContent = ListRowContent(3, items, capturedB as Function1<*, *>)
            // The list size is read once here, so later changes to capturedA need a new call to
            // show.
            lazyListContent.items(size, key, contentType, c0.a_2(true, -1_091_073_711, itemContent))
            Unit
        }

        21 -> {
            val viewModel = capturedA as AccountViewModel
            // The refresh is launched in the view model's scope, and toggleLoaded runs right away
            // without waiting for it.
            viewModel.viewModelScope.launch(block = RefreshAccountCoroutine(viewModel, null))
            (capturedB as NotificationsViewModel).toggleLoaded()
            AccountPauseHandler()
        }

        22 -> {
            (capturedA as HandlerContext).handler.removeCallbacks(capturedB as Runnable)
            Unit
        }

        23 -> {
            val lazyListContent = arg as LazyListScope
            val notifications = ((capturedA as MutableState<*>).value as InboxUiState).items
            val size = notifications.size
            val contentType = IndexLookupLambda(notifications, 12)
            val itemContent = ListRowContent(4, notifications, capturedB as Function1<*, *>)
            // The key is null, so items are keyed by position, and contentType and rows read the
            // notifications list taken from the state at this call.
            lazyListContent.items(size, null, contentType, c0.a_2(true, -1_091_073_711, itemContent))
            Unit
        }

        else -> {
            // capturedB goes to the dispatcher along with the request, and the dispatcher's result
            // is returned.
            val request = arg as RequestContext
            (capturedA as RequestDispatcher).dispatch(request, capturedB)
        }
    }
}

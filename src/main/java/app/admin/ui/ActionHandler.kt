/*
 * Packs many small callbacks into one single-argument function object: the private constructor
 * stores an integer branch and up to three captured values, and invoke casts its argument and
 * those values to whatever the selected branch needs. The branches copy text to the clipboard,
 * configure HTTP requests, rename a team, build share text, register navigation routes, pick a
 * chart bar from a tap, reject a payment, fill lazy lists, drive voice recording and request
 * microphone permission. Nothing is shared between instances; each one keeps only its three slots.
 */
package app.admin.ui

import android.content.Context
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.core.content.ContextCompat
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.admin.ui2.AdminListContent
import app.admin.ui2.AdminPaymentRejector
import app.admin.ui2.ListRowContent
import app.admin.ui2.RejectPaymentAction
import app.admin.ui2.StatusComposables
import app.admin.ui2.UiState2
import app.admin.ui2.UserListItemRenderer
import app.admin.ui2.UsersViewModel
import app.ask.AskUiState
import app.ask.AskViewModel
import app.assistant.AssistantFormat
import app.assistant.IndexLookupLambda
import app.assistant.Labels
import app.assistant.MessageItemContent
import app.auth.AuthConfig
import app.capture2.RecorderViewModel
import app.keys.RecomposeBlock
import app.lists.ItemKeyLambda
import app.navigation.CouponContent
import app.navigation.NavGraphContent
import app.navigation.NavRouteContent
import app.routes.NavArgStub
import app.share.Book
import app.share.ShareController
import app.ui.components.IconFactory
import app.ui.components.KeyIconCache
import app.ui.screens.RenameTeamRequest
import app.ui.screens.TeamDetailViewModel
import com.ralmeren.core.network.dto.AdminPaymentDto
import feedback.FeedbackComposables
import feedback.FeedbackListState
import feedback.FeedbackListViewModel
import io.ktor.client.plugins.cache.HttpCacheKt
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.bearerAuth
import io.ktor.http.content.OutgoingContent
import kotlin.jvm.functions.Function1
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// Single-argument function object; [branch] selects which body runs.
class ActionHandler private constructor(
    private val branch: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) :
        Function1<Any?, Any?> {

    /**
     * Fixes the branch at 12, which no numbered case matches, so these three values reach the
     * final else branch that checks microphone permission.
     */
    constructor(first: Context, second: () -> Unit, third: ActivityResultLauncher<String>) : this(12, first, second, third)

    /**
     * Takes the branch last and stores each argument in the slot its parameter names, so a caller
     * passes second before first.
     */
    constructor(second: Any?, first: Any?, third: Any?, branch: Int) : this(branch, first, second, third)

    /**
     * Same reordering as the previous constructor, with the value for the third slot typed as
     * String and passed first.
     */
    constructor(third: String, second: Any?, first: Any?, branch: Int) : this(branch, first, second, third)

    /**
     * Each branch casts p1 and the slots to the types it expects, so a branch built with the wrong
     * values throws ClassCastException. Only branch 5 returns a value of its own; every other path
     * returns Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (branch) {
            0 -> {
                // Branch 0 copies the incoming string to the clipboard in second, then shows the
                // message held in third as a short toast using the context in first.
                val s1 = p1 as String
                val f = AnnotatedString(s1)
                (second as ClipboardManager).setText(f)
                Toast.makeText(first as Context, third as String, Toast.LENGTH_SHORT).show()
            }
            1 -> {
                val builder = p1 as HttpRequestBuilder
                // The bearer header is set first, so the caller's block in second and then the
                // optional AuthConfig hook both run on a builder that already has it and can
                // change it.
                builder.bearerAuth(third as String)
                (second as Function1<HttpRequestBuilder, Unit>).invoke(builder)
                val d1 = (first as AuthConfig).configureRequest
                // configureRequest may be null, and in that case nothing runs after the caller's
                // block.
                d1?.invoke(builder)
            }
            2 -> {
                val s1 = p1 as String
                (first as MutableState<Boolean>).value = false
                // Only a name whose trimmed form differs from the current name in third starts a
                // request, but the request receives the untrimmed input. For example, if the
                // current name is "Ops", typing " Ops " sends nothing.
                if (s1.trim() != third as String) {
                    val b0 = second as TeamDetailViewModel
                    b0.launchTask(RenameTeamRequest(b0, s1, null))
                }
            }
            3 -> {
                // Branch 3 builds plain share text from a Book and a ShareController and hands it
                // to the callback in second. Sections are collected in a fixed order: title, text,
                // summary, detail, note, items.
                val f = p1 as ShareController
                val e = first as Book
                val b = e.details.title
                val d1 = e.items
                val b2 = third as Labels
                val list = ArrayList<String>()
                var s1: String? = b.trim()
                // A title that is blank after trimming is dropped rather than added as an empty
                // section.
                if (s1.isEmpty()) s1 = null
                if (s1 != null) list.add(s1)
                // The body text is always added, even when it is empty after trimming.
                list.add(f.text.trim())
                run {
                    val s2 = f.summary ?: return@run
                    if (s2.isBlank()) return@run
                    // The summary gets no heading, while detail and note are prefixed with a label
                    // from Labels on its own line.
                    list.add(AssistantFormat.clean(s2))
                }
                run {
                    val s2 = f.detail ?: return@run
                    if (s2.isBlank()) return@run
                    val c1 = AssistantFormat.clean(s2)
                    list.add("${b2.detailHeading}\n$c1")
                }
                run {
                    val s2 = f.note ?: return@run
                    if (s2.isBlank()) return@run
                    val c1 = AssistantFormat.clean(s2)
                    list.add("${b2.noteHeading}\n$c1")
                }
                if (d1.isNotEmpty()) {
                    // Each item becomes one line through MappingFunction(10), and the block
                    // appears only when there is at least one item.
                    val s2 = d1.joinToString("\n", transform = MappingFunction(10) as (Any?) -> CharSequence)
                    list.add("${b2.itemsHeading}\n$s2")
                }
                // Sections are separated by a blank line. A title "Trip", text "Hi" and no other
                // parts give "Trip\n\nHi".
                val s2 = list.joinToString("\n\n")
                (second as Function1<String, Unit>).invoke(s2)
            }
            4 -> {
                // Branch 4 registers every screen route on the NavGraphBuilder, each paired with a
                // composable built around the NavHostController in second. Routes with
                // placeholders pass a list of argument declarations whose names match those
                // placeholders; routes without any pass null.
                val a = p1 as NavGraphBuilder
                val c = second as NavHostController
                val s = NavRouteContent(c, 7)
                KeyIconCache.addRoute(a, "home", null, composableLambdaInstance(191640839, true, s), 254)
                val s1 = NavRouteContent(c, 13)
                KeyIconCache.addRoute(a, "ask", null, composableLambdaInstance(1024355454, true, s1), 254)
                // The callback in third is shared by the "library" and "me" routes, and first is
                // used only by "library".
                val a1 = third as () -> Unit
                val v = NavGraphContent(c, first as () -> Unit, a1)
                KeyIconCache.addRoute(a, "library", null, composableLambdaInstance(-1110055297, true, v), 254)
                val w = CouponContent(c, 0, a1)
                KeyIconCache.addRoute(a, "me", null, composableLambdaInstance(1050501248, true, w), 254)
                // Both query arguments in "billing?tab={tab}&plan={plan}" must be declared here.
                // Renaming a placeholder without renaming its argument leaves that argument
                // undeclared.
                val list = listOf(
                    IconFactory.argument("tab", NavArgStub(21)),
                    IconFactory.argument("plan", NavArgStub(25)))
                val s3 = NavRouteContent(c, 17)
                KeyIconCache.addRoute(a, "billing?tab={tab}&plan={plan}", list, composableLambdaInstance(-1083909503, true, s3), 252)
                val s4 = NavRouteContent(c, 18)
                KeyIconCache.addRoute(a, "voice_profiles", null, composableLambdaInstance(1076647042, true, s4), 254)
                val s5 = NavRouteContent(c, 19)
                KeyIconCache.addRoute(a, "spaces", null, composableLambdaInstance(-1057763709, true, s5), 254)
                val list1 = listOf(IconFactory.argument("teamId", NavArgStub(26)))
                val s6 = NavRouteContent(c, 0)
                KeyIconCache.addRoute(a, "team/{teamId}", list1, composableLambdaInstance(1102792836, true, s6), 252)
                val s7 = NavRouteContent(c, 1)
                KeyIconCache.addRoute(a, "team-new", null, composableLambdaInstance(-1031617915, true, s7), 254)
                val list2 = listOf(IconFactory.argument("token", NavArgStub(27)))
                val s8 = NavRouteContent(c, 2)
                KeyIconCache.addRoute(a, "team-join/{token}", list2, composableLambdaInstance(1128938630, true, s8), 252)
                val s9 = NavRouteContent(c, 3)
                KeyIconCache.addRoute(a, "voice_enrol", null, composableLambdaInstance(-1811196814, true, s9), 254)
                val s10 = NavRouteContent(c, 4)
                KeyIconCache.addRoute(a, "licences", null, composableLambdaInstance(349359731, true, s10), 254)
                val s11 = NavRouteContent(c, 5)
                KeyIconCache.addRoute(a, "settings", null, composableLambdaInstance(-1785051020, true, s11), 254)
                val list3 = listOf(IconFactory.argument("tab", NavArgStub(28)))
                val s12 = NavRouteContent(c, 6)
                KeyIconCache.addRoute(a, "admin?tab={tab}", list3, composableLambdaInstance(375505525, true, s12), 252)
                val s13 = NavRouteContent(c, 8)
                KeyIconCache.addRoute(a, "feedback", null, composableLambdaInstance(-1758905226, true, s13), 254)
                val list4 = listOf(IconFactory.argument("feedbackId", NavArgStub(29)))
                val s14 = NavRouteContent(c, 9)
                KeyIconCache.addRoute(a, "feedback/{feedbackId}", list4, composableLambdaInstance(401651319, true, s14), 252)
                val list5 = listOf(IconFactory.argument("feedbackId", NavArgStub(17)))
                val s15 = NavRouteContent(c, 10)
                KeyIconCache.addRoute(a, "admin/feedback/{feedbackId}", list5, composableLambdaInstance(-1732759432, true, s15), 252)
                val list6 = listOf(IconFactory.argument("userId", NavArgStub(18)))
                val s16 = NavRouteContent(c, 11)
                KeyIconCache.addRoute(a, "admin/user/{userId}", list6, composableLambdaInstance(427797113, true, s16), 252)
                val s17 = NavRouteContent(c, 12)
                KeyIconCache.addRoute(a, "search", null, composableLambdaInstance(-1706613638, true, s17), 254)
                val list7 = listOf(
                    IconFactory.argument("start", NavArgStub(19)),
                    IconFactory.argument("import", NavArgStub(20)))
                val s18 = NavRouteContent(c, 14)
                KeyIconCache.addRoute(a, "capture?start={start}&import={import}", list7, composableLambdaInstance(453942907, true, s18), 252)
                val list8 = listOf(
                    IconFactory.argument("token", NavArgStub(22)),
                    IconFactory.argument("save", NavArgStub(23)))
                val s19 = NavRouteContent(c, 15)
                KeyIconCache.addRoute(a, "shared/{token}?save={save}", list8, composableLambdaInstance(741546641, true, s19), 252)
                val list9 = listOf(IconFactory.argument("id", NavArgStub(24)))
                val s20 = NavRouteContent(c, 16)
                KeyIconCache.addRoute(a, "session/{id}", list9, composableLambdaInstance(-1392864110, true, s20), 252)
            }
            5 -> {
                val function = third as Function1<Any?, Any?>
                val s1 = p1 as String
                // Branch 5 delegates to HttpCacheKt.a and returns whatever it returns.
                return HttpCacheKt.a(second as OutgoingContent, first as Function1<Any?, Any?>, function, s1)
            }
            6 -> {
                val d1 = (p1 as Offset).x
                val f = (second as LayoutCoordinates).size.width.toFloat()
                val list = first as List<*>
                // Splits the chart width into equal slots, one per entry, and maps the tap's x to
                // a slot, clamped to a valid index. With a width of 300 and 5 entries each slot is
                // 60, so x = 130 gives 2.16, which becomes index 2. The list must not be empty: an
                // empty list has lastIndex -1, and that bound is not a valid range for coerceIn.
                val p = (d1 / (f / list.size)).toInt().coerceIn(0, list.lastIndex)
                val c0 = third as MutableIntState
                // Tapping the bar that is already selected clears the selection to -1; tapping any
                // other bar selects it.
                c0.intValue = if (c0.intValue == p) -1 else p
            }
            7 -> {
                val z = p1 as JsonObject
                val o1 = z.get("reason")
                // The reason is read only when it is a JSON primitive. A missing, null-object or
                // structured value becomes the empty string.
                val e = if (o1 is JsonPrimitive) o1 else null
                val s1: String? = e?.content
                val s2 = s1 ?: ""
                val z0 = second as AdminPaymentRejector
                val dto = first as AdminPaymentDto
                // The rejection is started with the payment id, a fixed confirmation message and
                // the reason. The state in third is cleared right after it is started, without
                // waiting for it to finish.
                z0.runAction(dto.id, "Payment rejected — the user has been notified", RejectPaymentAction(z0, dto, s2, null))
                (third as MutableState<Any?>).value = null
            }
            8 -> {
                val i = p1 as LazyListScope
                val y = second as MutableState<UiState2>
                val u1 = first as UsersViewModel
                val p1x = UserListItemRenderer(y, u1)
                // The header row built from the state and view model is always emitted first,
                // before any status or user rows.
                i.item(content = composableLambdaInstance(1990121313, true, p1x))
                val c = y.value.users
                when {
                    // Loading is checked before the list, so the spinner replaces rows even when
                    // earlier results are already present.
                    y.value.isLoading -> i.item(content = StatusComposables.loading)
                    c == null -> {
                        // A null list after loading means there is no data, and it gets its own
                        // row built from the same view model and state, in the opposite argument
                        // order.
                        val p1 = UserListItemRenderer(u1, y)
                        i.item(content = composableLambdaInstance(-2026954016, true, p1))
                    }
                    c.isEmpty() -> {
                        val x = AdminListContent(y, 4)
                        i.item(content = composableLambdaInstance(508653409, true, x))
                    }
                    else -> {
                        val v = RecomposeBlock(17)
                        val size = c.size
                        val g = ItemKeyLambda(v, 15, c)
                        val n1 = IndexLookupLambda(c, 4)
                        val q1 = ListRowContent(0, c, third as Function1<Any?, Any?>)
                        // Rows are keyed through ItemKeyLambda over the list, so Compose can track
                        // them across changes. The row content receives the click callback in
                        // third.
                        i.items(size, g, n1, composableLambdaInstance(-1091073711, true, q1))
                    }
                }
            }
            9 -> {
                val i = p1 as LazyListScope
                val y = second as MutableState<AskUiState>
                // The placeholder row built by ContentLambda is added only while there are no
                // messages. The items call that follows then adds no rows.
                val empty = y.value.messages.isEmpty()
                val d = first as AskViewModel
                if (empty) {
                    val l2 = ContentLambda(16, d)
                    i.item(content = composableLambdaInstance(1934388576, true, l2))
                }
                val a3 = y.value.messages
                val size = a3.size
                val n1 = IndexLookupLambda(a3, 6)
                val o1 = MessageItemContent(a3, third as Function1<Any?, Any?>, d, y)
                // Messages are passed with a null key function, so rows are identified by position
                // only.
                i.items(size, null, n1, composableLambdaInstance(-1091073711, true, o1))
            }
            10 -> {
                val booleanValue = p1 as Boolean
                val y = second as MutableState<Boolean>
                val y1 = first as MutableState<Boolean>
                // When p1 is true, recording starts only if the flag in second is still set, and
                // both flags are cleared first. A true value with that flag already cleared does
                // nothing.
                if (booleanValue && y.value) {
                    val b = false
                    y.value = b
                    y1.value = b
                    (third as RecorderViewModel).startRecording()
                } else if (!booleanValue) {
                    y.value = false
                    // When p1 is false, the first flag is cleared and the one in first is set,
                    // with no recording started.
                    y1.value = true
                }
            }
            11 -> {
                val i = p1 as LazyListScope
                val r0 = second as MutableState<FeedbackListState>
                val a2 = r0.value.items
                when {
                    // Unlike the users list, loading shows only while no items exist yet, so
                    // cached feedback stays visible during a refresh.
                    r0.value.isLoading && a2 == null -> i.item(content = FeedbackComposables.loading)
                    a2 == null -> {
                        // A null list that is not loading shows a retry row tied to the view model
                        // and state.
                        val p = RetryPolicy(first as FeedbackListViewModel, 15, r0)
                        i.item(content = composableLambdaInstance(1031325855, true, p))
                    }
                    a2.isEmpty() -> i.item(content = FeedbackComposables.empty)
                    else -> {
                        val v = RecomposeBlock(19)
                        val size = a2.size
                        val g = ItemKeyLambda(v, 21, a2)
                        val n1 = IndexLookupLambda(a2, 8)
                        val q1 = ListRowContent(1, a2, third as Function1<Any?, Any?>)
                        i.items(size, g, n1, composableLambdaInstance(-1091073711, true, q1))
                    }
                }
            }
            else -> {
                (p1 as Boolean)
                // 0 is PackageManager.PERMISSION_GRANTED. When granted, the action in second runs;
                // otherwise the launcher in third asks for the microphone permission, and the
                // action does not run here.
                if (ContextCompat.checkSelfPermission(first as Context, "android.permission.RECORD_AUDIO") == 0) {
                    (second as () -> Unit).invoke()
                } else {
                    (third as ActivityResultLauncher<String>).launch("android.permission.RECORD_AUDIO")
                }
            }
        }
        // Every branch except 5 falls through to this Unit result.
        return Unit
    }
}

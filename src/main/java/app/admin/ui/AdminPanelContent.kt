/*
 * Renders the body of one small admin or app card with Jetpack Compose, choosing the body by an
 * integer kind and reading its data from an untyped payload. AdminPanelContent is a three-argument
 * function object: a caller builds it with a kind and a payload, and it is then invoked with a
 * composer in the second argument and an int flag word in the third. Each branch casts the payload
 * to the type it expects, reads typography through composer.l(g4_2.a), and passes strings, colors
 * and modifiers to helpers such as AdminComponents, ComposeHelpers, SummarySections and Y3_2.b.
 * Nested rows and columns are opened and closed through a fixed sequence of composer calls, so the
 * order of those calls matters in every branch.
 */
package app.admin.ui

import O0.I_2
import Q.G3_2
import Q.I3_2
import Q.Y3_2
import Q.a1_2
import Q.f4_2
import Q.g4_2
import app.account2.Licence
import app.actions.ActionItem
import app.admin.ui2.AdminComponents
import app.admin.ui2.AuditView
import app.admin.ui2.InsightsComponents
import app.ask.AskComponents
import app.ask.AskViewModel
import app.colorspace.ComposeHelpers
import app.notes.DhakaTimeFormatter
import app.spaces.SpacesComponents
import app.speakers.VoiceUiState
import app.summary.SummarySections
import app.transfer.TransferViewModel
import app.ui.components.ButtonComponents
import app.ui.status.StatusIcons
import app.ui.style.BadgeTone
import app.ui.style.ButtonSize
import app.ui.text.MarkdownText
import app.ui.theme.DoppioColors
import app.ui.theme.DoppioDimens
import com.ralmeren.core.network.dto.AdminCouponDto
import com.ralmeren.core.network.dto.AdminInsightsDto
import com.ralmeren.core.network.dto.AdminPaymentDto
import com.ralmeren.core.network.dto.AdminPlanDto
import com.ralmeren.core.network.dto.AdminUserRowDto
import com.ralmeren.core.network.dto.SavedShareDto
import com.ralmeren.core.network.dto.SharedSummaryDto
import com.ralmeren.core.network.dto.SpaceDto
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1
import app.colorspace.V_2
import p3.E_2
import z.j0_2
import z.l0_2

/**
 * Holds a branch selector and the data for that branch. The payload type must match the kind,
 * because every branch casts it with as, and a mismatch throws ClassCastException when the object
 * is invoked. For example, kind 7 needs an AdminInsightsDto and kind 9 needs a List whose elements
 * are all Strings. Kinds 0 through 17 each have their own branch, and any other value, negative
 * ones included, falls into the else branch, which expects a Licence. Only kind 13 reads the first
 * argument, and every branch casts the second to U.q_2.
 */
class AdminPanelContent(@JvmField val kind: Int, @JvmField val payload: Any?) : ((Any?, Any?, Any?) -> Any) {

    // Each kind renders one card body; a branch skips its content when the composer reports nothing changed.
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // Every branch except 13 reads the third argument as an int and takes the composer.Q()
        // path when (changed and 0x11) equals 16 and composer.C() returns true. Worked numbers:
        // with changed 16, 16 and 17 gives 16, so the C() check decides. With changed 17 the
        // result is 17, and with changed 0 it is 0, so the body runs in both cases.
        when (kind) {
            0 -> {
                val composer = p2 as U.q_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    // Kind 0 always draws the overview. The detail, the decisions and the next
                    // steps each appear only when they are present and not blank.
                    val summary = payload as SharedSummaryDto
                    val overview = summary.overview
                    val overviewStyle = (composer.l(g4_2.a) as f4_2).j
                    Y3_2.b(overview, null, DoppioColors.textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        overviewStyle, composer, 0, 0, 65530)
                    // A blank detail is turned into null, so the single null check below covers
                    // both the missing case and the whitespace-only case. For example, a detail of
                    // three spaces never reaches MarkdownText.
                    var detail = summary.detail
                    if (detail == null || detail.isBlank()) {
                        detail = null
                    }
                    // The composer.W call with a fixed key and the composer.q(false) after the if
                    // wrap the conditional markdown. When adding another optional element, give it
                    // its own W and q(false) pair around its if, as the decisions section does.
                    composer.W(1609288974)
                    if (detail != null) {
                        // Only the detail goes through MarkdownText.markdownText. The overview and
                        // the other sections are passed as plain strings to Y3_2.b or
                        // SummarySections.section.
                        MarkdownText.markdownText(detail,
                            androidx.compose.foundation.layout.c_2.o(g0.n_2.b, 0.0f, 10f, 0.0f, 0.0f, 13), null,
                            composer, 48, 4)
                    }
                    composer.q(false)
                    // Decisions follow the same blank-to-null rule as the detail. The section
                    // heading is resolved by E_2.F from a resource id, using the composer.
                    var decisions = summary.decisions
                    if (decisions == null || decisions.isBlank()) {
                        decisions = null
                    }
                    composer.W(1609292590)
                    if (decisions != null) {
                        SummarySections.section(E_2.F(2131821535, composer), decisions, composer, 0)
                    }
                    composer.q(false)
                    // Next steps use the reverse form: the value starts as null and is taken only
                    // when it is non-blank. The result is the same as with the two checks above,
                    // so a blank next-steps value draws no section.
                    var nextSteps: String? = null
                    val steps = summary.nextSteps
                    if (steps != null && !steps.isBlank()) {
                        nextSteps = steps
                    }
                    if (nextSteps != null) {
                        SummarySections.section(E_2.F(2131821551, composer), nextSteps, composer, 0)
                    }
                }
            }
            1 -> {
                val composer = p2 as U.q_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    // Kind 1 draws a SpaceDto as one row: the dot for the space color, a spacer,
                    // then the space name.
                    val modifier = g0.n_2.b
                    // rowPolicy is built from z.k.a and g0.b_2.u. From here through the U.d_2.U
                    // call with F0.j_2.d runs the node setup sequence that every row and column in
                    // these branches repeats in the same order.
                    val rowPolicy = j0_2.b(z.k.a, g0.b_2.u, composer, 48)
                    // The key hash is read from composer.P before any child is emitted, because
                    // the later comparison with composer.L() uses this captured value.
                    val compositeKeyHash = composer.P
                    val localMap = composer.n()
                    val materialized = g0.a_2.c(composer, modifier)
                    val nodeFactory = F0.j_2.b
                    // When composer.O is true, the node is created through
                    // composer.m(nodeFactory); otherwise composer.j0() is called. Both paths are
                    // followed by the same U.d_2.U updates for policy, local map and materialized
                    // modifier.
                    composer.a0()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    U.d_2.U(composer, F0.j_2.f, rowPolicy)
                    U.d_2.U(composer, F0.j_2.e, localMap)
                    val setCompositeKeyHash = F0.j_2.g
                    // V_2.p runs only when composer.O is set or composer.L() returns a value other
                    // than the captured hash. An unchanged hash therefore skips that call on later
                    // passes.
                    if (composer.O || composer.L() != compositeKeyHash) {
                        V_2.p(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    U.d_2.U(composer, F0.j_2.d, materialized)
                    val space = payload as SpaceDto
                    // spaceDot receives the space color and 14. The gap that follows comes from
                    // z.c_2.b with d_2.o(modifier, 12f).
                    SpacesComponents.spaceDot(space.color, 14, composer, 48, 0)
                    z.c_2.b(composer, androidx.compose.foundation.layout.d_2.o(modifier, 12f))
                    val name = space.name
                    val nameStyle = (composer.l(g4_2.a) as f4_2).j
                    // Compared with the overview call in kind 0, this call fills three more
                    // argument slots (T0.t_2.p, 2 and 1) and passes different trailing ints.
                    // Throughout these branches the trailing ints change whenever those slots, a
                    // modifier or a decoration are filled.
                    Y3_2.b(name, null, DoppioColors.textPrimary, 0L, null, T0.t_2.p, null, 0L, null, null, 0L, 2, false, 1, 0,
                        nameStyle, composer, 196608, 3120, 55258)
                    // Pairs with the composer.a0() that opened this row. Each new row or column
                    // here is closed by its own composer.q(true).
                    composer.q(true)
                }
            }
            2 -> {
                val composer = p2 as U.q_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    // Kind 2 shows a title and one small button whose click calls acceptTransfer
                    // on the TransferViewModel payload.
                    val title = E_2.F(2131821445, composer)
                    val titleStyle = (composer.l(g4_2.a) as f4_2).k
                    Y3_2.b(title, null, DoppioColors.textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        titleStyle, composer, 0, 0, 65530)
                    val acceptLabel = E_2.F(2131821356, composer)
                    composer.W(1411086946)
                    val viewModel = payload as TransferViewModel
                    // The bound reference viewModel::acceptTransfer is stored through composer.g0.
                    // It is reused from composer.L() unless composer.i(viewModel) returns true or
                    // the slot still holds U.m_2.a, so a new reference is not created on every
                    // pass.
                    val viewModelChanged = composer.i(viewModel)
                    var remembered = composer.L()
                    if (viewModelChanged || remembered === U.m_2.a) {
                        val reference = viewModel::acceptTransfer
                        composer.g0(reference)
                        remembered = reference
                    }
                    // The stored value is cast back to KFunction0<Unit>. The cast holds because
                    // this slot is written only with the bound reference above.
                    val onAccept = remembered as KFunction0<Unit>
                    composer.q(false)
                    ButtonComponents.button(acceptLabel, onAccept,
                        androidx.compose.foundation.layout.c_2.o(g0.n_2.b, 0.0f, 8f, 0.0f, 0.0f, 13), null,
                        ButtonSize.Small, null, false, false, composer, 24960, 232)
                }
            }
            3 -> {
                val composer = p2 as U.q_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    // Kind 3 builds a column and gives its whole content to the c0.a_2 payload.
                    // The column's modifier is built from d_2.d(g0.n_2.b, 1.0f), wrapped by
                    // z.c_2.j.
                    val sheetModifier = z.c_2.j(androidx.compose.foundation.layout.d_2.d(g0.n_2.b, 1.0f))
                    val padding = 20f
                    // The same padding value is passed in three of the four float positions, with
                    // 0f in the second, so changing the value changes all three together.
                    val paddedModifier = androidx.compose.foundation.layout.c_2.o(sheetModifier, padding, 0.0f, padding, padding, 2)
                    // The column gets z.k.g(12f) as its first argument. Kinds 11 and 15 use the
                    // same form with 4f and 2f.
                    val columnPolicy = z.s_2.a(z.k.g(12f), g0.b_2.w, composer, 6)
                    val compositeKeyHash = composer.P
                    val localMap = composer.n()
                    val materialized = g0.a_2.c(composer, paddedModifier)
                    val nodeFactory = F0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    U.d_2.U(composer, F0.j_2.f, columnPolicy)
                    U.d_2.U(composer, F0.j_2.e, localMap)
                    val setCompositeKeyHash = F0.j_2.g
                    if (composer.O || composer.L() != compositeKeyHash) {
                        V_2.p(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    U.d_2.U(composer, F0.j_2.d, materialized)
                    (payload as c0.a_2).invoke(composer, 0)
                    composer.q(true)
                }
            }
            4 -> {
                val composer = p2 as U.q_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    // Kind 4 shows one formatted hint built from the VoiceUiState name.
                    val name = (payload as VoiceUiState).name
                    // A blank name is replaced by six underscores before E_2.G formats the string,
                    // so the formatted text always has something in that spot. A name of one space
                    // yields the underscores, while a name of "A" is inserted as is.
                    val hint = E_2.G(2131820879, arrayOf<Any>(if (name.isBlank()) "______" else name), composer)
                    // The hint style comes from I_2.a, given the typography's g style and
                    // N3.g_2.w(34), with every other value left at 0L or null.
                    val hintStyle = I_2.a((composer.l(g4_2.a) as f4_2).g, 0L, 0L, null, null, 0L, N3.g_2.w(34), null, 16646143)
                    Y3_2.b(hint, null, DoppioColors.textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        hintStyle, composer, 0, 0, 65530)
                }
            }
            5 -> {
                val composer = p2 as U.q_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    val modifier = g0.n_2.b
                    // Kind 5 draws one ActionItem as a row: a done indicator, a spacer, then a
                    // column given l0_2.a(modifier, 1.0f) that holds the title and an optional
                    // meta line.
                    val rowPolicy = j0_2.b(z.k.a, g0.b_2.t, composer, 48)
                    val compositeKeyHash = composer.P
                    val localMap = composer.n()
                    val materialized = g0.a_2.c(composer, modifier)
                    val nodeFactory = F0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    // The four node setters are kept in locals because the nested column below
                    // reuses them, together with nodeFactory.
                    val setMeasurePolicy = F0.j_2.f
                    U.d_2.U(composer, setMeasurePolicy, rowPolicy)
                    val setLocalMap = F0.j_2.e
                    U.d_2.U(composer, setLocalMap, localMap)
                    val setCompositeKeyHash = F0.j_2.g
                    if (composer.O || composer.L() != compositeKeyHash) {
                        V_2.p(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    val setModifier = F0.j_2.d
                    U.d_2.U(composer, setModifier, materialized)
                    val item = payload as ActionItem
                    // item.done drives the indicator here and, further down, the title color and
                    // decoration, so all three change together when an item is toggled.
                    StatusIcons.doneIndicator(0, composer, item.done)
                    z.c_2.b(composer, androidx.compose.foundation.layout.d_2.o(modifier, 12f))
                    val columnModifier = l0_2.a(modifier, 1.0f)
                    // The inner column captures its own composer.P and composer.n() after the row
                    // has started, instead of reusing the values taken for the row.
                    val columnPolicy = z.s_2.a(z.k.c, g0.b_2.w, composer, 0)
                    val columnKeyHash = composer.P
                    val columnLocalMap = composer.n()
                    val columnMaterialized = g0.a_2.c(composer, columnModifier)
                    composer.a0()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    U.d_2.U(composer, setMeasurePolicy, columnPolicy)
                    U.d_2.U(composer, setLocalMap, columnLocalMap)
                    if (composer.O || composer.L() != columnKeyHash) {
                        V_2.p(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash)
                    }
                    U.d_2.U(composer, setModifier, columnMaterialized)
                    val typography = g4_2.a
                    val titleStyle = (composer.l(typography) as f4_2).j
                    val done = item.done
                    // A done item gets DoppioColors.textMuted and the Z0.j_2.d decoration. An open
                    // item gets DoppioColors.textPrimary and no decoration.
                    val titleColor = if (done) DoppioColors.textMuted else DoppioColors.textPrimary
                    val decoration = if (done) Z0.j_2.d else null
                    Y3_2.b(item.title, null, titleColor, 0L, null, null, null, 0L, decoration, null, 0L, 0, false, 0, 0,
                        titleStyle, composer, 0, 0, 65274)
                    // Only the non-null owner and due values are joined, with " · " between them.
                    // Owner "ops" with due "Fri" gives "ops · Fri", due alone gives "Fri", and
                    // both null give an empty string, which the blank check below then skips.
                    val meta = arrayOf(item.owner, item.due).filterNotNull().joinToString(" · ")
                    composer.W(-1008575983)
                    if (!meta.isBlank()) {
                        val metaStyle = (composer.l(typography) as f4_2).l
                        Y3_2.b(meta, null, DoppioColors.textMuted, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            metaStyle, composer, 0, 0, 65530)
                    }
                    // No separate composer.q calls follow the W group or the two nested
                    // containers. The branch ends with E3.b_2.o(composer, false, true, true)
                    // instead.
                    E3.b_2.o(composer, false, true, true)
                }
            }
            6 -> {
                val composer = p2 as U.q_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    // Kind 6 draws three clickable chips whose labels come from fixed resource
                    // ids. Clicking a chip passes its resolved label to the payload callback.
                    for (labelRes in listOf(2131821526, 2131821527, 2131821528)) {
                        val label = E_2.F(labelRes, composer)
                        val chipStyle = (composer.l(g4_2.a) as f4_2).m
                        val chipColor = DoppioColors.chipText
                        // The chip background uses DoppioDimens.pillRadius, the same radius as the
                        // tag pills in kind 8 and the warning row in kind 12.
                        val chipBackground = androidx.compose.foundation.a_2.b(g0.n_2.b, DoppioColors.chipBackground,
                            F.e_2.b(DoppioDimens.pillRadius))
                        composer.W(-840539452)
                        // Because generic parameter types are erased, this cast only checks that
                        // the payload is a one-argument function, not that the function takes a
                        // String.
                        val onPick = payload as (String) -> Unit
                        // The click lambda is rebuilt when composer.g reports a change for either
                        // the callback or the label; otherwise it is reused from composer.L(). The
                        // two results are combined with the non-short-circuit or, so both checks
                        // always run.
                        val inputsChanged = composer.g(onPick) or composer.g(label)
                        var remembered = composer.L()
                        if (inputsChanged || remembered === U.m_2.a) {
                            remembered = { onPick(label) }
                            composer.g0(remembered)
                        }
                        val onClick = remembered as () -> Unit
                        composer.q(false)
                        val chipModifier = androidx.compose.foundation.layout.c_2.l(androidx.compose.foundation.a_2.e(chipBackground,
                            false, null, onClick, 7), 12f, 8f)
                        Y3_2.b(label, chipModifier, chipColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            chipStyle, composer, 0, 0, 65528)
                    }
                }
            }
            7 -> {
                val composer = p2 as U.q_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    // Kind 7 renders a feature usage table from AdminInsightsDto. It shows a fixed
                    // title and hint, a header row, a divider call, then for each feature a counts
                    // row and a last-used row, each feature followed by another divider call.
                    val typography = g4_2.a
                    val titleStyle = (composer.l(typography) as f4_2).h
                    Y3_2.b("Feature usage", null, DoppioColors.textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, titleStyle, composer, 390, 0, 65530)
                    val hintStyle = (composer.l(typography) as f4_2).l
                    Y3_2.b("Uses in the last 7 / 30 days, people (30 days), last used", null, DoppioColors.textSecondary, 0L,
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, hintStyle, composer, 390, 0, 65530)
                    val modifier = g0.n_2.b
                    z.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, 10f))
                    val headerModifier = androidx.compose.foundation.layout.c_2.o(androidx.compose.foundation.layout.d_2.d(modifier,
                        1.0f), 0.0f, 0.0f, 0.0f, 4f, 7)
                    // In the header row, the Feature cell takes l0_2.a(modifier, 1.0f) and each of
                    // the three column labels takes d_2.o(modifier, 48f). The count cells below
                    // use the same 48f modifier, which keeps each count under its header.
                    val headerPolicy = j0_2.b(z.k.a, g0.b_2.t, composer, 0)
                    val headerKeyHash = composer.P
                    val headerLocalMap = composer.n()
                    val headerMaterialized = g0.a_2.c(composer, headerModifier)
                    val nodeFactory = F0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    U.d_2.U(composer, F0.j_2.f, headerPolicy)
                    U.d_2.U(composer, F0.j_2.e, headerLocalMap)
                    val setCompositeKeyHash = F0.j_2.g
                    if (composer.O || composer.L() != headerKeyHash) {
                        V_2.p(headerKeyHash, composer, headerKeyHash, setCompositeKeyHash)
                    }
                    U.d_2.U(composer, F0.j_2.d, headerMaterialized)
                    val headerStyle = (composer.l(typography) as f4_2).o
                    Y3_2.b("Feature", l0_2.a(modifier, 1.0f), DoppioColors.textMuted, 0L, null, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, headerStyle, composer, 390, 0, 65528)
                    // The W key and the q(false) wrap the loop over header labels. The q(true)
                    // that follows closes the header row.
                    composer.W(-1724629109)
                    for (column in listOf("7d", "30d", "People")) {
                        val columnStyle = (composer.l(g4_2.a) as f4_2).o
                        Y3_2.b(column, androidx.compose.foundation.layout.d_2.o(modifier, 48f), DoppioColors.textMuted, 0L, null,
                            null, null, 0L, null, Z0.i_2(6), 0L, 0, false, 0, 0, columnStyle, composer, 432, 0, 65016)
                    }
                    composer.q(false)
                    composer.q(true)
                    a1_2.e(null, 0.0f, DoppioColors.divider, composer, 384, 3)
                    // Each feature opens a column and then a counts row inside it. The q(true)
                    // after the count loop closes the counts row. The two q(true) calls after the
                    // sparkline close the last-used row and then the feature column, in that
                    // order.
                    for (feature in (payload as AdminInsightsDto).features) {
                        val featureModifier = androidx.compose.foundation.layout.c_2.m(androidx.compose.foundation.layout.d_2.d(modifier,
                            1.0f), 0.0f, 8f, 1)
                        val columnPolicy = z.s_2.a(z.k.c, g0.b_2.w, composer, 0)
                        val columnKeyHash = composer.P
                        val columnLocalMap = composer.n()
                        val columnMaterialized = g0.a_2.c(composer, featureModifier)
                        val featureFactory = F0.j_2.b
                        composer.a0()
                        if (composer.O) {
                            composer.m(featureFactory)
                        } else {
                            composer.j0()
                        }
                        val setMeasurePolicy = F0.j_2.f
                        U.d_2.U(composer, setMeasurePolicy, columnPolicy)
                        val setLocalMap = F0.j_2.e
                        U.d_2.U(composer, setLocalMap, columnLocalMap)
                        val setFeatureKeyHash = F0.j_2.g
                        if (composer.O || composer.L() != columnKeyHash) {
                            V_2.p(columnKeyHash, composer, columnKeyHash, setFeatureKeyHash)
                        }
                        val setModifier = F0.j_2.d
                        U.d_2.U(composer, setModifier, columnMaterialized)
                        val centerVertically = g0.b_2.u
                        val countsPolicy = j0_2.b(z.k.a, centerVertically, composer, 48)
                        val countsKeyHash = composer.P
                        val countsLocalMap = composer.n()
                        val countsMaterialized = g0.a_2.c(composer, modifier)
                        composer.a0()
                        if (composer.O) {
                            composer.m(featureFactory)
                        } else {
                            composer.j0()
                        }
                        U.d_2.U(composer, setMeasurePolicy, countsPolicy)
                        U.d_2.U(composer, setLocalMap, countsLocalMap)
                        if (composer.O || composer.L() != countsKeyHash) {
                            V_2.p(countsKeyHash, composer, countsKeyHash, setFeatureKeyHash)
                        }
                        U.d_2.U(composer, setModifier, countsMaterialized)
                        val label = feature.label
                        val labelStyle = (composer.l(g4_2.a) as f4_2).k
                        Y3_2.b(label, l0_2.a(modifier, 1.0f), DoppioColors.textPrimary, 0L, null, null, null, 0L, null, null, 0L,
                            2, false, 1, 0, labelStyle, composer, 384, 3120, 55288)
                        composer.W(-382878437)
                        // The counts are listed in the same order as the header labels: uses7
                        // under 7d, uses30 under 30d and users30 under People. Reordering one list
                        // without the other puts numbers under the wrong labels.
                        for (count in listOf(feature.uses7, feature.uses30, feature.users30)) {
                            val countText = InsightsComponents.formatCompact(count)
                            val countStyle = (composer.l(g4_2.a) as f4_2).k
                            Y3_2.b(countText, androidx.compose.foundation.layout.d_2.o(modifier, 48f), DoppioColors.textPrimary, 0L,
                                null, T0.t_2.p, null, 0L, null, Z0.i_2(6), 0L, 0, false, 0, 0, countStyle, composer, 197040, 0,
                                64984)
                        }
                        composer.q(false)
                        composer.q(true)
                        val lastUsedPolicy = j0_2.b(z.k.a, centerVertically, composer, 48)
                        val lastUsedKeyHash = composer.P
                        val lastUsedLocalMap = composer.n()
                        val lastUsedMaterialized = g0.a_2.c(composer, modifier)
                        val lastUsedFactory = F0.j_2.b
                        composer.a0()
                        if (composer.O) {
                            composer.m(lastUsedFactory)
                        } else {
                            composer.j0()
                        }
                        U.d_2.U(composer, F0.j_2.f, lastUsedPolicy)
                        U.d_2.U(composer, F0.j_2.e, lastUsedLocalMap)
                        val setLastUsedKeyHash = F0.j_2.g
                        if (composer.O || composer.L() != lastUsedKeyHash) {
                            V_2.p(lastUsedKeyHash, composer, lastUsedKeyHash, setLastUsedKeyHash)
                        }
                        U.d_2.U(composer, F0.j_2.d, lastUsedMaterialized)
                        // lastAt is formatted by AdminComponents.formatRelative and prefixed with
                        // "Last used ". The sparkline next to it receives feature.trend and a
                        // modifier built from 96f and 18f.
                        val lastUsed = "Last used " + AdminComponents.formatRelative(feature.lastAt)
                        val lastUsedStyle = (composer.l(g4_2.a) as f4_2).o
                        Y3_2.b(lastUsed, l0_2.a(modifier, 1.0f), DoppioColors.textMuted, 0L, null, null, null, 0L, null, null, 0L,
                            0, false, 0, 0, lastUsedStyle, composer, 384, 0, 65528)
                        InsightsComponents.trendSparkline(feature.trend,
                            androidx.compose.foundation.layout.d_2.f(androidx.compose.foundation.layout.d_2.o(modifier, 96f), 18f),
                            composer, 48)
                        composer.q(true)
                        composer.q(true)
                        // a1_2.e is called with DoppioColors.divider after every feature, the last
                        // one included, matching the call made after the header.
                        a1_2.e(null, 0.0f, DoppioColors.divider, composer, 384, 3)
                    }
                }
            }
            8 -> {
                val composer = p2 as U.q_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    // Kind 8 draws each AuditView tag as a pill on DoppioColors.tagBackground. An
                    // empty tag list draws nothing.
                    for (tag in (payload as AuditView).tags) {
                        val tagStyle = (composer.l(g4_2.a) as f4_2).o
                        val tagModifier = androidx.compose.foundation.layout.c_2.l(androidx.compose.foundation.a_2.b(g0.n_2.b,
                            DoppioColors.tagBackground, F.e_2.b(DoppioDimens.pillRadius)), 7f, 1f)
                        Y3_2.b(tag, tagModifier, DoppioColors.textSecondary, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                            0, 0, tagStyle, composer, 384, 0, 65528)
                    }
                }
            }
            9 -> {
                val composer = p2 as U.q_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    // Each element is cast to String before it goes to AdminComponents.chipLabel.
                    // Any other element type throws ClassCastException, and an empty list draws
                    // nothing.
                    for (label in payload as List<*>) {
                        AdminComponents.chipLabel(0, composer, label as String)
                    }
                }
            }
            10 -> {
                val composer = p2 as U.q_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    // Kind 10 sums up an AdminCouponDto as chips: the plans it covers, its uses,
                    // its pending uses and its per-user limit.
                    val c = payload as AdminCouponDto
                    // An empty planSlugs list shows "All plans". Otherwise the slugs are joined
                    // with ", ", so ["pro", "team"] gives "pro, team".
                    ComposeHelpers.chip(if (c.planSlugs.isEmpty()) "All plans" else c.planSlugs.joinToString(", "),
                        BadgeTone.Brand, null, false, composer, 48, 12)
                    // cap is empty when maxRedemptions is null, so 3 uses with no maximum read
                    // formatInteger(3) + " used". A maxRedemptions of 10 inserts " / " +
                    // formatInteger(10) before " used".
                    val cap = c.maxRedemptions?.let { " / ${AdminComponents.formatInteger(it.toInt())}" } ?: ""
                    val neutral = BadgeTone.Neutral
                    ComposeHelpers.chip("${AdminComponents.formatInteger(c.uses)}$cap used", neutral, null, false, composer, 48, 12)
                    composer.W(-2075158126)
                    // The pending chip appears only when pendingUses is above zero, and then in
                    // the Warning tone. A count of zero or below adds nothing.
                    if (c.pendingUses > 0) {
                        ComposeHelpers.chip("${AdminComponents.formatInteger(c.pendingUses)} pending", BadgeTone.Warning, null,
                            false, composer, 48, 12)
                    }
                    composer.q(false)
                    // perUserLimit is placed into the string directly, not through formatInteger
                    // as the other counts are.
                    ComposeHelpers.chip("${c.perUserLimit} per user", neutral, null, false, composer, 48, 12)
                }
            }
            11 -> {
                val composer = p2 as U.q_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    // Kind 11 draws an AdminPlanDto as a row. On the left is a column with the
                    // name, the slug and a limits line; on the right is a column of status chips.
                    val centerVertically = g0.b_2.u
                    val modifier = g0.n_2.b
                    val start = z.k.a
                    val rowPolicy = j0_2.b(start, centerVertically, composer, 48)
                    val rowKeyHash = composer.P
                    val rowLocalMap = composer.n()
                    val rowMaterialized = g0.a_2.c(composer, modifier)
                    val nodeFactory = F0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    val setMeasurePolicy = F0.j_2.f
                    U.d_2.U(composer, setMeasurePolicy, rowPolicy)
                    val setLocalMap = F0.j_2.e
                    U.d_2.U(composer, setLocalMap, rowLocalMap)
                    val setCompositeKeyHash = F0.j_2.g
                    if (composer.O || composer.L() != rowKeyHash) {
                        V_2.p(rowKeyHash, composer, rowKeyHash, setCompositeKeyHash)
                    }
                    val setModifier = F0.j_2.d
                    U.d_2.U(composer, setModifier, rowMaterialized)
                    val infoModifier = l0_2.a(modifier, 1.0f)
                    val infoPolicy = z.s_2.a(z.k.c, g0.b_2.w, composer, 0)
                    val infoKeyHash = composer.P
                    val infoLocalMap = composer.n()
                    val infoMaterialized = g0.a_2.c(composer, infoModifier)
                    composer.a0()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    U.d_2.U(composer, setMeasurePolicy, infoPolicy)
                    U.d_2.U(composer, setLocalMap, infoLocalMap)
                    if (composer.O || composer.L() != infoKeyHash) {
                        V_2.p(infoKeyHash, composer, infoKeyHash, setCompositeKeyHash)
                    }
                    U.d_2.U(composer, setModifier, infoMaterialized)
                    // The name and the slug sit in their own row inside the info column. The
                    // q(true) after the slug closes that row, and the q(true) after the limits
                    // text closes the info column.
                    val namePolicy = j0_2.b(start, centerVertically, composer, 48)
                    val nameKeyHash = composer.P
                    val nameLocalMap = composer.n()
                    val nameMaterialized = g0.a_2.c(composer, modifier)
                    composer.a0()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    U.d_2.U(composer, setMeasurePolicy, namePolicy)
                    U.d_2.U(composer, setLocalMap, nameLocalMap)
                    if (composer.O || composer.L() != nameKeyHash) {
                        V_2.p(nameKeyHash, composer, nameKeyHash, setCompositeKeyHash)
                    }
                    U.d_2.U(composer, setModifier, nameMaterialized)
                    val p = payload as AdminPlanDto
                    val name = p.name
                    val typography = g4_2.a
                    val nameStyle = (composer.l(typography) as f4_2).h
                    Y3_2.b(name, null, DoppioColors.textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        nameStyle, composer, 0, 0, 65530)
                    z.c_2.b(composer, androidx.compose.foundation.layout.d_2.o(modifier, 6f))
                    val slug = p.slug
                    val slugStyle = (composer.l(typography) as f4_2).o
                    Y3_2.b(slug, null, DoppioColors.textMuted, 0L, null, null, T0.j_2.m, 0L, null, null, 0L, 0, false, 0, 0,
                        slugStyle, composer, 0, 0, 65466)
                    composer.q(true)
                    val price = AdminComponents.formatPrice(p.priceBdt)
                    val periodDays = p.periodDays
                    val monthlyMinutes = p.limits.monthlyMinutes
                    // Limits at or above 1000000 are shown as unlimited. A monthlyMinutes of
                    // 1000000 gives "unlimited min", while 999999 gives numberFormat's text plus "
                    // min". askPerMonth uses the same threshold.
                    val minutesText = if (monthlyMinutes >= 1000000L) "unlimited min"
                        else AdminComponents.numberFormat.format(monthlyMinutes) + " min"
                    val askPerMonth = p.limits.askPerMonth
                    // For example, a price text P, periodDays 30, 600 minutes and 50 asks produce
                    // "P / 30 days · 600 min · 50 asks", with each number as numberFormat renders
                    // it.
                    val limitsText = price + " / " + periodDays + " days · " + minutesText + " · " +
                        (if (askPerMonth >= 1000000L) "unlimited" else AdminComponents.numberFormat.format(askPerMonth)) + " asks"
                    val limitsStyle = (composer.l(typography) as f4_2).l
                    Y3_2.b(limitsText, null, DoppioColors.textSecondary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, limitsStyle, composer, 0, 0, 65530)
                    composer.q(true)
                    val alignEnd = g0.b_2.y
                    // The badge column passes z.k.g(4f) and g0.b_2.y, where the info column passes
                    // z.k.c and g0.b_2.w.
                    val badgesPolicy = z.s_2.a(z.k.g(4f), alignEnd, composer, 54)
                    val badgesKeyHash = composer.P
                    val badgesLocalMap = composer.n()
                    val badgesMaterialized = g0.a_2.c(composer, modifier)
                    composer.a0()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    U.d_2.U(composer, setMeasurePolicy, badgesPolicy)
                    U.d_2.U(composer, setLocalMap, badgesLocalMap)
                    if (composer.O || composer.L() != badgesKeyHash) {
                        V_2.p(badgesKeyHash, composer, badgesKeyHash, setCompositeKeyHash)
                    }
                    U.d_2.U(composer, setModifier, badgesMaterialized)
                    // isActive picks both the label and the tone: "Active" with Success, or
                    // "Inactive" with Neutral. "Hidden" is added only when isVisible is false.
                    ComposeHelpers.chip(if (p.isActive) "Active" else "Inactive",
                        if (p.isActive) BadgeTone.Success else BadgeTone.Neutral, null, false, composer, 0, 12)
                    composer.W(-550170828)
                    if (!p.isVisible) {
                        ComposeHelpers.chip("Hidden", BadgeTone.Neutral, null, false, composer, 54, 12)
                    }
                    // As in kind 5, this branch ends with E3.b_2.o instead of separate q calls for
                    // the W group and the badge column.
                    E3.b_2.o(composer, false, true, true)
                }
            }
            12 -> {
                val composer = p2 as U.q_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    // Kind 12 shows warning flags for a payment. composer.W is called before the
                    // check, so this group is opened and then closed by the q(false) below whether
                    // or not the warning row is drawn.
                    composer.W(-1454331017)
                    val payment = payload as AdminPaymentDto
                    // The warning row is built only when senderUsedByOtherAccount is true. It
                    // holds a pill on warningBackground with m5.a_2.u() passed to Q.S0_2.a in
                    // DoppioColors.warning, a spacer, and fixed text.
                    if (payment.flags.senderUsedByOtherAccount) {
                        val modifier = g0.n_2.b
                        val warningModifier = androidx.compose.foundation.layout.c_2.l(androidx.compose.foundation.a_2.b(modifier,
                            DoppioColors.warningBackground, F.e_2.b(DoppioDimens.pillRadius)), 8f, 3f)
                        val rowPolicy = j0_2.b(z.k.a, g0.b_2.u, composer, 48)
                        val compositeKeyHash = composer.P
                        val localMap = composer.n()
                        val materialized = g0.a_2.c(composer, warningModifier)
                        val nodeFactory = F0.j_2.b
                        composer.a0()
                        if (composer.O) {
                            composer.m(nodeFactory)
                        } else {
                            composer.j0()
                        }
                        U.d_2.U(composer, F0.j_2.f, rowPolicy)
                        U.d_2.U(composer, F0.j_2.e, localMap)
                        val setCompositeKeyHash = F0.j_2.g
                        if (composer.O || composer.L() != compositeKeyHash) {
                            V_2.p(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                        }
                        U.d_2.U(composer, F0.j_2.d, materialized)
                        val warningColor = DoppioColors.warning
                        Q.S0_2.a(m5.a_2.u(), null, androidx.compose.foundation.layout.d_2.k(modifier, 12f), warningColor, composer,
                            3504, 0)
                        z.c_2.b(composer, androidx.compose.foundation.layout.d_2.o(modifier, 4f))
                        val warningStyle = (composer.l(g4_2.a) as f4_2).o
                        Y3_2.b("Sender number used by another account", null, warningColor, 0L, null, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, warningStyle, composer, 390, 0, 65530)
                        composer.q(true)
                    }
                    composer.q(false)
                    // multiplePending adds its warning chip independently of the row above, so
                    // both, either or neither can appear.
                    if (payment.flags.multiplePending) {
                        ComposeHelpers.chip("User has more than one pending", BadgeTone.Warning, null, false, composer, 54, 12)
                    }
                }
            }
            13 -> {
                // Kind 13 reads the first argument as a list of positions and never reads the
                // third. It has no skip check, so its body runs on every invocation.
                val positions = p1 as List<*>
                val composer = p2 as U.q_2
                // Indicator under the currently selected tab.
                val position = positions[(payload as U.c0_2).k()] as G3_2
                // positions must hold an element at the index returned by k() on the U.c0_2
                // payload, or the list access throws IndexOutOfBoundsException. That element must
                // also be a G3_2.
                I3_2.a.a(g0.a_2.a(g0.n_2.b, G.J0_2(5, position)), 3f, DoppioColors.accent, composer, 432, 0)
            }
            14 -> {
                val composer = p2 as U.q_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    // Kind 14 reads a Triple of label, value and optional note. The first two
                    // entries must be Strings; the third may be null, and then no note is drawn.
                    val row = payload as Triple<*, *, *>
                    val label = row.first as String
                    val typography = g4_2.a
                    val labelStyle = (composer.l(typography) as f4_2).n
                    Y3_2.b(label, null, DoppioColors.textSecondary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0,
                        labelStyle, composer, 384, 3072, 57338)
                    val value = row.second as String
                    val valueStyle = (composer.l(typography) as f4_2).f
                    Y3_2.b(value, null, DoppioColors.textPrimary, 0L, null, T0.t_2.r, null, 0L, null, null, 0L, 0, false, 0, 0,
                        valueStyle, composer, 196992, 0, 65498)
                    val note = row.third as String?
                    if (note != null) {
                        val noteStyle = (composer.l(typography) as f4_2).o
                        Y3_2.b(note, null, DoppioColors.textMuted, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            noteStyle, composer, 384, 0, 65530)
                    }
                }
            }
            15 -> {
                val composer = p2 as U.q_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    val centerVertically = g0.b_2.u
                    val modifier = g0.n_2.b
                    val rowPolicy = j0_2.b(z.k.a, centerVertically, composer, 48)
                    val rowKeyHash = composer.P
                    val rowLocalMap = composer.n()
                    val rowMaterialized = g0.a_2.c(composer, modifier)
                    val nodeFactory = F0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    val setMeasurePolicy = F0.j_2.f
                    U.d_2.U(composer, setMeasurePolicy, rowPolicy)
                    val setLocalMap = F0.j_2.e
                    U.d_2.U(composer, setLocalMap, rowLocalMap)
                    val setCompositeKeyHash = F0.j_2.g
                    if (composer.O || composer.L() != rowKeyHash) {
                        V_2.p(rowKeyHash, composer, rowKeyHash, setCompositeKeyHash)
                    }
                    val setModifier = F0.j_2.d
                    U.d_2.U(composer, setModifier, rowMaterialized)
                    // Kind 15 draws an AdminUserRowDto as a row: an avatar, an info column, a
                    // badge column, and a final Q.S0_2.a call with N3.g_2.s() in the muted color.
                    val u = payload as AdminUserRowDto
                    val name = u.name
                    // The avatar gets the name, falling back to the email, along with avatarUrl
                    // and the size argument 40. The display name below adds the id as a third
                    // fallback.
                    AdminComponents.initialAvatar(name ?: u.email, u.avatarUrl, 40, composer, 384, 0)
                    z.c_2.b(composer, androidx.compose.foundation.layout.d_2.o(modifier, 12f))
                    val infoModifier = l0_2.a(modifier, 1.0f)
                    val infoPolicy = z.s_2.a(z.k.g(2f), g0.b_2.w, composer, 6)
                    val infoKeyHash = composer.P
                    val infoLocalMap = composer.n()
                    val infoMaterialized = g0.a_2.c(composer, infoModifier)
                    composer.a0()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    U.d_2.U(composer, setMeasurePolicy, infoPolicy)
                    U.d_2.U(composer, setLocalMap, infoLocalMap)
                    if (composer.O || composer.L() != infoKeyHash) {
                        V_2.p(infoKeyHash, composer, infoKeyHash, setCompositeKeyHash)
                    }
                    U.d_2.U(composer, setModifier, infoMaterialized)
                    // displayName tries the name, then the email, then the id, so a user with
                    // neither a name nor an email shows the id.
                    val displayName = u.name ?: u.email ?: u.id
                    val typography = g4_2.a
                    val nameStyle = (composer.l(typography) as f4_2).k
                    Y3_2.b(displayName, null, DoppioColors.textPrimary, 0L, null, T0.t_2.q, null, 0L, null, null, 0L, 2, false, 1,
                        0, nameStyle, composer, 196992, 3120, 55258)
                    composer.W(-1336984785)
                    // The email gets its own line only when both the name and the email exist.
                    // When the name is null, the email is already the display name, so it is not
                    // shown twice.
                    if (u.name != null && u.email != null) {
                        val email = u.email
                        val emailStyle = (composer.l(typography) as f4_2).o
                        Y3_2.b(email, null, DoppioColors.textMuted, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0,
                            emailStyle, composer, 384, 3120, 55290)
                    }
                    composer.q(false)
                    val activity = "last login " + AdminComponents.formatRelative(u.lastLoginAt) + " · active " +
                        AdminComponents.formatRelative(u.lastActiveAt)
                    val activityStyle = (composer.l(typography) as f4_2).o
                    Y3_2.b(activity, null, DoppioColors.textSecondary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        activityStyle, composer, 384, 0, 65530)
                    // Exactly one session reads "session"; zero and two both read "sessions".
                    val sessionsLabel = if (u.sessionCount == 1) "session" else "sessions"
                    // For example, sessionCount 2 and 90 minutes give "joined " +
                    // formatDate(createdAt) + " · 2 sessions · 90 min", with the numbers as the
                    // formatters render them.
                    val stats = "joined " + AdminComponents.formatDate(u.createdAt) + " · " +
                        AdminComponents.formatInteger(u.sessionCount) + " " + sessionsLabel + " · " +
                        AdminComponents.numberFormat.format(u.minutes) + " min"
                    val statsStyle = (composer.l(typography) as f4_2).o
                    val mutedColor = DoppioColors.textMuted
                    Y3_2.b(stats, null, mutedColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, statsStyle,
                        composer, 384, 0, 65530)
                    AdminComponents.platformChips(u.platforms, composer, 0)
                    // This q(true) closes the info column before the spacer and the badge column
                    // are added.
                    composer.q(true)
                    z.c_2.b(composer, androidx.compose.foundation.layout.d_2.o(modifier, 8f))
                    val alignEnd = g0.b_2.y
                    val badgesPolicy = z.s_2.a(z.k.g(4f), alignEnd, composer, 54)
                    val badgesKeyHash = composer.P
                    val badgesLocalMap = composer.n()
                    val badgesMaterialized = g0.a_2.c(composer, modifier)
                    composer.a0()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    U.d_2.U(composer, setMeasurePolicy, badgesPolicy)
                    U.d_2.U(composer, setLocalMap, badgesLocalMap)
                    if (composer.O || composer.L() != badgesKeyHash) {
                        V_2.p(badgesKeyHash, composer, badgesKeyHash, setCompositeKeyHash)
                    }
                    U.d_2.U(composer, setModifier, badgesMaterialized)
                    composer.W(-1336954724)
                    // A blocked user gets a Danger chip, placed above the plan chip.
                    if (u.isBlocked) {
                        ComposeHelpers.chip("Blocked", BadgeTone.Danger, null, false, composer, 54, 12)
                    }
                    composer.q(false)
                    // Plan "Free" is Neutral whatever its status. Any other plan is Warning when
                    // planStatus is "GRACE" and Success otherwise, so "Pro" with "ACTIVE" is
                    // Success. Both comparisons are exact and case-sensitive.
                    ComposeHelpers.chip(u.plan,
                        if (u.plan == "Free") BadgeTone.Neutral
                        else if (u.planStatus == "GRACE") BadgeTone.Warning else BadgeTone.Success, null, false,
                        composer, 0, 12)
                    val expiresAt = u.expiresAt
                    composer.W(-1336947232)
                    // The expiry line appears only when expiresAt is non-null, shown as "to "
                    // followed by formatDate's text.
                    if (expiresAt != null) {
                        Y3_2.b("to " + AdminComponents.formatDate(expiresAt), null, mutedColor, 0L, null, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, (composer.l(typography) as f4_2).o, composer, 384, 0, 65530)
                    }
                    composer.q(false)
                    // This q(true) closes the badge column. The Q.S0_2.a call then goes into the
                    // outer row, which the final q(true) closes.
                    composer.q(true)
                    Q.S0_2.a(N3.g_2.s(), null, null, mutedColor, composer, 3120, 4)
                    composer.q(true)
                }
            }
            16 -> {
                val composer = p2 as U.q_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    // Kind 16 keeps a bound viewModel::ask reference across passes, the same way
                    // kind 2 keeps acceptTransfer, and hands it to AskComponents.askInput.
                    composer.W(1797749249)
                    val viewModel = payload as AskViewModel
                    val viewModelChanged = composer.i(viewModel)
                    var remembered = composer.L()
                    if (viewModelChanged || remembered === U.m_2.a) {
                        val reference = viewModel::ask
                        composer.g0(reference)
                        remembered = reference
                    }
                    // The cast to KFunction1<String, Unit> relies on ask taking a single String
                    // and returning Unit.
                    val onAsk = remembered as KFunction1<String, Unit>
                    composer.q(false)
                    AskComponents.askInput(onAsk, composer, 0)
                }
            }
            17 -> {
                val composer = p2 as U.q_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    // Kind 17 shows the title of a SavedShareDto and a meta line below it.
                    val s = payload as SavedShareDto
                    val title = s.title
                    val typography = g4_2.a
                    val titleStyle = (composer.l(typography) as f4_2).j
                    Y3_2.b(title, null, DoppioColors.textPrimary, 0L, null, T0.t_2.p, null, 0L, null, null, 0L, 2, false, 1, 0,
                        titleStyle, composer, 196608, 3120, 55258)
                    // The meta line joins the formatted createdAt and a scope label with " · ".
                    // The locale check against "bn" sets the formatter's boolean flag. A scope of
                    // "full" picks one resource id, and any other scope value picks the other.
                    val meta = listOf(DhakaTimeFormatter.formatTimestamp(s.createdAt, 4, ComposeHelpers.locale() == "bn"),
                        E_2.F(if (s.scope == "full") 2131821306 else 2131821295, composer)).joinToString(" · ")
                    val metaStyle = (composer.l(typography) as f4_2).o
                    Y3_2.b(meta, null, DoppioColors.textMuted, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        metaStyle, composer, 0, 0, 65530)
                }
            }
            else -> {
                val composer = p2 as U.q_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    // Any kind outside 0 to 17 treats the payload as a Licence and draws its name,
                    // then each of its lines. An empty lines list leaves only the name.
                    val licence = payload as Licence
                    val name = licence.name
                    val nameStyle = (composer.l(g4_2.a) as f4_2).i
                    Y3_2.b(name, null, DoppioColors.textPrimary, 0L, null, T0.t_2.q, null, 0L, null, null, 0L, 0, false, 0, 0,
                        nameStyle, composer, 196608, 0, 65498)
                    for (line in licence.lines) {
                        val lineModifier = androidx.compose.foundation.layout.c_2.o(g0.n_2.b, 0.0f, 6f, 0.0f, 0.0f, 13)
                        val lineStyle = (composer.l(g4_2.a) as f4_2).l
                        Y3_2.b(line, lineModifier, DoppioColors.textSecondary, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                            0, 0, lineStyle, composer, 48, 0, 65528)
                    }
                }
            }
        }
        // invoke returns Unit in every case. All drawing happens through the composer calls made
        // in the branch.
        return Unit
    }
}

/*
 * Supplies the body of a three-argument composable callback whose layout depends on kind. The
 * first constructor sets kind to 0 and the second sets it to 1. Kind 1 builds a column holding a
 * tab row and a refreshing container, and creates a kind-0 instance as that container's content,
 * passing its state holders into different slots. Kind 0 then shows either an alternate list, an
 * error text with a retry action, or the main list. The refresh callbacks and the list content are
 * cached through the composer and rebuilt only when their inputs change.
 */
package app.ui.pullrefresh

import A.G_2
import B4.z_2
import Q.R3_2
import U.Y_2
import U.q_2
import app.colorspace.V_2
import p3.E_2
import app.capture2.w_2
import z.c0_2
import z.e0_2

@Suppress("UNCHECKED_CAST")
class PullToRefreshContent : (Any?, Any?, Any?) -> Any? {
    /**
     * Only this value selects the branch in invoke.
     */
    val kind: Int
    val alternateListCallback: (Any?) -> Unit
    val items: List<*>
    val viewModel: ListViewModel
    val listState: G_2
    val onPrimaryAction: () -> Unit
    val onSecondaryAction: () -> Unit
    val onItemEvent: (Any?) -> Unit
    /**
     * In a kind-1 instance this holds the Boolean that picks the tab index. In the kind-0 instance
     * built from it, this slot receives the ListUiState instead.
     */
    val primaryState: Y_2<*>
    val onTertiaryAction: () -> Unit
    val extraItems: List<*>
    /**
     * Kind 1 passes this to z_2 together with the tab state, and forwards it as the inner
     * instance's extraState, whose value kind 0 casts to a List.
     */
    val secondaryState: Y_2<*>
    val onExtraEvent: (Any?) -> Unit
    /**
     * Kind 1 reads this as a ListUiState, while kind 0 reads it as a Boolean that chooses the
     * alternate list.
     */
    val tertiaryState: Y_2<*>
    /**
     * Kind 0 reads this only when tertiaryState is true. Kind 1 forwards it as the inner
     * secondaryState.
     */
    val extraState: Y_2<*>

    constructor(
        alternateListCallback: (Any?) -> Unit,
        items: List<*>,
        viewModel: ListViewModel,
        listState: G_2,
        onPrimaryAction: () -> Unit,
        onSecondaryAction: () -> Unit,
        onItemEvent: (Any?) -> Unit,
        primaryState: Y_2<*>,
        onTertiaryAction: () -> Unit,
        extraItems: List<*>,
        secondaryState: Y_2<*>,
        onExtraEvent: (Any?) -> Unit,
        tertiaryState: Y_2<*>,
        extraState: Y_2<*>,
    ) {
        kind = 0
        this.alternateListCallback = alternateListCallback
        this.items = items
        this.viewModel = viewModel
        this.listState = listState
        this.onPrimaryAction = onPrimaryAction
        this.onSecondaryAction = onSecondaryAction
        this.onItemEvent = onItemEvent
        this.primaryState = primaryState
        this.onTertiaryAction = onTertiaryAction
        this.extraItems = extraItems
        this.secondaryState = secondaryState
        this.onExtraEvent = onExtraEvent
        this.tertiaryState = tertiaryState
        this.extraState = extraState
    }

    /**
     * Parameters arrive in a different order from the first constructor, so a positional call
     * binds values to different fields depending on which constructor it matches.
     */
    constructor(
        viewModel: ListViewModel,
        primaryState: Y_2<*>,
        secondaryState: Y_2<*>,
        tertiaryState: Y_2<*>,
        alternateListCallback: (Any?) -> Unit,
        items: List<*>,
        listState: G_2,
        onPrimaryAction: () -> Unit,
        onSecondaryAction: () -> Unit,
        onItemEvent: (Any?) -> Unit,
        onTertiaryAction: () -> Unit,
        extraItems: List<*>,
        extraState: Y_2<*>,
        onExtraEvent: (Any?) -> Unit,
    ) {
        kind = 1
        this.viewModel = viewModel
        this.primaryState = primaryState
        this.secondaryState = secondaryState
        this.tertiaryState = tertiaryState
        this.alternateListCallback = alternateListCallback
        this.items = items
        this.listState = listState
        this.onPrimaryAction = onPrimaryAction
        this.onSecondaryAction = onSecondaryAction
        this.onItemEvent = onItemEvent
        this.onTertiaryAction = onTertiaryAction
        this.extraItems = extraItems
        this.extraState = extraState
        this.onExtraEvent = onExtraEvent
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                // Content of the pull-to-refresh box
                val composer = p2 as q_2
                val changed = (p3 as Number).toInt()
                // The skip check passes only when the masked bits equal 16. For example, changed =
                // 16 gives 16 and, if composer.C() is true, only Q() runs; changed = 17 gives 17
                // and the content is built.
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else if (tertiaryState.value as Boolean) {
                    // On every kind-0 path, each W call is paired with a later q(false), and the
                    // pairs stay balanced.
                    composer.W(-2100874680)
                    g3.a_2.i(extraState.value as List<*>, alternateListCallback, composer, 0)
                    composer.q(false)
                } else {
                    val uiState = primaryState
                    val errorMessage = (uiState.value as ListUiState).errorMessage
                    val empty = U.m_2.a
                    val viewModel = this.viewModel
                    val items = this.items
                    // The error text appears only when the list is also empty. An error with 3
                    // items still shows the list.
                    if (errorMessage != null && items.isEmpty()) {
                        // Error text with a retry action
                        composer.W(-2100871058)
                        val message = (uiState.value as ListUiState).errorMessage
                        // A null message is formatted as an empty string.
                        val text = E_2.G(2131821087, arrayOf<Any>(message ?: ""), composer)
                        composer.W(-2100868517)
                        val viewModelChanged = composer.i(viewModel)
                        var onRetry = composer.L()
                        // A new viewModel::refresh reference is stored only when viewModel changed
                        // or nothing is cached yet (U.m_2.a). Otherwise the stored reference is
                        // reused.
                        if (viewModelChanged || onRetry === empty) {
                            val reference = viewModel::refresh
                            composer.g0(reference)
                            onRetry = reference
                        }
                        composer.q(false)
                        g3.b_2.c(text, onRetry as () -> Unit, null, composer, 0, 4)
                        composer.q(false)
                    } else {
                        composer.W(-702180876)
                        val horizontal = 16f
                        // The bottom padding adds 24 to the k value read from the composer, so a k
                        // of 48 gives 72.
                        val bottom = 24 + (composer.l(w_2.a) as a1.e_2).k
                        val padding = e0_2(horizontal, 4f, horizontal, bottom)
                        val spacing = z.k.g(12f)
                        val fill = androidx.compose.foundation.layout.d_2.c
                        composer.W(-2100850562)
                        // A change in any of these ten inputs rebuilds ListContent. Any input left
                        // out of this check would stay at the value the cached content was built
                        // with.
                        val contentChanged = composer.g(onPrimaryAction) or composer.g(onSecondaryAction) or
                            composer.g(onItemEvent) or composer.g(uiState) or composer.i(items) or
                            composer.g(onTertiaryAction) or composer.i(viewModel) or composer.i(extraItems) or
                            composer.g(secondaryState) or composer.g(onExtraEvent)
                        var content = composer.L()
                        if (contentChanged || content === empty) {
                            val listContent = ListContent(
                                this.items, extraItems, onPrimaryAction, onSecondaryAction, onItemEvent,
                                uiState, onTertiaryAction, viewModel, secondaryState, onExtraEvent,
                            )
                            composer.g0(listContent)
                            content = listContent
                        }
                        composer.q(false)
                        N3.g_2.b(
                            24582, 232, listState, composer, null, fill, content as Function1<*, *>, null,
                            spacing, padding, false,
                        )
                        composer.q(false)
                    }
                }
                return Unit
            }
            else -> {
                // Column with the tab row above the pull-to-refresh box
                val inner = p1 as c0_2
                val composer = p2 as q_2
                val changed = (p3 as Number).toInt()
                // When the low bits 6 are clear, 4 is ORed in if composer.g(inner) is true and 2
                // if it is false. With changed = 16, a false check gives 18, and 18 masked with
                // 0x13 is 18, so the skip check runs; a true check gives 20, masked to 16, so the
                // body runs.
                if ((((if ((changed and 6) == 0) changed or (if (composer.g(inner)) 4 else 2) else changed)) and 0x13) == 18 &&
                    composer.C()
                ) {
                    composer.Q()
                } else {
                    val modifier = androidx.compose.foundation.layout.c_2.j(g0.n_2.b, inner)
                        .k(androidx.compose.foundation.layout.d_2.c)
                    val measurePolicy = z.s_2.a(z.k.c, g0.b_2.w, composer, 0)
                    val keyHash = composer.P
                    val localMap = composer.n()
                    val materialized = g0.a_2.c(composer, modifier)
                    val factory = F0.j_2.b
                    composer.a0()
                    // When composer.O is true the node is created through factory; otherwise j0()
                    // is called instead.
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.j0()
                    }
                    U.d_2.U(composer, F0.j_2.f, measurePolicy)
                    U.d_2.U(composer, F0.j_2.e, localMap)
                    val setKeyHash = F0.j_2.g
                    // V_2.p runs when composer.O is true or the stored value differs from keyHash.
                    if (composer.O || composer.L() != keyHash) {
                        V_2.p(keyHash, composer, keyHash, setKeyHash)
                    }
                    U.d_2.U(composer, F0.j_2.d, materialized)
                    val tabState = primaryState
                    // A true state selects tab index 1 and a false state selects index 0.
                    val selectedTabIndex = if (tabState.value as Boolean) 1 else 0
                    val containerColor = k4.d_2.w
                    val contentColor = k4.d_2.i
                    val tabExtraState = secondaryState
                    R3_2.c(
                        selectedTabIndex, null, containerColor, contentColor, null, null,
                        c0.f_2.b(-825214477, z_2(tabState, tabExtraState, 1), composer), composer,
                        1572864,
                    )
                    val uiState = tertiaryState
                    // The refreshing flag and the cached callback below feed S.i_2.a. The callback
                    // is rebuilt under the same rule as the retry action in kind 0.
                    val isRefreshing = (uiState.value as ListUiState).isRefreshing
                    composer.W(418856380)
                    val viewModel = this.viewModel
                    val viewModelChanged = composer.i(viewModel)
                    var onRefresh = composer.L()
                    if (viewModelChanged || onRefresh === U.m_2.a) {
                        val reference = viewModel::refresh
                        composer.g0(reference)
                        onRefresh = reference
                    }
                    composer.q(false)
                    val boxModifier = androidx.compose.foundation.layout.d_2.d(z.u_2.a(), 1.0f)
                    // The inner instance receives the ListUiState as primaryState, extraState as
                    // secondaryState, the tab Boolean as tertiaryState and the outer
                    // secondaryState as extraState, which matches what kind 0 reads from each
                    // slot.
                    S.i_2.a(
                        isRefreshing, onRefresh as () -> Unit, boxModifier, null, null, null,
                        c0.f_2.b(
                            542622517,
                            PullToRefreshContent(
                                alternateListCallback, items, viewModel, listState, onPrimaryAction,
                                onSecondaryAction, onItemEvent, uiState, onTertiaryAction, extraItems,
                                extraState, onExtraEvent, tabState, tabExtraState,
                            ),
                            composer,
                        ),
                        composer,
                        1572864,
                    )
                    // This is the only q(true) call in invoke, and it ends the kind-1 path after
                    // the refreshing container.
                    composer.q(true)
                }
                return Unit
            }
        }
    }
}

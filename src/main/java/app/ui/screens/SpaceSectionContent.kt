/*
 * Renders one of ten small bodies from a single state holder, chosen by kind: a text input bound
 * to the state (0 and 3), a button whose action differs only by StateAction code (1 and 2), a send
 * icon tinted by the reply text (4), a title naming a chosen team space (5), a visibility icon
 * (6), a button wrapping kind 6 (7), a title with a list count (8), and a notification icon with
 * an animated badge (any other value). Each branch casts p1 to U.q_2 and p2 to Number and returns
 * Unit. messageState.value is cast to a different type per kind, so the kind must match what the
 * holder stores or the cast fails. Callbacks are created lazily: composer.L() is compared with the
 * sentinel U.m_2.a, and a new object is handed to composer.g0 only on a match.
 */
package app.ui.screens

import Q.S0_2
import Q.Y1_2
import Q.Y3_2
import Q.a1_2
import app.ui.actions.StateAction
import app.ui.actions.StateSetter
import app.ui.components.ButtonSize
import app.ui.handlers.StateToggle
import app.ui.messages.BadgeContent
import app.ui.messages.ReplyDefaults
import app.ui.messages.ReplyState
import app.ui.notifications.NotificationState
import app.ui.theme.AppColors
import app.ui.theme.AppDimens
import app.ui.widgets.ButtonsKt
import com.ralmeren.core.network.dto.SpaceDto
import com.ralmeren.core.network.dto.SpacesDto

/**
 * Composable bodies that all read one state holder; [kind] selects which body is rendered.
 */
class SpaceSectionContent(messageState: U.Y_2<*>, kind: Int) : i7.d_2<Any?, Any?, Any?> {
    /**
     * Selects the branch of invoke: 0 to 8 pick a specific body, and every other value, negatives
     * included, falls to the notification badge body.
     */
    @JvmField
    val kind: Int = kind

    /**
     * Read by every branch; kind 7 passes this same holder into the nested kind 6 instance, so
     * both read one value.
     */
    @JvmField
    val messageState: U.Y_2<*> = messageState

    /**
     * p1 and p2 are cast the same way in every branch, and the low two bits of p2 are tested
     * before anything is rendered.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Stays null unless kind 5 picks a space whose kind is TEAM.
        var dto: SpaceDto? = null
        val modifier = g0.n_2.b
        // Sentinel compared by identity with composer.L() to decide whether a callback object must
        // be created.
        val empty = U.m_2.a
        val unit = Unit
        val messageState = this.messageState
        when (kind) {
            0 -> {
                val composer = p1 as U.q_2
                // When p2 and 3 equals 2 (for example p2 = 6, binary 110) and composer.C() returns
                // true, only composer.Q() runs. With p2 = 7 the bits give 3, so composer.C() is
                // not even called and the body renders.
                if (((p2 as Number).toInt() and 3) == 2 && composer.C()) {
                    composer.Q()
                } else {
                    // The cast fails if the holder does not currently contain a String, null
                    // included.
                    val value = messageState.value as String
                    val fillWidth = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                    composer.W(-1215204020)
                    // The StateSetter with code 9 is created only when composer.L() returns the
                    // sentinel; any other returned object is reused as the change handler.
                    var setter = composer.L()
                    if (setter === empty) {
                        setter = StateSetter(messageState, 9)
                        composer.g0(setter)
                    }
                    val onValueChange = setter as Function1<*, *>
                    composer.q(false)
                    Y1_2.a(value, onValueChange, fillWidth, false, null, SpaceComposables.inputLabel, null, null, null, null, false, null, null,
                            null, true, 0, 0, null, null, composer, 1573296, 12582912, 8257464)
                }
                return unit
            }
            1 -> {
                val composer = p1 as U.q_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.C()) {
                    composer.Q()
                } else {
                    // Kinds 1 and 2 pass the same number 2131821486 for the label and differ only
                    // in the key given to composer.W and in the StateAction code, 22 here and 23
                    // below.
                    val label = p3.E_2.F(2131821486, composer)
                    composer.W(1791504406)
                    var click = composer.L()
                    if (click === empty) {
                        click = StateAction(messageState, 22)
                        composer.g0(click)
                    }
                    val onClick = click as i7.a_2<*>
                    composer.q(false)
                    ButtonsKt.AppButton(label, onClick, null, null, ButtonSize.Small, null, false, false, composer, 24624, 236)
                }
                return unit
            }
            2 -> {
                val composer = p1 as U.q_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.C()) {
                    composer.Q()
                } else {
                    val label = p3.E_2.F(2131821486, composer)
                    composer.W(1791512406)
                    var click = composer.L()
                    if (click === empty) {
                        // Code 23 and the composer.W key are the only differences from kind 1.
                        click = StateAction(messageState, 23)
                        composer.g0(click)
                    }
                    val onClick = click as i7.a_2<*>
                    composer.q(false)
                    ButtonsKt.AppButton(label, onClick, null, null, ButtonSize.Small, null, false, false, composer, 24624, 236)
                }
                return unit
            }
            3 -> {
                val composer = p1 as U.q_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.C()) {
                    composer.Q()
                } else {
                    val value = messageState.value as String
                    composer.W(-1491399053)
                    var setter = composer.L()
                    if (setter === empty) {
                        // Code 14 sets this setter apart from kind 0's code 9, which works on the
                        // same kind of String state.
                        setter = StateSetter(messageState, 14)
                        composer.g0(setter)
                    }
                    val onValueChange = setter as Function1<*, *>
                    composer.q(false)
                    // Unlike kind 0, no width modifier or label is passed; instead
                    // F.e_2.b(AppDimens.cornerRadius) and a.a_2.K(composer) fill the last two
                    // value slots before the composer.
                    Y1_2.a(value, onValueChange, null, false, null, null, null, null, null, null, false, null, null,
                            null, true, 0, 0, F.e_2.b(AppDimens.cornerRadius), a.a_2.K(composer), composer, 48, 12582912, 1966076)
                }
                return unit
            }
            4 -> {
                val composer = p1 as U.q_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.C()) {
                    composer.Q()
                } else {
                    val sendIcon: t0.f_2 = U6.I_2.G()
                    val replyDefaults: Any = ReplyDefaults.instance
                    // The tint is AppColors.iconActive only when r7.o_2.f0 returns false for the
                    // reply text, otherwise AppColors.iconInactive; the holder must contain a
                    // ReplyState.
                    S0_2.a(sendIcon, "Send reply", null,
                            if (!r7.o_2.f0((messageState.value as ReplyState).text)) AppColors.iconActive else AppColors.iconInactive, composer,
                            48, 4)
                }
                return unit
            }
            5 -> {
                val composer = p1 as U.q_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.C()) {
                    composer.Q()
                } else {
                    // A null SpacesDto, or one whose spaces is null, leaves selected null and
                    // leads to the fallback title.
                    val value = messageState.value as SpacesDto?
                    val spaces: Iterable<*>? = value?.spaces
                    var selected: SpaceDto?
                    if (value != null && spaces != null) {
                        // Prefer the active space, fall back to the personal one.
                        var active: Any? = null
                        for (item in spaces) {
                            // The first space whose id equals activeSpaceId wins; break ignores
                            // any later space carrying the same id.
                            if ((item as SpaceDto).id == value.activeSpaceId) {
                                active = item
                                break
                            }
                        }
                        selected = active as SpaceDto?
                        if (selected == null) {
                            var personal: Any? = null
                            // Reached only when no id matched; the first space with isPersonal set
                            // is taken.
                            for (item in spaces) {
                                if ((item as SpaceDto).isPersonal) {
                                    personal = item
                                    break
                                }
                            }
                            selected = personal as SpaceDto?
                        }
                    } else {
                        selected = null
                    }
                    // A selected space names the title only if its kind is exactly "TEAM".
                    // Example: spaces A (id 1, personal, kind "PERSONAL") and B (id 2, kind
                    // "TEAM") with activeSpaceId 3 match no id, so A is chosen as the fallback; A
                    // fails this test, and the generic title is shown.
                    if (selected != null && selected.kind == "TEAM") {
                        dto = selected
                    }
                    val title: String
                    if (dto != null) {
                        composer.W(-1694525810)
                        // Each branch passes its own key to composer.W, and both are followed by
                        // the single composer.q(false) after the if.
                        title = p3.E_2.G(2131821362, arrayOf<Any?>(dto.name), composer)
                    } else {
                        composer.W(-1694523006)
                        title = p3.E_2.F(2131821328, composer)
                    }
                    composer.q(false)
                    Y3_2.b(title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0,
                            131070)
                }
                return unit
            }
            6 -> {
                val composer = p1 as U.q_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.C()) {
                    composer.Q()
                } else {
                    // Both icons are built once and cached in static fields.
                    var icon: t0.f_2?
                    if (messageState.value as Boolean) {
                        // A true value selects the icon named Filled.VisibilityOff and the label
                        // number 2131820609; false selects Filled.Visibility and 2131820620.
                        icon = q3.r_2.c
                        // The icon is built only while q3.r_2.c is null; every later render reuses
                        // the stored icon.
                        if (icon == null) {
                            val builder = t0.e_2("Filled.VisibilityOff", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false,
                                    96)
                            val fillType = t0.G_2.a
                            val fill = app.colorspace.U_2(n0.v_2.b)
                            val path: Z7.o_2 = E3.b_2.b(12.0f, 7.0f)
                            path.g(2.76f, 0.0f, 5.0f, 2.24f, 5.0f, 5.0f)
                            path.g(0.0f, 0.65f, -0.13f, 1.26f, -0.36f, 1.83f)
                            path.k(2.92f, 2.92f)
                            path.g(1.51f, -1.26f, 2.7f, -2.89f, 3.43f, -4.75f)
                            path.g(-1.73f, -4.39f, -6.0f, -7.5f, -11.0f, -7.5f)
                            path.g(-1.4f, 0.0f, -2.74f, 0.25f, -3.98f, 0.7f)
                            path.k(2.16f, 2.16f)
                            path.f(10.74f, 7.13f, 11.35f, 7.0f, 12.0f, 7.0f)
                            path.e()
                            path.l(2.0f, 4.27f)
                            path.k(2.28f, 2.28f)
                            path.k(0.46f, 0.46f)
                            path.f(3.08f, 8.3f, 1.78f, 10.02f, 1.0f, 12.0f)
                            path.g(1.73f, 4.39f, 6.0f, 7.5f, 11.0f, 7.5f)
                            path.g(1.55f, 0.0f, 3.03f, -0.3f, 4.38f, -0.84f)
                            path.k(0.42f, 0.42f)
                            path.j(19.73f, 22.0f)
                            path.j(21.0f, 20.73f)
                            path.j(3.27f, 3.0f)
                            path.j(2.0f, 4.27f)
                            path.e()
                            path.l(7.53f, 9.8f)
                            path.k(1.55f, 1.55f)
                            path.g(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f)
                            path.g(0.0f, 1.66f, 1.34f, 3.0f, 3.0f, 3.0f)
                            path.g(0.22f, 0.0f, 0.44f, -0.03f, 0.65f, -0.08f)
                            path.k(1.55f, 1.55f)
                            path.g(-0.67f, 0.33f, -1.41f, 0.53f, -2.2f, 0.53f)
                            path.g(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f)
                            path.g(0.0f, -0.79f, 0.2f, -1.53f, 0.53f, -2.2f)
                            path.e()
                            path.l(11.84f, 9.02f)
                            path.k(3.15f, 3.15f)
                            path.k(0.02f, -0.16f)
                            path.g(0.0f, -1.66f, -1.34f, -3.0f, -3.0f, -3.0f)
                            path.k(-0.17f, 0.01f)
                            path.e()
                            // The finished path is added to builder with fill before builder.b()
                            // produces the icon that is stored in the static field.
                            t0.e_2.a(builder, path.a, 0, fill)
                            icon = builder.b()
                            q3.r_2.c = icon
                        }
                    } else {
                        icon = p7.v_2.m
                        // Same lazy pattern as above, keyed on p7.v_2.m.
                        if (icon == null) {
                            val builder = t0.e_2("Filled.Visibility", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false,
                                    96)
                            val fillType = t0.G_2.a
                            val fill = app.colorspace.U_2(n0.v_2.b)
                            val path: Z7.o_2 = E3.b_2.b(12.0f, 4.5f)
                            path.f(7.0f, 4.5f, 2.73f, 7.61f, 1.0f, 12.0f)
                            path.g(1.73f, 4.39f, 6.0f, 7.5f, 11.0f, 7.5f)
                            path.o(9.27f, -3.11f, 11.0f, -7.5f)
                            path.g(-1.73f, -4.39f, -6.0f, -7.5f, -11.0f, -7.5f)
                            path.e()
                            path.l(12.0f, 17.0f)
                            path.g(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f)
                            path.o(2.24f, -5.0f, 5.0f, -5.0f)
                            path.o(5.0f, 2.24f, 5.0f, 5.0f)
                            path.o(-2.24f, 5.0f, -5.0f, 5.0f)
                            path.e()
                            path.l(12.0f, 9.0f)
                            path.g(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f)
                            path.o(1.34f, 3.0f, 3.0f, 3.0f)
                            path.o(3.0f, -1.34f, 3.0f, -3.0f)
                            path.o(-1.34f, -3.0f, -3.0f, -3.0f)
                            path.e()
                            t0.e_2.a(builder, path.a, 0, fill)
                            icon = builder.b()
                            p7.v_2.m = icon
                        }
                    }
                    // AppColors.iconMuted is used in both states; only the icon and the label
                    // change.
                    S0_2.a(icon, p3.E_2.F(if (messageState.value as Boolean) 2131820609 else 2131820620, composer),
                            null, AppColors.iconMuted, composer, 3072, 4)
                }
                return unit
            }
            7 -> {
                val composer = p1 as U.q_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.C()) {
                    composer.Q()
                } else {
                    composer.W(1064743948)
                    var click = composer.L()
                    if (click === empty) {
                        // The StateToggle with code 21 is created only on a sentinel match and
                        // works on the same holder that the nested kind 6 content reads.
                        click = StateToggle(messageState, 21)
                        composer.g0(click)
                    }
                    val onClick = click as i7.a_2<*>
                    composer.q(false)
                    // A new SpaceSectionContent with kind 6 is built on each run and passed to
                    // c0.f_2.b with key -1021574660. Because it shares messageState, the icon it
                    // draws follows the Boolean that this button's StateToggle acts on.
                    a1_2.f(onClick, null, false, null, c0.f_2.b(-1021574660, SpaceSectionContent(messageState, 6), composer), composer, 196614, 30)
                }
                return unit
            }
            8 -> {
                val composer = p1 as U.q_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.C()) {
                    composer.Q()
                } else {
                    // An empty list adds an empty suffix; otherwise the list size goes to E3.b_2.g
                    // together with " (" and ")", and U1.a_2.g joins the result to the label. Both
                    // reads cast the value to List, so any other value fails here.
                    Y3_2.b(U1.a_2.g(p3.E_2.F(2131821309, composer),
                            if ((messageState.value as List<*>).isEmpty()) "" else E3.b_2.g((messageState.value as List<*>).size, " (", ")")),
                            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0,
                            131070)
                }
                return unit
            }
            else -> {
                val composer = p1 as U.q_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.C()) {
                    composer.Q()
                } else {
                    // Shared by every kind outside 0 to 8.
                    val boxPolicy: D0.H_2 = z.o_2.e(g0.b_2.k, false)
                    val keyHash = composer.P
                    val locals: U.i0_2 = composer.n()
                    val boxModifier = g0.a_2.c(composer, modifier)
                    val nodeFactory: F0.i_2 = F0.j_2.b
                    // Between composer.a0() and the closing composer.q(true), the branch on
                    // composer.O chooses between composer.m(nodeFactory) and composer.j0(). After
                    // that, boxPolicy, locals and boxModifier are passed through U.d_2.U with
                    // F0.j_2.f, F0.j_2.e and F0.j_2.d.
                    composer.a0()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    U.d_2.U(composer, F0.j_2.f, boxPolicy)
                    U.d_2.U(composer, F0.j_2.e, locals)
                    val setKeyHash: F0.h = F0.j_2.g
                    // V_2.p runs only when composer.O is true or composer.L() returns something
                    // other than keyHash.
                    if (composer.O || composer.L() != keyHash) {
                        app.colorspace.V_2.p(keyHash, composer, keyHash, setKeyHash)
                    }
                    U.d_2.U(composer, F0.j_2.d, boxModifier)
                    val boxScope = androidx.compose.foundation.layout.a_2.a
                    // An unreadCount above zero picks N3.g_2.t() for the icon; zero or less picks
                    // U6.I_2.D(). For example, 3 unread picks the first.
                    S0_2.a(if ((messageState.value as NotificationState).unreadCount > 0) N3.g_2.t() else U6.I_2.D(), null, null,
                            AppColors.primaryContent, composer, 48, 4)
                    // The same test drives the badge's visibility, so the icon choice and the
                    // badge agree within this pass.
                    val hasUnread = (messageState.value as NotificationState).unreadCount > 0
                    val enter: s.H_2 = s.C_2.e(null, 0.0f, 7)
                    val exit: s.I_2 = s.C_2.f()
                    // The badge is aligned with g0.b_2.m in the box scope and then passed to c_2.h
                    // with 7f and -6f before it reaches the animated container. That container's
                    // content is a BadgeContent with code 8 on the same state.
                    androidx.compose.animation.a_2.d(hasUnread,
                            androidx.compose.foundation.layout.c_2.h(boxScope.a(modifier, g0.b_2.m), 7f, -6f), enter, exit, null,
                            c0.f_2.b(-262488134, BadgeContent(messageState, 8), composer), composer, 200064, 16)
                    // Pairs with composer.a0() above; the other branches end instead with
                    // composer.q(false) after their own composer.W calls.
                    composer.q(true)
                }
                return unit
            }
        }
    }
}

/*
 * Draws four user-detail sections from one Function3, where kind picks the body and the untyped
 * fields first, second and third are cast to the types that body expects. Kind 0 shows a title and
 * two small buttons, and kind 1 shows status badges and platform chips from user DTOs. Kind 2
 * wraps banner content in a w3_2.c call, and any other kind draws a tinted icon box beside a title
 * and a subtitle. The secondary constructors fill the fields for kinds 1 and 2, while kind 0 and
 * the else body need the primary constructor, and a wrong type makes a cast fail.
 */
package app.speakers

import Q.Y3_2
import Q.f4_2
import Q.g4_2
import Q.w3_2

import com.ralmeren.core.network.dto.AdminUserActivityDto
import com.ralmeren.core.network.dto.AdminUserCoreDto
import com.ralmeren.core.network.dto.EntitlementsDto

import g.Buttons
import app.ui.components.Badges
import i4.BadgeTone
import i4.ButtonSize
import i4.ButtonVariant
import k4.AppAlphas
import k4.AppColors
import app.admin.ui2.Chips
import app.capture2.BannerState

import kotlin.jvm.functions.Function3

/**
 * The field types depend on kind. Kind 0 takes a List and two i7.a_2 actions, kind 1 takes core,
 * entitlements and activity DTOs, kind 2 takes a banner, an action and a state, and the else body
 * takes a t0.f_2 and two Strings.
 */
class UserDetailSections(val kind: Int, val first: Any?, val second: Any?, val third: Any?, val active: Boolean) : Function3<Any?, Any?, Any?, Any?> {

    constructor(core: AdminUserCoreDto, entitlements: EntitlementsDto?, activity: AdminUserActivityDto?, active: Boolean) :
        this(1, core, entitlements, activity, active)

    /**
     * The fields are stored out of parameter order (banner to first, onClick to second, state to
     * third), which matches the casts in the kind 2 body.
     */
    constructor(onClick: i7.a_2, active: Boolean, banner: BannerState, state: U.Y_2) :
        this(2, banner, onClick, state, active)

    override fun invoke(scope: Any?, composerArg: Any?, changed: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = composerArg as U.q_2
                val changedFlags = (changed as Number).toInt()
                // Skip when the inputs are unchanged and the composer allows skipping
                if ((changedFlags and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    // active acts as showCount. True reads first as a List and builds the title
                    // from its size, while false uses a fixed string and adds a hint line.
                    val showCount = active
                    val title: String
                    if (showCount) {
                        // The two branches call W with different keys and then share the single
                        // q(false) after the if, so any new branch needs the same W/q(false)
                        // pairing.
                        composer.W(474534116)
                        val users = first as List<*>
                        // The size is passed twice, once as the count and once inside the argument
                        // array, so a list of 3 users gives 3 in both places.
                        title = p3.E_2.B(2131689475, users.size, arrayOf<Any>(users.size), composer)
                    } else {
                        composer.W(474536613)
                        title = p3.E_2.F(2131821175, composer)
                    }
                    composer.q(false)
                    val typographyLocal = g4_2.a
                    val titleStyle = (composer.l(typographyLocal) as f4_2).i
                    Y3_2.b(title, null, AppColors.textPrimary, 0L, null, T0.t_2.q, null, 0L, null, null, 0L, 0, false, 0, 0,
                        titleStyle, composer, 196608, 0, 65498)
                    // This W(474542888)/q(false) pair runs on both paths, and when showCount is
                    // true nothing is emitted between the two calls.
                    composer.W(474542888)
                    val modifier = g0.n_2.b
                    if (!showCount) {
                        val hint = p3.E_2.F(2131821174, composer)
                        val hintModifier = androidx.compose.foundation.layout.c_2.o(modifier, 0.0f, 4f, 0.0f, 0.0f, 13)
                        val hintStyle = (composer.l(typographyLocal) as f4_2).l
                        Y3_2.b(hint, hintModifier, AppColors.textSecondary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            hintStyle, composer, 48, 0, 65528)
                    }
                    composer.q(false)
                    val spacing = 8f
                    // The row has 8f top padding and 8f spacing, and its buttons take their
                    // actions from second and third.
                    val rowModifier = androidx.compose.foundation.layout.c_2.o(modifier, 0.0f, spacing, 0.0f, 0.0f, 13)
                    val rowPolicy = z.j0_2.b(z.k.g(spacing), g0.b_2.t, composer, 6)
                    val keyHash = composer.P
                    val localMap = composer.n()
                    val materialized = g0.a_2.c(composer, rowModifier)
                    val factory = F0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.j0()
                    }
                    U.d_2.U(composer, F0.j_2.f, rowPolicy)
                    U.d_2.U(composer, F0.j_2.e, localMap)
                    val setHash = F0.j_2.g
                    if (composer.O || composer.L() != keyHash) {
                        app.colorspace.V_2.p(keyHash, composer, keyHash, setHash)
                    }
                    U.d_2.U(composer, F0.j_2.d, materialized)
                    val primaryLabel = p3.E_2.F(2131821168, composer)
                    val small = ButtonSize.Small
                    Buttons.AppButton(primaryLabel, second as i7.a_2, null, null, small, null, false, false, composer, 24576, 236)
                    val ghostLabel = p3.E_2.F(2131821178, composer)
                    val ghost = ButtonVariant.Ghost
                    Buttons.AppButton(ghostLabel, third as i7.a_2, null, ghost, small, null, false, false, composer, 27648, 228)
                    composer.q(true)
                }
                return Unit
            }
            1 -> {
                val composer = composerArg as U.q_2
                val changedFlags = (changed as Number).toInt()
                if ((changedFlags and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    composer.W(891719977)
                    // The fixed Blocked badge and a plan badge whose status is "blocked" can both
                    // appear, giving two Danger badges.
                    if ((first as AdminUserCoreDto).isBlocked) {
                        Badges.StatusBadge("Blocked", BadgeTone.Danger, null, false, composer, 54, 12)
                    }
                    composer.q(false)
                    composer.W(891722685)
                    // A null entitlements skips only the plan badge; W(891722685) and its q(false)
                    // still run.
                    val entitlements = second as EntitlementsDto?
                    if (entitlements != null) {
                        // The suffix is added only when status differs from planName ignoring case
                        // and is not exactly "free". So Pro/grace gives "Pro · grace", Pro/pro
                        // gives "Pro" and Basic/free gives "Basic", but Basic/Free gives "Basic ·
                        // Free" because the free check is case-sensitive.
                        val label = if (!entitlements.status.equals(entitlements.planName, ignoreCase = true)
                            && entitlements.status != "free"
                        ) "${entitlements.planName} \u00b7 ${entitlements.status}" else entitlements.planName
                        // The checks run in the order blocked, then grace, then active, so those
                        // two statuses win over active, and any other status gives Success or
                        // Neutral.
                        val tone = if (entitlements.status == "blocked") BadgeTone.Danger
                        else if (entitlements.status == "grace") BadgeTone.Warning
                        else if (active) BadgeTone.Success else BadgeTone.Neutral
                        Badges.StatusBadge(label, tone, null, false, composer, 0, 12)
                    }
                    composer.q(false)
                    // A null activity, a null list or an empty list shows no chips; otherwise each
                    // platform gets one PlatformChip, in list order.
                    val activity = third as AdminUserActivityDto?
                    val platforms = activity?.platforms
                    if (platforms != null) {
                        for (platform in platforms) {
                            Chips.PlatformChip(0, composer, platform)
                        }
                    }
                }
                return Unit
            }
            2 -> {
                // This kind never reads changed and has no skip branch, so w3_2.c is called on
                // every invocation.
                val composer = composerArg as U.q_2
                val background = AppColors.textPrimary
                val contentColor = AppColors.textInverse
                val shape = F.e_2.b(AppAlphas.surfaceCorner)
                val modifier = androidx.compose.foundation.layout.c_2.l(
                    z.c_2.j(androidx.compose.foundation.layout.d_2.d(g0.n_2.b, 1.0f)), 12f, 10f)
                val state = third as U.Y_2
                val banner = first as BannerState
                val flag = active
                // i4.j_2 is built from active, the banner and the state, so the body gets the same
                // active flag this class holds.
                val body = c0.f_2.b(1084801334, i4.j_2(flag, banner, state), composer)
                // Passes textPrimary as the background and textInverse as the content color, the
                // reverse of how the other sections color their text.
                w3_2.c(second as i7.a_2, modifier, false, shape, background, contentColor, 0.0f, 8f, null, null, body, composer,
                    12582912, 836)
                return Unit
            }
            else -> {
                val composer = composerArg as U.q_2
                val changedFlags = (changed as Number).toInt()
                if ((changedFlags and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    // Three nodes are opened with a0(): a row, an icon box inside it, and a
                    // column. The box ends at the first q(true) and the column and row end at the
                    // last two, so those counts must stay matched.
                    val modifier = g0.n_2.b
                    val rowPolicy = z.j0_2.b(z.k.a, g0.b_2.t, composer, 0)
                    val rowHash = composer.P
                    val rowLocals = composer.n()
                    val rowModifier = g0.a_2.c(composer, modifier)
                    val factory = F0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.j0()
                    }
                    val setPolicy = F0.j_2.f
                    U.d_2.U(composer, setPolicy, rowPolicy)
                    val setLocals = F0.j_2.e
                    U.d_2.U(composer, setLocals, rowLocals)
                    val setHash = F0.j_2.g
                    if (composer.O || composer.L() != rowHash) {
                        app.colorspace.V_2.p(rowHash, composer, rowHash, setHash)
                    }
                    val setModifier = F0.j_2.d
                    U.d_2.U(composer, setModifier, rowModifier)
                    // active sets both the box color (accentSoft or surfaceMuted) and the icon
                    // tint below (accent or iconMuted), so the two always change together.
                    val iconBoxSize = androidx.compose.foundation.layout.d_2.k(modifier, 44f)
                    val selected = active
                    val iconBox = androidx.compose.foundation.a_2.b(iconBoxSize,
                        if (selected) AppColors.accentSoft else AppColors.surfaceMuted, F.e_2.b(AppAlphas.iconCorner))
                    val boxPolicy = z.o_2.e(g0.b_2.o, false)
                    val boxHash = composer.P
                    val boxLocals = composer.n()
                    val boxModifier = g0.a_2.c(composer, iconBox)
                    composer.a0()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.j0()
                    }
                    U.d_2.U(composer, setPolicy, boxPolicy)
                    U.d_2.U(composer, setLocals, boxLocals)
                    if (composer.O || composer.L() != boxHash) {
                        app.colorspace.V_2.p(boxHash, composer, boxHash, setHash)
                    }
                    U.d_2.U(composer, setModifier, boxModifier)
                    val tint = if (selected) AppColors.accent else AppColors.iconMuted
                    val iconSize = androidx.compose.foundation.layout.d_2.k(modifier, 22f)
                    // first must be a t0.f_2 here; it is drawn at 22f inside the 44f box.
                    Q.S0_2.a(first as t0.f_2, null, iconSize, tint, composer, 432, 0)
                    composer.q(true)
                    // The spacer and the column come after the box's q(true), so they belong to
                    // the row rather than the box.
                    z.c_2.b(composer, androidx.compose.foundation.layout.d_2.o(modifier, 14f))
                    val columnPolicy = z.s_2.a(z.k.c, g0.b_2.w, composer, 0)
                    val columnHash = composer.P
                    val columnLocals = composer.n()
                    val columnModifier = g0.a_2.c(composer, modifier)
                    composer.a0()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.j0()
                    }
                    U.d_2.U(composer, setPolicy, columnPolicy)
                    U.d_2.U(composer, setLocals, columnLocals)
                    if (composer.O || composer.L() != columnHash) {
                        app.colorspace.V_2.p(columnHash, composer, columnHash, setHash)
                    }
                    U.d_2.U(composer, setModifier, columnModifier)
                    val typographyLocal = g4_2.a
                    val titleStyle = (composer.l(typographyLocal) as f4_2).h
                    // second and third must be Strings: the title uses style h, the subtitle uses
                    // style k, and a 4f d_2.f spacer separates them.
                    Y3_2.b(second as String, null, AppColors.textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        titleStyle, composer, 0, 0, 65530)
                    z.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, 4f))
                    val subtitleStyle = (composer.l(typographyLocal) as f4_2).k
                    Y3_2.b(third as String, null, AppColors.textSecondary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        subtitleStyle, composer, 0, 0, 65530)
                    // The first q(true) ends the column and the second ends the row opened at the
                    // top of this branch.
                    composer.q(true)
                    composer.q(true)
                }
                return Unit
            }
        }
    }
}

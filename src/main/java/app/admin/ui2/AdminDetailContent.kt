/*
 * Renders three kinds of admin card body from one class that can be passed wherever a
 * three-argument function is expected: a payment review card with approve and reject controls, a
 * user header with a copy button and chips, and a payment history row with an action block. Each
 * secondary constructor packs its own arguments into the same eight untyped fields and tags them
 * with a kind number. invoke later switches on that number and casts the fields back to the types
 * that constructor stored. Every branch reads the third argument as an Int mask and may take a
 * short path that draws nothing; otherwise it emits nested rows and columns through the composer
 * argument. Nodes are opened with a0 and closed with q(true), and conditional groups are opened
 * with W(key) and closed with q(false); each branch keeps those pairs matched on every path.
 */
package app.admin.ui2

import Q.Y3_2
import Q.f4_2
import Q.g4_2
import android.content.Context
import app.admin.actions.ClipboardCopyAction
import app.admin.actions.InvokeWithItem
import app.admin.actions.PaymentFlagsContent
import app.admin.chips.UserChipsContent
import app.billing.BillingUi
import app.payments.PaymentActionsContent
import app.ui.badge.Badges
import app.ui.button.Buttons
import app.ui.components.BadgeTone
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.screens.AppColors
import app.ui.screens.AppRadii
import app.work2.FormatHelpers
import com.ralmeren.core.network.dto.AdminPaymentDto
import com.ralmeren.core.network.dto.AdminUserActivityDto
import com.ralmeren.core.network.dto.AdminUserCoreDto
import com.ralmeren.core.network.dto.AdminUserDetailDto
import com.ralmeren.core.network.dto.EntitlementsDto
import com.ralmeren.core.network.dto.PaymentRowDto
import java.text.NumberFormat

/**
 * Card bodies for the admin screens. [kind] selects the body:
 * 0 = payment review card, 1 = user header card, 2 = payment history row.
 */
class AdminDetailContent private constructor(
    val kind: Int,
    val item: Any?,
    val primary: Any?,
    val flag: Boolean,
    val secondary: Any?,
    val extra: Any?,
    val clipboardOrAction: Any?,
    val contextOrAction: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Payment review card, kind 0. The arguments are stored as item = payment, primary =
     * onApprove, flag = busy, secondary = onReject, extra = onOpenUser, clipboardOrAction =
     * clipboard and contextOrAction = context. The kind 0 branch of invoke casts each field back
     * under exactly these roles, so this mapping and those casts must be changed together.
     */
    constructor(
        payment: AdminPaymentDto,
        onApprove: () -> Unit,
        busy: Boolean,
        onReject: () -> Unit,
        onOpenUser: Function1<*, *>,
        clipboard: G0.o0_2,
        context: Context,
    ) : this(0, payment, onApprove, busy, onReject, onOpenUser, clipboard, context)

    /**
     * User header card, kind 1. The parameter order differs from the storage order: item = user,
     * primary = detail, flag = flag, secondary = activity, extra = entitlements, clipboardOrAction
     * = clipboard, contextOrAction = context. userHeader casts the fields back in exactly this
     * layout.
     */
    constructor(
        user: AdminUserCoreDto,
        detail: AdminUserDetailDto,
        activity: AdminUserActivityDto?,
        clipboard: G0.o0_2,
        context: Context,
        entitlements: EntitlementsDto?,
        flag: Boolean,
    ) : this(1, user, detail, flag, activity, entitlements, clipboard, context)

    /**
     * Payment history row, kind 2. Stored as item = payment, primary = firstAction, flag = busy,
     * secondary = secondAction, extra = numberFormat, clipboardOrAction = thirdAction,
     * contextOrAction = fourthAction. In this kind the two fields named after clipboard and
     * context hold plain callbacks, and the NumberFormat sits in extra, out of parameter order.
     */
    constructor(
        payment: PaymentRowDto,
        numberFormat: NumberFormat,
        firstAction: () -> Unit,
        busy: Boolean,
        secondAction: () -> Unit,
        thirdAction: () -> Unit,
        fourthAction: () -> Unit,
    ) : this(2, payment, firstAction, busy, secondAction, numberFormat, thirdAction, fourthAction)

    /**
     * Kind 1 body. Draws a row with a 56f avatar and a weighted column holding the display name
     * and, when both a name and an email exist, the email beneath it. A copy button follows when
     * the user has an email. After the column and the row are closed, the summary line, the login
     * and activity line, and the chip block are emitted below the row. Returns Unit on both the
     * drawing path and the short path.
     */
    private fun userHeader(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as U.q_2
        val changed = (changedArg as Number).toInt()
        // Only bits 0x11 of the mask are tested. A value of 0x10 or 0x12 gives 16, and if
        // composer.C() also returns true, only composer.Q() runs and nothing is drawn. A value of
        // 0x11 or 0x01 gives 17 or 1, and the body is drawn.
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.Q()
        } else {
            // Opening sequence for the outer row: the measure policy, the composer.P hash, the
            // value from composer.n() and the modifier from g0.a_2.c are all read before a0. They
            // are then written into the node through the F0.j_2 setters. The same block repeats
            // for every row and column below.
            val centerVertically = g0.b_2.u
            val modifier = g0.n_2.b
            val rowPolicy = z.j0_2.b(z.k.a, centerVertically, composer, 48)
            val rowHash = composer.P
            val rowLocals = composer.n()
            val rowModifier = g0.a_2.c(composer, modifier)
            val constructor = F0.j_2.b
            composer.a0()
            // composer.O selects between composer.m(constructor) and composer.j0(); the setters
            // that follow run in both cases.
            if (composer.O) {
                composer.m(constructor)
            } else {
                composer.j0()
            }
            val setMeasurePolicy = F0.j_2.f
            U.d_2.U(composer, setMeasurePolicy, rowPolicy)
            val setLocals = F0.j_2.e
            U.d_2.U(composer, setLocals, rowLocals)
            val setKeyHash = F0.j_2.g
            // The key hash setter is invoked only when composer.O is true or the value from
            // composer.L() differs from the hash read before a0.
            if (composer.O || composer.L() != rowHash) {
                app.colorspace.V_2.p(rowHash, composer, rowHash, setKeyHash)
            }
            val setModifier = F0.j_2.d
            U.d_2.U(composer, setModifier, rowModifier)
            val user = item as AdminUserCoreDto
            val activity = secondary as AdminUserActivityDto?
            val avatarName = activity?.name ?: user.email
            // avatarUrl is read through activity?, so it is null whenever activity is null.
            AdminComponents.avatar(avatarName, activity?.avatarUrl, 56f, composer, 384, 0)
            z.c_2.b(composer, androidx.compose.foundation.layout.d_2.o(modifier, 12f))
            val weighted = z.l0_2.a(modifier, 1.0f)
            val columnPolicy = z.s_2.a(z.k.c, g0.b_2.w, composer, 0)
            val columnHash = composer.P
            val columnLocals = composer.n()
            val columnModifier = g0.a_2.c(composer, weighted)
            composer.a0()
            if (composer.O) {
                composer.m(constructor)
            } else {
                composer.j0()
            }
            U.d_2.U(composer, setMeasurePolicy, columnPolicy)
            U.d_2.U(composer, setLocals, columnLocals)
            if (composer.O || composer.L() != columnHash) {
                app.colorspace.V_2.p(columnHash, composer, columnHash, setKeyHash)
            }
            U.d_2.U(composer, setModifier, columnModifier)
            // The title falls back twice: activity name, then email, then user.id. With no
            // activity and a non-null email, the email is the title; with neither, the id is.
            val displayName = activity?.name ?: user.email ?: user.id
            val typographyLocal = g4_2.a
            val nameStyle = (composer.l(typographyLocal) as f4_2).g
            Y3_2.b(displayName, null, AppColors.textPrimary, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0,
                    nameStyle, composer, 384, 3120, 55290)
            // The email line is drawn only when an activity name exists. Without a name, the email
            // has already been used as the title above and would repeat.
            composer.W(524756029)
            if (activity?.name != null && user.email != null) {
                val email = user.email
                val emailStyle = (composer.l(typographyLocal) as f4_2).l
                Y3_2.b(email, null, AppColors.textSecondary, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0,
                        emailStyle, composer, 384, 3120, 55290)
            }
            composer.q(false)
            composer.q(true)
            composer.W(891685598)
            // The copy button appears only for users with an email. The outer W and q(false) pair
            // sits outside the if, so it stays matched whether or not the branch runs.
            if (user.email != null) {
                composer.W(891687322)
                val clipboard = clipboardOrAction as G0.o0_2
                // The cached copy callback is rebuilt when composer.i(clipboard), composer.g(user)
                // or composer.i(context) returns true, or when composer.L() returns the U.m_2.a
                // value. Otherwise the stored ClipboardCopyAction is reused. A rebuilt one is
                // stored with composer.g0 so the next pass reads it back through L().
                val clipboardChanged = composer.i(clipboard) or composer.g(user)
                val context = contextOrAction as Context
                val invalid = clipboardChanged or composer.i(context)
                var copyAction = composer.L()
                if (invalid || copyAction === U.m_2.a) {
                    copyAction = ClipboardCopyAction(clipboard, user, context, 17)
                    composer.g0(copyAction)
                }
                val onCopy = copyAction as () -> Unit
                composer.q(false)
                Q.a1_2.f(onCopy, null, false, null, UserCardSingletons.copyIcon, composer, 196608, 30)
            }
            composer.q(false)
            composer.q(true)
            z.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, 8f))
            // A null refCode becomes an empty string, so the summary then begins with a space and
            // the separator before "joined".
            val refText = user.refCode ?: ""
            val joined = AdminComponents.formatDate(user.createdAt)
            val detail = primary as AdminUserDetailDto
            val sessions = AdminComponents.formatCount(detail.sessionCount)
            // The word is "session" only for a count of exactly 1; 0, 2 and every other count get
            // "sessions".
            val sessionWord = if (detail.sessionCount == 1) "session" else "sessions"
            // A missing activity counts as 0 minutes before formatting with
            // AdminComponents.minutesFormat.
            val minutes = activity?.minutes ?: 0L
            val minutesText = AdminComponents.minutesFormat.format(minutes)
            // Four parts are joined by the separator in fixed order: ref code, join date, session
            // count with its word, and recorded minutes followed by "min recorded".
            val summary = "$refText \u00b7 joined $joined \u00b7 $sessions $sessionWord \u00b7 $minutesText min recorded"
            val summaryStyle = (composer.l(typographyLocal) as f4_2).l
            val secondaryColor = AppColors.textSecondary
            Y3_2.b(summary, null, secondaryColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, summaryStyle,
                    composer, 1573248, 0, 65466)
            // Both timestamps come from activity and are null when activity is null; how a null is
            // rendered is left to AdminComponents.formatTimestamp.
            Y3_2.b("last login " + AdminComponents.formatTimestamp(activity?.lastLoginAt) + " \u00b7 last active "
                    + AdminComponents.formatTimestamp(activity?.lastActiveAt), null, secondaryColor, 0L, null, null,
                    null, 0L, null, null, 0L, 0, false, 0, 0, (composer.l(typographyLocal) as f4_2).l, composer, 384, 0,
                    65530)
            val chipSpacing = 6f
            z.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, chipSpacing))
            // The chip block receives the user, the entitlements from extra, the activity and flag
            // through UserChipsContent. 6f and 4f are the spacings passed through z.k.g, and 6f is
            // also the spacer placed above the block.
            z.H_2.a(null, z.k.g(chipSpacing), z.k.g(4f), 0, 0, null,
                    c0.f_2.b(1654429852, UserChipsContent(user, extra as EntitlementsDto?, activity, flag), composer),
                    composer, 1573296, 57)
        }
        return Unit
    }

    /**
     * Dispatches on kind: 0 draws the payment review card inline, 1 delegates to userHeader, and
     * every other value draws the payment history row. The third constructor is the only one that
     * passes 2. Each branch returns Unit.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = composerArg as U.q_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    val centerVertically = g0.b_2.u
                    val modifier = g0.n_2.b
                    // arrangementStart, like constructor and the setters read below, is reused by
                    // every row opened later in this branch.
                    val arrangementStart = z.k.a
                    val rowPolicy = z.j0_2.b(arrangementStart, centerVertically, composer, 48)
                    val rowHash = composer.P
                    val rowLocals = composer.n()
                    val rowModifier = g0.a_2.c(composer, modifier)
                    val constructor = F0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.j0()
                    }
                    val setMeasurePolicy = F0.j_2.f
                    U.d_2.U(composer, setMeasurePolicy, rowPolicy)
                    val setLocals = F0.j_2.e
                    U.d_2.U(composer, setLocals, rowLocals)
                    val setKeyHash = F0.j_2.g
                    if (composer.O || composer.L() != rowHash) {
                        app.colorspace.V_2.p(rowHash, composer, rowHash, setKeyHash)
                    }
                    val setModifier = F0.j_2.d
                    U.d_2.U(composer, setModifier, rowModifier)
                    // Kind 0 content starts with a 36f avatar built from the email only, with no
                    // image URL.
                    val payment = item as AdminPaymentDto
                    AdminComponents.avatar(payment.email, null, 36f, composer, 432, 0)
                    val gap = 10f
                    z.c_2.b(composer, androidx.compose.foundation.layout.d_2.o(modifier, gap))
                    val weighted = z.l0_2.a(modifier, 1.0f)
                    composer.W(-1454441659)
                    // The open-user callback wraps onOpenUser and the payment in an
                    // InvokeWithItem. It is cached like the copy callback: rebuilt when composer.g
                    // returns true for either of them or the slot holds U.m_2.a.
                    val onOpenUser = extra as Function1<*, *>
                    val openUserChanged = composer.g(onOpenUser) or composer.g(payment)
                    var openUserAction = composer.L()
                    // The U.m_2.a value is kept in empty and reused by the TrxID copy callback
                    // check further down.
                    val empty = U.m_2.a
                    if (openUserChanged || openUserAction === empty) {
                        openUserAction = InvokeWithItem(onOpenUser, 26, payment)
                        composer.g0(openUserAction)
                    }
                    val openUser = openUserAction as () -> Unit
                    composer.q(false)
                    // The whole weighted column, title and created time, becomes clickable and
                    // calls the cached open-user callback.
                    val clickableColumn = androidx.compose.foundation.a_2.e(weighted, false, null, openUser, 7)
                    val arrangementTop = z.k.c
                    val alignStart = g0.b_2.w
                    val columnPolicy = z.s_2.a(arrangementTop, alignStart, composer, 0)
                    val columnHash = composer.P
                    val columnLocals = composer.n()
                    val columnModifier = g0.a_2.c(composer, clickableColumn)
                    composer.a0()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.j0()
                    }
                    U.d_2.U(composer, setMeasurePolicy, columnPolicy)
                    U.d_2.U(composer, setLocals, columnLocals)
                    if (composer.O || composer.L() != columnHash) {
                        app.colorspace.V_2.p(columnHash, composer, columnHash, setKeyHash)
                    }
                    U.d_2.U(composer, setModifier, columnModifier)
                    // The title is the email, or the user id when the email is null.
                    val title = payment.email ?: payment.userId
                    // This branch reads text styles through Q.a1_2.k(composer), while the other
                    // two kinds read composer.l(g4_2.a) cast to f4_2.
                    val titleStyle = Q.a1_2.k(composer).k
                    val mediumWeight = T0.t_2.p
                    Y3_2.b(title, null, AppColors.textStrong, 0L, null, mediumWeight, null, 0L, null, null, 0L, 2, false,
                            1, 0, titleStyle, composer, 196992, 3120, 55258)
                    val created = AdminComponents.formatTimestamp(payment.createdAt)
                    val createdStyle = Q.a1_2.k(composer).o
                    val mutedColor = AppColors.textMuted
                    Y3_2.b(created, null, mutedColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            createdStyle, composer, 384, 0, 65530)
                    // Closes the weighted column; the status badge is then placed after it in the
                    // same row.
                    composer.q(true)
                    // Only the first character is uppercased, so "pending" shows as "Pending" and
                    // an empty status stays empty.
                    val status = payment.status.replaceFirstChar { it.uppercase() }
                    // "pending" maps to Warning, "completed" and "approved" map to Success, and
                    // every other string maps to Danger, including "rejected" and any unknown
                    // status.
                    val tone = when (payment.status) {
                        "pending" -> BadgeTone.Warning
                        "completed", "approved" -> BadgeTone.Success
                        else -> BadgeTone.Danger
                    }
                    // The fourth badge argument is true only for "pending".
                    Badges.badge(status, tone, null, payment.status == "pending", composer, 0, 4)
                    // Closes the top row, so the amount box that follows sits below it.
                    composer.q(true)
                    z.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, gap))
                    // The amount box is built from the full-width modifier with
                    // AppColors.surfaceAlt, a shape from AppRadii.medium and 12f. Inside it, a row
                    // holds a weighted plan column and, conditionally, a discount column.
                    val amountBox = androidx.compose.foundation.layout.c_2.k(androidx.compose.foundation.a_2.b(
                            androidx.compose.foundation.layout.d_2.d(modifier, 1.0f),
                            n0.v_2.c(0.6f, AppColors.surfaceAlt), F.e_2.b(AppRadii.medium)), 12f)
                    val amountRowPolicy = z.j0_2.b(arrangementStart, g0.b_2.v, composer, 48)
                    val amountRowHash = composer.P
                    val amountRowLocals = composer.n()
                    val amountRowModifier = g0.a_2.c(composer, amountBox)
                    composer.a0()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.j0()
                    }
                    U.d_2.U(composer, setMeasurePolicy, amountRowPolicy)
                    U.d_2.U(composer, setLocals, amountRowLocals)
                    if (composer.O || composer.L() != amountRowHash) {
                        app.colorspace.V_2.p(amountRowHash, composer, amountRowHash, setKeyHash)
                    }
                    U.d_2.U(composer, setModifier, amountRowModifier)
                    val planWeighted = z.l0_2.a(modifier, 1.0f)
                    val planColumnPolicy = z.s_2.a(arrangementTop, alignStart, composer, 0)
                    val planColumnHash = composer.P
                    val planColumnLocals = composer.n()
                    val planColumnModifier = g0.a_2.c(composer, planWeighted)
                    composer.a0()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.j0()
                    }
                    U.d_2.U(composer, setMeasurePolicy, planColumnPolicy)
                    U.d_2.U(composer, setLocals, planColumnLocals)
                    if (composer.O || composer.L() != planColumnHash) {
                        app.colorspace.V_2.p(planColumnHash, composer, planColumnHash, setKeyHash)
                    }
                    U.d_2.U(composer, setModifier, planColumnModifier)
                    // A null method is shown as "bKash".
                    val method = payment.method ?: "bKash"
                    // Top-ups show hours; anything else shows a plan name and period. kind "topup"
                    // with topupHours 5 gives "Top-up · 5 h", and null hours gives "Top-up · 0 h".
                    // Any other kind with planName null and months 12 gives "Plan · yearly";
                    // months 1 or 6 gives "monthly", since only exactly 12 counts as yearly.
                    val detailText = if (payment.kind == "topup") {
                        val topupHours = payment.topupHours
                        "Top-up \u00b7 ${topupHours ?: 0} h"
                    } else {
                        val planName = payment.planName
                        (planName ?: "Plan") + " \u00b7 " + (if (payment.months == 12) "yearly" else "monthly")
                    }
                    // Example: method null, kind not "topup", planName "Pro" and months 12 give
                    // "bKash · Pro · yearly".
                    val summary = "$method \u00b7 $detailText"
                    val summaryStyle = Q.a1_2.k(composer).n
                    val secondaryColor = AppColors.textSecondary
                    Y3_2.b(summary, null, secondaryColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            summaryStyle, composer, 384, 0, 65530)
                    // The amount is formatted by AdminComponents.formatTaka and drawn with
                    // boldWeight and textPrimary.
                    val amount = AdminComponents.formatTaka(payment.amountBdt)
                    val amountStyle = Q.a1_2.k(composer).f
                    val boldWeight = T0.t_2.r
                    val primaryColor = AppColors.textPrimary
                    Y3_2.b(amount, null, primaryColor, 0L, null, boldWeight, null, 0L, null, null, 0L, 0, false, 0, 0,
                            amountStyle, composer, 196992, 0, 65498)
                    // Closes the plan column; the discount column, if any, follows in the same
                    // amount row.
                    composer.q(true)
                    composer.W(-1454394377)
                    // The discount column appears when there is a positive discount or any coupon
                    // code. Inside, the coupon badge and the discount line each have their own
                    // test. A coupon with discountBdt 0 shows only the badge, and a discount
                    // without a coupon shows only the text.
                    if (payment.discountBdt > 0 || payment.couponCode != null) {
                        val discountColumnPolicy = z.s_2.a(arrangementTop, g0.b_2.y, composer, 48)
                        val discountColumnHash = composer.P
                        val discountColumnLocals = composer.n()
                        val discountColumnModifier = g0.a_2.c(composer, modifier)
                        composer.a0()
                        if (composer.O) {
                            composer.m(constructor)
                        } else {
                            composer.j0()
                        }
                        U.d_2.U(composer, setMeasurePolicy, discountColumnPolicy)
                        U.d_2.U(composer, setLocals, discountColumnLocals)
                        if (composer.O || composer.L() != discountColumnHash) {
                            app.colorspace.V_2.p(discountColumnHash, composer, discountColumnHash, setKeyHash)
                        }
                        U.d_2.U(composer, setModifier, discountColumnModifier)
                        val couponCode = payment.couponCode
                        composer.W(-1224615085)
                        if (couponCode != null) {
                            Badges.badge(couponCode, BadgeTone.Accent, null, false, composer, 48, 12)
                        }
                        composer.q(false)
                        composer.W(-1224613079)
                        if (payment.discountBdt > 0) {
                            // Example: discountBdt 50 gives the minus sign, formatTaka(50) and "
                            // discount".
                            Y3_2.b("\u2212" + AdminComponents.formatTaka(payment.discountBdt) + " discount", null,
                                    secondaryColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                    Q.a1_2.k(composer).o, composer, 384, 0, 65530)
                        }
                        composer.q(false)
                        composer.q(true)
                    }
                    // Ends the group opened before the discount test; the next q(true) closes the
                    // amount row.
                    composer.q(false)
                    composer.q(true)
                    val rowSpacing = 6f
                    z.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, rowSpacing))
                    // TrxID row: the fixed "TrxID" label, the ID text with weight 1 using the font
                    // value in monospace, and an optional copy button.
                    val trxRowPolicy = z.j0_2.b(arrangementStart, centerVertically, composer, 48)
                    val trxRowHash = composer.P
                    val trxRowLocals = composer.n()
                    val trxRowModifier = g0.a_2.c(composer, modifier)
                    composer.a0()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.j0()
                    }
                    U.d_2.U(composer, setMeasurePolicy, trxRowPolicy)
                    U.d_2.U(composer, setLocals, trxRowLocals)
                    if (composer.O || composer.L() != trxRowHash) {
                        app.colorspace.V_2.p(trxRowHash, composer, trxRowHash, setKeyHash)
                    }
                    U.d_2.U(composer, setModifier, trxRowModifier)
                    val trxLabelStyle = Q.a1_2.k(composer).k
                    Y3_2.b("TrxID", androidx.compose.foundation.layout.d_2.o(modifier, 64f), secondaryColor, 0L, null,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, trxLabelStyle, composer, 438, 0, 65528)
                    // A null ID shows the dash placeholder; a blank ID is drawn as is.
                    val trxText = payment.trxId ?: "\u2014"
                    val trxStyle = Q.a1_2.k(composer).k
                    val monospace = T0.j_2.m
                    Y3_2.b(trxText, z.l0_2.a(modifier, 1.0f), primaryColor, 0L, null, null, monospace, 0L, null, null,
                            0L, 0, false, 0, 0, trxStyle, composer, 384, 0, 65464)
                    composer.W(-1454369790)
                    val trxId = payment.trxId
                    // The copy button needs an ID that is both non-null and not blank, so a blank
                    // ID gets its text but no button. The callback is cached on clipboard, payment
                    // and context in the same way as in the user header, with 16 instead of 17 as
                    // the last ClipboardCopyAction argument.
                    if (trxId != null && !trxId.isBlank()) {
                        composer.W(-1454367787)
                        val clipboard = clipboardOrAction as G0.o0_2
                        val clipboardChanged = composer.i(clipboard) or composer.g(payment)
                        val context = contextOrAction as Context
                        val copyChanged = clipboardChanged or composer.i(context)
                        var copyAction = composer.L()
                        if (copyChanged || copyAction === empty) {
                            copyAction = ClipboardCopyAction(clipboard, payment, context, 16)
                            composer.g0(copyAction)
                        }
                        val onCopy = copyAction as () -> Unit
                        composer.q(false)
                        Q.a1_2.f(onCopy, null, false, null, PaymentCardSingletons.copyIcon, composer, 196608, 30)
                    }
                    composer.q(false)
                    composer.q(true)
                    val senderMsisdn = payment.senderMsisdn
                    // The sender row falls back to the dash when senderMsisdn is null; infoRow
                    // receives true as its third argument.
                    AdminComponents.infoRow("Sender", senderMsisdn ?: "\u2014", true, composer, 390, 0)
                    // Ref row: the "Ref" label with weight 1, the ref code or the dash if it is
                    // null, and a mismatch note after the code.
                    val refRowBox = androidx.compose.foundation.layout.c_2.m(
                            androidx.compose.foundation.layout.d_2.d(modifier, 1.0f), 0.0f, 3f, 1)
                    val refRowPolicy = z.j0_2.b(arrangementStart, g0.b_2.t, composer, 0)
                    val refRowHash = composer.P
                    val refRowLocals = composer.n()
                    val refRowModifier = g0.a_2.c(composer, refRowBox)
                    composer.a0()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.j0()
                    }
                    U.d_2.U(composer, setMeasurePolicy, refRowPolicy)
                    U.d_2.U(composer, setLocals, refRowLocals)
                    if (composer.O || composer.L() != refRowHash) {
                        app.colorspace.V_2.p(refRowHash, composer, refRowHash, setKeyHash)
                    }
                    U.d_2.U(composer, setModifier, refRowModifier)
                    val refLabelStyle = Q.a1_2.k(composer).k
                    Y3_2.b("Ref", z.l0_2.a(modifier, 1.0f), secondaryColor, 0L, null, null, null, 0L, null, null, 0L,
                            0, false, 0, 0, refLabelStyle, composer, 390, 0, 65528)
                    val refCode = payment.refCode
                    Y3_2.b(refCode ?: "\u2014", null, primaryColor, 0L, null, null, monospace, 0L, null, null, 0L, 0,
                            false, 0, 0, Q.a1_2.k(composer).k, composer, 384, 0, 65466)
                    composer.W(-1454344550)
                    // The danger-coloured note is drawn only when refMatchesUser is false.
                    if (!payment.refMatchesUser) {
                        val mismatchStyle = Q.a1_2.k(composer).o
                        Y3_2.b("  \u2260 user's code", null, AppColors.danger, 0L, null, mediumWeight, null, 0L, null,
                                null, 0L, 0, false, 0, 0, mismatchStyle, composer, 196998, 0, 65498)
                    }
                    composer.q(false)
                    composer.q(true)
                    composer.W(-199757611)
                    // The flag chips are drawn when either senderUsedByOtherAccount or
                    // multiplePending is set. With both false, neither the chips nor their spacer
                    // are emitted.
                    if (payment.flags.senderUsedByOtherAccount || payment.flags.multiplePending) {
                        z.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, rowSpacing))
                        z.H_2.a(null, z.k.g(rowSpacing), z.k.g(4f), 0, 0, null,
                                c0.f_2.b(-2047140418, PaymentFlagsContent(12, payment), composer), composer, 1573296,
                                57)
                    }
                    composer.q(false)
                    composer.W(-199726937)
                    // A reason is shown only for "rejected" payments whose rejectReason is
                    // non-null and not blank. A blank reason, or any other status, draws nothing
                    // here.
                    if (payment.status == "rejected") {
                        val rejectReason = payment.rejectReason
                        if (rejectReason != null && !rejectReason.isBlank()) {
                            z.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, rowSpacing))
                            val reasonText = "Reason: " + payment.rejectReason
                            val reasonStyle = Q.a1_2.k(composer).l
                            val dangerColor = AppColors.danger
                            Y3_2.b(reasonText,
                                    androidx.compose.foundation.layout.c_2.k(androidx.compose.foundation.a_2.b(
                                    androidx.compose.foundation.layout.d_2.d(modifier, 1.0f), AppColors.dangerSurface,
                                    F.e_2.b(AppRadii.small)), 8f), dangerColor, 0L, null, null, null, 0L, null, null,
                                    0L, 0, false, 0, 0, reasonStyle, composer, 384, 0, 65528)
                        }
                    }
                    composer.q(false)
                    val reviewedAt = payment.reviewedAt
                    composer.W(-199713399)
                    // The review time needs both a reviewedAt value and a status other than
                    // "pending". The inner W and q(false) pair sits inside the outer one, so both
                    // stay matched when reviewedAt is null.
                    if (reviewedAt != null) {
                        composer.W(-199713215)
                        if (payment.status != "pending") {
                            Y3_2.b("Reviewed " + AdminComponents.formatTimestamp(reviewedAt), null, mutedColor, 0L,
                                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, Q.a1_2.k(composer).o,
                                    composer, 384, 0, 65530)
                        }
                        composer.q(false)
                    }
                    composer.q(false)
                    // Approve and Reject are offered only for pending payments, after a divider
                    // with 10f gaps on each side. The approve label is "Approve " followed by
                    // formatTaka(amountBdt).
                    if (payment.status == "pending") {
                        z.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, gap))
                        Q.a1_2.e(null, 0.0f, AppColors.divider, composer, 384, 3)
                        z.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, gap))
                        val approveLabel = "Approve " + AdminComponents.formatTaka(payment.amountBdt)
                        val approveModifier = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                        // Approve receives onApprove from primary, and flag in its eighth
                        // argument, where Reject passes false.
                        Buttons.button(approveLabel, primary as () -> Unit, approveModifier, null, null, null, false,
                                flag, composer, 384, 120)
                        z.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, 8f))
                        val rejectModifier = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                        val outline = ButtonVariant.Outline
                        val mediumSize = ButtonSize.Medium
                        // Reject receives onReject from secondary, the Outline variant, Medium
                        // size, and !flag in its seventh argument, where Approve passes false.
                        // With flag true, Reject therefore gets false there.
                        val rejectEnabled = !flag
                        Buttons.button("Reject", secondary as () -> Unit, rejectModifier, outline, mediumSize, null,
                                rejectEnabled, false, composer, 28038, 160)
                    }
                }
                return Unit
            }
            // Kind 1 lives in its own method, which takes the same three arguments and applies the
            // same skip test.
            1 -> return userHeader(scope, composerArg, changedArg)
            else -> {
                // Kind 2 builds an outer row holding a weighted column and a second column. The
                // weighted column holds a title row, a meta line and an optional TrxID. The second
                // column holds the amount, an optional discount and the status badge. The reject
                // reason and the action block are emitted after that row is closed.
                val composer = composerArg as U.q_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    val alignTop = g0.b_2.t
                    val modifier = g0.n_2.b
                    val arrangementStart = z.k.a
                    val rowPolicy = z.j0_2.b(arrangementStart, alignTop, composer, 48)
                    val rowHash = composer.P
                    val rowLocals = composer.n()
                    val rowModifier = g0.a_2.c(composer, modifier)
                    val constructor = F0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.j0()
                    }
                    val setMeasurePolicy = F0.j_2.f
                    U.d_2.U(composer, setMeasurePolicy, rowPolicy)
                    val setLocals = F0.j_2.e
                    U.d_2.U(composer, setLocals, rowLocals)
                    val setKeyHash = F0.j_2.g
                    if (composer.O || composer.L() != rowHash) {
                        app.colorspace.V_2.p(rowHash, composer, rowHash, setKeyHash)
                    }
                    val setModifier = F0.j_2.d
                    U.d_2.U(composer, setModifier, rowModifier)
                    val weighted = z.l0_2.a(modifier, 1.0f)
                    val arrangementTop = z.k.c
                    val columnPolicy = z.s_2.a(arrangementTop, g0.b_2.w, composer, 0)
                    val columnHash = composer.P
                    val columnLocals = composer.n()
                    val columnModifier = g0.a_2.c(composer, weighted)
                    composer.a0()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.j0()
                    }
                    U.d_2.U(composer, setMeasurePolicy, columnPolicy)
                    U.d_2.U(composer, setLocals, columnLocals)
                    if (composer.O || composer.L() != columnHash) {
                        app.colorspace.V_2.p(columnHash, composer, columnHash, setKeyHash)
                    }
                    U.d_2.U(composer, setModifier, columnModifier)
                    val titleRowPolicy = z.j0_2.b(arrangementStart, g0.b_2.u, composer, 48)
                    val titleRowHash = composer.P
                    val titleRowLocals = composer.n()
                    val titleRowModifier = g0.a_2.c(composer, modifier)
                    composer.a0()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.j0()
                    }
                    U.d_2.U(composer, setMeasurePolicy, titleRowPolicy)
                    U.d_2.U(composer, setLocals, titleRowLocals)
                    if (composer.O || composer.L() != titleRowHash) {
                        app.colorspace.V_2.p(titleRowHash, composer, titleRowHash, setKeyHash)
                    }
                    U.d_2.U(composer, setModifier, titleRowModifier)
                    val payment = item as PaymentRowDto
                    // The title text comes from BillingUi.paymentTitle, which receives the payment
                    // and the composer.
                    val title = BillingUi.paymentTitle(payment, composer)
                    val typographyLocal = g4_2.a
                    val titleStyle = (composer.l(typographyLocal) as f4_2).i
                    val primaryColor = AppColors.textPrimary
                    Y3_2.b(title, null, primaryColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            titleStyle, composer, 0, 0, 65530)
                    composer.W(294828625)
                    // Only "subscription" rows get the plan chip. Its text is one of two string
                    // resources chosen by months == 12, so every other month count gets the second
                    // one.
                    if (payment.kind == "subscription") {
                        val chipPadding = 8f
                        z.c_2.b(composer, androidx.compose.foundation.layout.d_2.o(modifier, chipPadding))
                        val months = payment.months
                        composer.W(-86682661)
                        // A separate W and q(false) pair wraps just the resource lookup.
                        val planText = p3.E_2.F(if (months == 12) 2131820779 else 2131820695, composer)
                        composer.q(false)
                        val chipStyle = (composer.l(typographyLocal) as f4_2).o
                        val mediumWeight = T0.t_2.p
                        val secondaryColor = AppColors.textSecondary
                        Y3_2.b(planText,
                                androidx.compose.foundation.layout.c_2.l(androidx.compose.foundation.a_2.b(modifier,
                                AppColors.surfaceAlt, F.e_2.b(AppRadii.pill)), chipPadding, 2f), secondaryColor, 0L,
                                null, mediumWeight, null, 0L, null, null, 0L, 0, false, 0, 0, chipStyle, composer,
                                196608, 0, 65496)
                    }
                    composer.q(false)
                    composer.q(true)
                    z.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, 2f))
                    // Meta line example: a method and coupon "SAVE10" give the created text, the
                    // method label and "SAVE10", joined by separators. With neither, it is just
                    // the created text, with no trailing separator.
                    val createdText = FormatHelpers.formatDate(2, composer, payment.createdAt)
                    val method = payment.method
                    val methodPart = if (method != null) " \u00b7 " + FormatHelpers.methodLabel(method) else ""
                    val couponCode = payment.couponCode
                    val couponPart = if (couponCode != null) " \u00b7 $couponCode" else ""
                    val metaText = createdText + methodPart + couponPart
                    val metaStyle = (composer.l(typographyLocal) as f4_2).l
                    val mutedColor = AppColors.textMuted
                    Y3_2.b(metaText, null, mutedColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            metaStyle, composer, 0, 0, 65530)
                    val trxId = payment.trxId
                    composer.W(-268059627)
                    // The TrxID line is drawn for any non-null trxId, blank included, whereas the
                    // review card's copy button also requires a non-blank ID.
                    if (trxId != null) {
                        val trxText = "TrxID $trxId"
                        val trxStyle = (composer.l(typographyLocal) as f4_2).l
                        Y3_2.b(trxText, null, mutedColor, 0L, null, null, T0.j_2.m, 0L, null, null, 0L, 0, false, 0, 0,
                                trxStyle, composer, 0, 0, 65466)
                    }
                    composer.q(false)
                    composer.q(true)
                    // The second column of the outer row holds the amount, then the discount line,
                    // a 4f spacer and the status badge.
                    val amountColumnPolicy = z.s_2.a(arrangementTop, g0.b_2.y, composer, 48)
                    val amountColumnHash = composer.P
                    val amountColumnLocals = composer.n()
                    val amountColumnModifier = g0.a_2.c(composer, modifier)
                    composer.a0()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.j0()
                    }
                    U.d_2.U(composer, setMeasurePolicy, amountColumnPolicy)
                    U.d_2.U(composer, setLocals, amountColumnLocals)
                    if (composer.O || composer.L() != amountColumnHash) {
                        app.colorspace.V_2.p(amountColumnHash, composer, amountColumnHash, setKeyHash)
                    }
                    U.d_2.U(composer, setModifier, amountColumnModifier)
                    // extra holds the NumberFormat from the third constructor. The amount is the
                    // fixed currency character from the literal followed by
                    // numberFormat.format(amountBdt), whereas the review card uses
                    // AdminComponents.formatTaka.
                    val numberFormat = extra as NumberFormat
                    val amountText = "\u09f3" + numberFormat.format(payment.amountBdt)
                    val amountStyle = (composer.l(typographyLocal) as f4_2).g
                    Y3_2.b(amountText, null, primaryColor, 0L, null, T0.t_2.q, null, 0L, null, null, 0L, 0, false, 0,
                            0, amountStyle, composer, 196608, 0, 65498)
                    composer.W(-268047070)
                    // The discount text is a string resource formatted with the discount, drawn
                    // with AppColors.success, and only when discountBdt is above 0.
                    if (payment.discountBdt > 0) {
                        val discountText = p3.E_2.G(2131820660,
                                arrayOf<Any?>(numberFormat.format(payment.discountBdt)), composer)
                        val discountStyle = (composer.l(typographyLocal) as f4_2).o
                        Y3_2.b(discountText, null, AppColors.success, 0L, null, null, null, 0L, null, null, 0L, 0,
                                false, 0, 0, discountStyle, composer, 0, 0, 65530)
                    }
                    composer.q(false)
                    z.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, 4f))
                    // BillingUi.statusBadge receives the raw status string.
                    BillingUi.statusBadge(0, composer, payment.status)
                    // These two q(true) calls close the amount column and then the outer row, so
                    // the reason and actions below sit under the row.
                    composer.q(true)
                    composer.q(true)
                    composer.W(-2033441357)
                    // Same rejection rule as the review card: status "rejected" and a non-blank
                    // reason. Here the text comes from a string resource with the reason as its
                    // argument.
                    if (payment.status == "rejected") {
                        val rejectReason = payment.rejectReason
                        if (rejectReason != null && !rejectReason.isBlank()) {
                            z.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, 6f))
                            val reasonText = p3.E_2.G(2131820710, arrayOf<Any?>(payment.rejectReason), composer)
                            val reasonStyle = (composer.l(typographyLocal) as f4_2).l
                            Y3_2.b(reasonText, null, AppColors.danger, 0L, null, null, null, 0L, null, null, 0L, 0,
                                    false, 0, 0, reasonStyle, composer, 0, 0, 65530)
                        }
                    }
                    composer.q(false)
                    val rejected = payment.status == "rejected"
                    // The action block is drawn for "pending", "rejected" and "approved". Any
                    // other status, "completed" included, gets no divider and no actions.
                    if (payment.status == "pending" || rejected || payment.status == "approved") {
                        val sectionGap = 10f
                        z.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, sectionGap))
                        Q.a1_2.e(null, 0.0f, AppColors.divider, composer, 0, 3)
                        z.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, sectionGap))
                        val actionSpacing = 8f
                        val horizontalSpacing = z.k.g(actionSpacing)
                        val verticalSpacing = z.k.g(actionSpacing)
                        // The two fields named for clipboard and context are read back as
                        // callbacks, matching how the third constructor filled them.
                        // PaymentActionsContent receives all four callbacks, the busy flag and
                        // whether the payment is rejected.
                        val thirdAction = clipboardOrAction as () -> Unit
                        val fourthAction = contextOrAction as () -> Unit
                        val firstAction = primary as () -> Unit
                        val busy = flag
                        val secondAction = secondary as () -> Unit
                        z.H_2.a(null, horizontalSpacing, verticalSpacing, 0, 0, null,
                                c0.f_2.b(-632400583, PaymentActionsContent(payment, firstAction, busy, secondAction,
                                rejected, thirdAction, fourthAction, 2), composer), composer, 1573296, 57)
                    }
                }
                return Unit
            }
        }
    }
}

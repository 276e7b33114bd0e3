/*
 * Holds a two-argument function object that selects one of many bodies by an integer branch fixed
 * at construction, using two captured slots. Most branches treat the first argument as a Compose
 * Composer, ignore the second, and call one screen or component function with the two slots and
 * freshly computed changed flags. Branch 1 instead takes two strings and starts a space rename.
 * Each instance keeps only its branch and two slots; the constructors exist to route typed values
 * into those slots.
 */
package app.admin.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import app.admin.ui2.AdminAnalyticsScreens
import app.admin.ui2.AdminAnalyticsViewModel
import app.admin.ui2.AdminPaymentRejector
import app.admin.ui2.AdminPlansViewModel
import app.admin.ui2.AdminScreensKt
import app.admin.ui2.PaymentApprovalsKt
import app.admin.ui2.UsersViewModel
import app.admin.users.UsersScreens
import app.ask.AskCitationsKt
import app.ask.AskViewModel
import app.input.AppBarHost
import app.notes.AccountViewModel
import app.payments.PaymentRows
import app.spaces.RenameSpaceJob
import app.spaces.SpaceViewModel
import app.speakers.VoiceRecordViewModel
import app.speakers.VoiceUiState
import app.ui.components.AvatarComposable
import app.ui.buttons.ButtonComponents
import app.ui.components.KeyIconCache
import app.ui.screens.TeamViewModel
import app.voice.VoiceScreens
import app.widgets.LabeledSection
import com.ralmeren.core.network.dto.AdminAnalyticsDto
import com.ralmeren.core.network.dto.PaymentRowDto
import com.ralmeren.core.network.dto.TeamLookupDto
import feedback.ScreenContentFunction
import kotlin.jvm.functions.Function1

// Two-argument function object; [branch] selects which body runs.
class ActionInvoker : Function2<Any?, Any?, Any?> {
    /**
     * Chosen once by a constructor and matched in invoke; any value without its own case reaches
     * the final button branch.
     */
    private val branch: Int
    private val first: Any?
    private val second: Any?

    constructor(unused: Int, branch: Int, first: Any?, second: Any?) : this(first, second, branch)

    private constructor(first: Any?, second: Any?, branch: Int) {
        this.branch = branch
        this.first = first
        this.second = second
    }

    /**
     * Fixes branch 1, the space rename, with the view model in first and the dialog flag in
     * second.
     */
    constructor(first: SpaceViewModel, second: MutableState<Boolean>) : this(first, second, 1)

    /**
     * Fixes branch 15, the payment row. The DTO goes into second and the callback into first,
     * opposite to the parameter order.
     */
    constructor(second: PaymentRowDto, first: () -> Unit, unused: Int) : this(first, second, 15)

    /**
     * A wrong pairing of branch and slot types fails with ClassCastException at call time. In the
     * Composer branches p2 is never read.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (branch) {
            0 -> {
                val q = p1 as Composer
                // Renders the action target with the callback in first and the target in second.
                KeyIconCache.targetContent(first as () -> Unit, second as ActionTarget, q, updateChangedFlags(1))
            }
            1 -> {
                // Branch 1 uses both arguments as strings. It hides the dialog first, then
                // launches a rename carrying both the name and the color.
                val name = p1 as String
                val color = p2 as String
                (second as MutableState<Boolean>).value = false
                val l = first as SpaceViewModel
                l.launchTask(RenameSpaceJob(l, name, color, null))
            }
            2 -> {
                val q = p1 as Composer
                // The changed-flag value passed to updateChangedFlags differs between branches.
                // Keep each one paired with the composable it is passed to.
                val i = updateChangedFlags(49)
                val m = second as ComposableLambda
                AppBarHost.teamLookup(first as TeamLookupDto, m, q, i)
            }
            3 -> {
                val q = p1 as Composer
                AppBarHost.teamBar(first as () -> Unit, second as TeamViewModel, q, updateChangedFlags(1))
            }
            4 -> {
                val q = p1 as Composer
                val i = updateChangedFlags(1)
                val m = second as VoiceRecordViewModel
                VoiceScreens.voiceStatus(first as VoiceUiState, m, q, i)
            }
            5 -> {
                val q = p1 as Composer
                VoiceScreens.voiceRecorder(first as () -> Unit, second as VoiceRecordViewModel, q, updateChangedFlags(1))
            }
            6 -> {
                val q = p1 as Composer
                val i = updateChangedFlags(49)
                val m = second as ComposableLambda
                // Renders a labelled section whose body is the composable lambda in second.
                LabeledSection.section(first as String, m, q, i)
            }
            7 -> {
                val q = p1 as Composer
                AvatarComposable.accountAvatar(first as g0.q_2, second as AccountViewModel, q, updateChangedFlags(1))
            }
            8 -> {
                val q = p1 as Composer
                AvatarComposable.nameBadge(first as String, second as g0.n_2, q, updateChangedFlags(1))
            }
            9 -> {
                val q = p1 as Composer
                AdminAnalyticsScreens.analyticsScreen(first as Function1<Any?, Any?>, second as AdminAnalyticsViewModel, q, updateChangedFlags(1))
            }
            10 -> {
                val q = p1 as Composer
                AdminAnalyticsScreens.analyticsContent(first as AdminAnalyticsDto, second as Function1<Any?, Any?>, q, updateChangedFlags(1))
            }
            11 -> {
                val q = p1 as Composer
                AdminScreensKt.plansScreen(first as Function1<Any?, Any?>, second as AdminPlansViewModel, q, updateChangedFlags(1))
            }
            12 -> {
                val q = p1 as Composer
                PaymentApprovalsKt.paymentApprovals(first as Function1<Any?, Any?>, second as AdminPaymentRejector, q, updateChangedFlags(1))
            }
            13 -> {
                val q = p1 as Composer
                UsersScreens.usersScreen(first as Function1<Any?, Any?>, second as UsersViewModel, q, updateChangedFlags(1))
            }
            14 -> {
                val q = p1 as Composer
                // The Ask screen gets a different changed-flag value from the other admin screens.
                AskCitationsKt.askScreen(first as Function1<Any?, Any?>, second as AskViewModel, q, updateChangedFlags(7))
            }
            15 -> {
                val q = p1 as Composer
                // Slots are read back in swapped order to match the constructor that stored the
                // DTO in second.
                PaymentRows.paymentRow(second as PaymentRowDto, first as () -> Unit, q, updateChangedFlags(1))
            }
            else -> {
                val q = p1 as Composer
                // Reached for branch 16 and any other unmatched value, and renders an action
                // button.
                ButtonComponents.actionButton(first as () -> Unit, second as ScreenContentFunction, q, updateChangedFlags(1))
            }
        }
        // Always returns Unit, so callers cannot read a value back from any branch.
        return Unit
    }
}

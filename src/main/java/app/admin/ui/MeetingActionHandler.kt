/*
 * Bundles many UI and background callbacks into one no-argument function object. The behaviour is
 * chosen by mode, and the three captured values are kept untyped in first, second and third, then
 * cast back in each branch. Modes 0, 1 and 12 build text and hand it to a (String) -> Unit in
 * third. The other modes change Compose state, call view models, show toasts, navigate or copy to
 * the clipboard. The else branch stores WorkManager progress inside a database transaction. Each
 * mode must be given values of exactly the types its branch casts, or invoke throws
 * ClassCastException.
 */
package app.admin.ui

import app.ui.screens.PaymentUiState
import app.ui.screens.TeamDetailViewModel
import app.ui.screens.TeamViewModel
import app.ui.screens.RemoveMemberRequest
import app.assistant.Labels
import app.assistant.inlineAwareText
import app.admin.ui2.AdminPlansViewModel
import app.ask.AskViewModel
import app.ask.ChatRepository
import app.common.onThemeOption
import app.common.setFlag
import app.speakers.VoiceRecordViewModel
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkProgress
import androidx.work.impl.utils.WorkProgressUpdater
import androidx.work.impl.utils.mWorkDatabase
import com.ralmeren.core.network.dto.AdminPaymentDto
import com.ralmeren.core.network.dto.AdminUserCoreDto
import com.ralmeren.core.network.dto.ShareLinkDto
import com.ralmeren.core.network.dto.SharedMeetingDto
import com.ralmeren.core.network.dto.TeamLookupDto
import com.ralmeren.core.network.dto.TeamMemberDto
import com.ralmeren.core.network.dto.VoiceProfileDto
import java.util.UUID
import app.update.InstallIdStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavController

/**
 * first, second and third are typed Any? so that one class can carry every branch's captures, and
 * their meaning depends entirely on mode.
 */
class MeetingActionHandler(
    val third: Any?,
    val first: Any?,
    val second: Any?,
    val mode: Int,
) : () -> Any? {

    /**
     * Shortcut for mode 4 that reorders its arguments: the query callback goes to third, the view
     * model to first and the member to second.
     */
    constructor(vm: TeamViewModel, member: TeamLookupDto, onQueryChange: (String) -> Unit) :
        this(onQueryChange, vm, member, 4)

    /**
     * Every mode returns Unit except the else branch, which returns null after recording progress.
     */
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val meeting = first as SharedMeetingDto
                val labels = second as Labels
                // Builds the share text in this order: title, overview, detail, decisions, next
                // steps, action items. Optional sections are skipped when null or blank. The final
                // filter also drops the title or overview if it trims to empty. The parts are then
                // joined with blank lines between them.
                val parts = buildList {
                    add(meeting.title.trim())
                    meeting.summary?.let { summary ->
                        add(summary.overview.trim())
                        summary.detail?.takeIf { it.isNotBlank() }?.let { add(it.inlineAwareText()) }
                        summary.decisions?.takeIf { it.isNotBlank() }?.let {
                            add("${labels.decisions}\n${it.inlineAwareText()}")
                        }
                        summary.nextSteps?.takeIf { it.isNotBlank() }?.let {
                            add("${labels.nextSteps}\n${it.inlineAwareText()}")
                        }
                    }
                    if (meeting.actionItems.isNotEmpty()) {
                        // Each action item becomes a bullet line under the label, so two items a
                        // and b give three lines: the label, "• a" and "• b".
                        add("${labels.actionItems}\n${meeting.actionItems.joinToString("\n") { "• $it" }}")
                    }
                }.filter { it.isNotEmpty() }
                (third as (String) -> Unit)(parts.joinToString("\n\n"))
            }
            // Joins the transcript lines with newlines, formatting each one through
            // TranscriptLineFormatter variant 0 paired with ProfileActionLambda variant 0.
            1 -> {
                val meeting = first as SharedMeetingDto
                val context = second as Context
                (third as (String) -> Unit)(
                    meeting.transcript.joinToString(
                        "\n",
                        transform = TranscriptLineFormatter(0, ProfileActionLambda(context, 0)),
                    )
                )
            }
            // Only the group name is trimmed; the entry text is passed as typed, so any
            // surrounding spaces in it are kept.
            2 -> {
                val groupState = first as MutableState<String>
                val entryState = second as MutableState<String>
                (third as (String, String) -> Unit)(groupState.value.trim(), entryState.value)
            }
            // Acts as a back step. While the step index is above 1 and the payment is not yet
            // sent, it moves back one step, so 3 becomes 2. At step 1, or once the payment is
            // sent, it closes instead.
            3 -> {
                val screenScale = first as MutableIntState
                val uiState = second as MutableState<PaymentUiState>
                val close = third as () -> Any?
                if (screenScale.intValue > 1 && !uiState.value.sent) {
                    screenScale.intValue--
                } else {
                    close()
                }
            }
            4 -> {
                val vm = first as TeamViewModel
                val member = second as TeamLookupDto
                // Appends the member first, then clears the lookup result and the query, which
                // resets the search.
                vm.members.update { it + member }
                vm.lookupResult.value = null
                (third as (String) -> Unit)("")
            }
            // The pending removal request is cleared before acting, so the confirmation is
            // dismissed whatever the outcome. Removing yourself runs leave in viewModelScope;
            // removing anyone else goes through launchAction.
            5 -> {
                val vm = first as TeamDetailViewModel
                (second as MutableState<RemoveMemberRequest?>).value = null
                val member = third as TeamMemberDto
                if (member.isMe) vm.viewModelScope.launch { vm.leave(member.userId) }
                else vm.launchAction { vm.remove(member.userId) }
            }
            6 -> {
                val recordViewModel = first as VoiceRecordViewModel
                val launcher = second as ActivityResultLauncher<String>
                val context = third as Context
                // Starts recording at once only when audio permission is already granted.
                // Otherwise it just requests the permission and does not start recording here.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    recordViewModel.startRecording()
                } else launcher.launch(Manifest.permission.RECORD_AUDIO)
            }
            7 -> {
                val profile = first as VoiceProfileDto
                val ask = second as MutableState<Any?>
                val onAsk = third as (String) -> Unit
                // The profile id is reported before the prompt state is cleared.
                onAsk(profile.id)
                ask.value = null
            }
            8 -> {
                val expanded = first as MutableState<Boolean>
                val selectedId = second as MutableState<Boolean>
                val disabled = third as MutableState<Boolean>
                // Re-enables and expands before passing the second state to setFlag.
                disabled.value = false
                expanded.value = true
                setFlag(selectedId, true)
            }
            9 -> {
                val link = first as ShareLinkDto
                val pendingRevoke = second as MutableState<Any?>
                val onRevokeDone = third as (String) -> Unit
                // Clears the pending revoke first, then reports the link id.
                pendingRevoke.value = null
                onRevokeDone(link.id)
            }
            10 -> {
                val drawerState = first as DrawerState
                val drawerScope = third as CoroutineScope
                val drawerOpenCount = second as MutableState<Int>
                // Opening the drawer suspends, so it runs in the supplied scope. The counter is
                // bumped immediately, without waiting for the drawer to finish opening.
                drawerScope.launch { drawerState.open() }
                drawerOpenCount.value = drawerOpenCount.value + 1
            }
            11 -> {
                val dismissed = first as MutableState<Boolean>
                val dismissals = second as MutableIntState
                val prefs = third as InstallIdStore
                dismissed.value = true
                // The count is incremented first and then saved under voice_banner_dismissals, so
                // 2 becomes 3 in both the state and the preferences. apply writes asynchronously.
                dismissals.intValue += 1
                prefs.prefs.edit().putInt("voice_banner_dismissals", dismissals.intValue).apply()
            }
            12 -> {
                // Same joining as mode 1, but over the Book's segments, using variant 1 of both
                // the formatter and the lambda.
                val book = first as Book
                val context = second as Context
                (third as (String) -> Unit)(
                    book.segments.joinToString(
                        "\n",
                        transform = TranscriptLineFormatter(1, ProfileActionLambda(context, 1)),
                    )
                )
            }
            13 -> {
                val context = third as Context
                val nav = second as NavController
                android.widget.Toast.makeText(context, first as String, android.widget.Toast.LENGTH_LONG).show()
                // Popping capture inclusively and navigating single-top leaves exactly one capture
                // entry on the back stack after the toast.
                nav.navigate("capture") {
                    popUpTo("capture") { inclusive = true }
                    launchSingleTop = true
                }
            }
            14 -> {
                val values = third as MutableMap<String, String>
                val planId = second as String
                // Writes the plan id under planSlug, replacing any earlier value.
                values["planSlug"] = planId
            }
            15 -> {
                val vm = third as AdminPlansViewModel
                val payment = second as MutableState<AdminPaymentDto?>
                val payment2 = first as AdminPaymentDto
                // The dialog state is cleared as soon as submit is called, not when it completes.
                // The trailing lambda reloads this payment whenever submit invokes it.
                vm.submit(payment2.id, done = "Payment approved — the user has been notified") { vm.load(payment2) }
                payment.value = null
            }
            16 -> {
                val payment = first as AdminPaymentDto
                val context = second as Context
                val clipboard = third as ClipboardManager
                // A null TrxID copies an empty string, and the toast is still shown.
                clipboard.setText(AnnotatedString(payment.trxId.orEmpty()))
                android.widget.Toast.makeText(context, "TrxID copied", android.widget.Toast.LENGTH_SHORT).show()
            }
            17 -> {
                val user = first as AdminUserCoreDto
                val context = second as Context
                val clipboard = third as ClipboardManager
                // A null email copies an empty string, and the confirmation toast still appears.
                clipboard.setText(AnnotatedString(user.email.orEmpty()))
                android.widget.Toast.makeText(context, "Email copied", android.widget.Toast.LENGTH_SHORT).show()
            }
            18 -> {
                val vm = first as CoroutineScope
                val reload = second as ChatRepository
                val chatViewModel = third as AskViewModel
                // The reset runs synchronously, so it always happens before the reload launched in
                // the given scope starts.
                chatViewModel.reset()
                vm.launch { reload.reload() }
            }
            19 -> {
                val context = third as Context
                val option = first as String
                val id = second as String
                context.onThemeOption(option, id)
            }
            else -> {
                val progressUpdater = third as WorkProgressUpdater
                val id = first as UUID
                val workSpecId = id.toString()
                val data = second as Data
                // The read and the insert share one transaction, so the state check and the write
                // see the same row.
                val db = progressUpdater.mWorkDatabase
                db.beginTransaction()
                try {
                    // A missing work spec throws IllegalStateException. The finally block still
                    // ends the transaction, and because setTransactionSuccessful was never
                    // reached, nothing is committed.
                    val workSpec = db.workSpecDao().getWorkSpec(workSpecId)
                        ?: throw IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                    // Progress is only stored while the work is still running.
                    if (workSpec.state == WorkInfo.State.RUNNING) {
                        db.workProgressDao().insert(WorkProgress(workSpecId, data))
                    }
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                // This branch returns null instead of falling through to the Unit return.
                return null
            }
        }
        return Unit
    }
}

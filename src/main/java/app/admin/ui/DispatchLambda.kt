/*
 * A single no-argument function object is shared by many UI callbacks and serialization helpers,
 * and the integer kind fixed at construction picks which branch runs. Each branch casts receiver
 * and p1 to the types it expects, so a kind paired with the wrong values fails with
 * ClassCastException only when invoked. Branches forward a field of a DTO to a captured callback,
 * flip or set Compose state, or update a view model's state flow before launching a coroutine in
 * its viewModelScope. A few branches build and return serialization metadata instead of Unit.
 */
package app.admin.ui

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.viewModelScope
import app.admin.ui2.FeedbackViewModel
import app.admin.ui2.SaveSettings
import app.admin.ui2.paymentSettingFields
import app.admin.ui2.requiredPaymentKeys
import app.ask.AskThreadItem
import app.ask.OpenSessionCoroutine
import app.i18n.AppLocales
import app.notes.AccountViewModel
import app.notes.LoadAccountTask
import app.share.ShareController
import app.speakers.SpeakersViewModel
import app.ui.screens.InviteLinkLambda
import app.ui.screens.TeamDetailViewModel
import app.ui.screens.TeamViewModel
import app.ui.screens.TransferRequestLambda
import app.update.UpdateManager
import com.ralmeren.core.network.dto.AdminAuditEntryDto
import com.ralmeren.core.network.dto.AdminPaymentDto
import com.ralmeren.core.network.dto.AdminPlanDto
import com.ralmeren.core.network.dto.AskCitationDto
import com.ralmeren.core.network.dto.InsightsFeedDto
import com.ralmeren.core.network.dto.SpeakerClipDto
import com.ralmeren.core.network.dto.SpeakerDto
import com.ralmeren.core.network.dto.SpeakersDto
import com.ralmeren.core.network.dto.SummarySourceDto
import com.ralmeren.core.network.dto.TeamDto
import com.ralmeren.core.network.dto.TeamLookupDto
import com.ralmeren.core.network.dto.TeamMemberDto
import com.ralmeren.core.network.dto.TeamRecentDto
import com.ralmeren.core.network.dto.VoiceProfileDto
import io.ktor.client.engine.okhttp.OkHttpEngineKt
import io.ktor.http.Url
import io.ktor.http.content.OutgoingContent
import io.ktor.websocket.WebSocketExtensionFactory
import io.ktor.websocket.WebSocketExtensionsConfig
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.internal.EnumDescriptor
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import kotlinx.serialization.json.JsonPrimitive

// Shared no-argument action; [kind] selects which action runs on the captured values.
public class DispatchLambda(public val receiver: Any?, public val kind: Int, public val p1: Any?) : () -> Any? {
  /**
   * Every branch returns Unit except kinds 7, 14, 15, 17, 18 and 19, which return the value they
   * compute. Any kind outside 0 to 28 falls through to the last branch.
   */
  public override operator fun invoke(): Any? {
    when (kind) {
      0 -> {
        // The new value is the negation of the current state, so a toggle showing enabled = true
        // calls setEnabled(false).
        val enabled = !(p1 as AdminToggleState).enabled
        (receiver as AdminToggleViewModel).setEnabled(enabled)
        return Unit
      }
      1 -> {
        (receiver as (String) -> Unit)((p1 as TeamDto).id)
        return Unit
      }
      2 -> {
        val email = (p1 as TeamLookupDto).email
        val viewModel = receiver as TeamViewModel
        // Every lookup result with that email is removed, not just the first, and the list is
        // swapped in one update.
        viewModel.lookupResults.update { list -> list.filter { it.email != email } }
        return Unit
      }
      3 -> {
        val viewModel = receiver as TeamDetailViewModel
        val code = p1 as String
        // Loading is set and the old error cleared before the coroutine starts, so the UI shows
        // progress at once.
        viewModel.uiState.update { it.copy(isLoading = true, error = null) }
        viewModel.viewModelScope.launch(block = InviteLinkLambda(viewModel, code, null))
        return Unit
      }
      4 -> {
        // The plain-text send intent is wrapped in a chooser with a null title, so the user picks
        // the target app each time.
        val intent = Intent.createChooser(
          Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, p1 as String),
          null
        )
        (receiver as Context).startActivity(intent)
        return Unit
      }
      5 -> {
        (receiver as (String) -> Unit)((p1 as TeamRecentDto).id)
        return Unit
      }
      6 -> {
        val userId = (p1 as TeamMemberDto).userId
        val viewModel = receiver as TeamDetailViewModel
        // The transfer is handed to the view model as a TransferRequestLambda bound to this
        // member's userId.
        viewModel.launchAction(TransferRequestLambda(viewModel, userId, null))
        return Unit
      }
      7 -> {
        return y3.e_2.g0(Pair(receiver as I3.f_2, p1 as KClass<*>))
      }
      8 -> {
        val clip = p1 as SpeakerClipDto
        (receiver as (Int?, Int?) -> Unit)(clip.startMs, clip.endMs)
        return Unit
      }
      9 -> {
        val name = (p1 as MutableState<String>).value
        val viewModel = receiver as SpeakersViewModel
        // Blank input such as "   " trims to empty and changes nothing.
        val trimmed = name.trim()
        if (trimmed.isNotEmpty()) {
          val state = viewModel.uiState
          val selected: SpeakerDto? = state.value.selected
          val speakers: SpeakersDto? = state.value.speakers
          var personId: String? = null
          // A confirmed, non-self speaker with a profile whose name actually changes needs extra
          // handling. For example, confirmed "Ana" renamed to "Bo" with no existing person called
          // "bo" sets renameConfirmation to "Bo" and stops without renaming.
          if (selected?.profileId != null && selected.status == "confirmed" && !selected.isSelf &&
            selected.name != trimmed
          ) {
            // The match ignores case, so "bo" matches a person shown as "Bo". When one is found
            // the flow continues to the notice check below.
            personId = speakers?.people?.firstOrNull { it.displayName.equals(trimmed.trim(), ignoreCase = true) }?.id
            if (personId == null) {
              // No existing person matches the new name: ask before renaming a confirmed speaker.
              state.update { it.copy(renameConfirmation = trimmed) }
              return Unit
            }
          }
          val current = state.value.speakers
          // When speakers are loaded and the notice is not yet acknowledged, the name is parked in
          // pendingNoticeName instead. If speakers is null, the rename goes ahead directly.
          if (current != null && !current.noticeAcknowledged) {
            state.update { it.copy(pendingNoticeName = trimmed) }
          } else {
            viewModel.rename(trimmed)
          }
        }
        return Unit
      }
      10 -> {
        (receiver as (String) -> Unit)((p1 as VoiceProfileDto).id)
        return Unit
      }
      11 -> {
        (p1 as MutableState<VoiceProfileDto?>).value = receiver as VoiceProfileDto
        return Unit
      }
      12 -> {
        (receiver as (Int?) -> Unit)((p1 as SummarySourceDto).startMs)
        return Unit
      }
      13 -> {
        (receiver as (ShareController) -> Unit)(p1 as ShareController)
        return Unit
      }
      14 -> {
        val serializer = receiver as EnumSerializer<*>
        val values = serializer.values
        val serialName = p1 as String
        // One element is added per enum constant in declaration order, named by the constant's
        // name and never optional.
        val descriptor: PluginGeneratedSerialDescriptor = EnumDescriptor(serialName, values.size)
        for (value in values) {
          descriptor.addElement(value.name, false)
        }
        return descriptor
      }
      15 -> {
        // Each alternative JSON name is mapped to the index of the element that declares it.
        val map = LinkedHashMap<String, Int>()
        val json = p1 as Json
        val descriptor = receiver as SerialDescriptor
        V7.v_2.p(json, descriptor)
        for (i in 0 until descriptor.elementsCount) {
          // Only an element with exactly one JsonNames annotation contributes. Elements without
          // one are skipped by the continue.
          val jsonNames = descriptor.getElementAnnotations(i).filterIsInstance<JsonNames>().singleOrNull()
          val names = jsonNames?.names ?: continue
          for (name in names) {
            val entity = if (descriptor.kind == SerialKind.ENUM) "enum value" else "property"
            // A name may be claimed once across all elements, and also once within the same
            // element. If elements 0 and 2 both list "id", the error names both elements and the
            // descriptor.
            if (map.containsKey(name)) {
              val message = "The suggested name '" + name + "' for " + entity + " " + descriptor.getElementName(i) +
                " is already one of the names for " + entity + " " +
                descriptor.getElementName(map.getValue(name)) + " in " + descriptor
              throw P7.m_2(message)
            }
            map[name] = i
          }
        }
        // When no element declares alternative names, the shared empty map is returned instead of
        // the unused LinkedHashMap.
        return if (map.isEmpty()) emptyMap<String, Int>() else map
      }
      16 -> {
        val viewModel = receiver as AccountViewModel
        val tag = p1 as String
        // Nothing happens when the chosen tag is already current. Otherwise account data is
        // reloaded with the tag and the app-wide locale is switched.
        if (tag != AppLocales.currentTag()) {
          viewModel.viewModelScope.launch(block = LoadAccountTask(viewModel, tag, null))
          AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(tag))
        }
        return Unit
      }
      17 -> return OkHttpEngineKt.a(receiver as CoroutineContext, p1 as OutgoingContent)
      18 -> return Url.g(receiver as List<*>, p1 as Url)
      19 -> return WebSocketExtensionsConfig.b(receiver as WebSocketExtensionFactory<*, *>, p1 as Function1<*, *>)
      20 -> {
        // The update check runs only while the flag is false.
        if (!(p1 as MutableState<Boolean>).value) {
          (receiver as UpdateManager).checkForUpdates()
        }
        return Unit
      }
      21 -> {
        (receiver as (String) -> Unit)((p1 as InsightsFeedDto).userId)
        return Unit
      }
      22 -> {
        (receiver as (String?) -> Unit)((p1 as AdminAuditEntryDto).targetUserId)
        return Unit
      }
      23 -> {
        // The edited values are copied first, so later edits to the map don't change this save.
        val values = (p1 as SnapshotStateMap<String, String>).toMap()
        val viewModel = receiver as FeedbackViewModel
        val state = viewModel.uiState
        val saved = state.value.savedValues
        // Until saved values are loaded, pressing save does nothing.
        if (saved != null) {
          // Only fields whose trimmed text differs from the saved value are sent.
          val changes = paymentSettingFields.mapNotNull { (key, _, numeric) ->
            val text = (values[key] ?: "").trim()
            // Cleared optional fields are skipped. A cleared required text field is sent as "",
            // but a cleared numeric field is dropped because "" does not parse.
            if (text != saved[key] && (text.isNotEmpty() || requiredPaymentKeys.contains(key))) {
              val element = if (numeric) {
                // Unparsable numbers drop the field silently. "12.7" is sent as 12.7 for
                // openaiBalanceUsd and truncated to 12 for other numeric keys.
                val number = text.toDoubleOrNull() ?: return@mapNotNull null
                JsonPrimitive(if (key == "openaiBalanceUsd") number as Number else number.toInt())
              } else {
                JsonPrimitive(text)
              }
              Pair(key, element)
            } else {
              null
            }
          }.toMap()
          // The saving flag is set before the coroutine starts, and SaveSettings receives only the
          // changed keys.
          if (changes.isEmpty()) {
            state.update { it.copy(message = "Nothing to save") }
          } else {
            state.update { it.copy(saving = true) }
            viewModel.viewModelScope.launch(block = SaveSettings(viewModel, changes, null))
          }
        }
        return Unit
      }
      24 -> {
        (p1 as MutableState<AdminPlanDto?>).value = receiver as AdminPlanDto
        return Unit
      }
      25 -> {
        val expanded = receiver as SnapshotStateMap<String, Boolean>
        val key = p1 as String
        // A missing key counts as collapsed, so the first toggle stores true.
        expanded[key] = expanded[key] != true
        return Unit
      }
      26 -> {
        (receiver as (String) -> Unit)((p1 as AdminPaymentDto).userId)
        return Unit
      }
      27 -> {
        val sheetState = p1 as Q.u0_2
        (receiver as CoroutineScope).launch(block = OpenSessionCoroutine(sheetState, null))
        return Unit
      }
      28 -> {
        val sessionId = (receiver as AskThreadItem).sessionId
        // Here the item is the receiver and the callback is p1, the reverse of the other
        // forwarding branches. A null sessionId skips the call.
        if (sessionId != null) {
          (p1 as (String) -> Unit)(sessionId)
        }
        return Unit
      }
      else -> {
        // The citation branch follows the same rule: the callback runs only when the citation
        // carries a sessionId.
        val sessionId = (receiver as AskCitationDto).sessionId
        if (sessionId != null) {
          (p1 as (String) -> Unit)(sessionId)
        }
        return Unit
      }
    }
  }
}

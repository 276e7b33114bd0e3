/*
 * Dispatches each emitted value on caseIndex, casting upstream and argument to whatever that case
 * needs. Cases 0, 1, 10, 11 and the default forward values to the collector held in upstream after
 * mapping, filtering, recording or running an action. Cases 2 to 6 react to interactions or new
 * target values by updating state held in upstream or argument, and cases 7 and 8 show snackbars
 * instead of forwarding.
 */
package app.spaces

import android.content.Context
import androidx.collection.MutableObjectList
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.material3.SnackbarHostState
import app.assistant.ChatViewModel
import app.messages.ResourceMessage
import app.billing.ui.TextMessage
import app.messages.UiMessage
import com.ralmeren.core.network.dto.SpacesDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

// One collector class serving several flows; caseIndex picks the behaviour.
internal class SpaceSelectCollector(
  private val upstream: Any?,
  private val caseIndex: Int,
  private val argument: Any?,
) : FlowCollector<Any?> {
  /**
   * Emit drops values while the counter is below 1 and counts each drop, so a counter starting at
   * 0 drops exactly one value.
   */
  constructor(skipped: Ref.IntRef, upstream: FlowCollector<Any?>) : this(upstream, 11, skipped)

  constructor(upstream: FlowCollector<Any?>, action: suspend (Any?) -> Unit) : this(upstream, 12, action)

  override suspend fun emit(value: Any?) {
    // Any index outside 0 to 11, such as the 12 set by the action constructor, takes the else
    // branch: the action runs first, and if it throws the value is not forwarded.
    when (caseIndex) {
      0 -> {
        val spacesDto = value as SpacesDto?
        // The active space, or the personal one when no active space matches.
        val activeKey = spacesDto?.spaces?.let { spaces ->
          spaces.firstOrNull { it.id == spacesDto.activeSpaceId } ?: spaces.firstOrNull { it.isPersonal }
        }
        // A non-TEAM active space gives null here, so the id falls back to the first TEAM space,
        // the same rule as CollectSpacesLambda.
        val activeTeam = activeKey?.takeIf { it.kind == "TEAM" }
        val teamId = activeTeam?.id ?: spacesDto?.spaces?.firstOrNull { it.kind == "TEAM" }?.id
        val teamName = spacesDto?.spaces?.firstOrNull { it.id == teamId }?.name
        val selection = Pair(teamId, teamName)
        return (upstream as FlowCollector<Any?>).emit(selection)
      }
      1 -> {
        val `it` = value as UploadProgress?
        val key = argument as ChatViewModel
        // Progress for any other session is forwarded as null rather than dropped, so downstream
        // still sees one value per emission.
        return (upstream as FlowCollector<UploadProgress?>).emit(`it`?.takeIf { it.sessionId == key.input
          })
      }
      // The list holds interactions still in progress; each end event removes the start event it
      // refers to, and flags are rebuilt from the whole list. Example: Enter then Press gives 2 or
      // 4 = 6; a later Release leaves 2.
      2 -> {
        val interaction = value as Interaction
        val interactions = upstream as MutableObjectList<Interaction>
        if (interaction is HoverInteraction.Enter || interaction is FocusInteraction.Focus ||
          interaction is PressInteraction.Press
        ) {
          interactions.add(interaction)
        } else if (interaction is HoverInteraction.Exit) {
          interactions.remove(interaction.enter)
        } else if (interaction is FocusInteraction.Unfocus) {
          interactions.remove(interaction.focus)
        } else if (interaction is PressInteraction.Release) {
          interactions.remove(interaction.press)
        } else if (interaction is PressInteraction.Cancel) {
          interactions.remove(interaction.press)
        }
        // Focus = 1, hover = 2, press = 4.
        var flags = 0
        interactions.forEach {
          if (it is HoverInteraction.Enter) {
            flags = flags or 2
          } else if (it is FocusInteraction.Focus) {
            flags = flags or 1
          } else if (it is PressInteraction.Press) {
            flags = flags or 4
          }
        }
        (argument as G.g0_2).a.l(flags)
      }
      3 -> {
        val target = (value as m0.c_2).a
        val animatable = upstream as t.d_2
        if (g.c_2.I((animatable.d() as m0.c_2).a) && g.c_2.I(target) &&
          m0.c_2.e((animatable.d() as m0.c_2).a) != m0.c_2.e(target)
        ) {
          (argument as CoroutineScope).launch(
            block = K.C_2(animatable, target, null) as suspend CoroutineScope.() -> Unit
          )
        } else {
          animatable.f(m0.c_2(target))
        }
      }
      4 -> {
        val interaction = value as Interaction
        val node = upstream as P.a_2
        if (interaction is PressInteraction.Press) {
          var container = node.r
          // Created on the first press only and stored on the node, so later presses reuse it.
          if (container == null) {
            container = P.A_2.a(node.q)
            node.r = container
          }
          val ripple = container.a(node)
          ripple.b(
            interaction,
            node.m,
            node.u,
            node.v,
            (node.o.value as n0.v_2).a,
            (node.p.value as P.h).d,
            node.w,
          )
          node.s.value = ripple
        } else if (interaction is PressInteraction.Release) {
          (node.s.value as P.t_2?)?.d()
        } else if (interaction is PressInteraction.Cancel) {
          (node.s.value as P.t_2?)?.d()
        } else {
          node.l.b(interaction, argument as CoroutineScope)
        }
      }
      5 -> {
        val interaction = value as Interaction
        val node = upstream as P.w_2
        if (interaction is PressInteraction) {
          if (node.F) {
            node.L0(interaction)
          } else {
            node.G.a(interaction)
          }
        } else {
          // Only non-press interactions use the state layer, so it is built on the first of them
          // and kept on the node.
          var stateLayer = node.C
          if (stateLayer == null) {
            stateLayer = A.w_2(node.y, node.B)
            F0.f_2.n(node)
            node.C = stateLayer
          }
          stateLayer.b(interaction, argument as CoroutineScope)
        }
      }
      6 -> {
        val interaction = value as Interaction
        // Counts presses not yet released or cancelled. Example: two Press events and one Release
        // leave 1, still pressed; the node is touched only when the pressed state changes.
        val pressCount = upstream as Ref.IntRef
        if (interaction is PressInteraction.Press) {
          pressCount.element++
        } else if (interaction is PressInteraction.Release) {
          pressCount.element--
        } else if (interaction is PressInteraction.Cancel) {
          pressCount.element--
        }
        val pressed = pressCount.element > 0
        val node = argument as Q.c4_2
        if (node.z != pressed) {
          node.z = pressed
          F0.f_2.o(node)
        }
      }
      // The emitted value is ignored; showSnackbar suspends until the snackbar is dismissed, so
      // the next value waits.
      7 -> {
        (upstream as SnackbarHostState).showSnackbar(argument as String)
      }
      8 -> {
        val message = value as UiMessage
        // This when has no else, so it compiles only while these two types cover every UiMessage.
        val text = when (message) {
          is ResourceMessage -> (upstream as Context).getString(message.resId)
          is TextMessage -> message.text
        }
        (argument as SnackbarHostState).showSnackbar(text)
      }
      9 -> {
        (upstream as u3.i_2).c(argument as y3.o_2, value as u3.c_2)
      }
      10 -> {
        // Only exceptions from the downstream emit reach this catch; rethrowing after storing
        // still ends collection.
        try {
          (upstream as FlowCollector<Any?>).emit(value)
        } catch (e: Throwable) {
          // Remember that the failure came from downstream.
          (argument as Ref.ObjectRef<Throwable?>).element = e
          throw e
        }
      }
      11 -> {
        val skipped = argument as Ref.IntRef
        // Example: a counter at 0 drops the first value and becomes 1; every later value is
        // forwarded without changing it.
        if (skipped.element >= 1) {
          (upstream as FlowCollector<Any?>).emit(value)
        } else {
          skipped.element = skipped.element + 1
        }
      }
      else -> {
        (argument as suspend (Any?) -> Unit)(value)
        (upstream as FlowCollector<Any?>).emit(value)
      }
    }
  }
}

/*
 * Wraps an upstream flow and picks by caseIndex how each collect runs: cases 0 and 1 go through
 * SpaceSelectCollector, case 2 retries, other indexes run an action per value; transform is cast
 * to that case's type on every collect.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.spaces

import app.assistant.ChatViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catchImpl
import kotlin.jvm.internal.Ref

internal class MappedFlow(
  private val flow: Flow<Any?>,
  private val transform: Any?,
  private val caseIndex: Int,
) : Flow<Any?> {
  constructor(flow: Flow<Any?>, action: suspend (Any?) -> Unit) : this(flow, action, 4)

  override suspend fun collect(collector: FlowCollector<Any?>) {
    when (caseIndex) {
      0 -> {
        flow.collect(SpaceSelectCollector(collector, 0, transform as SpaceViewModel))
      }
      1 -> {
        flow.collect(SpaceSelectCollector(collector, 1, transform as ChatViewModel))
      }
      2 -> {
        val predicate = transform as suspend FlowCollector<Any?>.(Throwable, Long) -> Boolean
        var attempt = 0L
        // Re-collect the upstream for as long as the predicate allows a retry.
        while (true) {
          // catchImpl gives null when the upstream completes, ending collect, and otherwise the
          // upstream failure; the first failure is judged with attempt 0, a retried one with
          // attempt 1.
          val cause = flow.catchImpl(collector) ?: return
          if (!predicate(collector, cause, attempt)) {
            throw cause
          }
          attempt += 1L
        }
      }
      3 -> {
        flow.collect(Q.D0_2(Ref.BooleanRef(), collector, transform as y7.W_2, 5))
      }
      else -> {
        flow.collect(SpaceSelectCollector(collector, transform as suspend (Any?) -> Unit))
      }
    }
  }
}

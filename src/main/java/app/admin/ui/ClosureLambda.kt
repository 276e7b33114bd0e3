/*
 * A single function object whose behavior is chosen by caseIndex and that works on one captured
 * value fixed at construction. Each case casts both the argument and the captured value to the
 * types that case expects, so pairing a caseIndex with the wrong captured object throws
 * ClassCastException on the first call. The cases format transcript lines, print collections and
 * maps, build serial descriptors, hand errors and configs to Ktor helpers, render type
 * projections, and drive admin view models. Most cases return a String or Unit, and the delegating
 * cases return whatever their helper returns.
 */
package app.admin.ui

import G.c0_2
import T7.e0_2
import T7.r0_2
import T7.s0_2
import U7.z_2
import V7.y_2
import Z7.I_2
import com.ralmeren.MainActivity
import com.ralmeren.core.network.dto.AnalyticsDayDto
import com.ralmeren.core.network.dto.SharedLineDto
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.HttpClientKt
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttpEngine
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.plugins.observer.ResponseObserverConfig
import io.ktor.client.plugins.observer.ResponseObserverKt
import io.ktor.http.CodecsKt
import io.ktor.websocket.PingPongKt
import java.io.IOException
import kotlin.jvm.internal.C_2
import kotlin.jvm.internal.Ref
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlinx.coroutines.flow.update
import kotlinx.serialization.descriptors.SerialDescriptor
import model.TranscriptLine
import util.formatTimestamp
import v7.j0_2

class ClosureLambda(
    val caseIndex: Int,
    val captured: Any,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (this.caseIndex) {
        0 -> {
            val line = p1 as SharedLineDto
            val name = line.speakerName
            // The speaker name is passed through the captured label lambda. With a null name the
            // prefix is empty, so text "  hi " gives "<timestamp> hi", and a named speaker gives
            // "<timestamp> <label>: hi".
            val prefix = if (name != null) "${(this.captured as SpeakerLabelLambda).invoke(name)}: " else ""
            "${formatTimestamp(line.startMs)} $prefix${line.text.trim()}"
        }
        1 -> {
            // Uses the same format as case 0, so a change to one should be made to both.
            p1 as TranscriptLine
            val name = p1.speakerName
            val prefix = if (name != null) "${(this.captured as SpeakerLabelLambda).invoke(name)}: " else ""
            "${formatTimestamp(p1.startMs)} $prefix${p1.text.trim()}"
        }
        2 -> {
            // Only the fact of the failure is kept: the captured object's flag v is set to true.
            val failure = p1 as IOException
            (this.captured as H3.f_2).v = true
            Unit
        }
        3 -> {
            p1 as R7.a_2
            p1.a("type", r0_2.b)
            p1.a(
                "value",
                h8.d_2.j(
                    "kotlinx.serialization.Polymorphic<${((this.captured as P7.d_2<*>).a as kotlin.jvm.internal.e_2).g()}>",
                    R7.j_2.x,
                    *emptyArray<SerialDescriptor>(),
                ),
            )
            p1.b = emptyList()
            Unit
        }
        4 -> {
            // Joins the entries at the same index from f and g with ": ", so both must hold at
            // least index+1 entries.
            val index = p1 as Int
            "${(this.captured as R7.g_2).f[index]}: ${(this.captured as R7.g_2).g[index].b()}"
        }
        5 -> {
            p1 as R7.a_2
            p1.b = emptyList()
            Unit
        }
        6 -> {
            val index = p1 as Int
            "${(this.captured as e0_2).e[index]}: ${(this.captured as e0_2).i(index).b()}"
        }
        7 -> {
            p1 as R7.a_2
            // Declares one element per captured component, in the order first, second, third.
            p1.a("first", (this.captured as s0_2<*, *, *>).a.descriptor)
            p1.a("second", (this.captured as s0_2<*, *, *>).b.descriptor)
            p1.a("third", (this.captured as s0_2<*, *, *>).c.descriptor)
            Unit
        }
        8 -> {
            // Identity (===) is checked rather than equality, so a collection that contains itself
            // prints "(this Collection)" for that element.
            if (p1 === this.captured as U6.a_2<*>) "(this Collection)" else "$p1"
        }
        9 -> {
            p1 as Map.Entry<*, *>
            val key = p1.key
            val value = p1.value
            "${if (key === this.captured as U6.f_2<*, *>) "(this Map)" else "$key"}=${ if (value === this.captured as U6.f_2<*, *>) "(this Map)" else "$value"}"
        }
        10 -> {
            p1 as F6.l_2
            (this.captured as MainActivity).getAuth().preferences.edit().clear().apply()
            Unit
        }
        11 -> {
            p1 as U7.n_2
            (this.captured as y_2).M(p1, this.captured.a.last() as String)
            Unit
        }
        // Hands the encoded element back through the captured reference
        12 -> {
            p1 as U7.n_2
            (this.captured as Ref.ObjectRef<Any?>).element = p1
            Unit
        }
        // Cases 13 to 19 pass the captured value first and the argument second to a library
        // helper, and return its result.
        13 -> HttpClient.a(this.captured as HttpClient, p1 as Throwable)
        14 -> HttpClientConfig.b(this.captured as HttpClientPlugin, p1 as HttpClient)
        15 -> HttpClientKt.a(this.captured as HttpClientEngine, p1 as Throwable)
        16 -> OkHttpEngine.h(this.captured as I_2, p1 as Throwable)
        17 -> ResponseObserverKt.b(this.captured as i7.d_2, p1 as ResponseObserverConfig)
        18 -> CodecsKt.d(this.captured as StringBuilder, p1 as Byte)
        19 -> PingPongKt.a(this.captured as j0_2, p1 as Throwable)
        // Renders a type argument as written in source: "*", "T", "in T" or "out T"
        20 -> {
            p1 as KTypeProjection
            val variance = p1.variance
            if (variance == null) {
                "*"
            } else {
                val type = p1.type
                // A type that is a C_2 is printed with e(true), and any other type falls back to
                // toString().
                val typeString = (type as? C_2)?.e(true) ?: type.toString()
                when (variance) {
                    KVariance.INVARIANT -> typeString
                    KVariance.IN -> "in $typeString"
                    KVariance.OUT -> "out $typeString"
                }
            }
        }
        21 -> {
            // Cancels only on a non-null Throwable, so a null argument leaves the captured object
            // running.
            if (p1 as Throwable? != null) {
                (this.captured as d8.i_2).cancel()
            }
            Unit
        }
        22 -> {
            p1 as String
            val label = AdminAnalyticsScreens.platformIcons[p1]
            // A platformIcons entry replaces the raw key when one exists, and a missing value
            // prints as formatDecimal(0.0). For example, key "web" with neither entry gives "web "
            // followed by the formatted zero.
            val name = if (label !== null) label as String else p1
            "$name ${AdminAnalyticsScreens.formatDecimal((this.captured as AnalyticsDayDto).values[p1] as Double? ?: 0.0)}"
        }
        23 -> {
            p1 as String
            "$p1: ${AdminComponents.describeChange((this.captured as z_2).get(p1) as U7.n_2?, null)}"
        }
        24 -> {
            p1 as z_2
            (this.captured as AdminEditorViewModel).submit(p1, null)
            Unit
        }
        // Switches the status filter and reloads when it changed
        25 -> {
            p1 as Int
            // p1 indexes statusFilters, so an index out of range throws. The status is the pair's
            // first element.
            val filter = statusFilters[p1]
            val value = filter as Pair<*, *>
            val status = value.first as String
            val model = this.captured as AdminListViewModel
            if (!status.equals(model.state.value.status)) {
                // State is updated before load(false) is called, so the new status, a cleared
                // error and loading=true are already in state when loading starts.
                model.state.update{ it.copy(status = status, error = null, loading = true) }
                model.load(false)
            }
            Unit
        }
        26 -> {
            // Mirrors case 25 but uses queueStatusFilters and AdminQueueViewModel.
            p1 as Int
            val filter = queueStatusFilters[p1]
            val value = filter as Pair<*, *>
            val status = value.first as String
            val model = this.captured as AdminQueueViewModel
            if (!status.equals(model.state.value.status)) {
                model.state.update{ it.copy(status = status, error = null, loading = true) }
                model.load(false)
            }
            Unit
        }
        27 -> {
            p1 as c0_2
            (this.captured as AdminFormViewModel).submit(false)
            Unit
        }
        28 -> {
            p1 as c0_2
            (this.captured as form.FormState).submit()
            Unit
        }
        else -> {
            // Catches every caseIndex not matched above, including negative ones.
            p1 as Int
            (this.captured as U.c0_2).l(p1)
            Unit
        }
    }}

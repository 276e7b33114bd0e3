/*
 * Wraps one MutableState as a single-argument callback, with kind choosing what invoke does to the
 * argument before storing it. Most kinds cast the argument to String and write it, in some cases
 * cut to a maximum length or filtered to digits; others store a Float, Boolean, AdminSettings or a
 * new TranscriptJump. Kinds 17 and 19 write nothing and instead return a Boolean or a formatted
 * label computed from the state's current value.
 */
package app.spaces

import app.admin.ui2.AdminComponents
import app.admin.ui2.formatCount
import app.admin.ui2.AdminSettings
import app.admin.ui2.items
import app.admin.ui2.FeedbackUiState
import app.assistant.TranscriptJump
import kotlin.jvm.functions.Function1
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue as SheetPosition
import androidx.compose.runtime.MutableState

/** Input callbacks that write into [state]; [kind] selects the transformation. */
@OptIn(ExperimentalMaterial3Api::class)
class StateSetterLambda(
    val state: MutableState<Any>,
    val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * A null argument throws on the non-null assertion for String kinds. The non-writing kinds
     * return their computed value instead of Unit.
     */
    override fun invoke(arg1: Any?): Any? {
        when (this.kind) {
            0 -> {
                val ev = this.state?.let { it } as? MutableState<String>
                val s = arg1!! as String
                // Input longer than 40 characters is cut to its first 40; shorter input, such as
                // "abc", is stored unchanged.
                val s1 = s.take(40)
                val options = SpaceOptions.options
                ev!!.value = s1
                return Unit
            }
            1 -> {
                val ev = this.state?.let { it } as? MutableState<String>
                ev!!.value = (arg1!! as String).take(60)
                return Unit
            }
            2, 3, 4, 5 -> {
                val ev = this.state?.let { it } as? MutableState<String>
                val s = arg1!! as String
                ev!!.value = s
                return Unit
            }
            6 -> {
                val ev = this.state?.let { it } as? MutableState<String>
                val sb = StringBuilder()
                var index = 0
                val s5 = arg1!! as String
                val str = s5
                val len = str.length
                // keep only the digits
                while (index < len) {
                    val d1 = str[index]
                    if (Character.isDigit(d1)) {
                        sb.append(d1)
                    }
                    index += 1
                }
                // Non-digits are dropped first and then only two digits are kept. For example,
                // "a1b23" becomes "123" and is stored as "12", and input without digits stores an
                // empty string.
                ev!!.value = sb.toString().take(2)
                return Unit
            }
            7, 8 -> {
                val ev = this.state?.let { it } as? MutableState<String>
                val s1 = arg1!! as String
                ev!!.value = s1
                return Unit
            }
            9 -> {
                val ev = this.state?.let { it } as? MutableState<String>
                ev!!.value = (arg1!! as String).take(60)
                return Unit
            }
            10, 11 -> {
                val ev = this.state?.let { it } as? MutableState<String>
                // Kinds 10 and 11 share an 80-character limit, while kinds 1 and 9 cap at 60.
                ev!!.value = (arg1!! as String).take(80)
                return Unit
            }
            12 -> {
                val ev = this.state?.let { it } as? MutableState<String>
                val s = arg1!! as String
                ev!!.value = s
                return Unit
            }
            13 -> {
                val ev = this.state?.let { it } as? MutableState<Float>
                val f = arg1 as Float
                ev!!.value = f
                return Unit
            }
            14 -> {
                val ev = this.state?.let { it } as? MutableState<String>
                val s = arg1!! as String
                ev!!.value = s
                return Unit
            }
            15, 16 -> {
                val ev = this.state?.let { it } as? MutableState<TranscriptJump>
                val it = arg1 as Int
                val tickCount = ev!!.value as TranscriptJump?
                var tc = 0
                // Each call stores a new TranscriptJump to the given index with the tick raised by
                // one. When no jump exists yet, the tick starts at 1, so repeated jumps to the
                // same index still produce distinct values.
                ev.value = (TranscriptJump(it, (tickCount?.tick ?: tc) + 1))
                return Unit
            }
            17 -> {
                val it = arg1!! as SheetPosition
                // a hidden sheet may not be confirmed while the state flag is set
                return !(it == SheetPosition.Hidden && (this.state.value as Boolean))
            }
            18 -> {
                val pairVal = this.state?.let { it } as? MutableState<Boolean>
                val s = arg1 as Boolean
                val options = items
                pairVal!!.value = s
                return Unit
            }
            19 -> {
                val s = arg1!! as Pair<*, *>
                val firstPair = s.first as String?
                val secondPair = s.second as String?
                val defaults = AdminComponents.defaults
                // Looks up the count for the pair's first element in the current feedback counts.
                // A missing key is treated as 0.
                val it = (state.value as FeedbackUiState).counts.get(firstPair) as Int?

                return "$secondPair ${formatCount(it ?: 0)}"
            }
            20 -> {
                val ev = this.state?.let { it } as? MutableState<AdminSettings>
                val set = arg1!! as AdminSettings
                // The whole AdminSettings object replaces the previous value.
                ev!!.value = set
                return Unit
            }
            else -> {
                val ev = this.state?.let { it } as? MutableState<String>
                val s = arg1 as String
                ev!!.value = s
                return Unit
            }
        }
    }

}

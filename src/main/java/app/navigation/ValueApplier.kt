/*
 * Acts as one function object that applies its stored string to the receiver passed in, with the
 * index choosing how. Case 0 sets NavOptions, case 1 writes a trimmed copy, case 2 copies the
 * value as is, and the rest pass it to s_2.e.
 */
package app.navigation

import D6.q_2
import F6.o_2
import M0.j_2
import M0.s_2
import M0.f_2
import androidx.navigation.NavOptionsBuilder

class ValueApplier(val index: Int, private val value: String?) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (index) {
            0 -> {
                // Route "shared/abc" turns launchSingleTop off, and "team/x" turns it on. A null
                // value throws here.
                val route = value!!
                (p1 as NavOptionsBuilder).launchSingleTop = !route.startsWith("shared/")
            }

            1 -> {
                val id = value

                (p1 as q_2).a = id!!.trim()
            }

            2 -> {
                val messageId = value
                (p1 as o_2).b = messageId
            }

            3 -> {
                val id = value
                // f runs first on every call, and e follows only when the value is non-null.
                s_2.f(p1 as j_2, f_2.c)
                if (id != null) {
                    s_2.e(p1, id)
                }
            }

            4 -> {
                val sessionId = value
                // Cases 4, 6 to 9 and else throw on a null value, while cases 3 and 5 skip it.
                s_2.e(p1 as j_2, sessionId!!)
            }

            5 -> {
                val feedbackId = value
                if (feedbackId != null) {
                    s_2.e(p1 as j_2, feedbackId)
                }
            }

            6 -> {
                val feedbackId = value
                s_2.e(p1 as j_2, feedbackId!!)
            }

            7 -> {
                val feedbackId = value
                s_2.e(p1 as j_2, feedbackId!!)
            }

            8 -> {
                val feedbackId = value
                s_2.e(p1 as j_2, feedbackId!!)
            }

            9 -> {
                val feedbackId = value
                s_2.e(p1 as j_2, feedbackId!!)
            }

            else -> {
                val message = value
                s_2.e(p1 as j_2, message!!)
            }
        }
        return Unit
    }
}

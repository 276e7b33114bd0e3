/*
 * Computes slot shifts, fetches or builds a ComposableLambda through the composer, and compares
 * two m0_2 values; EMPTY_STATE is one shared empty SnapshotIdSet.
 */
package app.flow

import T6.e_2
import U.m0_2
import U.m_2
import U.q_2

@JvmField
val EMPTY_STATE = SnapshotIdSet(0, LongArray(0), Array<Any?>(0){})

// Each slot takes three bits, ten slots per Int.
fun shiftBits(i:Int, it: Int): Int {
    // For example it = 12 gives 2 * 3 + 1 = 7, so i moves left seven bits.
    val shift = it % 10 * 3 + 1
    return i shl shift
}

fun assignValue(i:Int, m: e_2, composer: q_2): ComposableLambda {
    var remembered = composer.L()
    // A result identical to m_2.a means nothing is stored yet, so a new lambda is built and passed
    // to g0.
    if (remembered === m_2.a) {
        remembered = ComposableLambda(true, i, m)
        composer.g0(remembered)
    }
    val capture = remembered as ComposableLambda
    if (capture.value != m) {
        var old = capture.value
        val wasNull = old == null
        capture.value = m

        // Scopes are notified and dropped only when a tracked lambda's earlier non-null value is
        // replaced.
        if (!wasNull && capture.tracked) {
            var scope = capture.scope
            if (scope != null) {
                scope.b?.p(scope, null)
                capture.scope = null
            }

            var scopes = capture.scopes
            if (scopes != null) {
                var index = 0
                while (index < scopes.size) {
                    var currentScope = scopes.get(index)
                    currentScope.b?.p(currentScope, null)
                    index += 1
                }
                scopes.clear()
            }
        }
    }
    return capture
}

fun canReuse(scope: m0_2?, other: m0_2?): Boolean {
    // If the last test is reached with a null other, it throws.
    return scope == null || run { !scope.b() || scope == other || scope.c == other!!.c }
}

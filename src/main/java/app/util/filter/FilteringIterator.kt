package app.util.filter

import java.util.NoSuchElementException

import app.util.filter.f_2
import app.util.filter.g_2
import app.util.filter.k

/**
 * Single iterator implementation for two access modes:
 *
 * - mode 0: source is an [f_2]. Iterates its underlying sequence; an element
 *   passes when `predicate(element) == sendWhen`.
 * - mode 1: source is an [e7.i_2]. Yields leading elements while the predicate
 *   holds; the first element that fails it ends the iteration.
 */
class FilteringIterator : Iterator<Any?> {
    val mode: Int
    val source: Any
    val iterator: Iterator<Any?>
    var nextValue: Any? = null

    /**
     * -1 = next element not evaluated yet
     * 0 = no more elements
     * 1 = value in nextValue, ready for next()
     */
    var state = -1

    constructor(f: f_2) {
        mode = 0
        source = f
        iterator = k(f.a)
    }

    constructor(f: e7.i_2) {
        mode = 1
        source = f
        iterator = (f.b as g_2).iterator()
    }

    fun seekMatching() {
        var matched = false
        var seen: Any? = null
        while (!matched && iterator.hasNext()) {
            val n = iterator.next()
            val f = source as f_2
            // A predicate result that is not a Boolean fails the cast with a ClassCastException.
            if (f.c(n) as Boolean == f.b) {
                matched = true
                seen = n
                break
            }
        }
        if (matched) {
            nextValue = seen
            state = 1
        } else {
            state = 0
        }
    }

    /**
     * Each call checks only one element. The first element that fails the predicate sets state 0,
     * and because seeking only runs from state -1, later elements are never examined.
     */
    fun seekPredicateMatch() {
        if (iterator.hasNext()) {
            val n = iterator.next()
            if (((source as e7.i_2).c as kotlin.jvm.functions.Function1<Any?, *>)
                    .invoke(n) as Boolean
            ) {
                state = 1
                nextValue = n
            } else {
                state = 0
            }
        } else {
            state = 0
        }
    }

    override fun hasNext(): Boolean =
        when (mode) {
            0 -> {
                if (state == -1) seekMatching()
                state == 1
            }
            else -> {
                if (state == -1) seekPredicateMatch()
                state == 1
            }
        }

    override fun next(): Any? =
        when (mode) {
            0 -> {
                if (state == -1) seekMatching()
                // Calling next() after the end throws NoSuchElementException. Repeated hasNext()
                // calls never advance, because seeking only runs from state -1.
                if (state == 0) throw NoSuchElementException()
                val r = nextValue
                // Dropping the yielded element and returning to -1 makes the next call fetch a
                // fresh element.
                nextValue = null
                state = -1
                r
            }
            else -> {
                if (state == -1) seekPredicateMatch()
                if (state == 0) throw NoSuchElementException()
                val r = nextValue
                nextValue = null
                state = -1
                r
            }
        }
}

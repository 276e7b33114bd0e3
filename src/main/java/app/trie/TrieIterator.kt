/*
 * Steps through the leaves of a trie of nested arrays, keeping path[level] as the node on the
 * route to the current index. path[0] is the root and path[height-1] the leaf array, from which
 * currentValue reads slot index and 31. Each step refreshes only the deeper levels whose index
 * segment changed.
 */
package app.trie

import java.util.NoSuchElementException

import app.input.AppBarHost

internal class TrieIterator(
    root: Array<Any?>,
    index: Int,
    size: Int,
    height: Int
) : TrieIteratorBase(index, size) {
    var height: Int = height
    var path: Array<Any?> = arrayOfNulls(height)
    var atEnd = index == size

    init {
        path[0] = root
        // Starting at size has no leaf there, so the path is built for index minus one.
        fillPath(index - if (atEnd) 1 else 0, 1)
    }

    fun currentValue(): Any? {
        return (path[height - 1] as Array<Any?>)[index and 31]
    }

    fun fillPath(targetIndex: Int, startLevel: Int) {
        var level = startLevel
        var shift = (height - level) * 5
        while (level < height) {
            val node = path[level - 1] as Array<Any?>
            path[level] = node[AppBarHost.indexSegment(targetIndex, shift)]
            shift -= 5
            level++
        }
    }

    // Counts the low 5-bit index segments equal to indexPredicate and refills the path levels they span.
    fun realignPath(indexPredicate: Int) {
        var shift = 0
        while (AppBarHost.indexSegment(index, shift) == indexPredicate) {
            shift += 5
        }
        // Example: index goes from 31 to 32; if indexSegment(32,0) is 0 and indexSegment(32,5) is
        // not, shift ends at 5 and only path[height-1] is refilled.
        if (shift > 0) {
            val level = height - 1 - shift / 5
            fillPath(index, level + 1)
        }
    }

    override fun next(): Any? {
        if (!hasNext()) throw NoSuchElementException()
        val result = currentValue()
        index++
        if (index == size) atEnd = true
        else realignPath(0)
        return result
    }

    override fun previous(): Any? {
        if (!hasPrevious()) throw NoSuchElementException()
        index--
        if (atEnd) atEnd = false
        else realignPath(31)
        return currentValue()
    }
}

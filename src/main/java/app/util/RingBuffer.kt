/*
 * Wraps Kotlin's ArrayDeque as a fixed-size window: with capacity 3, adding a, b, c, d leaves b,
 * c, d.
 */
package app.util

/** Keeps the last [capacity] items added, oldest first; adding to a full buffer drops the oldest. */
class RingBuffer<T>(private val capacity: Int) {
    private val deque = ArrayDeque<T>(capacity)

    /** The items held, oldest first (a copy). */
    val items: List<T> get() = deque.toList()

    fun add(item: T) {
        // Capacity must be at least 1; with 0, this removes from an empty deque, which throws.
        if (deque.size == capacity) deque.removeFirst()
        deque.addLast(item)
    }
}

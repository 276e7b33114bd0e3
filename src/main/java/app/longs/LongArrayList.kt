/*
 * A growable list of primitive longs backed by elements, in which only the first size slots are
 * live. Writes grow the array to double its length, or to the exact size needed if that is larger.
 * Reads check bounds against size, and removal shifts later values left without shrinking the
 * array.
 */
package app.longs

/**
 * Starts at 32 slots; capacity 0 grows to 1 on the first add.
 */
class LongArrayList constructor (initialCapacity: Int = 32) {
    var size: Int = 0
    var elements: LongArray
    init {
        elements = LongArray(initialCapacity)
    }

    fun add(value: Long) {
        if (size == elements.size) {
            // Capacity 0 grows to max(1, 0) = 1, and 32 full slots grow to 64.
            elements = elements.copyOf(Math.max(size + 1, size * 2))
        }
        elements[size++] = value
    }
    /**
     * A linear scan through contains skips duplicates, so each call costs time proportional to
     * size.
     */
    fun addUnique(value: Long){
        if(!contains(value)){
            if(size >= elements.size){
                elements = elements.copyOf(Math.max(size + 1, elements.size * 2))
            }
            elements[size] = value
            size++
        }
    }

    fun addAll(values: LongArray){
        val newSize = size + values.size
        if (newSize > elements.size) {
            // With 32 slots and size 30, adding 10 values grows to max(64, 40) = 64, and adding 50
            // grows to 80.
            elements = elements.copyOf(Math.max(elements.size * 2, newSize))
        }
        values.copyInto(elements, size)
        size = newSize
    }

    fun contains(value: Long): Boolean {
        for (i in 0 until size) {
            if (elements[i] == value) {
                return true
            }
        }
        return false
    }


    operator fun get(i: Int): Long {
        if (i < 0 || i >= size) {
            throw IndexOutOfBoundsException("Invalid index $i, size is $size")
        }
        return elements[i]
    }

    fun removeAt(index: Int) {
        // An index at or past size leaves the list unchanged; after a removal, the old last slot
        // keeps a stale copy outside size.
        if (index < size) {
            for (i in index until size - 1) {
                elements[i] = elements[i + 1]
            }
            size--
        }
    }
}

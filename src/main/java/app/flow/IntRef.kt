/*
 * A mutable Int holder whose toString adds its hexadecimal hash code.
 */
package app.flow

class IntRef {
    @JvmField
    var element: Int = 0
    override fun toString() = "IntRef(element = $element)@${hashCode().toString(16)}"
}

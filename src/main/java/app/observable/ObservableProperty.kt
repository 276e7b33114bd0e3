/*
 * Delegated property that holds a value and runs two hooks on each write: beforeChange can refuse
 * it, and afterChange runs only after the new value is stored.
 */
package app.observable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class ObservableProperty<V>(
    private var value: V
) : ReadWriteProperty<Any?, V> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): V = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        // The old value is read before the write, so both hooks see it.
        val oldValue = this.value
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        afterChange(property, oldValue, value)
    }

    open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean = true

    abstract fun afterChange(property: KProperty<*>, oldValue: V, newValue: V)

    override fun toString(): String = "ObservableProperty(value=$value)"
}

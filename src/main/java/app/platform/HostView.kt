package app.platform

/** A view that hosts a value the screen reads back, as a bound action returns it. */
interface HostView {
    /** The value the view holds now, or null. */
    fun currentValue(): Any?
}

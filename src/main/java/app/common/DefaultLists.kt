package app.common

/** Lists the screens start from before anything is loaded. */
object DefaultLists {
    /** No items. */
    @JvmField
    val items: List<Any> = emptyList()
}

package app.assistant

class IndexLookupLambda(val list: List<*>, val kind: Int) : (Int) -> Any? {

    // Every kind does the same: look up the item at the index and return null.
    override fun invoke(index: Int): Any? {
        // Indexing still throws for an index out of range, even though the result is always null.
        list[index]
        return null
    }
}

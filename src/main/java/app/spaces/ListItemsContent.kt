/*
 * Serves as a one-argument callback over a fixed list, with behaviour chosen by kind. Kinds 0, 1,
 * 3, 4 and 5 treat the argument as an index, read that element and return null; the other kinds
 * treat it as a D0.Q_2 and call one of its static functions once per element in list order,
 * returning Unit.
 */
package app.spaces

internal class ListItemsContent(private val kind: Int, private val items: ArrayList<*>) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                // Reading the element throws IndexOutOfBoundsException for an index outside the
                // list, even though its value is discarded.
                items.get((arg as Number).toInt())
                null
            }
            1 -> {
                items.get((arg as Number).toInt())
                null
            }
            2 -> {
                val scope = arg as D0.Q_2
                // An empty list makes no calls; each element must be a D0.S_2 or the cast throws.
                for (i in 0 until items.size) {
                    D0.Q_2.g(scope, items[i] as D0.S_2, 0, 0)
                }
                Unit
            }
            3 -> {
                items.get((arg as Number).toInt())
                null
            }
            4 -> {
                items.get((arg as Number).toInt())
                null
            }
            5 -> {
                items.get((arg as Number).toInt())
                null
            }
            6 -> {
                val scope = arg as D0.Q_2
                for (i in 0 until items.size) {
                    D0.Q_2.f(scope, items[i] as D0.S_2, 0, 0)
                }
                Unit
            }
            7 -> {
                val scope = arg as D0.Q_2
                for (i in 0 until items.size) {
                    D0.Q_2.d(scope, items[i] as D0.S_2, 0, 0)
                }
                Unit
            }
            8 -> {
                val scope = arg as D0.Q_2
                for (i in 0 until items.size) {
                    D0.Q_2.f(scope, items[i] as D0.S_2, 0, 0)
                }
                Unit
            }
            9 -> {
                val scope = arg as D0.Q_2
                // The range 0..lastIndex covers the same indices as 0 until size, so kinds 6, 8
                // and 9 behave alike.
                for (i in 0..items.lastIndex) {
                    D0.Q_2.f(scope, items[i] as D0.S_2, 0, 0)
                }
                Unit
            }
            else -> {
                val scope = arg as D0.Q_2
                for (i in 0 until items.size) {
                    D0.Q_2.d(scope, items[i] as D0.S_2, 0, 0)
                }
                Unit
            }
        }
    }
}

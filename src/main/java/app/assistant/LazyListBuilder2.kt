/*
 * Fills a lazy-list scope with a header built from count, items and progress, followed by one
 * entry for each element of items.
 */
package app.assistant

import java.util.ArrayList

class LazyListBuilder2(
    val items: ArrayList<Any>,
    val count: Int,
    val progress: U.R0_2,
    val itemContent: Function2<Any?, Any?, Any?>
) : (A.i_2) -> Unit {
    override fun invoke(scope: A.i_2) {
        val progress = this.progress
        val count = this.count
        val items = this.items
        val header = SegmentedLambda(count, items, progress, 1)
        A.i_2.l(scope, null, c0.a_2(true, 979103658, header), 3)
        val keySelector = RecomposeBlock(6)
        // The size is read once here, so changes to items after this point do not change the count
        // passed in this pass.
        val size = items.size
        val itemKey = B.o0_2(keySelector, 4, items)
        val itemContentType = ListItemsContent(3, items)
        val itemContent = this.itemContent
        val itemBody = LabeledValueRestart(items, itemContent, 0)
        scope.m(size, itemKey, itemContentType, c0.a_2(true, -1091073711, itemBody))
    }
}

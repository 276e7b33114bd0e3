/*
 * Click handler that loads one thread item by its id, then closes the drawer.
 */
package app.ask

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ItemClickAction(
    private val viewModel: AskViewModel,
    private val item: AskThreadItem,
    private val scope: CoroutineScope,
    private val repository: DrawerState,
) : () -> Unit {
    override fun invoke() {
        viewModel.loadThreads(item.id)
        // close suspends while it animates, so it runs in a launched coroutine.
        scope.launch { repository.close() }
    }
}

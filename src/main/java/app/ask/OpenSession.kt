/*
 * Opens the drawer, suspending until its open animation completes.
 */
package app.ask

import androidx.compose.material3.DrawerState

suspend fun openSession(store: DrawerState) {
    store.open()
}

/*
 * Sets the JVM class name and forwards to app.meetings.KeyIconCache.Content, with Modifier
 * standing in for null.
 */
@file:JvmName("KeyIconCache")

package icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The shared route's page (the meeting shared by link); a null [modifier] is the plain one. */
@Composable
fun Content(onBack: () -> Unit, modifier: Modifier?) {
    app.meetings.KeyIconCache.Content(onBack, modifier ?: Modifier)
}

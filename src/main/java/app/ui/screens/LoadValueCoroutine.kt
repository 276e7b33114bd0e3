package app.ui.screens

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

// Hands the state's current value to the loader.
fun loadValueEffect(loader: ValueLoader, value: State<String>): suspend CoroutineScope.() -> Unit = {
    loader.load(value.value)
}

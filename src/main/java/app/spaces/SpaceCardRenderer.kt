package app.spaces

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** List item holding only a spacer. */
internal val spaceCardSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.padding(16.dp))
}

/*
 * Holds two composable slot lambdas as fields of one object: a delete label for a row-scoped slot
 * and a speaker avatar for a lazy-list item. Because the object is initialized once, each
 * composition reuses the same lambda instances.
 */
package app.assistant

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.ui.components.AvatarComposable
import app.colorspace.ComposeHelpers

internal object ContentLambda {
    val deleteLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.menu_delete),
            style = MaterialTheme.typography.labelLarge,
        )
    }

    val speakerItem: @Composable LazyItemScope.() -> Unit = {
        AvatarComposable(ComposeHelpers.avatarIcon(), stringResource(R.string.chat_speaker))
    }
}

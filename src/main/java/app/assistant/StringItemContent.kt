/*
 * Shows value in an InfoRow whose label resource and last argument depend on scene: 0 uses one
 * resource and 2, and any other scene uses another resource and 3.
 */
package app.assistant

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import common.InfoRow

internal class StringItemContent(private val value: String, private val scene: Int) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        when (scene) {
            0 -> InfoRow(stringResource(2131821535), value, 2)
            else -> InfoRow(stringResource(2131821551), value, 3)
        }
    }
}

/*
 * Renders column content for one of two layouts picked by caseIndex, reading two shared states
 * whose types differ by case. Case 0 shows a trimmed name, a subtitle chosen by whether a list is
 * empty, and a caption. Any other index shows a fixed data row, a divider, and a storage row whose
 * nested ContentBlock receives the same two states.
 */
package app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PhoneAndroid
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.common.sectionIcon
import app.storage.StorageState
import app.ui.components.DataRow
import app.ui.components.formatBytes
import app.ui.sections.ContentBlock
import app.ui.theme.AppColors

/**
 * The states are untyped, so case 0 needs a String in name and a List in value, and any other
 * index needs a StorageState in name; a mismatch throws a cast exception during composition.
 */
class ContentLambda(
    private val name: MutableState<*>,
    private val value: MutableState<*>,
    private val caseIndex: Int
) {
    @Composable
    fun ColumnScope.invoke() {
        when (caseIndex) {
            0 -> {
                val text = (name.value as String).trim()
                Text(text, color = AppColors.TextPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                // An empty list selects a plain string; otherwise the size is passed as a format
                // argument, so a list of three entries passes 3.
                val sub = if ((value.value as List<*>).isEmpty())
                    stringResource(2131821439)
                else
                    stringResource(2131821440, (value.value as List<*>).size)
                Text(sub, color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
                Text(
                    stringResource(2131821368),
                    Modifier.padding(top = 4.dp),
                    color = AppColors.TextMuted,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            else -> {
                val title = stringResource(2131821237)
                val subtitle = stringResource(2131821236)
                DataRow(sectionIcon(), title, subtitle)
                HorizontalDivider(Modifier.padding(vertical = 14.dp), color = AppColors.Divider)
                val phoneIcon = Icons.Outlined.PhoneAndroid
                DataRow(
                    phoneIcon,
                    stringResource(2131821254),
                    stringResource(2131821253, formatBytes((name.value as StorageState).localAudioBytes))
                ) {
                    // The two states are handed on in swapped order, value first, together with
                    // the constant 2.
                    ContentBlock(value, name, 2)
                }
            }
        }
    }
}

/*
 * Builds one settings block: a semibold label over a full-width SectionCard that holds the
 * caller's rows. The whole column fades in after the sections before it.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors

/**
 * A titled section of the settings screen: the [title] over a card holding [content]. [index]
 * staggers its appearance after the sections before it.
 */
@Composable
fun SettingsSection(title: String, index: Int, content: @Composable ColumnScope.() -> Unit) {
    // The fade comes from enterAnimation, whose delay grows by 40 ms per index, so the fourth
    // section (index 3) waits 120 ms.
    Column(
        // One semantics group per section, so its title and its rows are found together.
        Modifier.fillMaxWidth().enterAnimation(index).semantics { isTraversalGroup = true },
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(
            title,
            color = AppColors.TextSecondary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelLarge,
        )
        // The card keeps its default 16 dp padding and takes no click, so clicks belong to the
        // rows inside it.
        SectionCard(Modifier.fillMaxWidth(), content = content)
    }
}

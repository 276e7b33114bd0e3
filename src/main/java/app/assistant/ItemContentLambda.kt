/*
 * Builds the lazy-list item shown in an empty Ask tab: a spinner while enabled is true, otherwise
 * the logo, a prompt and a row of suggested-question chips. A chip click reaches onClick with its
 * option number, and ASK_OPTIONS supplies those numbers.
 */
package app.assistant

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.components.LoadingIndicator
import app.ui.components.LogoMark
import app.ui.theme.AppColors

@OptIn(ExperimentalLayoutApi::class)
fun itemContentLambda(enabled: Boolean, onClick: (Int) -> Unit): @Composable LazyItemScope.() -> Unit = {
    if (enabled) {
        Box(
            Modifier.fillMaxWidth().padding(top = 24.dp),
            contentAlignment = Alignment.TopCenter,
        ) {
            LoadingIndicator(size = 28.dp)
        }
    } else {
        Column(
            Modifier.fillMaxWidth().padding(top = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            LogoMark(size = 44.dp)
            Spacer(Modifier.height(10.dp))
            Text(
                stringResource(R.string.select_documents_described_by_question),
                color = AppColors.TextSecondary,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(14.dp))
            // FlowRow wraps the chips onto new lines when they don't fit the width, keeping them 8
            // dp apart both ways.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Kind 0 makes AskCitationListContent treat each entry as an option number and
                // pass it back as an Int, so this cast holds for these entries.
                AskCitationListContent(0, ASK_OPTIONS) { onClick(it as Int) }
            }
        }
    }
}

/** The numbers of the suggested questions ([app.ui.components.optionLabel]) of an empty Ask tab. */
internal val ASK_OPTIONS = listOf(0, 1, 2)

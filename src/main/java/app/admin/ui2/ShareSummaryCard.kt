/*
 * Draws a summary card with a left column that stacks the value line, an optional Low chip, a
 * footnote and a subtitle. The title sits at the right in the largest text style. Everything
 * arrives as ready-made strings, so the card does no formatting of its own.
 */
package app.admin.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
private fun ShareSummaryCard(
    title: String,
    subtitle: String,
    footnote: String,
    value: String,
    showLowLabel: Boolean,
) {
    DoppioCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives this column all the width left after the title and its 10dp spacer.
            // The title stays at the right edge at its natural width, and long text on the left
            // wraps instead of pushing it out.
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        value,
                        style = MaterialTheme.typography.bodyMedium,
                        color = Ink,
                        fontWeight = T0.t_2.p,
                    )
                    // The 6dp spacer sits inside the check, so no gap trails the value when the
                    // chip is hidden.
                    if (showLowLabel) {
                        Spacer(Modifier.width(6.dp))
                        Text(
                            "Low",
                            modifier = Modifier
                                .background(ChipBackground, RoundedCornerShape(Radius.chip))
                                .padding(horizontal = 8.dp, vertical = 2.dp),
                            style = MaterialTheme.typography.labelSmall,
                            color = Ink,
                            fontWeight = T0.t_2.r,
                        )
                    }
                }
                Text(footnote, style = MaterialTheme.typography.labelSmall, color = Ink3)
                Spacer(Modifier.height(4.dp))
                Text(subtitle, style = MaterialTheme.typography.labelSmall, color = Ink2)
            }
            Spacer(Modifier.width(10.dp))
            Text(
                title,
                style = MaterialTheme.typography.headlineSmall,
                color = Ink,
                fontWeight = T0.t_2.r,
            )
        }
    }
}

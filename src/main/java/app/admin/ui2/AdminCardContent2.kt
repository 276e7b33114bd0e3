/*
 * Renders one of two card bodies from an admin dashboard DTO, picked by index. Index 0 draws a
 * name and count row plus a proportional bar for each tier, and any other index lists usage and
 * money totals as labeled values. The composable is an operator extension on ColumnScope, so
 * callers invoke it inside a Column and every row stacks vertically.
 */
package app.admin.ui2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.ralmeren.core.network.dto.AdminDashboardDto

class AdminCardContent2(private val dto: AdminDashboardDto, private val index: Int) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Only 0 selects the tier view; every other value, negatives included, falls through to
        // the totals.
        if (index == 0) {
        // Bars are scaled against the largest tier; never divide by zero.
        val maxUsers = (dto.tiers.maxOfOrNull { it.users } ?: 0).coerceAtLeast(1)
        dto.tiers.forEach { tier ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
            ) {
                // Weight 1f lets the name take the spare width, which pushes the count to the
                // right edge.
                Text(tier.name, modifier = Modifier.weight(1f), color = AppColors.textPrimary, fontWeight = T0.t_2.p, style = MaterialTheme.typography.bodyMedium)
                Text(formatInteger(tier.users), color = AppColors.textSecondary, style = MaterialTheme.typography.bodyMedium)
            }
            Spacer(Modifier.height(4.dp))
            // With tiers of 40 and 10 users, maxUsers is 40 and the bars fill 1.0 and 0.25. If
            // every tier has 0 users, maxUsers is 1 and all bars are empty. With no tiers, nothing
            // is drawn.
            LinearProgressIndicator(
                progress = { tier.users.toFloat() / maxUsers },
                modifier = Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(AppRadii.progressBar)),
                color = AppColors.accent,
                trackColor = AppColors.surfaceSubtle,
                drawStopIndicator = {},
            )
        }
    } else {
        labeledValue("Transcribed", "${dto.transcribeHours} h")
        labeledValue("Ask calls", formatInteger(dto.asks))
        // Revenue, cost and margin are each shown exactly as the DTO carries them; margin is not
        // derived here.
        labeledValue("Revenue", formatTaka(dto.revenueBdt))
        labeledValue("Estimated cost", formatTaka(dto.estCostBdt))
        labeledValue("Margin", formatTaka(dto.marginBdt))
    }
    }
}

/*
 * Adds one list item per plan to the enclosing lazy list, reading the plans from the passed state
 * so the list recomposes when they change. The card and its two buttons only report a plan id
 * outward. Opening goes through the callback. Editing and deleting are requested by writing the id
 * into the caller's MutableState, and whoever reads that state decides what follows.
 */
package app.admin.ui2

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.ui.components.SectionCard
import app.ui.theme.AppColors

/**
 * The plans as list items: a plan's name, price and period; tapping it opens it through
 * [onOpenPlan], and its buttons mark it for editing ([editingPlan]) or deleting ([deletingPlan]).
 */
internal fun LazyListScope.plansListContent(
    viewModel: AdminPlansViewModel,
    state: State<PlansUiState>,
    onOpenPlan: (String) -> Unit,
    editingPlan: MutableState<String?>,
    deletingPlan: MutableState<String?>,
) {
    // A null plans list shows no items. Keys are plan ids, and Compose requires them to be unique
    // within a lazy list, so two plans with the same id would fail.
    items(state.value.plans.orEmpty(), key = { it.id }) { plan ->
        SectionCard(Modifier.fillMaxWidth(), onClick = { onOpenPlan(plan.id) }) {
            Text(plan.name, fontWeight = FontWeight.SemiBold)
            // The price goes through formatBdt and the period is the raw day count; for example, a
            // 30-day plan ends its line with "/ 30 days".
            Text("${formatBdt(plan.priceBdt)} / ${plan.periodDays} days", color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
            Row {
                // The buttons handle their own clicks, so Edit or Delete sets the id without also
                // opening the plan through the card.
                TextButton(onClick = { editingPlan.value = plan.id }) { Text("Edit") }
                TextButton(onClick = { deletingPlan.value = plan.id }) { Text("Delete") }
            }
        }
    }
}

/*
 * Describes form fields as data and draws the plan field as chips. The chips read and write the
 * form's shared value map under the key "planSlug".
 */
package app.form

import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.ui.components.fieldColors
import com.ralmeren.core.network.dto.AdminPlanDto

/** One field of a form section (FormSection draws each kind): a plan choice, a text or a number. */
interface FormField

/** The choice of a plan among [plans]; the chosen plan's slug goes into the form's "planSlug". */
data class PlanField(val plans: List<AdminPlanDto>) : FormField

/** A chip for each plan of [field], selected while the form's "planSlug" holds its slug. */
@Composable
fun PlanChips(field: PlanField, values: SnapshotStateMap<String, String>) {
    // All the chips share one key, so a tap replaces the previous slug and only the chip whose
    // slug matches shows as selected. With no plans nothing is drawn, and with no slug set no chip
    // is selected.
    field.plans.forEach { plan ->
        FilterChip(
            selected = values["planSlug"] == plan.slug,
            onClick = { values["planSlug"] = plan.slug },
            label = { Text(plan.name) },
        )
    }
}

/** The colours of a form's text fields: the app's field colours. */
@Composable
fun formFieldColors(): TextFieldColors = fieldColors()

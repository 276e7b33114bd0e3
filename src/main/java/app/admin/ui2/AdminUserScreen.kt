/*
 * The admin screen for a single user. It collects the view model's state and keeps the form's four
 * fields (note, plan, days, minutes) in composition-local state that all the action buttons share.
 * Each button turns the current field values into a JSON body and passes that body, with the
 * button's position, to AdminActionHandler. The detail sections below show the loaded user, and
 * nothing past the error and the toast is drawn until a detail exists.
 */
package app.admin.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.components.ErrorState
import app.ui.components.SectionCard
import app.ui.theme.AppColors
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * One user in the admin console (route `admin/user/{userId}`): the account, its plan and expiry,
 * the minutes granted and the admin history, and the actions (note, grant, extend, downgrade,
 * adjust minutes) with the fields they send.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun AdminUserScreen(onBack: () -> Unit, viewModel: UserDetailViewModel = hiltViewModel()) {
    // Collection pauses while the screen's lifecycle is below started, so the state reflects the
    // latest value once the screen is visible.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The note serves two actions: it is Add note's "note" and also Adjust minutes' "reason".
    var note by remember { mutableStateOf("") }
    var planSlug by remember { mutableStateOf("") }
    // Days starts at "30", which matches the fallback used when the field is empty or unparseable.
    var days by remember { mutableStateOf("30") }
    var minutes by remember { mutableStateOf("") }
    Scaffold(topBar = {
        TopAppBar(
            title = { Text(state.detail?.user?.email ?: "User") },
            navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) } },
        )
    }) { padding ->
        Column(
            Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Retry goes through ToggleAction with kind 0.
            state.error?.let { ErrorState(it, onRetry = { ToggleAction(viewModel, 0).invoke() }) }
            state.toast?.let { Text(it, color = AppColors.Primary, fontWeight = FontWeight.SemiBold) }
            // Without a loaded detail, the screen stops here, after the error and the toast.
            val detail = state.detail ?: return@Column
            SectionCard {
                AdminFigure("Plan", detail.entitlements?.planName.orEmpty())
                // take(10) keeps the leading YYYY-MM-DD part of an ISO timestamp. A missing expiry
                // shows an em dash.
                AdminFigure("Expires", detail.entitlements?.expiresAt?.take(10) ?: "—")
                // Integer division drops leftover seconds, so 150 bonus seconds show as "2".
                // Missing entitlements count as 0.
                AdminFigure("Bonus minutes", ((detail.entitlements?.bonusSeconds ?: 0) / 60).toString())
                AdminFigure("Sessions", detail.sessionCount.toString())
            }
            SectionCard {
                OutlinedTextField(note, { note = it }, Modifier.fillMaxWidth(), label = { Text("Note") })
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // One chip per plan. A chip is selected when its slug equals planSlug, so none
                    // is selected until one is tapped.
                    state.plans.forEach { plan -> FilterChip(plan.slug == planSlug, { planSlug = plan.slug }, label = { Text(plan.name) }) }
                }
                // Only digits are kept, up to four of them, so the most that can be sent is 9999.
                // A typed "-5" becomes "5".
                OutlinedTextField(days, { days = it.filter(Char::isDigit).take(4) }, Modifier.fillMaxWidth(), label = { Text("Days") })
                // Digits and minus signs are kept, up to seven characters, so negative adjustments
                // are possible. A misplaced minus such as "5-" fails toIntOrNull and sends 0.
                OutlinedTextField(minutes, { minutes = it.filter { c -> c.isDigit() || c == '-' }.take(7) }, Modifier.fillMaxWidth(), label = { Text("Minutes") })
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each action sends the fields it needs; the view model ignores a tap while one runs.
                    val actions = listOf(
                        "Add note" to buildJsonObject { put("note", note) },
                        "Grant plan" to buildJsonObject { put("planSlug", planSlug); put("days", days.toIntOrNull() ?: 30) },
                        "Extend" to buildJsonObject { put("days", days.toIntOrNull() ?: 30) },
                        "Downgrade" to buildJsonObject { },
                        "Adjust minutes" to buildJsonObject { put("minutes", minutes.toIntOrNull() ?: 0); put("reason", note) },
                    )
                    // The index is the action's kind: 0 is Add note and 4 is Adjust minutes.
                    // Reordering the list changes which kind each button sends. Bodies are rebuilt
                    // on each recomposition, so a tap sends the fields as they are at that moment.
                    actions.forEachIndexed { kind, (label, body) ->
                        OutlinedButton(onClick = { AdminActionHandler(viewModel, {}, kind)(body) }, enabled = !state.busy) { Text(label) }
                    }
                }
            }
            // The first commit's sections: payments, subscriptions and credits, installs and activity.
            listOf("Payments", "Subscriptions", "Activity").forEachIndexed { section, title ->
                SectionCard {
                    Text(title, fontWeight = FontWeight.SemiBold)
                    // Each section is picked by its position in the titles list: 0 is Payments, 1
                    // is Subscriptions, 2 is Activity.
                    AdminUserDetailSection(detail, section)
                }
            }
            SectionCard {
                Text("Admin history", fontWeight = FontWeight.SemiBold)
                // An empty history shows this line instead of entries.
                if (detail.history.isEmpty()) Text("No admin actions yet.", color = AppColors.TextMuted)
                // take(16) keeps the date and the hours and minutes of an ISO timestamp. A missing
                // actor email leaves the line ending in the separator.
                detail.history.forEach { Text("${it.createdAt.take(16)} ${it.action} · ${it.actorEmail.orEmpty()}", color = AppColors.TextSecondary) }
            }
        }
    }
}

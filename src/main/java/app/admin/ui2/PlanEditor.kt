/*
 * Renders the full-screen form for creating or editing a plan, bound entirely to state the caller
 * owns. Text fields write into the draft map by key. Feature and visibility switches write into
 * the features map. The MCP and voice pickers replace the lists held in mcp and voices. Nothing is
 * sent from here: Save builds a PlanDraft from those holders and passes it to onSave. parseTags
 * turns a multi-line draft entry into a JSON array of trimmed, non-blank lines.
 */
package app.admin.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.components.AppButton
import app.ui.components.ButtonSize
import com.ralmeren.core.network.dto.AdminPlanDto
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

/**
 * Every edit goes into draft, features, mcp or voices, so the caller must keep those holders alive
 * across recomposition. canSave and saving only enable the Save button and show its loading state.
 * plan supplies just the title and the default-Free warning.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun PlanEditor(
    plan: AdminPlanDto,
    isNew: Boolean,
    draft: SnapshotStateMap<String, String>,
    features: SnapshotStateMap<String, Boolean>,
    mcp: MutableState<List<String>>,
    voices: MutableState<List<String>>,
    canSave: Boolean,
    saving: Boolean,
    onSave: (PlanDraft) -> Unit,
    onBack: () -> Unit,
) {
    Surface(Modifier.fillMaxSize(), color = AppColors.background) {
        Column(Modifier.fillMaxSize().statusBarsPadding(), verticalArrangement = Arrangement.Top) {

            Row(
                modifier = Modifier.fillMaxWidth().padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
                // Edits show plan.name from the passed plan, not the draft, so renaming in the
                // form leaves the header unchanged until the caller passes a new plan.
                Text(
                    if (isNew) "New plan" else "Edit ${plan.name}",
                    modifier = Modifier.weight(1f),
                    color = AppColors.textPrimary,
                    style = MaterialTheme.typography.titleLarge,
                )
                AppButton(
                    "Save",
                    onClick = { onSave(PlanDraft(isNew, draft, features, mcp, voices)) },
                    size = ButtonSize.Small,
                    enabled = canSave,
                    loading = saving,
                )
            }
            Divider(color = AppColors.divider)

            // Only this inner column scrolls, and it takes imePadding so lower fields stay
            // reachable above the keyboard. The header row and divider stay fixed.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .imePadding()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Shown as text only; this composable enforces none of it, and the price field and
                // switches below stay editable.
                if (plan.isDefaultFree) {
                    Text(
                        "The default Free plan must stay at ৳0, visible and active.",
                        color = AppColors.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // The slug field appears only when creating. For an existing plan draft["slug"]
                // keeps whatever the caller put there.
                if (isNew) SettingsTextField(draft, "slug", hint = "Slug (a-z, 0-9, -)")
                SettingsTextField(draft, "name", hint = "Name")
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // draft holds Strings, so these numbers reach PlanDraft as text.
                    SettingsTextField(draft, "priceBdt", hint = "Price ৳", numeric = true, modifier = Modifier.weight(1f))
                    SettingsTextField(draft, "periodDays", hint = "Period (days)", numeric = true, modifier = Modifier.weight(1f))
                    SettingsTextField(draft, "sortOrder", hint = "Order", numeric = true, modifier = Modifier.weight(1f))
                }

                Text("Limits", color = AppColors.textPrimary, style = MaterialTheme.typography.titleSmall)
                // The unlimited threshold lives only in the hint; the field itself just holds the
                // entered text.
                SettingsTextField(
                    draft,
                    "monthly_minutes",
                    hint = "Recording minutes / month (≥ 1,000,000 = unlimited)",
                    numeric = true,
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    SettingsTextField(
                        draft,
                        "max_recording_minutes",
                        hint = "Longest recording (min)",
                        numeric = true,
                        modifier = Modifier.weight(1f),
                    )
                    SettingsTextField(
                        draft,
                        "ask_per_month",
                        hint = "Ask / month",
                        numeric = true,
                        modifier = Modifier.weight(1f),
                    )
                }

                Text("Features", color = AppColors.textPrimary, style = MaterialTheme.typography.titleSmall)
                // Each featureLabels entry is a (key, label) pair. A key missing from features
                // reads as off, and the first toggle adds it to the map.
                featureLabels.forEach { (key, label) ->
                    LabeledSwitch(label, checked = features[key] == true, onCheckedChange = { features[key] = it })
                }

                Text("Connect your AI (MCP)", color = AppColors.textPrimary, style = MaterialTheme.typography.bodyMedium)
                // Each item uses fillMaxWidth, so every target takes a whole line inside the
                // FlowRow.
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    mcpTargets.forEach { target ->
                        val adAccess = mcp.value.contains(target.id)
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .background(AppColors.surfaceVariant, RoundedCornerShape(8.dp))
                                .clickable {
                                    // The list is replaced rather than mutated, which is what
                                    // notifies Compose through MutableState. Example: with ["a"],
                                    // a tap on target b gives ["a", "b"], and a second tap filters
                                    // b out again. An id is added only when absent, so these taps
                                    // create no duplicates.
                                    mcp.value = if (adAccess) {
                                        mcp.value.filterNot { it == target.id }
                                    } else {
                                        mcp.value + target.id
                                    }
                                }
                                .padding(horizontal = 12.dp, vertical = 10.dp),
                        ) {
                            Text(target.label, color = AppColors.textPrimary, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
                            // onCheckedChange null makes the checkbox display-only; the row's
                            // clickable does the toggling, so a tap on the label works too.
                            Checkbox(checked = adAccess, onCheckedChange = null)
                        }
                    }
                }

                Text("Voice profiles", color = AppColors.textPrimary, style = MaterialTheme.typography.bodyMedium)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Uses the same toggle scheme as the MCP list, keyed by the slug, which also
                    // serves as the shown label.
                    VOICE_SLUGS.forEach { slug ->
                        val adAccess = voices.value.contains(slug)
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .background(AppColors.surfaceVariant, RoundedCornerShape(8.dp))
                                .clickable {
                                    voices.value = if (adAccess) {
                                        voices.value.filterNot { it == slug }
                                    } else {
                                        voices.value + slug
                                    }
                                }
                                .padding(horizontal = 12.dp, vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(slug, color = AppColors.textPrimary, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
                            Checkbox(checked = adAccess, onCheckedChange = null)
                        }
                    }
                }

                // Copy — localized EN + BN.
                Text("Copy", color = AppColors.textPrimary, style = MaterialTheme.typography.titleSmall)
                // Each language is a separate draft key; nothing here requires both English and
                // Bangla to be filled.
                SettingsTextField(draft, "taglineEn", hint = "Tagline (English)")
                SettingsTextField(draft, "taglineBn", hint = "Tagline (বাংলা)")
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    SettingsTextField(draft, "badgeEn", hint = "Badge (English)", modifier = Modifier.weight(1f))
                    SettingsTextField(draft, "badgeBn", hint = "Badge (বাংলা)", modifier = Modifier.weight(1f))
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    SettingsTextField(draft, "ctaEn", hint = "CTA (English)", modifier = Modifier.weight(1f))
                    SettingsTextField(draft, "ctaBn", hint = "CTA (বাংলা)", modifier = Modifier.weight(1f))
                }
                // One entry per line, the format parseTags reads, dropping blank lines and
                // surrounding spaces.
                SettingsTextField(draft, "highlightsEn", hint = "Highlights (English) — one per line", singleLine = false)
                SettingsTextField(draft, "highlightsBn", hint = "Highlights (বাংলা) — one per line", singleLine = false)

                Text("Visibility", color = AppColors.textPrimary, style = MaterialTheme.typography.titleSmall)
                // Visibility flags share the features map with the feature switches, under the
                // keys isVisible and isActive. A featureLabels entry reusing either key would
                // drive the same entry.
                LabeledSwitch("Visible on pricing pages", checked = features["isVisible"] == true, onCheckedChange = { features["isVisible"] = it })
                LabeledSwitch("Active (can be bought)", checked = features["isActive"] == true, onCheckedChange = { features["isActive"] = it })
                // Leaves space so the last switch does not sit flush against the end of the
                // scroll.
                Spacer(Modifier.height(24.dp))
            }
        }
    }
}

// One trimmed, non-blank entry per line.
fun parseTags(draft: SnapshotStateMap<String, String>, key: String): JsonArray =
    JsonArray(
        draft[key].orEmpty()
            .lines()
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .map { JsonPrimitive(it) },
    )

/*
 * Renders the pieces of a team roster: a heading in the title style, and one row per member. The
 * row's buttons appear only when the roster is editable, and they call back to the caller's
 * promote and remove handlers.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.R
import app.ui.theme.AppColors
import androidx.compose.ui.res.stringResource
import com.ralmeren.core.network.dto.TeamMemberDto

/** A section's heading, as the team roster's count line shows it. */
@Composable
fun SectionLabel(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier, style = MaterialTheme.typography.titleMedium)
}

/** One roster member: name or email, the owner mark, and on an editable roster promote and remove. */
@Composable
fun MemberRow(person: TeamMemberDto, editable: Boolean, onPromote: () -> Unit, onRemove: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The name is shown when present, else the e-mail, else an empty string. The weight pushes
        // the owner mark and buttons to the row's end.
        Text(person.name ?: person.email.orEmpty(), Modifier.weight(1f), color = AppColors.TextPrimary)
        if (person.role == "owner") Text(stringResource(R.string.team_owner), color = AppColors.Slate)
        // The owner's row never gets promote or remove, even on an editable roster, because role
        // is compared to the literal "owner".
        if (editable && person.role != "owner") {
            TextButton(onClick = onPromote) { Text(stringResource(R.string.team_promote)) }
            TextButton(onClick = onRemove) { Text(stringResource(R.string.team_remove)) }
        }
    }
}

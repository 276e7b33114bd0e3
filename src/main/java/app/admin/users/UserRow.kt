/*
 * Draws one admin user as a clickable card with a title line and a detail line.
 */
package app.admin.users

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.ui.components.SectionCard
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.AdminUserRowDto

/** One user of the admin users list: name (or email, or id) over email, plan, expiry and sessions. */
@Composable
fun UserRow(user: AdminUserRowDto, modifier: Modifier = Modifier, onClick: () -> Unit) {
    SectionCard(modifier, onClick = onClick) {
        // Falls back from name to email to id, so a title shows even with no name or email.
        Text(user.name ?: user.email ?: user.id, fontWeight = FontWeight.SemiBold)
        // A null email, plan or expiry drops out of the line, and the expiry keeps only its first
        // ten characters. The session count is always there; for example, a user with only a count
        // shows "3 session(s)".
        Text(listOfNotNull(user.email, user.plan, user.expiresAt?.let { "to " + it.take(10) }, "${user.sessionCount} session(s)").joinToString(" · "), color = AppColors.TextSecondary)
    }
}

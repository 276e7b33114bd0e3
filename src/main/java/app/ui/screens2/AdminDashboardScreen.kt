/*
 * Renders the admin dashboard panel from a dashboard snapshot and an optional credits snapshot. It
 * draws three parts in a column: a card of figures, a credits card shown only when credits exist,
 * and a wrapping row of shortcut buttons. The buttons only call the navigation callbacks passed
 * in, and the feedback one includes the new-item count when it is above zero.
 */
@file:JvmMultifileClass
@file:JvmName("ScreensKt")

package app.ui.screens2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.admin.ui2.AdminFigure
import app.admin.ui2.formatBdt
import app.ui.components.SectionCard
import com.ralmeren.core.network.dto.AdminCreditsDto
import com.ralmeren.core.network.dto.AdminDashboardDto

/**
 * The admin dashboard's panel (the screen DashboardContent restarts): users by plan, pending
 * payments and renewals due, the month's usage and money, the providers' [credits], and four
 * shortcuts into the console, the last with the [newCount] of new feedback.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AdminDashboardScreen(
    dashboard: AdminDashboardDto,
    credits: AdminCreditsDto?,
    newCount: Int,
    onUsers: () -> Unit,
    onPayments: () -> Unit,
    onPlans: () -> Unit,
    onFeedback: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        SectionCard {
            AdminFigure("Users", dashboard.users.toString())
            // Each plan's user count sits under the total, and its name is indented by two spaces.
            dashboard.tiers.forEach { AdminFigure("  ${it.name}", it.users.toString()) }
            AdminFigure("Pending payments", dashboard.pendingPayments.toString())
            AdminFigure("Expiring in 7 days", dashboard.expiringIn7Days.toString())
            // Formatted to one decimal place, so 12.345 hours reads "12.3 h".
            AdminFigure("Transcribed", "%.1f h".format(dashboard.transcribeHours))
            AdminFigure("Ask calls", dashboard.asks.toString())
            // Revenue and margin are converted with toInt before they are formatted.
            AdminFigure("Revenue", formatBdt(dashboard.revenueBdt.toInt()))
            AdminFigure("Margin", formatBdt(dashboard.marginBdt.toInt()))
        }
        // When credits is null the whole card is left out, not shown with zeros.
        credits?.let {
            SectionCard {
                Text("Credits", fontWeight = FontWeight.SemiBold)
                // Uses the remaining amount, falls back to the entered amount, and then to 0.0.
                // The Double is appended after "$" as is, so 12.5 shows "$12.5".
                it.openai?.let { c -> AdminFigure("OpenAI", "$" + (c.remainingUsd ?: c.enteredUsd ?: 0.0)) }
                // A missing available amount is shown as "$0.0".
                it.soniox?.let { c -> AdminFigure("Soniox", "$" + (c.availableUsd ?: 0.0)) }
            }
        }
        // FlowRow wraps the four buttons onto further lines when the width is too narrow for them.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = onUsers) { Text("Users") }
            TextButton(onClick = onPayments) { Text("Payments") }
            TextButton(onClick = onPlans) { Text("Plans") }
            // A count of 3 gives "Feedback (3 new)". A count of zero or below gives the bare
            // label.
            TextButton(onClick = onFeedback) { Text(if (newCount > 0) "Feedback ($newCount new)" else "Feedback") }
        }
    }
}

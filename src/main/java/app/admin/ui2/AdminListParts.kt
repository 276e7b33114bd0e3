/*
 * Small adapters used by the admin list screens. They include a tone alias and two plain state
 * holders, thin wrappers over the shared badge and empty-state components, label and relative-time
 * formatters, and paymentCard. paymentCard renames its callbacks to fit PaymentCard's parameters:
 * the "Open user" chip gets the payment itself, while Approve and Reject run the plain actions
 * with no argument.
 */
package app.admin.ui2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.HourglassEmpty
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.components.BadgeTone
import app.ui.components.StatusBadge
import com.ralmeren.core.network.dto.AdminPaymentDto

/** The tones of a [StatusPill]: the status badge's colour families. */
typealias PillTone = BadgeTone

/** The seconds of credit left of [total]; [unlimited] plans show no figures or bar. */
data class CreditUsage(val remaining: Long, val total: Long, val unlimited: Boolean)

/** An unread count shown as a small badge (AdminListContent caps it at "9+"). */
data class BadgeUiState(val count: Int)

/** A status shown as a small pill in the colour of [tone]. */
@Composable
fun StatusPill(text: String, tone: PillTone, modifier: Modifier = Modifier) = StatusBadge(text, tone, modifier)

/** A list's empty state with its [icon], [title] and an optional [subtitle] under it. */
@Composable
fun EmptyState(icon: ImageVector, title: String, subtitle: String? = null, modifier: Modifier = Modifier) =
    app.ui.components.EmptyState(icon, title, modifier, subtitle)

/** The icon of an empty list. */
fun emptyListIcon(): ImageVector = Icons.Outlined.Inbox

/** The icon of a list of payments waiting for review when none are waiting. */
fun pendingIcon(): ImageVector = Icons.Outlined.HourglassEmpty

/** A shared module's name as a label: "meeting_summary" → "Meeting summary". */
fun moduleLabel(module: String): String = module.replace('_', ' ').replaceFirstChar { it.uppercase() }

/** An ISO instant as a time relative to now ("5 minutes ago"); other text as it is. */
fun formatRelative(iso: String): String =
    runCatching {
        // Instant.parse accepts only a full ISO-8601 instant with a zone, such as one ending in
        // "Z". Text without a zone, or any other text, throws inside runCatching and is returned
        // unchanged. The span is measured against the current clock, so the same input reads
        // differently later.
        android.text.format.DateUtils.getRelativeTimeSpanString(java.time.Instant.parse(iso).toEpochMilli()).toString()
    }.getOrDefault(iso)

/**
 * A payment card as ListItemRenderer draws it: [PaymentCard] marked busy while [selected], its
 * "Open user" chip handing [p] to [onApprove] (the console opens the payment's user), Approve
 * running [onAction] and Reject [onReject].
 */
@Composable
fun paymentCard(
    p: AdminPaymentDto,
    selected: Boolean,
    onApprove: (AdminPaymentDto) -> Unit,
    onAction: () -> Any?,
    onReject: () -> Any?,
    modifier: Modifier,
) = PaymentCard(p, selected, onOpenUser = { onApprove(p) }, onApprove = { onAction() }, onReject = { onReject() }, modifier = modifier)

/*
 * Renders the body of one card on an admin screen for a single user's detail record, and the
 * section index picks which of the record's lists it draws. It is a ColumnScope extension, so
 * every row, divider and message it emits stacks vertically inside the caller's Column. Each
 * branch reads only its own lists from the DTO. It turns raw fields into display strings through
 * the AdminComponents formatters and label maps, and draws rows with text on the left and an
 * amount, badge, date or chip on the right. It holds no state, so the output is rebuilt from the
 * DTO on each recomposition.
 */
package app.admin.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.components.AvatarComposable
import app.ui.components.AvatarStyle
import app.ui.theme.AppColors
import app.ui.theme.AppDimens
import kotlin.math.abs
import kotlin.math.roundToInt

// ── Screen sections ──────────────────────────────────────────────────────────────
// Card content for the admin user detail screen: 0 = payments, 1 = subscriptions and credits,
// anything else = installs and activity timeline.
@Composable
internal fun ColumnScope.AdminUserDetailSection(
    userDetail: com.ralmeren.core.network.dto.AdminUserDetailDto,
    section: Int,
) {
        // Any section value other than 0 or 1, negative numbers included, falls to the installs
        // and timeline branch.
        when (section) {
        0 -> {
                val detail = userDetail
                val payments = detail.payments
                // The empty message only adds a line; the loop below draws nothing for an empty
                // list, so the two never both show rows.
                if (payments.isEmpty()) {
                    Text(
                        text = "None yet.",
                        color = AppColors.mutedText,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                // A divider goes before every row except the first, so n payments give n−1
                // dividers and no rule hangs at either end.
                payments.forEachIndexed { i, p ->
                    if (i > 0) HorizontalDivider(color = AppColors.divider)
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The weight lets this text column take all the width left over after the
                        // amount and badge on the right.
                        Column(modifier = Modifier.weight(1f)) {
                            // Top-ups show their hour count, and a null count reads as 0 hours.
                            // Every other kind shows the plan name, or a dash when it is null.
                            val what = if (p.kind == "topup")
                                "Top-up ${p.topupHours ?: 0} h"
                            else
                                p.planName ?: "—"
                            Text(
                                text = what,
                                color = AppColors.primaryText,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            // The separator and id are added only when an id exists, so a payment
                            // without one shows just the timestamp.
                            val trx = p.trxId?.let { " · $it" } ?: ""
                            Text(
                                text = AdminComponents.formatTimestamp(p.createdAt) + trx,
                                color = AppColors.mutedText,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.labelSmall,
                            )
                            // The reason line is drawn only for rejected payments with a non-blank
                            // reason. A blank reason on a rejected payment adds no empty line.
                            if (p.status == "rejected" && !p.rejectReason.isNullOrBlank()) {
                                Text(
                                    text = p.rejectReason,
                                    color = AppColors.danger,
                                    style = MaterialTheme.typography.labelSmall,
                                )
                            }
                        }
                        Text(
                            text = AdminComponents.formatTaka(p.amountBdt),
                            color = AppColors.primaryText,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        Spacer(Modifier.width(8.dp))
                        // Approved and completed map to success and pending maps to warning. Any
                        // other status, including rejected or an unknown value, gets the danger
                        // style.
                        AvatarComposable.StatusBadge(
                            title = p.status,
                            style = when (p.status) {
                                "approved", "completed" -> AvatarStyle.Success
                                "pending" -> AvatarStyle.Warning
                                else -> AvatarStyle.Danger
                            },
                        )
                    }
                }
            }
        1 -> {
                val detail = userDetail
                val subs = detail.subscriptions

                // This message depends only on subscriptions. A user with credits but no
                // subscriptions still sees it above the credit rows.
                if (subs.isEmpty()) {
                    Text(
                        text = "No subscriptions.",
                        color = AppColors.mutedText,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                subs.forEachIndexed { i, s ->
                    if (i > 0) HorizontalDivider(color = AppColors.divider)
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(
                            modifier = Modifier.weight(1f),
                        ) {
                            Text(
                                text = s.plan,
                                color = AppColors.primaryText,
                                style = MaterialTheme.typography.bodyMedium,
                                )
                            // Start and expiry go through the same formatter and are joined with
                            // an en dash into one range.
                            val span =
                                "${AdminComponents.formatDhakaTime(s.startsAt)} – ${AdminComponents.formatDhakaTime(s.expiresAt)}"
                            // The admin_grant source is shown as "granted", any other source as it
                            // stands, and a null source as an empty string after the separator.
                            val src = if (s.source == "admin_grant") "granted" else s.source ?: ""
                            Text(
                                text = "$span · $src",
                                color = AppColors.mutedText,
                                style = MaterialTheme.typography.labelSmall,
                                )
                        }

                        // The status matching uses the uppercase values, but the badge text is
                        // lowercased. ACTIVE is success, GRACE is warning, and anything else is
                        // neutral.
                        AvatarComposable.StatusBadge(
                            title = s.status.lowercase(),

                            style = when (s.status) {
                                "ACTIVE" -> AvatarStyle.Success
                                "GRACE" -> AvatarStyle.Warning
                                else -> AvatarStyle.Neutral
                            },

                            )
                    }
                }

                // The credits block and its leading divider are drawn only when credits exist, so
                // the subscriptions card gets no trailing rule otherwise.
                if (detail.credits.isNotEmpty()) {
                    HorizontalDivider(
                        modifier = Modifier.padding(vertical = 4.dp),
                        color = AppColors.divider,
                    )
                    // Seconds are rounded to whole minutes and the sign is dropped; the sign comes
                    // back through the prefix below. For example, 150 s is 2.5, which rounds to 3,
                    // while −150 s is −2.5, which rounds to −2 and shows as 2.
                    detail.credits.forEach { c ->
                        val minutes = abs((c.seconds / 60.0).roundToInt())
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Column(modifier = Modifier.weight(1f)) {
                                Row {
                                    // Only a strictly positive value gets the plus sign and
                                    // positive colour. Zero takes the minus branch and shows "−0
                                    // min" in the negative colour.
                                    Text(
                                        text = if (c.seconds > 0) "+${minutes} min" else "−${minutes} min",
                                        color = if (c.seconds > 0) AppColors.positive else AppColors.negative,
                                        fontWeight = FontWeight.SemiBold,
                                        style = MaterialTheme.typography.bodyMedium,
                                    )
                                    // The leading space separates the reason from the minutes. A
                                    // null reason leaves just that space.
                                    Text(
                                        text = " " + (c.reason ?: ""),
                                        color = AppColors.secondaryText,
                                        style = MaterialTheme.typography.bodyMedium,
                                    )
                                }
                                // The note line appears only when a note exists, so rows without
                                // one stay a single line tall.
                                c.note?.let {
                                    Text(
                                        text = it,
                                        color = AppColors.mutedText,
                                        style = MaterialTheme.typography.labelSmall,
                                    )
                                }
                            }
                            // The expiry date sits at the row's trailing end, outside the weighted
                            // column.
                            Text(
                                text = "until ${AdminComponents.formatDhakaTime(c.validUntil)}",
                                color = AppColors.mutedText,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                }
            }
        else -> {
                val detail = userDetail

                // Installs have no empty-state message, so with no installs this branch starts
                // directly with the timeline.
                detail.installs.forEach { ins ->
                    val platform = AdminComponents.platformLabels[ins.platform] ?: ins.platform
                    val version = ins.appVersion?.let { " $it" } ?: ""
                    // Device and OS are joined with a comma behind a separator, and null parts are
                    // dropped. Both present gives " · device, os", one present gives only that
                    // part, and neither gives an empty string.
                    val device = listOfNotNull(ins.device, ins.os)
                        .takeIf { it.isNotEmpty() }?.joinToString(", ", prefix = " · ") ?: ""
                    val first = AdminComponents.formatTimestamp(ins.firstSeenAt)
                    val last = AdminComponents.formatTimestamp(ins.lastSeenAt)
                    // The first padding becomes the gap below the box, the background is drawn
                    // next, and the later padding insets the text inside the rounded panel.
                    Text(
                        text = "$platform$version$device · first seen $first · last seen $last",
                        modifier = Modifier.fillMaxWidth()
                            .padding(bottom = 6.dp)
                            .background(AppColors.panelBackground, RoundedCornerShape(AppDimens.cornerRadius))
                            .padding(8.dp),
                        color = AppColors.secondaryText,
                        style = MaterialTheme.typography.labelSmall,
                        )
                }

                // Only the timeline shows an empty-state message in this branch.
                if (detail.timeline.isEmpty()) {
                    Text(
                        text = "No activity recorded yet.",
                        color = AppColors.mutedText,
                        style = MaterialTheme.typography.bodyMedium,
                        )
                }

                // The dividers work as in the payments list: one before each entry after the
                // first.
                detail.timeline.forEachIndexed { i, e ->
                    if (i > 0) HorizontalDivider(color = AppColors.divider)
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .padding(vertical = 7.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The fixed width keeps every timestamp the same size, so the action
                        // labels line up in one column.
                        Text(
                            text = AdminComponents.formatTimestamp(e.at),
                            modifier = Modifier.width(118.dp),
                            color = AppColors.secondaryText,
                            style = MaterialTheme.typography.labelSmall,
                        )
                        // Known kinds are shown through the label map, and unknown kinds are shown
                        // as the raw string.
                        Text(
                            text = AdminComponents.actionLabels[e.kind] ?: e.kind,
                            modifier = Modifier.weight(1f),
                            color = AppColors.primaryText,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // A chip is added only when the entry has a platform. Entries without one
                        // end at the label.
                        e.platform?.let { AdminComponents.platformChip(it) }
                    }
                }
            }
    }
}

/*
 * Builds the Compose pieces of a team screen: a gradient card for one TeamDto, pill-shaped action
 * chips, overlapping member avatars and a small stat tile. teamCard drives the flow. It builds the
 * subtitle from the team's fields and maps members to name and URL pairs for avatarStack, which
 * draws each one through nameAvatar. For an active team with a pool, it turns used and left
 * seconds into a progress ratio and labels it with formatHours. The top-level gradient brush is
 * the only shared value, and no composable here keeps remembered state. The JvmName makes these
 * top-level functions static members of TeamComponents for Java callers.
 */
@file:JvmName("TeamComponents")

package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Event
import androidx.compose.material.icons.outlined.MoreHoriz
import androidx.compose.material.icons.outlined.QuestionAnswer
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.billing.ui.formatInstant
import app.ui.components.AvatarComposable
import app.ui.components.SectionCard as SurfaceCard
import app.ui.theme.AppColors
import app.ui.theme.AppRadius
import app.R
import com.ralmeren.core.network.dto.TeamDto

/**
 * Created once when the file is loaded and reused by every teamCard. With no offsets given,
 * linearGradient runs from the top-left to the bottom-right of whatever area it fills.
 */
val gradient = Brush.linearGradient(
    listOf(AppColors.primary, AppColors.secondary, AppColors.tertiary),
)

/**
 * Chip nút hành động: khi [enabled] thì nền trắng, icon/chữ màu primary;
 * ngược lại nền trắng mờ, icon/chữ trắng.
 */
@Composable
fun actionChip(
    label: String,
    icon: ImageVector,
    onClick: () -> Unit,
    enabled: Boolean,
) {
    // The enabled flag only picks colors. The chip stays clickable either way and always calls
    // onClick.
    val bgC = if (enabled) Color.White else Color.White.copy(alpha = 0.16f)
    val txtC = if (enabled) AppColors.primary else Color.White
    Row(
        modifier = Modifier
            .height(40.dp)
            .clip(RoundedCornerShape(AppRadius.chip))
            .background(bgC)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null contentDescription leaves the label Text as the chip's only accessible text.
        Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = txtC)
        Spacer(Modifier.width(6.dp))
        Text(
            label,
            color = txtC,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/**
 * Avatar tròn: chữ cái đầu viết hoa của [name] (hoặc "?"), ảnh [avatarUrl] phủ lên
 * nếu có, và viền [ringColor] nếu có.
 */
@Composable
fun nameAvatar(
    name: String?,
    avatarUrl: String?,
    size: Float,
    ringColor: Color? = null,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier
            .size(size.dp)
            .clip(CircleShape)
            .background(AppColors.avatarBackground),
        contentAlignment = Alignment.Center,
    ) {
        // Trimming first keeps leading spaces from producing a blank initial. For example, "  an"
        // gives "A", while null, empty or all-whitespace names give "?".
        val initial = (name?.trim()?.firstOrNull() ?: '?').toString().uppercase()

        // With the default size of 32 from avatarStack the initial uses labelMedium, and 36 or
        // more switches to titleSmall.
        val textStyle = if (size >= 36f) {
            MaterialTheme.typography.titleSmall
        } else {
            MaterialTheme.typography.labelMedium
        }
        Text(initial, color = AppColors.avatarInitial, fontWeight = FontWeight.SemiBold, style = textStyle)
        // Later Box children draw over earlier ones, so a non-blank URL image covers the initial.
        // A blank or null URL leaves only the letter.
        if (!avatarUrl.isNullOrBlank()) {
            AvatarComposable(avatarUrl, Modifier.size(size.dp).clip(CircleShape))
        }
        if (ringColor != null) {
            // The ring is a separate Box drawn last, so the border sits on top of the image
            // instead of under it.
            Box(Modifier.size(size.dp).border(2.dp, ringColor, CircleShape))
        }
    }
}

/**
 * Hàng avatar chồng lên nhau, hiển thị tối đa [max] cái, kèm ô "+N" cho số còn lại.
 * Mỗi phần tử là cặp (tên, avatarUrl).
 */
@Composable
fun avatarStack(
    items: List<Pair<String?, String?>>,
    modifier: Modifier = Modifier,
    max: Int,
    size: Float = 32f,
    ringColor: Color = Color.White,
) {
    // take returns the whole list when it is shorter than max, and max of 0 shows only the badge.
    // A negative max makes take throw IllegalArgumentException.
    val visible = items.take(max)
    // Negative spacing overlaps each avatar by a third of its size. At 32, neighbours overlap by
    // about 10.7dp, and later avatars are drawn over earlier ones with the ring separating them.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(-(size / 3).dp),
    ) {
        visible.forEach { item ->
            nameAvatar(
                name = item.first,
                avatarUrl = item.second,
                size = size,
                ringColor = ringColor,
            )
        }
        // The badge counts only the hidden members. For example, six items with max 4 show four
        // avatars plus "+2".
        if (items.size > max) {
            Box(
                modifier = Modifier
                    .size(size.dp)
                    .clip(CircleShape)
                    .background(AppColors.overflowBadge)
                    .border(2.dp, ringColor, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "+" + (items.size - max),
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}

/**
 * Card một đội: nền gradient, nhãn trạng thái, tên đội, dòng phụ (số thành viên ·
 * vai trò owner · ngày gia hạn), avatar thành viên, quỹ giờ khi [isActive] và hàng
 * nút hành động.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun teamCard(
    team: TeamDto,
    onMeetings: () -> Unit,
    onAsk: () -> Unit,
    modifier: Modifier,
    isActive: Boolean = false,
    onExtraAction: (() -> Unit)? = null,
    onMoreAction: (() -> Unit)? = null,
    onOpen: (() -> Unit)? = null,
) {
    // The member count goes in twice: once as the quantity that selects the plural form, and once
    // as the format argument.
    val membersText = pluralStringResource(2131689476, team.members.size, team.members.size)
    val renewsAt = team.renewsAt

    // The parts keep this order: the member count always, then the owner label, then the renewal
    // text. The role and status checks are exact, case-sensitive string comparisons.
    val subParts = buildList {
        add(membersText)
        if (team.role == "owner") add(stringResource(2131821449))
        // A renewal date is shown only when one exists and the status is not "paused".
        if (renewsAt != null && team.status != "paused") {
            add(stringResource(2131821425, formatInstant(2, renewsAt)))
        }
    }
    // The parts are joined with a middle dot. A single part, such as the member count alone, has
    // no separator.
    val subMetaText = subParts.joinToString(" \u00b7 ")

    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(AppRadius.card))
            .background(gradient)
            .padding(18.dp),
    ) {
        Row(verticalAlignment = Alignment.Top) {
            Column(modifier = Modifier.weight(1f)) {
                // Kotlin's uppercase() uses the invariant locale, so the status label's casing
                // does not follow the device locale.
                Text(
                    stringResource(if (isActive) 2131821371 else 2131821372).uppercase(),
                    color = Color.White.copy(alpha = 0.75f),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelSmall,
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    val nameStyle = if (isActive) {
                        MaterialTheme.typography.titleLarge
                    } else {
                        MaterialTheme.typography.headlineSmall
                    }
                    // weight(1f, fill = false) lets a long name shrink and ellipsize so the arrow
                    // button keeps its room. A short name does not stretch, so the arrow stays
                    // next to it.
                    Text(
                        team.name,
                        modifier = Modifier.weight(1f, fill = false),
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = nameStyle,
                    )
                    // The arrow button is the only open target on the card, since the card itself
                    // has no click handler.
                    if (onOpen != null) {
                        IconButton(onClick = onOpen, modifier = Modifier.size(36.dp)) {
                            Icon(
                                Icons.AutoMirrored.Filled.KeyboardArrowRight,
                                contentDescription = null,
                                tint = Color.White,
                            )
                        }
                    }
                }
                Text(
                    subMetaText,
                    color = Color.White.copy(alpha = 0.85f),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Spacer(Modifier.width(8.dp))
            // A member's email stands in when the name is null. The stack is fixed at four visible
            // avatars.
            avatarStack(
                items = team.members.map { (it.name ?: it.email) to it.avatarUrl },
                max = 4,
            )
        }
        if (isActive) {
            val pool = team.pool
            // The hours section needs both isActive and a non-null pool. Without either, the card
            // goes straight to the chips.
            if (pool != null) {
                val totalSec = pool.usedSeconds + pool.leftSeconds
                // The zero guard avoids a NaN from 0/0, and coerceIn keeps the ratio within 0 to
                // 1. For example, used 5400 and left 1800 give a total of 7200, progress 0.75 and
                // a label built from "1.5" and "2.0".
                val progress = if (totalSec > 0L) {
                    (pool.usedSeconds.toFloat() / totalSec).coerceIn(0f, 1f)
                } else {
                    0f
                }
                Spacer(Modifier.height(14.dp))
                Row(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        stringResource(2131821375),
                        modifier = Modifier.weight(1f),
                        color = Color.White.copy(alpha = 0.85f),
                        style = MaterialTheme.typography.labelMedium,
                    )
                    Text(
                        stringResource(
                            2131821376,
                            formatHours(pool.usedSeconds),
                            formatHours(totalSec),
                        ),
                        color = Color.White.copy(alpha = 0.85f),
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
                Spacer(Modifier.height(6.dp))
                // The semantics block gives accessibility services the same 0 to 1 range and value
                // as the drawn bar. The empty drawStopIndicator lambda draws nothing at the
                // track's end.
                LinearProgressIndicator(
                    progress = { progress },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(6.dp)
                        .clip(RoundedCornerShape(AppRadius.progressBar))
                        .semantics { progressBarRangeInfo = ProgressBarRangeInfo(progress, 0f..1f) },
                    color = Color.White,
                    trackColor = Color.White.copy(alpha = 0.22f),
                    drawStopIndicator = {},
                )
            }
        }
        Spacer(Modifier.height(16.dp))
        // FlowRow wraps chips onto a new line when the card is too narrow, with 8dp gaps between
        // chips and between lines.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            actionChip(stringResource(R.string.team_meetings), Icons.Outlined.Event, onMeetings, enabled = true)
            // Only the meetings chip uses the enabled colors. This one and the optional chips use
            // the translucent style but still call their callbacks when tapped.
            actionChip(stringResource(R.string.team_ask), Icons.Outlined.QuestionAnswer, onAsk, enabled = false)
            // Each optional chip appears only when its callback is passed, and the extra chip
            // always comes before the more chip.
            if (onExtraAction != null) {
                actionChip(stringResource(R.string.team_extra_action), Icons.Outlined.Settings, onExtraAction, enabled = false)
            }
            if (onMoreAction != null) {
                actionChip(stringResource(R.string.team_more_action), Icons.Outlined.MoreHoriz, onMoreAction, enabled = false)
            }
        }
    }
}

/**
 * Ô thống kê nhỏ: icon + nhãn viết hoa, giá trị chữ to, chú thích và thanh tiến độ
 * khi có [progress].
 */
@Composable
fun labeledStat(
    icon: ImageVector,
    label: String,
    value: String,
    caption: String,
    modifier: Modifier,
    progress: Float? = null,
) {
    // SurfaceCard is the alias under which SectionCard is imported.
    SurfaceCard(modifier = modifier, contentPadding = 12.dp) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(icon, contentDescription = null, modifier = Modifier.size(14.dp))
                Spacer(Modifier.width(6.dp))
                Text(
                    label.uppercase(),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            Spacer(Modifier.height(2.dp))
            Text(value, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Text(caption, style = MaterialTheme.typography.bodySmall)
            // A null progress leaves the tile as just the label, value and caption, with no bar or
            // spacer.
            if (progress != null) {
                Spacer(Modifier.height(6.dp))
                LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth())
            }
        }
    }
}

/** Đổi số giây sang số giờ, làm tròn 1 chữ số thập phân. */
fun formatHours(seconds: Long): String {
    // Dividing by 3600.0 forces floating-point division, since Long division would truncate 5400
    // seconds to 1 instead of 1.5.
    val hours = seconds / 3600.0
    // One decimal rounds small values down to zero, so 100 seconds gives "0.0". format uses the
    // default locale, so the decimal separator may be a comma.
    return "%.1f".format(hours)
}

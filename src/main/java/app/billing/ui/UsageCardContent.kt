/*
 * Draws a usage card into an enclosing Compose column. The card has a header, the selected day's
 * detail beside a daily average, a row of tappable bars with one per day, a plan-status notice and
 * an optional plan recommendation. The constructor takes every input, and invoke emits the layout.
 * Two fields are shared mutable state. Tapping a bar writes selectedIndex, which recolors the bars
 * and cross-fades the detail. The value of expanded animates every bar between zero height and its
 * own height. All numbers and dates pass through the supplied numberFormat and dateFormatter.
 */
package app.billing.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ralmeren.core.network.dto.InsightsDto
import com.ralmeren.core.network.dto.UsageDayDto
import app.navigation.BillingContentLambda
import app.ui.components.AppButton
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.components.ChartIcons
import app.ui.components.CheckIcons
import app.ui.components.StatusIcons
import app.ui.motion.Motion
import app.ui.theme.AppColors
import app.ui.theme.AppRadius
import java.text.NumberFormat
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Each positive day is divided by maxMinutes, so a day equal to maxMinutes fills the bar row.
 * minProjectedMinutes only decides whether the projection line is shown. It is never displayed
 * itself.
 */
class UsageCardContent(
  val usageDays: List<UsageDayDto>,
  val hasPlan: Boolean,
  val insights: InsightsDto,
  val planName: String?,
  val locale: Locale,
  val numberFormat: NumberFormat,
  val selectedIndex: MutableIntState,
  val dateFormatter: DateTimeFormatter,
  val maxMinutes: Int,
  val reduceMotion: Boolean,
  val expanded: MutableState<Boolean>,
  val minProjectedMinutes: Long,
  val onPlanClick: ((String) -> Unit)?
) {
  @Composable
  operator fun invoke(boundaryScope: ColumnScope) {
    Row(verticalAlignment = Alignment.CenterVertically) {
      Box(
        modifier = Modifier
          .size(32.dp)
          .background(AppColors.AccentSurface, CircleShape),
        contentAlignment = Alignment.Center
      ) {
        Icon(
          ChartIcons.usage(),
          contentDescription = null,
          modifier = Modifier.size(18.dp),
          tint = AppColors.Accent
        )
      }
      Spacer(modifier = Modifier.width(10.dp))
      Text(
        text = stringResource(2131820682),
        color = AppColors.TextPrimary,
        style = MaterialTheme.typography.titleMedium
      )
    }
    Spacer(modifier = Modifier.height(14.dp))
    Row(verticalAlignment = Alignment.Bottom) {
      Column(modifier = Modifier.weight(1.0f)) {
        Text(
          text = stringResource(2131820639),
          color = AppColors.TextPrimary,
          fontWeight = FontWeight.Bold,
          style = MaterialTheme.typography.bodyMedium
        )
        // Uses getOrNull, so a selection outside the list, such as -1 or any index into an empty
        // list, hides the detail block instead of throwing.
        val currentIndex = selectedIndex.intValue
        val currentDay = usageDays.getOrNull(currentIndex)
        if (currentDay != null) {
          // Because the content is keyed on the selected index, each change of selection fades the
          // old detail out while the new one fades in.
          AnimatedContent(
            targetState = selectedIndex.intValue,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "focus-day"
          ) {
            BillingContentLambda(2, usageDays, currentDay, numberFormat, dateFormatter)(this, it)
          }
        }
      }
      // The average line appears only when the average is strictly positive. Zero or negative
      // values hide it.
      if (insights.avgMinutesPerDay > 0.0) {
        val decimalFormat = remember(locale) {
          NumberFormat.getNumberInstance(locale).apply {
            maximumFractionDigits = 1
          }
        }
        // The average is multiplied by 60, then toLong truncates it toward zero. For example, 2.5
        // becomes 150 and 0.01 becomes 0.
        val avgText = stringResource(
          2131820631,
          numberFormat.format((insights.avgMinutesPerDay * 60).toLong())
        )
        Text(text = avgText, color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
      }
    }
    Spacer(modifier = Modifier.height(12.dp))
    if (usageDays.isNotEmpty()) {
      // The bar row and the spacer after it are skipped entirely when there are no days.
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .height(112.dp),
        horizontalArrangement = Arrangement.spacedBy(if (usageDays.size > 40) 1.dp else 3.dp),
        verticalAlignment = Alignment.Bottom
      ) {
        usageDays.forEachIndexed { index, usageDay ->
          // Days with no usage still show a short stub bar
          val fraction = if (usageDay.minutes > 0) {
            (usageDay.minutes.toFloat() / maxMinutes).coerceIn(0.06f, 1.0f)
          } else {
            0.03f
          }
          // When collapsed, the target is 0. Each bar's start is delayed by 15ms per index, capped
          // at 400ms, so bars from index 27 onward start together. Turning on reduceMotion zeroes
          // both the duration and the delay, so bars jump straight to their height.
          val animatedFraction by animateFloatAsState(
            targetValue = if (expanded.value) fraction else 0.0f,
            animationSpec = tween(
              durationMillis = if (reduceMotion) 0 else 500,
              delayMillis = if (reduceMotion) 0 else minOf(index * 15, 400),
              easing = Motion.StandardEasing
            ),
            label = "bar"
          )
          // The empty color is checked first, so a zero-minute day keeps it even while selected.
          // Color changes ease over 160ms.
          val barColor by animateColorAsState(
            targetValue = if (usageDay.minutes == 0) {
              AppColors.BarEmpty
            } else if (index == selectedIndex.intValue) {
              AppColors.BarSelected
            } else {
              AppColors.BarDefault
            },
            animationSpec = tween(160),
            label = "bar-c"
          )
          // This text becomes the accessibility description for the bar. It is the formatted date
          // followed by the day's minutes times 60, formatted by numberFormat.
          val barLabel = "${
            formatLocalDate(
              usageDay.date,
              dateFormatter
            )
          }: ${stringResource(2131820654, numberFormat.format(usageDay.minutes * 60))}"
          // The outer box spans the full row height and carries the click. A tap anywhere in a
          // day's column selects it, however short the bar is.
          Box(
            modifier = Modifier
              .weight(1.0f)
              .fillMaxHeight(1.0f)
              .clickable { selectedIndex.intValue = index }
              .semantics { contentDescription = barLabel },
            contentAlignment = Alignment.BottomCenter
          ) {
            Box(
              modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(animatedFraction.coerceAtLeast(0.001f))
                .background(barColor, RoundedCornerShape(topStart = 3.dp, topEnd = 3.dp))
            )
          }
        }
      }
      Spacer(modifier = Modifier.height(14.dp))
    }
    val runOutDate = insights.runOutDate
    // Without a plan, this message is shown and runOutDate is ignored. With a plan, a run-out date
    // gives the warning box, and no date gives the success line.
    if (!hasPlan) {
      Text(
        text = stringResource(2131820700),
        color = AppColors.TextMuted,
        style = MaterialTheme.typography.bodyMedium
      )
    } else if (runOutDate != null) {
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .background(AppColors.WarningSurface, RoundedCornerShape(AppRadius.Notice))
          .border(1.dp, AppColors.Warning.copy(alpha = 0.3f), RoundedCornerShape(AppRadius.Notice))
          .padding(12.dp)
      ) {
        Icon(
          StatusIcons.warning(),
          contentDescription = null,
          modifier = Modifier.size(18.dp),
          tint = AppColors.Warning
        )
        Spacer(modifier = Modifier.width(8.dp))
        Column {
          // The run-out date is formatted the same way as the bar dates.
          Text(
            text = stringResource(
              2131820734,
              formatLocalDate(runOutDate, dateFormatter)
            ),
            color = AppColors.Warning,
            style = MaterialTheme.typography.bodyMedium
          )
          val min = insights.projectedMinutes
          // The line needs a non-null projectedMinutes and a positive minProjectedMinutes. The
          // figure shown is projectedMinutes times 60.
          if (min != null && minProjectedMinutes > 0L) {
            Text(
              text = stringResource(
                2131820709,
                numberFormat.format(min * 60)
              ),
              color = AppColors.Warning.copy(alpha = 0.9f),
              style = MaterialTheme.typography.bodySmall
            )
          }
        }
      }
    } else {
      Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(
          CheckIcons.check(),
          contentDescription = null,
          modifier = Modifier.size(18.dp),
          tint = AppColors.Success
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
          text = stringResource(2131820703),
          color = AppColors.Success,
          style = MaterialTheme.typography.bodyMedium
        )
      }
    }
    // The recommendation appears only when both a slug and a planName are present. It then takes
    // 14dp of space above it.
    val slug = insights.recommendedPlanSlug
    if (slug != null) {
      val name = planName
      if (name != null) {
        Spacer(modifier = Modifier.height(14.dp))
        Column(
          modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.AccentSurface, RoundedCornerShape(AppRadius.Callout))
            .border(1.dp, AppColors.AccentBorder, RoundedCornerShape(AppRadius.Callout))
            .padding(14.dp)
        ) {
          Row {
            Icon(
              StatusIcons.recommendation(),
              contentDescription = null,
              modifier = Modifier.size(18.dp),
              tint = AppColors.Accent
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The three format arguments are the last-30-day minutes times 60, the ask count and
            // the plan name, in that order.
            Text(
              text = stringResource(
                2131820724,
                numberFormat.format((insights.last30.minutes * 60)),
                numberFormat.format(insights.last30.asks),
                name
              ),
              color = AppColors.AccentText,
              style = MaterialTheme.typography.bodyMedium
            )
          }
          // Without a click handler, the callout shows only the text. The button appears only when
          // onPlanClick is set.
          if (onPlanClick != null) {
            Spacer(modifier = Modifier.height(8.dp))
            val upgradeText = stringResource(2131820738, name)
            // On click, the recommended slug goes to onPlanClick, not the display name.
            AppButton(
              text = upgradeText,
              onClick = { onPlanClick.invoke(slug) },
              variant = ButtonVariant.Primary,
              size = ButtonSize.Small,
              icon = StatusIcons.recommendation()
            )
          }
        }
      }
    }
  }
}

/*
 * Renders one of several small composable pieces, chosen by an integer kind, with arg carrying the
 * data that piece needs. Each branch casts arg to its own type, so the caller must pair each kind
 * with a matching argument or the cast throws a ClassCastException during composition.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.admin.ui2.NumberField
import app.admin.ui2.TextField
import app.ask.AskThreadItem
import app.assistant.AssistantState
import app.ui.components.LoadingIndicator
import app.ui.icons.IconCache
import app.ui.icons.KeyIconCache
import app.ui.theme.AppColors
import app.ui.theme.LocalThemeTokens
import com.ralmeren.core.network.dto.TeamLookupDto
import com.ralmeren.core.network.dto.VoiceProfileDto

class LegacyPaymentScreenContent(
  private val kind: Int,
  private val arg: Any?,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // Kinds 0 to 6 are matched explicitly; any other value, including negatives, falls through to
    // the loading indicator branch.
    when (kind) {
      0 -> {
        // Kind 0 shows a key icon whose content description includes the looked-up email.
        val key = arg as TeamLookupDto
        Icon(
          KeyIconCache.key(),
          contentDescription = stringResource(Res.string.user_will_be_added_with_client_key_k, key.email),
          tint = AppColors.SecondaryText,
        )
      }
      // Kind 1 shows the payment instruction with the view model's hourPrice formatted into the
      // string.
      1 -> Text(stringResource(Res.string.bkash_payment_send_exactly_k, (arg as CorePaymentViewModel).hourPrice))
      2 -> Text((arg as VoiceProfileDto).displayName, color = AppColors.NameText, style = LocalThemeTokens.current.body)
      3 -> {
        val state = arg as AssistantState
        Box(
          Modifier,
          Alignment.Center,
        ) {
          // The icon and its description both follow state.active: an active state uses micOn
          // together with the muted description.
          Icon(
            if (state.active) IconCache.micOn() else android.support.v4.media.session.b_2.y(),
            contentDescription = stringResource(
              if (state.active) ROOM_MICROPHONE_MUTED else ROOM_MICROPHONE,
            ),
            tint = AppColors.IconTint,
          )
        }
      }
      4 -> Text((arg as NumberField).label)
      5 -> Text((arg as TextField).label)
      6 -> {
        val item = arg as AskThreadItem
        Column {
          Text(item.title, overflow = TextOverflow.Ellipsis, maxLines = 1)
          // The caption line appears only when a reply exists; a missing replyAuthor falls back to
          // a string resource.
          if (item.reply != null) {
            val author = item.replyAuthor ?: stringResource(2131821570)
            Text(
              stringResource(2131820593, author),
              color = AppColors.SecondaryText,
              overflow = TextOverflow.Ellipsis,
              maxLines = 1,
              style = LocalThemeTokens.current.caption,
            )
          }
        }
      }
      else -> {
        // The default branch expects a MutableState<Float>, and reading rotation.value inside
        // graphicsLayer turns the indicator by that many degrees.
        val rotation = arg as MutableState<Float>
        Box(
          Modifier,
          Alignment.Center,
        ) {
          LoadingIndicator(
            Modifier.graphicsLayer { rotationZ = rotation.value },
            size = 56.dp,
          )
        }
      }
    }
  }
}

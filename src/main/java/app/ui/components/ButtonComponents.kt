/*
 * Gives AppButton the other names some screens call, and draws notifications. Inside this object,
 * an unqualified AppButton resolves to the member, so Button and PrimaryButton pass through it.
 * The member and actionButton name app.ui.components.AppButton in full, so they reach the real
 * button rather than themselves. None of these names forward containerColor or contentColor, so
 * the variant's colours always apply. PrimaryItem draws one notification. NotificationsContent
 * collects the view model's state and hands it, with the callbacks, to notificationsSheetContent
 * inside a modal sheet.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.notifications.NotificationsViewModel
import app.ui.screens.notificationsSheetContent
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.NotificationDto

/** The names under which some screens call [AppButton], and the notification row and sheet. */
object ButtonComponents {

    /** An [AppButton]. */
    @Composable
    fun Button(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        variant: ButtonVariant = ButtonVariant.Primary,
        size: ButtonSize = ButtonSize.Medium,
        icon: ImageVector? = null,
        enabled: Boolean = true,
        loading: Boolean = false,
    ) = AppButton(text, onClick, modifier, variant, size, icon, enabled, loading)

    /** [AppButton] under the name the speakers sheet's buttons call (SpeakerSectionComposable). */
    @JvmStatic
    @Composable
    fun AppButton(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        variant: ButtonVariant = ButtonVariant.Primary,
        size: ButtonSize = ButtonSize.Medium,
        icon: ImageVector? = null,
        enabled: Boolean = true,
        loading: Boolean = false,
    ) = app.ui.components.AppButton(text, onClick, modifier, variant, size, icon, enabled, loading)

    /** [AppButton] under the name a text field's send button calls (InputFieldContent). */
    @JvmStatic
    @Composable
    fun actionButton(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        variant: ButtonVariant = ButtonVariant.Primary,
        size: ButtonSize = ButtonSize.Medium,
        icon: ImageVector? = null,
        enabled: Boolean = true,
        loading: Boolean = false,
    ) = app.ui.components.AppButton(text, onClick, modifier, variant, size, icon, enabled, loading)

    /** An [AppButton] in the primary variant. */
    @Composable
    fun PrimaryButton(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        size: ButtonSize = ButtonSize.Medium,
        icon: ImageVector? = null,
        enabled: Boolean = true,
        loading: Boolean = false,
    ) = AppButton(text, onClick, modifier, ButtonVariant.Primary, size, icon, enabled, loading)

    /**
     * A text-only button showing [text]; [iconName] names it for accessibility. It has no action
     * of its own (LabeledValueRestart restarts it with the label and the icon's name).
     */
    @JvmStatic
    @Composable
    fun textButton(text: String, iconName: String, enabled: Boolean = true) {
        // The empty onClick means a tap gives only the ripple. The semantics modifier gives screen
        // readers iconName as the button's content description.
        TextButton(onClick = {}, modifier = Modifier.semantics { contentDescription = iconName }, enabled = enabled) {
            Text(text)
        }
    }

    /** A notification row: a dot and a heavier title while unread, then the body. */
    @Composable
    fun PrimaryItem(item: NotificationDto, modifier: Modifier = Modifier, onClick: () -> Unit) {
        // readAt is the only read marker. Null means unread, which colours the dot with the
        // indicator and makes the title semibold. Any read time gives a border-coloured dot and
        // normal weight.
        val unread = item.readAt == null
        // clickable comes before padding, so the whole row, including its 20 dp and 10 dp insets,
        // is the tap target.
        Row(modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 10.dp)) {
            // The 6 dp top padding lowers the 8 dp dot from the row's top edge.
            Box(
                Modifier
                    .padding(top = 6.dp)
                    .size(8.dp)
                    .background(if (unread) AppColors.Indicator else AppColors.Border, CircleShape),
            )
            Spacer(Modifier.width(12.dp))
            Column {
                Text(
                    item.title,
                    color = AppColors.TextPrimary,
                    fontWeight = if (unread) FontWeight.SemiBold else FontWeight.Normal,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(item.body, color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
            }
        }
    }

    /**
     * The notifications sheet over the current screen; [onDismiss] closes it. A notification's
     * link opens its route through [onOpenLink]; a payment one without a link runs [onPaymentAction].
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun NotificationsContent(
        viewModel: NotificationsViewModel,
        onDismiss: () -> Unit,
        onPaymentAction: () -> Unit,
        onOpenLink: (String) -> Unit,
    ) {
        // collectAsState with no initial value reads the flow's current value and recomposes the
        // sheet on each emission. The State object itself is passed down, so the content reads the
        // latest value.
        val state = viewModel.state.collectAsState()
        // skipPartiallyExpanded opens the sheet straight to full height. A swipe down or a tap
        // outside calls onDismiss.
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            containerColor = AppColors.surface,
        ) {
            // notificationsSheetContent returns content that is invoked with the sheet's
            // ColumnScope. Its arguments take onOpenLink before onPaymentAction, the reverse of
            // this function's parameter order.
            notificationsSheetContent(state, viewModel, onDismiss, onOpenLink, onPaymentAction).invoke(this)
        }
    }
}

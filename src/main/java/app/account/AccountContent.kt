/*
 * Renders the Account screen as a scrolling column: a profile header, a billing card, a menu card,
 * a sign-out card and a version label. All content comes from the UiState snapshot and the State
 * holders passed in. Every action goes to a callback supplied by the caller, so the screen keeps
 * no state of its own beyond its scroll position. The billing card derives minutes and plan values
 * from the entitlements and gets a not-loaded flag while they are null. The menu rows receive the
 * raw State objects and already-resolved strings, and read them themselves.
 */
package app.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.billing.ui.ButtonComponents
import app.bottombar.LocalBottomInset as LocalBottomNavInsets
import app.ui.theme.AppColors.avatarInitial as UIAvatarInitial
import app.ui.theme.AppColors.Background as UIBg
import app.ui.theme.AppColors.TextPrimary as UITextPrimary
import app.ui.theme.AppColors.TextSecondary as UITextSecondary
import app.ui.components.SectionCard
import app.ui.components.fadeInEffect as animateEntrance
import app.ui.components.AvatarComposable

/**
 * Only uiState is read in this function. The other State parameters are handed on unread to
 * AccountMenuItems, so their values are read there rather than here.
 */
@Composable
fun AccountContent(
    inner: PaddingValues,
    onOpenBilling: () -> Unit,
    uiState: State<UiState>,
    onDarkModeChange: (Boolean) -> Unit,
    onEditProfile: () -> Unit,
    onOpenFeedback: () -> Unit,
    onOpenAdmin: () -> Unit,
    onOpenSettings: () -> Unit,
    isDarkMode: State<Boolean>,
    isHomeActive: State<Boolean>,
    isChatActive: State<Boolean>,
    adminUnreadCount: State<Int>,
    onSignOut: () -> Unit,
) {
    // The bottom bar inset is added to the bottom padding so the last items can scroll clear of
    // the bar.
    val insets = LocalBottomNavInsets.current
    // Reading value during composition makes this function recompose whenever uiState changes.
    val state = uiState.value
    Column(
        modifier = Modifier
            .padding(inner)
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(
                start = 16.dp,
                top = 4.dp,
                end = 16.dp,
                bottom = 24.dp + insets,
            ),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // Profile header: avatar (initial, overlaid by the image if any), name and email
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .animateEntrance(index = 0),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(60.dp)
                    .background(UIBg, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // The initial falls back from name to email to "?". Only null is skipped, so an
                // empty name gives an empty initial.
                val displayName =
                    state.name
                        ?: state.email
                        ?: "?"
                Text(
                    text = displayName.take(1).uppercase(),
                    color = UIAvatarInitial,
                    style = MaterialTheme.typography.titleLarge,
                )
                // The image is drawn after the initial in the same Box, so it stacks on top and
                // hides the initial whenever an avatar URL exists.
                state.avatarUrl?.let {
                    AvatarComposable(
                        avatarUrl = it,
                        modifier = Modifier.size(60.dp).clip(CircleShape),
                    )
                }
            }
            Spacer(Modifier.width(14.dp))
            // Name + email
            Column(modifier = Modifier.weight(1f)) {
                // The name line is left out when name is null, while the email line below always
                // renders, as empty text if email is null.
                state.name?.let {
                    Text(
                        text = it,
                        color = UITextPrimary,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.titleLarge,
                    )
                }
                Text(
                    text = state.email ?: "",
                    color = UITextSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        // Tapping the card and the section's own click both call onOpenBilling.
        SectionCard(
            modifier = Modifier
                .fillMaxWidth()
                .animateEntrance(index = 1),
            onClick = onOpenBilling,
            contentPadding = 0.dp,
        ) {
            // The header opens the plans; the body, once the entitlements load, shows the plan,
            // its minutes used of the month's (unless unlimited) and the minutes left.
            val entitlements = state.entitlements
            // The arguments are the minutes-left text (an empty list until entitlements load),
            // used minutes, the monthly limit, the plan name, a loaded flag and the click. Seconds
            // become whole minutes by truncating division: 7,350 remaining seconds give 122, and
            // 59 used seconds give 0. A monthly limit of 1,000,000 or more, or a missing one, is
            // passed as 0.
            ButtonComponents.ListSection(
                listOfNotNull(entitlements?.let { stringResource(R.string.widget_minutes_left_format, (it.remaining.seconds / 60).toString()) }),
                ((entitlements?.used?.seconds ?: 0L) / 60).toInt(),
                entitlements?.limits?.monthlyMinutes?.takeIf { it < 1_000_000L }?.toInt() ?: 0,
                entitlements?.planName.orEmpty(),
                entitlements != null,
                onOpenBilling,
            )
        }

        // The context and dialog strings are resolved here, in composable scope, and passed into
        // AccountMenuItems.
        val ctx = LocalContext.current
        val dialogTitle = stringResource(R.string.account_dialog_title)
        val dialogMessage = stringResource(R.string.account_dialog_message)
        SectionCard(
            modifier = Modifier
                .fillMaxWidth()
                .animateEntrance(index = 2),
            contentPadding = 4.dp,
        ) {
            AccountMenuItems(
                onDarkModeChange,
                onEditProfile,
                onOpenFeedback,
                ctx,
                dialogTitle,
                dialogMessage,
                onOpenAdmin,
                onOpenSettings,
                isDarkMode,
                isHomeActive,
                isChatActive,
                adminUnreadCount,
                uiState,
            )
        }

        // Sign-out sits in its own card and is last in the entrance order, with indices 0 to 3
        // following the on-screen order.
        SectionCard(
            modifier = Modifier
                .fillMaxWidth()
                .animateEntrance(index = 3),
            contentPadding = 4.dp,
        ) {
            SignOutRow(onSignOut)
        }

        // The version text is fixed in code and inserted through the format resource.
        Text(
            text = stringResource(R.string.admin_app_version_prefix, "0.9.34"),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
            color = UITextSecondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

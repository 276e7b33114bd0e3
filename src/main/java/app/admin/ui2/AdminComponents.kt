/*
 * Shared pieces for the console's screens: number and date formatters with a fixed locale, small
 * status and action composables, and a form dialog. Every formatter is built once at file or
 * object level with Locale.ENGLISH, so digit grouping and month names do not follow the device
 * language. The date helpers return the input unchanged when it does not parse, and a dash for
 * null. ShowFormDialog forwards to AdminComponents.showFormDialog, which keeps each field's text
 * in a state map keyed by FormField.key and hands the trimmed map to onSave. Type aliases and
 * loadExtras let other screens reach the view models under the names they use.
 */
package app.admin.ui2

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Inbox
import app.ui.components.LoadingIndicator
import app.ui.theme.AppColors
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/*
 * The small parts the admin console's screens (PaymentApprovals, StatCardContent, the feedback and
 * user screens) call by these names.
 */

/** The console's easing for its entrance and progress animations. */
internal val AppEasing: Easing = CubicBezierEasing(0.2f, 0f, 0f, 1f)

/** How an activity or audit entry is drawn. */
enum class ActivityTone { Neutral, Info, Success, Warning, Danger }

/**
 * Groups digits in threes with commas and shows no decimals. The integer instance would round a
 * fractional input half-even, but the helpers here pass only whole numbers.
 */
private val integerFormat: NumberFormat = NumberFormat.getIntegerInstance(Locale.ENGLISH)
/**
 * The pattern keeps at most one decimal and drops a trailing zero. DecimalFormat rounds half-even
 * by default, so 0.25 gives 0.2 and 0.75 gives 0.8.
 */
private val decimalFormat = DecimalFormat("#,##0.#", DecimalFormatSymbols(Locale.ENGLISH))
/**
 * Day without a leading zero, short English month name, then 24-hour time.
 */
private val dateTimeFormat = DateTimeFormatter.ofPattern("d MMM yyyy, HH:mm", Locale.ENGLISH)

/** A taka amount with grouped digits: ৳1,499. */
fun formatBdt(amount: Int): String = "৳" + integerFormat.format(amount)

/** A whole number with grouped digits. */
fun formatInteger(value: Int): String = integerFormat.format(value)

/** A figure with at most one decimal and grouped digits: 0.5666 → 0.6, 1234.0 → 1,234. */
fun formatDecimal(value: Double): String = decimalFormat.format(value)

/** An ISO instant in the device's zone ("14 Dec 2026, 09:30"); other text as it is. */
fun formatDateTime(iso: String?): String =
    iso?.let { runCatching { dateTimeFormat.format(Instant.parse(it).atZone(ZoneId.systemDefault())) }.getOrDefault(it) } ?: "—"

/** A figure of a stat card, formatted by [formatDecimal]. */
@Composable
fun MetricText(amount: Double, style: TextStyle) {
    // Stat figures go through formatDecimal, so 1234.56 shows as 1,234.6.
    Text(formatDecimal(amount), color = AppColors.TextPrimary, fontWeight = FontWeight.Bold, style = style)
}

/** A list's loading state. */
@Composable
fun Loading() {
    // The box spans the full width so the indicator centres, with 32 dp above and below it.
    Box(Modifier.fillMaxWidth().padding(vertical = 32.dp), contentAlignment = Alignment.Center) { LoadingIndicator() }
}

/** A list's empty state: [title] and [message]. */
@Composable
fun EmptyState(title: String, message: String, modifier: Modifier) =
    app.ui.components.EmptyState(Icons.Outlined.Inbox, title, modifier, message)

/** A status shown as a small tinted chip. */
@Composable
fun StatusChip(text: String, background: Color, color: Color) {
    // Only the first character is title-cased, so "pending" becomes "Pending" and "PENDING" stays
    // as it is.
    Text(
        text.replaceFirstChar { it.titlecase(Locale.ROOT) },
        Modifier.background(background, RoundedCornerShape(50)).padding(horizontal = 10.dp, vertical = 3.dp),
        color = color, style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.SemiBold,
    )
}

/** A small action chip; a [danger] one is drawn in the danger colour. */
@Composable
fun ChipComponent(text: String, danger: Boolean = false, onClick: () -> Unit) {
    // The non-danger chip passes no colours, so it takes Material's default chip colours.
    AssistChip(
        onClick = onClick, label = { Text(text) },
        colors = if (danger) AssistChipDefaults.assistChipColors(labelColor = AppColors.Danger) else AssistChipDefaults.assistChipColors(),
    )
}

/** A line of warning in [color] over a tint of it. */
@Composable
fun CalloutComponent(text: String, color: Color) {
    // Padding is applied both before and after the background: the outer 4 dp sits outside the
    // tint, and the inner 10 dp sits inside it.
    Text(
        text,
        Modifier.fillMaxWidth().padding(vertical = 4.dp).background(AppColors.SoftTint(color), RoundedCornerShape(10.dp)).padding(10.dp),
        color = color, style = MaterialTheme.typography.bodySmall,
    )
}

/** An outlined button in the danger colour. */
@Composable
fun DestructiveButton(text: String, onClick: () -> Unit, enabled: Boolean = true, modifier: Modifier = Modifier) {
    // Only the content colour changes; the outline keeps its default colour.
    OutlinedButton(onClick, modifier, enabled = enabled, colors = ButtonDefaults.outlinedButtonColors(contentColor = AppColors.Danger)) { Text(text) }
}

/** One field of a [ShowFormDialog]: its [key] in the answer, its [lines], [label] and [placeholder]. */
data class FormField(val key: String, val lines: Int, val label: String, val placeholder: String? = null)

/**
 * A dialog of [fields]; [onSave] gets each field's key with its trimmed text. A [danger] dialog's
 * confirm button is drawn in the danger colour.
 */
@Composable
fun ShowFormDialog(
    title: String,
    confirmLabel: String,
    fields: List<FormField>,
    onSave: (Map<String, String>) -> Unit,
    onDismiss: () -> Unit,
    danger: Boolean = false,
) = AdminComponents.showFormDialog(title, confirmLabel, fields, onDismiss, onSave, danger = danger)

/**
 * Parsed as an ISO local date with no zone, so a full date-time string fails to parse and is
 * returned unchanged.
 */
private val dayLabelFormat = DateTimeFormatter.ofPattern("EEE d MMM", Locale.ENGLISH)

/** A day of the analytics ("Mon 14 Dec") from its ISO date; other text as it is. */
fun formatDayLabel(date: String): String =
    runCatching { dayLabelFormat.format(java.time.LocalDate.parse(date)) }.getOrDefault(date)

/** The payments view model (AdminPlansViewModel.kt) under the name the payment screens give it. */
typealias PaymentsViewModel = AdminPlansViewModel

/** The dashboard's view model under the name DashboardLoader gives it. */
internal typealias AdminDashboardViewModel = PlansViewModel

/** The dashboard's extras: the providers' credits. */
internal suspend fun PlansViewModel.loadExtras() = AdminCreditsLoader(this).load()

/** The console's shared formatters, label maps and chips, as the user and feedback screens call them. */
object AdminComponents {
    // A fixed zone, so formatDhakaTime gives the same day on every device; near midnight that day
    // can differ from the one formatTimestamp shows.
    private val dhaka = ZoneId.of("Asia/Dhaka")
    // Shows the day and year but no time; a string that does not parse is returned as it is, as
    // formatDateTime does.
    private val dhakaFormat = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH)

    /** The feedback statuses the filter chips start from, keys with their labels. */
    val defaults get() = feedbackStatuses

    /** The platforms' names. */
    val platformLabels = mapOf("android" to "Android", "web" to "Web", "extension" to "Extension")

    /** The activity timeline's events in words. */
    val actionLabels = mapOf(
        "login" to "Signed in", "session" to "Recorded a session", "upload" to "Uploaded audio",
        "ask" to "Asked a question", "payment" to "Submitted a payment", "feedback" to "Sent feedback",
    )

    /** An ISO instant in the device's zone, or "—". */
    fun formatTimestamp(iso: String?): String = formatDateTime(iso)

    /** An ISO instant as its day in Dhaka ("14 Dec 2026"), or "—". */
    fun formatDhakaTime(iso: String?): String =
        iso?.let { runCatching { dhakaFormat.format(Instant.parse(it).atZone(dhaka)) }.getOrDefault(it) } ?: "—"

    /** A taka amount with grouped digits. */
    fun formatTaka(amount: Int): String = formatBdt(amount)
    // The Long overload formats the value directly, so amounts beyond Int's range are not cut.
    fun formatTaka(amount: Long): String = "৳" + integerFormat.format(amount)

    /** A whole number with grouped digits. */
    fun formatInteger(value: Int): String = integerFormat.format(value)

    /**
     * A dialog of [fields] under [title] and an optional [text]; each field starts from its value
     * in [initial]. [onSave] gets each field's key with its trimmed text; a [danger] dialog's
     * confirm button is drawn in the danger colour.
     */
    @JvmStatic
    @Composable
    fun showFormDialog(
        title: String,
        confirmLabel: String,
        fields: List<FormField>,
        onDismiss: () -> Unit,
        onSave: (Map<String, String>) -> Unit,
        text: String? = null,
        danger: Boolean = false,
        initial: Map<String, String> = emptyMap(),
    ) {
        // The map is keyed on fields alone. A new initial map with the same fields does not refill
        // the values, so text typed so far survives recomposition. A key missing from initial
        // starts empty.
        val values = remember(fields) { mutableStateMapOf<String, String>().apply { fields.forEach { put(it.key, initial[it.key].orEmpty()) } } }
        // The dialog closes only through onDismiss. Save calls onSave with every key, blank ones
        // as empty strings, and leaves closing the dialog to the caller.
        AlertDialog(
            onDismissRequest = onDismiss,
            // Its own width, as the space editor's: a platform-width window around a text field is
            // measured again on every frame and never settles.
            modifier = Modifier.padding(horizontal = 24.dp),
            properties = DialogProperties(usePlatformDefaultWidth = false),
            title = { Text(title) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    text?.let { Text(it, color = AppColors.TextSecondary) }
                    // lines only caps how far a field grows: each field starts one line tall and
                    // grows up to f.lines, and zero or a negative value counts as one.
                    fields.forEach { f ->
                        OutlinedTextField(
                            values[f.key].orEmpty(), { values[f.key] = it }, Modifier.fillMaxWidth(),
                            label = { Text(f.label) }, placeholder = f.placeholder?.let { { Text(it) } },
                            minLines = 1, maxLines = f.lines.coerceAtLeast(1),
                        )
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { onSave(values.mapValues { it.value.trim() }) }) {
                    // Only the confirm label takes the danger colour; Cancel keeps its default
                    // colour.
                    Text(confirmLabel, color = if (danger) AppColors.Danger else AppColors.Primary)
                }
            },
            dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        )
    }

    /** A platform's name in a small tinted chip. */
    @Composable
    fun platformChip(platform: String) =
        app.ui.components.StatusBadge(platformLabels[platform] ?: platform, app.ui.components.BadgeTone.Neutral)
}

/** The users list's state under the name UserListItemRenderer gives it. */
typealias UiState2 = UsersViewModel.UiState

/** The console's text field colours: the brand colour when focused, the hairline border otherwise. */
@Composable
fun chartTheme(): androidx.compose.material3.TextFieldColors = androidx.compose.material3.OutlinedTextFieldDefaults.colors(
    focusedBorderColor = AppColors.Primary, unfocusedBorderColor = AppColors.Border,
)

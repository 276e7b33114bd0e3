/*
 * Renders one of two card sections of a shared meeting, chosen by kind. One is a titled column of
 * bullet-style action items. The other is a titled column of transcript segments, each with a
 * muted time-and-speaker label above its text. The ColumnScope passed in is never read, and all
 * spacing comes from the inner Column each section builds.
 */
package app.admin.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.ui.components.FormatHelpers
import app.ui.components.SectionTitle
import app.ui.components.formatName
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.SharedMeetingDto

/**
 * Card sections of a shared meeting: kind 0 lists the action items,
 * any other kind the transcript lines.
 */
class MeetingCardLambda(val meeting: SharedMeetingDto, val kind: Int) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Only 0 selects action items, and every other value, negative ones included, falls
        // through to the transcript section.
        when (kind) {
            0 -> {
                val label = stringResource(2131821307)
                SectionTitle(label, Modifier.padding(bottom = 8.dp))
                // Action items sit 8dp apart, tighter than transcript entries because each item is
                // a single line of text.
                val vh = 8.dp

                Column(verticalArrangement = Arrangement.spacedBy(vh)) {
                    // An empty actionItems list leaves just the section title above an empty
                    // column.
                    for (item in meeting.actionItems) {
                        // Text, then owner and due hint when present, joined with a middle dot
                        val parts = listOf(item.text.trim()) + listOfNotNull(item.owner, item.dueHint)
                        // Example: text " Send notes ", owner null and dueHint "Friday" give "•
                        // Send notes · Friday". Only the item text is trimmed, and owner and hint
                        // are appended as they are.
                        val text = "\u2022 " + parts.joinToString(" \u00b7 ")
                        // Done items keep their place in the list but are drawn muted with a
                        // strike-through, while open items use the plain colour and no decoration.
                        val done = item.done
                        Text(
                            text,
                            color = if (done) AppColors.Muted else AppColors.Plain,
                            textDecoration = if (done) TextDecoration.LineThrough else null,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
            }

            else -> {
                val label2 = stringResource(2131821569)
                SectionTitle(label2, Modifier.padding(bottom = 8.dp))
                // The gap is 12dp, wider than the 8dp used for action items, since each transcript
                // entry stacks two lines.
                val vh = 12.dp

                Column(verticalArrangement = Arrangement.spacedBy(vh)) {
                    // An empty transcript leaves only the title, and segments appear in list
                    // order.
                    for (segment in meeting.transcript) {
                        Column {
                            val speaker = segment.speakerName

                            // A null speaker also drops the middle-dot separator, so the label is
                            // just the formatted start time, and otherwise it reads time, dot,
                            // formatted name.
                            val s1 = if (speaker != null) {
                                " \u00b7 " + formatName(speaker)
                            } else ""

                            val time = FormatHelpers.format(segment.startMs) + s1

                            Text(
                                time,
                                color = AppColors.Muted,
                                style = MaterialTheme.typography.labelSmall,
                            )

                            val txt = segment.text

                            // Segment text is shown untrimmed in body style beneath its label.
                            Text(
                                txt,
                                color = AppColors.Plain,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    }
                }
            }
        }
    }
}

/*
 * Draws one transcript segment as a lazy list row: a timestamp column on the left and, on the
 * right, an optional speaker badge above the segment text. The object is built once with the lists
 * and callbacks and then invoked for each item index. It reads the segment from visibleMessages,
 * picks the highlight from currentIndex and latestIndex, sends row taps to onMessageClick and
 * sends badge taps to containerHeight.
 */
package app.assistant

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.assistant.FormattingUtils.formatTimestamp
import entity.TranscriptSegmentEntity as Chapter
import app.ui.theme.AppAlphas
import app.ui.theme.AppColors
import transcript.speakerDisplayName

/**
 * Both segment lists are read with the same item index: visibleMessages gives the row being drawn
 * and speakers gives the earlier entry that decides whether a badge is shown. Each must cover
 * every index the list passes in.
 */
internal class ChatMessageItem(
    private val visibleMessages: ArrayList<Chapter>,
    private val currentIndex: Int,
    private val latestIndex: Int,
    private val dragEnabled: Boolean,
    private val onMessageClick: (Chapter) -> Unit,
    private val speakers: ArrayList<Chapter>,
    private val onJumpToSource: List<String>,
    private val containerHeight: (Chapter) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val chapter = visibleMessages[index]
        // True only for the row at currentIndex; it drives the background and the brighter
        // timestamp and text colors.
        val teamColor = index == currentIndex
        val background by animateColorAsState(
            targetValue = when {
                // The latest row wins over the current one: if both indexes match this row, it
                // gets the latest background, and color changes animate instead of jumping.
                index == latestIndex -> AppColors.latestBackground
                teamColor -> AppColors.currentBackground
                else -> Color.Transparent
            },
            label = "seg",
        )
        Row(
            Modifier
                .fillMaxWidth()
                .background(background, RoundedCornerShape(AppAlphas.segmentCorner))
                .clickable(enabled = dragEnabled) { onMessageClick(chapter) }
                .padding(horizontal = 10.dp, vertical = 10.dp),
        ) {
            // The fixed 44 dp timestamp column keeps the text column aligned across rows.
            Text(
                text = formatTimestamp(chapter.startMs),
                modifier = Modifier.width(44.dp).padding(top = 3.dp),
                color = if (teamColor) AppColors.timeHighlight else AppColors.textMuted,
                style = MaterialTheme.typography.labelSmall,
            )
            Column(Modifier.weight(1f)) {
                // The speaker badge is shown only where the speaker changes from the previous segment
                val speaker = chapter.speaker?.takeIf { index == 0 || speakers[index - 1].speaker != it }
                if (speaker != null) {
                    // The speaker's position in onJumpToSource picks the palette entry; a speaker
                    // not in the list gives -1.
                    val speakerIndex = onJumpToSource.indexOf(speaker)
                    val colorPair: Pair<Color, Color> = if (speaker == "You") {
                        Pair(AppColors.youBadgeBackground, AppColors.youBadgeText)
                    } else {
                        val colors = listOf(
                            Pair(AppColors.firstSpeakerBackground, AppColors.firstSpeakerText),
                            Pair(AppColors.secondSpeakerBackground, AppColors.secondSpeakerText),
                            Pair(AppColors.thirdSpeakerBackground, AppColors.thirdSpeakerText),
                            Pair(AppColors.fourthSpeakerBackground, AppColors.fourthSpeakerText),
                        )
                        // A value of -1 is raised to 0, then wrapped over four pairs: index 5
                        // gives 5 % 4 = 1, the second pair, so colors repeat after four speakers.
                        colors[speakerIndex.coerceAtLeast(0) % colors.size]
                    }
                    val backgroundColor = colorPair.first
                    var badgeTextColor = colorPair.second
                    val inseln = speakerDisplayName(speaker)
                    // An uncertain speaker is marked with a trailing question mark and a muted color
                    val glyph = "$inseln${if (chapter.speakerSuggested == true) "?" else ""}"
                    // A suggested speaker overrides the palette text color, including the one used
                    // for You.
                    if (chapter.speakerSuggested == true) badgeTextColor = AppColors.textMuted
                    Text(
                        text = glyph,
                        modifier = Modifier
                            .background(backgroundColor, RoundedCornerShape(AppAlphas.badgeCorner))
                            .clickable(enabled = chapter.clusterId != null) { containerHeight(chapter) }
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                        color = badgeTextColor,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelMedium,
                    )
                    Spacer(Modifier.height(4.dp))
                }
                Text(
                    text = chapter.text,
                    color = if (teamColor) AppColors.textPrimary else AppColors.textSecondary,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

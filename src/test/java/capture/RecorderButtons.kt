/*
 * Finds the recorder's unlabelled round buttons by where they sit relative to labelled nodes. Also
 * fakes a microphone that runs dry after a set time.
 */
package capture

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import org.robolectric.shadows.ShadowAudioRecord

/*
 * The recorder's round buttons have no label: record is the clickable right above "Tap to start
 * recording", stop the one between Pause and Discard.
 */

private fun ComposeTestRule.clickable(where: (Rect) -> Boolean): SemanticsNodeInteraction {
    val nodes = onAllNodes(hasClickAction()).fetchSemanticsNodes()
    // Of the clickables inside the region, the largest by area wins, so a smaller clickable inside
    // the same bounds is not taken.
    val node = nodes.filter { where(it.boundsInRoot) }.maxByOrNull { it.size.width * it.size.height }
        ?: throw AssertionError("no such button among ${nodes.map { it.boundsInRoot }}")
    // Matches by semantics node id, so the interaction points at exactly the node chosen.
    return onNode(SemanticsMatcher("the round button") { it.id == node.id })
}

fun ComposeTestRule.recordButton(): SemanticsNodeInteraction {
    val hint = onNodeWithText("Tap to start recording").fetchSemanticsNode().boundsInRoot
    // Record sits above the hint: its bottom lies within 300 px over the hint's top, and it spans
    // the hint's horizontal centre.
    return clickable { it.bottom <= hint.top && it.bottom > hint.top - 300 && it.left < hint.center.x && it.right > hint.center.x }
}

fun ComposeTestRule.stopButton(): SemanticsNodeInteraction {
    val pause = onNode(hasClickAction() and hasContentDescription("Pause")).fetchSemanticsNode().boundsInRoot
    val discard = onNode(hasClickAction() and hasContentDescription("Discard")).fetchSemanticsNode().boundsInRoot
    // Stop is centred strictly between Pause and Discard, with a 1 px margin, and overlaps Pause
    // vertically.
    return clickable { it.center.x > pause.center.x + 1 && it.center.x < discard.center.x - 1 && it.top < pause.bottom && it.bottom > pause.top }
}

/** The microphone gives [seconds] of 16 kHz silence, then nothing more. */
fun silentMicrophone(seconds: Int) {
    // One second is 32,000 bytes. Reads hand out byte counts until this reaches 0, then sleep and
    // return 0.
    var left = seconds * 32_000
    ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
        override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
            val n = minOf(sizeInBytes, left)
            left -= n
            if (n == 0) Thread.sleep(20)
            return n
        }
    })
}

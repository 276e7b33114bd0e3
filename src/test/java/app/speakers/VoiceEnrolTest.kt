/*
 * Enrols the user's own voice through the app, with RECORD_AUDIO granted and a voice pack model
 * file on disk. ShadowAudioRecord reads from a source that fills every buffer with a synthetic
 * tone, and the source is cleared after each test. The test names the voice and taps record, then
 * waits up to 60 s for the saved message. It then checks that the demo account's only profile is a
 * self profile with one voiceprint of 192 values.
 */
package app.speakers

import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import app.voice.VoicePackStore
import com.ralmeren.AppRunner
import kotlin.math.PI
import kotlin.math.sin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import stubs.StandIns
import stubs.VoiceStore

/** Enrolling one's own voice from the program's start, with a voice at the microphone. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class VoiceEnrolTest {
    @get:Rule val compose = createEmptyComposeRule()

    @After
    fun quiet() = ShadowAudioRecord.clearSource()

    @Test
    fun recordsFifteenSecondsOfSpeechAndSavesTheVoice() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The voice pack is on the phone (its model file stands in; the stand-in extractor reads the audio).
        app.filesDir.resolve("voice_pack").apply { mkdirs() }.resolve(VoicePackStore.MODEL).writeText("model")
        // t counts samples across all reads, so the waveform carries on from one buffer to the
        // next instead of starting over.
        var t = 0L
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                for (i in 0 until sizeInShorts) {
                    // x is 2π·t/16000, so sin(140x) runs 140 cycles every 16000 samples, with
                    // partials at 280 and 420 cycles.
                    val x = 2 * PI * t++ / 16000
                    // The peak is 6000 × (1 + 0.5 + 0.25) = 10500, which is well inside the Short
                    // range of ±32767.
                    audioData[offsetInShorts + i] = (6000 * (sin(140 * x) + 0.5 * sin(280 * x) + 0.25 * sin(420 * x))).toInt().toShort()
                }
                // Every request is filled in full.
                return sizeInShorts
            }
        })
        val voices = VoiceStore.of(StandIns.start().accounts.byEmail("demo@example.com")!!)
        // The demo account's profiles are cleared so that single() below finds only the newly
        // saved one.
        voices.profiles.clear()
        val runner = AppRunner(compose).start(Intent().putExtra("navigateTo", "voice_enrol"), "demo@example.com", "demo-pass")
        runner.waitForText("Record my voice")
        // performTextReplacement replaces any name that is already in the field.
        compose.onNode(hasSetTextAction()).performTextReplacement("Dana")
        compose.onNodeWithText("Record my voice").performClick()
        runner.waitForText("Your voice is saved.", 60_000)
        val self = voices.profiles.single()
        assertEquals(listOf("Dana", "self", "192"), listOf(self.displayName, self.kind, self.voiceprints.single().size.toString()))
    }
}

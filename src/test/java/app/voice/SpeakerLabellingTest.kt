package app.voice

import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import capture.recordButton
import capture.stopButton
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.ralmeren.AppRunner
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.sin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import stubs.Libraries
import stubs.StandIns
import stubs.StoredVoiceProfile
import stubs.VoiceStore

/**
 * On-device speaker labelling from the program's start: with the voice pack on the phone, a
 * recording's chunks get their voiceprints on the phone, and the backend stand-in resolves them
 * against the enrolled voices.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: the recording panel's buttons sit low
class SpeakerLabellingTest {
    @get:Rule val compose = createEmptyComposeRule()

    @After
    fun quiet() = ShadowAudioRecord.clearSource()

    /** A voice at the pitch [period] (in samples per radian), as 16-bit sample [n]. */
    private fun voice(n: Long, period: Double) = 9000 * (sin(n / period) + 0.5 * sin(2 * n / period))

    @Test
    fun aRecordedSpeakerIsLabelledWithTheEnrolledVoice() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        // The voice pack is on the phone (its model file stands in; the stand-in extractor reads the audio).
        app.filesDir.resolve("voice_pack").apply { mkdirs() }.resolve(VoicePackStore.MODEL).writeText("model")
        val email = "voices-${UUID.randomUUID()}@example.com"
        val account = StandIns.start().accounts.create(email, "voice-pass")
        val voices = VoiceStore.of(account)
        // Dana and Bob enrolled earlier: their voiceprints as the phone computes them.
        val embedder = VoiceEmbedder(VoicePackStore(app))
        // Dana's period of 10.0 is the one the microphone plays below and Bob's 23.0 differs, so
        // the recorded audio should match Dana only. Each voiceprint comes from 32,000 samples,
        // scaled into the float range by dividing by 32768.
        listOf(StoredVoiceProfile("dana", "Dana", "person") to 10.0, StoredVoiceProfile("bob", "Bob", "person") to 23.0)
            .forEach { (profile, period) ->
                profile.voiceprints += embedder.computeVoiceprint(FloatArray(32_000) { (voice(it.toLong(), period) / 32768).toFloat() }).toList()
                voices.profiles += profile
            }
        // Three seconds of Dana at the microphone.
        val left = AtomicLong(3 * 32_000L)
        var n = 0L
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                // Takes what is asked for or what is left, whichever is smaller, rounded down to
                // an even count so no half sample is written. For example, 4,096 asked with 96,000
                // left gives 4,096, and 3 left gives 2.
                val size = minOf(sizeInBytes.toLong(), left.get()).toInt() / 2 * 2
                // Once the three seconds are used up, reads sleep briefly and return 0 instead of
                // spinning the recorder's loop.
                if (size == 0) Thread.sleep(20)
                for (i in 0 until size / 2) {
                    val v = voice(n++, 10.0).toInt()
                    // Each 16-bit sample is written little-endian, low byte first.
                    audioData[offsetInBytes + 2 * i] = v.toByte()
                    audioData[offsetInBytes + 2 * i + 1] = (v shr 8).toByte()
                }
                left.addAndGet(-size.toLong())
                return size
            }
        })
        val runner = AppRunner(compose).start(Intent().putExtra("navigateTo", "capture"), email, "voice-pass")
        runner.waitForText("Tap to start recording")
        compose.recordButton().performClick()
        val library = Libraries.of(account)
        // Stop comes only once the live session exists and all three seconds have been read, so
        // the whole recording reaches the backend.
        runner.waitUntil { library.sessions.any { it.status == "RECORDING" } && left.get() == 0L }
        compose.stopButton().performClick()

        val session = library.sessions.single()
        // Labelling runs after stop and can take a while, hence the longer wait for an entry that
        // is no longer pending.
        runner.waitUntil(30_000) { voices.of(session.id).any { !it.pending } }
        val speaker = voices.of(session.id).single()
        assertEquals(listOf("Dana", "dana", "confirmed"), listOf(speaker.name, speaker.profileId, speaker.status))
    }
}

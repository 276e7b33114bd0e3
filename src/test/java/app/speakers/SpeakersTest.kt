/*
 * Names the speakers of a session, first through the whole app and then through SpeakersViewModel
 * on its own. Both tests seed VoiceStore with a person profile called Ann and with speakers c0, c1
 * and so on. Each speaker's 192-value voiceprint is 1 only at its own index, so no two of them are
 * alike. The UI test also inserts a local audio row into the database so that clips can play. The
 * view-model test walks the pending speakers in order and covers blank input, name matching,
 * consent, undo, isMe, mixed and renaming.
 */
package app.speakers

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.ralmeren.core.data.db.DoppioDatabase
import entity.LocalAudioEntity
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.billing.SignedInApp
import com.ralmeren.AppRunner
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.Libraries
import stubs.StandIns
import stubs.StoredSpeaker
import stubs.StoredVoiceProfile
import stubs.VoiceStore

/**
 * Naming the speakers of a session: from the session screen, and the naming rules through
 * SpeakersViewModel, as Hilt builds it, against the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SpeakersTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun namesASpeakerFromTheSessionScreen() {
        val email = "speakers-${UUID.randomUUID()}@example.com"
        val account = StandIns.start().accounts.create(email, "speak-pass")
        val session = Libraries.of(account).add("Retro", "recording", "READY", 600)
        val voices = VoiceStore.of(account)
        voices.profiles += StoredVoiceProfile("ann", "Ann", "person")
        val speakers = voices.of(session.id)
        // Cluster ids are c0 and c1 with numbers 1 and 2; d == it puts the single 1 at index 0 for
        // c0 and at index 1 for c1.
        repeat(2) { speakers += StoredSpeaker("c$it", it + 1, List(192) { d -> if (d == it) 1f else 0f }, 90f) }
        // Speaker 1 speaks from 0:05 and 1:23, speaker 2 at 1:05; the recording is on the phone.
        listOf(Triple(5_000, 9_000, "c0"), Triple(65_000, 70_000, "c1"), Triple(83_000, 90_000, "c0")).forEachIndexed { i, (start, end, speaker) ->
            session.transcript += buildJsonObject { put("id", "t$i"); put("idx", i); put("startMs", start); put("endMs", end); put("text", "line $i"); put("clusterId", speaker) }
        }
        val context = ApplicationProvider.getApplicationContext<Application>()
        // The file only has to exist with a path and a length for the database row; its contents
        // are not audio.
        val audio = context.filesDir.resolve("retro.wav").apply { writeText("not audio") }
        // The database is built, written and closed before the app starts, so the row is already
        // there when the app reads it.
        DoppioDatabase.build(context).run {
            runBlocking { sessionDao().insert(LocalAudioEntity(session.id, audio.path, "audio/wav", 600, audio.length(), 1L)) }
            close()
        }
        val app = AppRunner(compose).start(Intent().putExtra("navigateTo", "session/${session.id}"), email, "speak-pass")
        app.waitForText("Retro")
        compose.onNodeWithText("Transcript").performClick()
        // The transcript lines use two cluster ids, which the screen reports as two speakers.
        app.waitForText("2 speakers found")
        compose.onNodeWithText("Name speakers").performClick()
        app.waitForText("Speaker 1 of 2")
        // The speaker's first clip plays the session's recording from its start.
        app.waitForText("Clip 2")
        compose.onNodeWithText("Clip 1").performClick()
        // Clip 1 is c0's line at 5_000 ms, so playback shows 0:05 against the 600-second session,
        // which is 10:00.
        app.waitForText("0:05 / 10:00")
        // The typed letters offer the person; picking them fills the name, then the consent notice.
        compose.onNode(hasSetTextAction()).performTextInput("an")
        app.waitForText("Ann")
        compose.onNodeWithText("Ann").performClick()
        compose.onNodeWithText("Done").performClick()
        app.waitForText("Got it")
        compose.onNodeWithText("Got it").performClick()
        app.waitForText("Speaker 2 of 2")
        // speakers[0] is c0, and it now holds Ann's display name, the id of her profile and the
        // confirmed status.
        assertEquals(listOf("Ann", "ann", "confirmed"), speakers[0].run { listOf(name, profileId, status) })
        assertEquals(true, voices.noticeAcknowledged)
    }

    /**
     * A local poll of up to 15 s for the view-model test, which waits without the compose rule.
     * Each pass idles the main looper and sleeps 20 ms, and check() throws "timed out" once the
     * deadline has passed.
     */
    private fun waitUntil(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!check()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun walksThePendingSpeakersNamingUndoingAndRenaming() {
        val app = SignedInApp()
        val session = app.backend.add("Standup", "record", "READY", 600)
        val voices = VoiceStore.of(app.account)
        voices.profiles += StoredVoiceProfile("ann", "Ann", "person")
        val speakers = voices.of(session.id)
        repeat(4) { speakers += StoredSpeaker("c$it", it + 1, List(192) { d -> if (d == it) 1f else 0f }, 90f) }
        // The view model is built by hand with the session id under the key id in its saved state,
        // and with the signed-in app's api and json.
        val vm = SpeakersViewModel(SavedStateHandle(mapOf("id" to session.id)), app.api, app.json)
        vm.load()
        waitUntil { vm.state.value.data != null }
        vm.nameSpeakers()
        // The walk starts at the first pending speaker, c0, at position 1 of 4.
        assertEquals(listOf("c0", "1", "4"), vm.state.value.run { listOf(current?.clusterId, "$position", "$total") })
        // A blank name is ignored; " ann " is the person Ann, matched trimmed and without case.
        vm.assignName("   ")
        vm.assignName(" ann ")
        // The match sets consentName to the profile id ann, and the walk does not move on until
        // acknowledge is called.
        assertEquals("ann", vm.state.value.consentName)
        vm.acknowledge()
        waitUntil { vm.state.value.current?.clusterId == "c1" }
        assertEquals(listOf("Ann", "confirmed"), speakers[0].run { listOf(name, status) })
        // A new person, then undone: the speaker is pending again and the person is gone.
        vm.assignName("Zed")
        waitUntil { vm.state.value.current?.clusterId == "c2" }
        // Saving a new name reports a Person message that carries the name, and that save is what
        // undo reverts.
        assertEquals(Person("Zed"), vm.state.value.saved?.message)
        vm.undo()
        // Undo both makes c1 pending again and removes the Zed profile.
        waitUntil { speakers[1].pending && voices.profiles.none { it.displayName == "Zed" } }
        // After the Zed save the current speaker is c2, so isMe ties c2 to a profile of kind self,
        // as checked below.
        vm.isMe()
        // The undone speaker is pending again, so the walk comes back to it.
        waitUntil { vm.state.value.current?.clusterId == "c1" }
        vm.mixed()
        waitUntil { vm.state.value.current?.clusterId == "c3" }
        assertEquals(listOf("self", "mixed"), listOf(voices.profiles.first { it.id == speakers[2].profileId }.kind, speakers[1].status))
        // Renaming a confirmed voice to a new name asks first, then renames its profile.
        vm.openSpeaker(vm.state.value.data!!.speakers.first { it.clusterId == "c0" })
        vm.assignName("Annie")
        // A new name for a confirmed voice is only held in renameTo, with nothing saved until
        // confirmRename.
        assertEquals("Annie", vm.state.value.renameTo)
        vm.confirmRename()
        waitUntil { voices.profiles.first { it.id == "ann" }.displayName == "Annie" }
    }
}

package app.billing

import app.chat.ApiErrorType
import app.chat.ApiSuccess
import app.chat.Failure
import entity.SessionEntity
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StoredSpace

/** The rules of SessionRepository's cache and space moves and SpaceRepository's active space, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class RepositoryRulesTest {
    private suspend fun cached(app: SignedInApp) = app.sessions.observeSessions().first().map { it.title }

    private fun row(id: String, createdAt: Instant) =
        SessionEntity(id, id, "recording", "READY", null, 60, createdAt = createdAt.toString(), spaceId = null)

    @Test
    fun aFirstPageReplacesItsTimeRangeOnlyAndAFilteredListReplacesTheWholeCache() = runBlocking {
        val app = SignedInApp()
        val start = Instant.parse("2026-01-01T00:00:00Z")
        // 25 sessions, one a minute: the first page holds the newest 20, s25 down to s6.
        (1..25).forEach { app.backend.add("s$it", "recording", "READY", 60, createdAt = start.plusSeconds(60L * it)) }
        // Cached earlier: an older page's session, and one the server has since deleted.
        app.db.localAudioDao().upsert(row("older", start))
        app.db.localAudioDao().upsert(row("deleted", start.plusSeconds(60L * 10 + 30)))

        val cursor = (app.sessions.fetchSessions() as ApiSuccess).data
        assertNotNull(cursor)
        assertEquals((25 downTo 6).map { "s$it" } + "older", cached(app))

        app.backend.add("elsewhere", "upload", "READY", 60, spaceId = "another-space")
        app.sessions.fetchSessions(spaceId = app.backend.activeSpaceId)
        assertEquals((25 downTo 6).map { "s$it" }, cached(app))
    }

    @Test
    fun theActiveSpaceIsTheChosenOneOrElseThePersonalOneAndAFailedChoiceIsUndone() = runBlocking {
        val app = SignedInApp()
        app.spaces.refreshSpaces()
        val personal = app.backend.activeSpaceId
        assertEquals(personal, app.spaces.activeSpaceId)

        // An active id that names no space falls back to the personal space.
        app.spaces.persist(app.spaces.spacesFlow.value!!.copy(activeSpaceId = "gone"))
        assertEquals(personal, app.spaces.activeSpaceId)

        // The server refuses a space it does not know: the choice is rolled back.
        val refused = app.spaces.selectSpace("unknown") as Failure
        assertEquals(ApiErrorType.NotFound, refused.type)
        assertEquals("gone", app.spaces.spacesFlow.value!!.activeSpaceId)

        // A confirmed choice is kept for the next start.
        app.spaces.selectSpace(personal)
        assertEquals(personal, SpaceRepository(app.api, app.json, app.installIds).spacesFlow.value!!.activeSpaceId)
    }

    /** What SpaceMoveSheet's onMove leads to: SessionRepository.setSessionSpace moves the session on the server. */
    @Test
    fun aSessionMovesToAnotherSpace() = runBlocking {
        val app = SignedInApp()
        val clients = StoredSpace(UUID.randomUUID().toString(), "Clients", isPersonal = false)
        app.backend.spaces += clients
        val session = app.backend.add("Client call", "recording", "READY", 600)
        assertTrue(app.sessions.setSessionSpace(session.id, clients.id) is ApiSuccess)
        assertEquals(clients.id, session.spaceId)
    }
}

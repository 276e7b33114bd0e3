package app.billing

import androidx.room.withTransaction
import app.capture.AudioFileCache
import app.chat.ApiErrorType
import app.chat.ApiResult
import app.chat.ApiSuccess
import app.chat.DoppioApiService
import app.chat.Failure
import app.chat.SafeApiCall
import app.session.dao.ActionItemDao
import app.session.dao.LocalAudioDao
import app.session.dao.NoteDao
import app.session.dao.SessionDao
import app.session.dao.SummaryDao
import app.session.dao.TranscriptDao
import app.widget.WidgetUpdater
import com.ralmeren.core.data.db.DoppioDatabase
import com.ralmeren.core.network.dto.ActiveSpaceDto
import com.ralmeren.core.network.dto.AddNoteDto
import com.ralmeren.core.network.dto.SearchHitDto
import com.ralmeren.core.network.dto.SearchResponseDto
import com.ralmeren.core.network.dto.SessionDto
import com.ralmeren.core.network.dto.UpdateActionItemDto
import com.ralmeren.core.network.dto.UpdateSessionDto
import entity.ActionItemEntity
import entity.LocalAudioEntity
import entity.NoteEntity
import entity.SessionEntity
import entity.SessionWithDetail
import entity.TranscriptSegmentEntity
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json

@Singleton
class SessionRepository @Inject constructor(
    val api: DoppioApiService,
    private val json: Json,
    private val db: DoppioDatabase,
    private val localAudioDao: LocalAudioDao,
    private val segmentDao: TranscriptDao,
    private val summaryDao: SummaryDao,
    private val favoriteDao: ActionItemDao,
    private val noteDao: NoteDao,
    private val sessionDao: SessionDao,
    private val audioStore: AudioFileCache,
    private val widget: WidgetUpdater,
    private val spaces: SpaceRepository,
) {
    /** The space repository, as the search call reads it. */
    val spaceRepository: SpaceRepository get() = spaces

    /**
     * Snapshot key ("id|status|title") of the newest cached session at the last widget refresh,
     * or "" when there was none. Used to skip widget refreshes when nothing visible changed.
     */
    @Volatile private var lastSnapshotKey: String? = null

    /** Refreshes the widget only when the newest cached session differs from the last one shown. */
    private suspend fun updateWidget() {
        val latest = runCatching { localAudioDao.latestSession() }.getOrNull()
        // A missing or unreadable latest session maps to "", which differs from the initial null,
        // so the first call always refreshes the widget.
        val key = latest?.let { "${it.id}|${it.status}|${it.title}" } ?: ""
        if (key != lastSnapshotKey) {
            lastSnapshotKey = key
            widget.refresh()
        }
    }

    /** The cached session list, newest first, as Room emits it on every change. */
    fun observeSessions(): Flow<List<SessionEntity>> = localAudioDao.observeSessions()

    /** The folders (the account's spaces), read again from the server. */
    suspend fun fetchFolders(): ApiResult<*> = spaces.refreshSpaces()

    /** The saved shares, read from the server. */
    suspend fun shareSync() = SafeApiCall.call(json) { api.getSavedShares() }

    /** The first page of the list filtered by [name] (null: all); the result holds the next cursor. */
    suspend fun fetchUserProfile(name: String?): ApiResult<String?> = fetchSessions(query = name)

    /** One cached session with its transcript, summary, action items and notes. */
    fun observeSession(sessionId: String): Flow<SessionWithDetail?> = localAudioDao.observeSession(sessionId)

    /** The local recording of a session, if this device holds one. */
    fun observeLocalAudio(sessionId: String): Flow<LocalAudioEntity?> = sessionDao.observe(sessionId)

    /** Fetches a session's detail into the cache and returns it; a failed fetch throws with its message. */
    suspend fun getSession(sessionId: String): SessionWithDetail? {
        val result = cacheSessionDetail(sessionId)
        if (result is Failure) throw IllegalStateException(result.message)
        return localAudioDao.observeSession(sessionId).first()
    }

    suspend fun setSessionSpace(sessionId: String, spaceId: String): ApiResult<Unit> =
        when (val result = SafeApiCall.call(json) { ActiveSpaceUpdateJob(this, sessionId, spaceId).run() }) {
            is ApiSuccess -> {
                // The move is already done on the server, so a failed detail refresh does not turn
                // the result into a failure.
                cacheSessionDetail(sessionId)
                ApiSuccess(Unit)
            }
            is Failure -> result
        }

    suspend fun regenerateSummary(sessionId: String): ApiResult<Unit> {
        return when (val result = SafeApiCall.call(json) { SessionLoadCall(this, sessionId)() }) {
            is ApiSuccess -> {
                // The old summary is deleted before the upsert so no stale fields survive if the
                // new record's key differs.
                summaryDao.delete(sessionId)
                val summary = result.data.summary.toSummaryRecord(sessionId)
                summaryDao.upsert(summary)
                // The detail refetch runs after the summary is stored; its own failure is ignored
                // and the call still reports success.
                cacheSessionDetail(sessionId)
                ApiSuccess(Unit)
            }
            is Failure -> result
        }
    }

    suspend fun fetchSessions(spaceId: String? = null, query: String? = null, cursor: String? = null): ApiResult<String?> {
        return when (val result = SafeApiCall.call(json) { if (spaceId == null) SpaceQueryCall(this, query, cursor)() else api.getSessions(query = query, cursor = cursor, take = null, spaceId = spaceId) }) {
            is ApiSuccess -> {
                val body = result.data
                val dtos = body.sessions.map { dto ->
                    SessionEntity(
                        id = dto.id,
                        createdAt = dto.createdAt,
                        title = dto.title,
                        source = dto.source,
                        status = dto.status,
                        durationSec = dto.durationSec,
                        language = dto.language,
                        tags = dto.tags,
                        spaceId = dto.spaceId,
                        recorderName = dto.recorderName,
                        namingPending = dto.namingPending,
                    )
                }

                // Filtered or searched results replace the cached list outright; only the
                // unfiltered first page goes through insertAll with the paging bound. A later page
                // (a cursor) only adds the sessions the cache does not hold yet.
                if (cursor != null) {
                    dtos.forEach { localAudioDao.insertOrIgnore(it) }
                } else if (query != null || !spaceId.isNullOrBlank()) {
                    localAudioDao.replace(dtos)
                } else {
                    // A full first page: remember the oldest createdAt when more pages follow.
                    val nextCursor = body.nextCursor
                    // No cursor means this page is the whole list, so no lower bound is passed;
                    // otherwise the oldest createdAt marks where later pages must continue.
                    val oldestCreatedAt = if (nextCursor == null || dtos.isEmpty()) null else dtos.minOf { it.createdAt }
                    db.withTransaction {
                        localAudioDao.insertAll(dtos, oldestCreatedAt)
                    }
                }
                // Runs after both branches so the widget reflects whichever cache path was taken.
                updateWidget()
                ApiSuccess(body.nextCursor)
            }
            is Failure -> result
        }
    }

    suspend fun searchSessions(query: String): ApiResult<List<SearchHitDto>> {
        return when (val result = SafeApiCall.call(json) { CurrentSessionCall(this, query)() as SearchResponseDto }) {
            is ApiSuccess -> ApiSuccess(result.data.hits)
            is Failure -> result
        }
    }

    suspend fun setFavorite(sessionId: String, favorite: Boolean): ApiResult<Unit> {
        // Optimistic local update, rolled back if the server call fails.
        favoriteDao.setFavorite(sessionId, favorite)
        return when (val result = SafeApiCall.call(json) { UpdateActionItemCall(this, sessionId, favorite)(); Unit }) {
            is ApiSuccess -> ApiSuccess(Unit)
            is Failure -> {
                // Rolls back to the opposite value, which assumes the row held !favorite before
                // the optimistic write.
                favoriteDao.setFavorite(sessionId, !favorite)
                result
            }
        }
    }

    suspend fun addNote(sessionId: String, text: String, t: Int?): ApiResult<Unit> =
        when (val result = SafeApiCall.call(json) { AddNoteSuspendLambda(this, sessionId, text, t)() }) {
            is ApiSuccess -> {
                val s = result.data.note
                noteDao.insertNotes(
                    listOf(NoteEntity(s.id, sessionId, s.anchorMs, s.text, s.createdAt, s.updatedAt))
                )
                ApiSuccess(Unit)
            }
            is Failure -> result
        }

    suspend fun deleteNote(noteId: String, sessionId: String): ApiResult<Unit> =
        when (val result = SafeApiCall.call(json) { SessionLookupJob(this, noteId).run(); Unit }) {
            is ApiSuccess -> {
                // The whole detail is refetched rather than deleting the single note row locally.
                cacheSessionDetail(sessionId)
                ApiSuccess(Unit)
            }
            is Failure -> result
        }

    suspend fun renameSession(sessionId: String, title: String): ApiResult<Unit> =
        when (val result = SafeApiCall.call(json) { UpdateSessionCall(this, sessionId, title)(); Unit }) {
            is ApiSuccess -> {
                localAudioDao.rename(sessionId, title)
                result
            }
            is Failure -> result
        }

    suspend fun cacheSessionDetail(sessionId: String): ApiResult<Unit> =
        when (val result = SafeApiCall.call(json) { SpaceLookupCall(this, sessionId)() }) {
            is ApiSuccess -> {
                val body = result.data
                // Any local write error, including one from the transaction, becomes an Unknown
                // failure, so callers see a single result type even though the server call
                // succeeded.
                try {
                    db.withTransaction {
                        storeDetail(body.session, sessionId)
                    }
                    ApiSuccess(Unit)
                } catch (e: Throwable) {
                    Failure(ApiErrorType.Unknown, "Couldn't save the session locally: ${e.message}", null, null)
                }
            }
            is Failure -> result
        }

    /**
     * Writes one session's detail: the session row first, then its transcript, summary, action
     * items and notes. An empty transcript or a missing summary leaves the stored one as it is; an
     * empty list of action items or notes clears them. Otherwise the rows the server no longer
     * sends are deleted after the write.
     */
    private suspend fun storeDetail(session: SessionDto, sessionId: String) {
        localAudioDao.upsert(
            SessionEntity(
                session.id, session.title, session.source, session.status, session.language,
                session.durationSec, session.privateMode, session.hasAudio, session.audioKey, session.tags,
                session.createdAt, session.updatedAt, session.namingPending, session.spaceId, session.recorderName,
            )
        )
        if (session.transcript.isNotEmpty()) {
            val segments = session.transcript.map { dto ->
                TranscriptSegmentEntity(
                    dto.id, sessionId, dto.idx, dto.startMs, dto.endMs, dto.text, dto.speaker, dto.speakerName,
                    dto.speakerSuggested, dto.clusterId,
                )
            }
            segmentDao.upsert(segments)
            removeStale(segmentDao.idsForSession(sessionId), segments.map { it.id }, segmentDao::deleteByIds)
        }
        session.summary?.let { summaryDao.upsert(it.toSummaryRecord(sessionId)) }
        val items = session.actionItems.map { dto ->
            ActionItemEntity(dto.id, sessionId, dto.text, dto.owner, dto.dueHint, dto.done)
        }
        if (items.isEmpty()) {
            favoriteDao.deleteBySession(sessionId)
        } else {
            favoriteDao.upsert(items)
            removeStale(favoriteDao.idsForSession(sessionId), items.map { it.id }, favoriteDao::deleteByIds)
        }
        val notes = session.notes.map { dto ->
            NoteEntity(dto.id, sessionId, dto.anchorMs, dto.text, dto.createdAt, dto.updatedAt)
        }
        if (notes.isEmpty()) {
            noteDao.deleteBySession(sessionId)
        } else {
            noteDao.insertNotes(notes)
            removeStale(noteDao.idsForSession(sessionId), notes.map { it.id }, noteDao::deleteByIds)
        }
    }

    /** Deletes, through [delete], the ids in [existing] that are not in [incoming]. */
    private suspend fun removeStale(existing: List<String>, incoming: List<String>, delete: suspend (List<String>) -> Unit) {
        val stale = existing - incoming.toSet()
        if (stale.isNotEmpty()) delete(stale)
    }

    suspend fun deleteSession(sessionId: String): ApiResult<Unit> =
        when (val result = SafeApiCall.call(json) { SessionSummaryJob(this, sessionId).run(); Unit }) {
            is ApiSuccess -> {
                // The file is removed before its row, because the row holds the path needed to
                // find it.
                sessionDao.findBySessionId(sessionId)?.let { audioStore.deleteFile(it.filePath) }
                sessionDao.removeAudio(sessionId)
                // Local cleanup starts only after the server confirms the delete, so a failed call
                // leaves the session, its row and its audio in place.
                localAudioDao.delete(sessionId)
                ApiSuccess(Unit)
            }
            is Failure -> result
        }

    /** Deletes the local audio of sessions whose status is READY and returns the number of bytes freed. */
    suspend fun deleteReadyAudioFiles(): Long {
        var freedBytes = 0L
        sessionDao.allRecords().forEach { audio ->
            if (localAudioDao.getStatus(audio.sessionId) == "READY") {
                val file = File(audio.filePath)
                // The length is read before deleting, because a deleted file reports length 0.
                val len = file.length()
                // A missing file counts as already freed; its length reads as 0, so only the audio
                // row is dropped. A file that fails to delete keeps its row, so a later run can
                // retry it.
                if (!file.exists() || file.delete()) {
                    freedBytes += len
                    sessionDao.removeAudio(audio.sessionId)
                }
            }
        }
        return freedBytes
    }

    suspend fun removeAudio(key: String) {
        sessionDao.findBySessionId(key)?.let { audioStore.deleteFile(it.filePath) }
        sessionDao.removeAudio(key)
    }

    suspend fun clearCache() {
        // Cached sessions and audio rows are removed before the files, and the space state is
        // reset last.
        localAudioDao.deleteAll()
        sessionDao.deleteAll()
        audioStore.clear()
        spaces.persist(null)
    }

    /** Caches a live session as RECORDING so that the lists show it while it is recorded. */
    suspend fun createSession(sessionId: String, title: String) {
        localAudioDao.insertOrIgnore(
            SessionEntity(
                id = sessionId, title = title, source = "MOBILE", status = "RECORDING", language = null,
                durationSec = null, createdAt = java.time.Instant.now().toString(), spaceId = spaces.current(),
            ),
        )
        updateWidget()
    }

    /** Records the on-device audio file of a session, replacing the one kept before. */
    suspend fun saveAudio(sessionId: String, path: String, mimeType: String, durationSec: Int, sizeBytes: Long) {
        sessionDao.insert(LocalAudioEntity(sessionId, path, mimeType, durationSec, sizeBytes, System.currentTimeMillis()))
    }

    /** Refreshes the cached session list from the server, so finished recordings show their state. */
    suspend fun uploadPendingBatches() {
        fetchSessions()
    }

    /** Refreshes one session's cached detail (and so its status) from the server. */
    suspend fun refreshSession(sessionId: String): ApiResult<Unit> = cacheSessionDetail(sessionId)

    /** A fresh signed upload slot for the audio of [sessionId]. */
    suspend fun fetchUploadTarget(sessionId: String) = api.requestSessionUploadUrl(sessionId)

    /** The cached sessions (their statuses), as the recording recovery reads them. */
    val dao: LocalAudioDao get() = localAudioDao

    /** Passes the ids not yet in [uploaded] to [progress] in batches of at most 500. */
    suspend fun sendBatchesWithProgress(pending: List<String>, uploaded: ArrayList<String>, progress: suspend (List<String>) -> Unit) {
        // A set makes each membership check constant time instead of scanning the list per id.
        val uploadedSet = uploaded.toHashSet()
        val remaining = pending.filterNot { it in uploadedSet }
        // An empty remainder never calls progress; 1200 ids give batches of 500, 500 and 200, in
        // the order they appear in pending.
        remaining.chunked(500).forEach { progress(it) }
    }
}

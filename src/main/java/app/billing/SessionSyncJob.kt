/*
 * Copies one SessionDto into local tables: the session row first, then transcript segments,
 * summary, action items and notes, each mapped to an entity carrying sessionId. For segments,
 * action items and notes, the new rows are written, the ids stored for the session are read back,
 * and both id lists go to SessionRepository.removeStale with the DAO's deleteByIds. The steps run
 * in a fixed order inside one suspend call.
 */
package app.billing

import android.os.CancellationSignal

import com.ralmeren.core.data.db.DoppioDatabase_Impl
import com.ralmeren.core.data.db.entity.Chapter
import com.ralmeren.core.data.db.entity.NoteEntity
import com.ralmeren.core.data.db.entity.SessionEntity
import com.ralmeren.core.network.dto.SessionDto

import app.session.dao.DbWriteTask
import app.session.dao.NoteDeleteTask
import app.session.dao.RecordDeleteTask

import dbutil.DeleteIconCache
import sqlite.SqlQuery

/**
 * The session row takes its key from session.id, while every child row is stamped with the
 * separate sessionId argument.
 */
class SessionSyncJob(
    private val repository: SessionRepository,
    private val session: SessionDto,
    private val sessionId: String
) {
    /**
     * An exception from any step stops the later ones; rows written by earlier steps are not
     * undone here.
     */
    suspend fun run() {
        val record = SessionEntity(
            session.id, session.title, session.source, session.status, session.language,
            session.durationSec, session.privateMode, session.hasAudio, session.audioKey, session.tags,
            session.createdAt, session.updatedAt, session.namingPending, session.spaceId
        )
        DeleteIconCache.execute(
            repository.localAudioDao.db as DoppioDatabase_Impl,
            RecordDeleteTask(repository.localAudioDao, record, 0)
        )

        // An empty transcript skips this whole block, so segments already stored for the session
        // are left as they are, unlike action items and notes below.
        if (session.transcript.isNotEmpty()) {
            val segmentDao = repository.segmentDao
            val chapters = session.transcript.map { dto ->
                Chapter(dto.id, sessionId, dto.idx, dto.startMs, dto.endMs, dto.text, dto.speaker, dto.speakerName, dto.speakerSuggested, dto.clusterId)
            }
            DeleteIconCache.execute(segmentDao.db, DbWriteTask(segmentDao, 11, chapters))
            // The read-back happens after the write, so existingIds includes the rows just written
            // as well as any older ones for the session.
            val segmentQuery = SqlQuery.acquire(1, "SELECT id FROM transcript_segments WHERE sessionId = ?")
            segmentQuery.bindString(1, sessionId)
            // The unchecked cast relies on the task returning the id column as strings; the fresh
            // CancellationSignal is never cancelled here.
            val existingIds = DeleteIconCache.query(segmentDao.db, false, CancellationSignal(), DbWriteTask(segmentDao, 12, segmentQuery)) as List<String>
            SessionRepository.removeStale(repository, existingIds, chapters.map { it.id }, segmentDao::deleteByIds)
        }

        // A null summary writes nothing, so any summary already stored stays.
        session.summary?.let { summaryDto ->
            val summaryDao = repository.summaryDao
            DeleteIconCache.execute(
                summaryDao.db as DoppioDatabase_Impl,
                DbWriteTask(summaryDao, 9, SummaryMapper.toSummaryRecord(summaryDto, sessionId))
            )
        }

        val items = session.actionItems.map { dto -> com.ralmeren.core.data.db.entity.ActionItem(dto.id, sessionId, dto.text, dto.owner, dto.dueHint, dto.done) }
        // With no action items, a single task keyed only by sessionId runs in place of the write,
        // read-back and removeStale sequence.
        if (items.isEmpty()) {
            val dao = repository.favoriteDao
            DeleteIconCache.execute(dao.db, DbWriteTask(dao, 1, sessionId))
        } else {
            val dao = repository.favoriteDao
            DeleteIconCache.execute(dao.db, DbWriteTask(dao, 0, items))
            val itemQuery = SqlQuery.acquire(1, "SELECT id FROM action_items WHERE sessionId = ?")
            itemQuery.bindString(1, sessionId)
            val existingIds = DeleteIconCache.query(dao.db, false, CancellationSignal(), DbWriteTask(dao, 2, itemQuery)) as List<String>
            SessionRepository.removeStale(repository, existingIds, items.map { it.id }, dao::deleteByIds)
        }

        val notes = session.notes.map { dto -> NoteEntity(dto.id, dto.anchorMs, sessionId, dto.text, dto.createdAt, dto.updatedAt) }
        // Notes follow the same split: an empty list runs one task keyed by sessionId, otherwise
        // the write, read-back and removeStale steps run.
        if (notes.isEmpty()) {
            val dao = repository.noteDao
            DeleteIconCache.execute(dao.db, DbWriteTask(dao, 6, sessionId))
        } else {
            val dao = repository.noteDao
            // Notes are written through NoteDeleteTask rather than DbWriteTask, with the same
            // read-back afterwards.
            DeleteIconCache.execute(dao.db, NoteDeleteTask(dao, notes, 0))
            val noteQuery = SqlQuery.acquire(1, "SELECT id FROM notes WHERE sessionId = ?")
            noteQuery.bindString(1, sessionId)
            val existingIds = DeleteIconCache.query(dao.db, false, CancellationSignal(), DbWriteTask(dao, 7, noteQuery)) as List<String>
            SessionRepository.removeStale(repository, existingIds, notes.map { it.id }, dao::deleteByIds)
        }
    }
}

/*
 * Exercises DoppioDatabase.build against a real SQLite file, doppio.db, in the app's database
 * folder. The file is deleted after each test, so every test starts from no file or from the one
 * it writes itself. One test writes a session and rows in four related tables through their DAOs,
 * then reads them back as one joined detail. The other builds a version 3 file with raw SQL, so
 * build must migrate it to the current schema. It then checks that old rows survive with the new
 * columns null, and that a table added on the way can be written and read.
 */
package com.ralmeren.core.data.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import entity.ActionItemEntity
import entity.LocalAudioEntity
import entity.NoteEntity
import entity.SessionEntity
import entity.SummaryEntity
import entity.TranscriptSegmentEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** `doppio.db` opened as the app opens it: a fresh one, and one left at the oldest migrated version. */
@RunWith(RobolectricTestRunner::class)
class DoppioDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun deleteDatabase() {
        // deleteDatabase removes the file and its journal files, so the next build cannot open a
        // leftover database.
        context.deleteDatabase("doppio.db")
    }

    @Test
    fun storesASessionAndReadsItBackWithItsDetail() = runBlocking {
        val db = DoppioDatabase.build(context)
        try {
            // One tag holds a comma and a space, so the check below shows the stored form keeps
            // "work" and "team, weekly" apart.
            val session = SessionEntity(
                id = "s1", title = "Weekly sync", source = "MOBILE", status = "READY", language = "en",
                durationSec = 95, tags = listOf("work", "team, weekly"), createdAt = "2026-01-02T10:00:00Z",
                spaceId = null, namingPending = true,
            )
            db.localAudioDao().upsert(session)
            // Every row carries session id s1, which is what observeSession gathers into one
            // detail.
            db.transcriptDao().upsert(listOf(TranscriptSegmentEntity("t1", "s1", 0, 0, 1500, "Hello", "A", null, null, "c1")))
            db.summaryDao().upsert(SummaryEntity("s1", "Plans for the week", null, null, null, "en", null, null))
            db.actionItemDao().upsert(listOf(ActionItemEntity("a1", "s1", "Send the notes", null, null, false)))
            db.noteDao().insertNotes(listOf(NoteEntity("n1", "s1", 1200, "Check this", "2026-01-02T10:05:00Z", null)))

            // first() takes the Flow's current value; !! fails the test if no session s1 is found.
            val detail = db.localAudioDao().observeSession("s1").first()!!
            // Whole-entity equality checks that every field, including the tag list and
            // namingPending, comes back as written.
            assertEquals(session, detail.session)
            assertEquals(listOf("t1"), detail.transcript.map { it.id })
            assertEquals(listOf("Plans for the week"), detail.summaries.map { it.overview })
            assertEquals(listOf("a1"), detail.actionItems.map { it.id })
            assertEquals(listOf("n1"), detail.notes.map { it.id })
        } finally {
            db.close()
        }
    }

    @Test
    fun migratesAVersion3DatabaseKeepingItsSessions() = runBlocking {
        val file = context.getDatabasePath("doppio.db")
        file.parentFile!!.mkdirs()
        // Written with the platform SQLiteDatabase rather than Room, so the file holds only the
        // old tables; use closes it before build opens the same file.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            VERSION_3_SCHEMA.forEach(old::execSQL)
            old.execSQL(
                "INSERT INTO sessions (id, title, source, status, language, durationSec, privateMode, hasAudio, " +
                    "audioKey, tags, createdAt, updatedAt) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                arrayOf<Any?>("s1", "Old call", "MOBILE", "READY", null, 60, 1, 0, null, "[\"work\"]", "2025-05-01T09:00:00Z", null),
            )
            // Setting user_version to 3 makes Room see a version 3 file and run the migrations
            // from there.
            old.version = 3
        }

        val db = DoppioDatabase.build(context)
        try {
            val kept = db.localAudioDao().latestSession()!!
            assertEquals("Old call", kept.title)
            assertEquals(true, kept.privateMode)
            assertEquals(listOf("work"), kept.tags)
            // spaceId and namingPending were not in the old schema; null shows the migration added
            // them without filling a value.
            assertNull(kept.spaceId)
            assertNull(kept.namingPending)
            // local_audio came in on the way
            db.sessionDao().insert(LocalAudioEntity("s1", "/rec/rec-1.wav", "audio/wav", 60, 1_920_044, 1L))
            assertEquals("/rec/rec-1.wav", db.sessionDao().findBySessionId("s1")?.filePath)
        } finally {
            db.close()
        }
    }

    /**
     * Holds only the four version 3 tables, run in list order on an empty file; any later table,
     * such as local_audio, must come from the migrations.
     */
    private companion object {
        /** The schema Migrations.first starts from. */
        val VERSION_3_SCHEMA = listOf(
            "CREATE TABLE `sessions` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `source` TEXT NOT NULL, " +
                "`status` TEXT NOT NULL, `language` TEXT, `durationSec` INTEGER, `privateMode` INTEGER NOT NULL, " +
                "`hasAudio` INTEGER NOT NULL, `audioKey` TEXT, `tags` TEXT NOT NULL, `createdAt` TEXT NOT NULL, " +
                "`updatedAt` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE `transcript_segments` (`id` TEXT NOT NULL, `sessionId` TEXT NOT NULL, `idx` INTEGER NOT NULL, " +
                "`startMs` INTEGER NOT NULL, `endMs` INTEGER NOT NULL, `text` TEXT NOT NULL, `speaker` TEXT, " +
                "`speakerName` TEXT, `speakerSuggested` INTEGER, `clusterId` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE `summaries` (`sessionId` TEXT NOT NULL, `overview` TEXT NOT NULL, `detail` TEXT, " +
                "`decisions` TEXT, `nextSteps` TEXT, `language` TEXT NOT NULL, `sessionType` TEXT, `sources` TEXT, " +
                "PRIMARY KEY(`sessionId`))",
            "CREATE TABLE `action_items` (`id` TEXT NOT NULL, `sessionId` TEXT NOT NULL, `text` TEXT NOT NULL, " +
                "`owner` TEXT, `dueHint` TEXT, `done` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        )
    }
}

/*
 * A Room database at version 8 with six entities and their DAOs, registering TagConverters for
 * column conversion. build sets the upgrade rules: a file at version 1 or 2 is wiped and
 * recreated, and so is any downgrade. Other upgrades must be covered by the five migrations added
 * there, or Room throws when opening instead of wiping.
 */
package com.ralmeren.core.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.db.Migrations
import app.session.dao.ActionItemDao
import app.session.dao.LocalAudioDao
import app.session.dao.NoteDao
import app.session.dao.SessionDao
import app.session.dao.SummaryDao
import app.session.dao.TranscriptDao
import app.work2.TagConverters
import entity.ActionItemEntity
import entity.LocalAudioEntity
import entity.NoteEntity
import entity.SessionEntity
import entity.SummaryEntity
import entity.TranscriptSegmentEntity

/**
 * The local database `doppio.db`: the cached sessions with their details, and the recordings kept
 * on this device. Versions 1 and 2 are dropped and rebuilt on upgrade, later ones migrate through
 * [Migrations].
 */
@Database(
    entities = [
        SessionEntity::class,
        TranscriptSegmentEntity::class,
        SummaryEntity::class,
        ActionItemEntity::class,
        NoteEntity::class,
        LocalAudioEntity::class,
    ],
    version = 8,
    exportSchema = false,
)
@TypeConverters(TagConverters::class)
abstract class DoppioDatabase : RoomDatabase() {
    abstract fun sessionDao(): SessionDao

    abstract fun transcriptDao(): TranscriptDao

    abstract fun summaryDao(): SummaryDao

    abstract fun actionItemDao(): ActionItemDao

    abstract fun noteDao(): NoteDao

    abstract fun localAudioDao(): LocalAudioDao

    /**
     * build creates a new database object on every call; keeping a single instance is up to the
     * caller.
     */
    companion object {
        /** Opens `doppio.db` in [context]'s database directory, as the app's one instance. */
        fun build(context: Context): DoppioDatabase =
            Room.databaseBuilder(context, DoppioDatabase::class.java, "doppio.db")
                .fallbackToDestructiveMigrationFrom(1, 2)
                .fallbackToDestructiveMigrationOnDowngrade()
                .addMigrations(
                    Migrations.first, Migrations.second, Migrations.third,
                    Migrations.fourth, Migrations.fifth,
                )
                .build()
    }
}

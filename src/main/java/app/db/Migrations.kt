/*
 * Each Migration runs one SQL statement on the database that Room passes to migrate. Room chains
 * the steps by their start and end versions, so a database at version 3 needs all five to reach
 * version 8.
 */
package app.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The steps of `doppio.db` from version 3 to 8, one change each. Versions 1 and 2 are not
 * migrated: the database is rebuilt from them.
 */
object Migrations {
    /** 3 to 4: a session may belong to a space. */
    val first: Migration = object : Migration(3, 4) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // The added column is nullable and has no default, so existing rows read null for
            // spaceId.
            db.execSQL("ALTER TABLE `sessions` ADD COLUMN `spaceId` TEXT")
        }
    }

    /** 4 to 5: the notes of a session. */
    val second: Migration = object : Migration(4, 5) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // IF NOT EXISTS keeps the step from failing when the table already exists. The column
            // types and primary key must match what Room expects for the entity, or Room's schema
            // check after migrating fails.
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `notes` (`id` TEXT NOT NULL, `sessionId` TEXT NOT NULL, " +
                    "`anchorMs` INTEGER, `text` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT, " +
                    "PRIMARY KEY(`id`))"
            )
        }
    }

    /** 5 to 6: the recordings kept on this device. */
    val third: Migration = object : Migration(5, 6) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // createdAt is an INTEGER here, unlike the TEXT times of the sessions and notes
            // tables.
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `local_audio` (`sessionId` TEXT NOT NULL, `filePath` TEXT NOT NULL, " +
                    "`mimeType` TEXT NOT NULL, `durationSec` INTEGER, `sizeBytes` INTEGER NOT NULL, " +
                    "`createdAt` INTEGER NOT NULL, PRIMARY KEY(`sessionId`))"
            )
        }
    }

    /** 6 to 7: whether the server is still naming a session; unknown (null) for older rows. */
    val fourth: Migration = object : Migration(6, 7) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Stored as INTEGER because SQLite has no boolean type. Rows that existed before this
            // step read null.
            db.execSQL("ALTER TABLE `sessions` ADD COLUMN `namingPending` INTEGER")
        }
    }

    /** 7 to 8: who recorded a session. */
    val fifth: Migration = object : Migration(7, 8) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE `sessions` ADD COLUMN `recorderName` TEXT")
        }
    }
}

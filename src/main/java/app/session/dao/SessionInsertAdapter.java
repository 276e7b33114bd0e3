/*
 * Supplies SQL and parameter binding for writing one BookInfo as a row of the sessions table. The
 * kind given to the constructor chooses the statement: 0 gives INSERT OR IGNORE, and any other
 * value gives a plain INSERT. bind then writes the BookInfo's fifteen fields into the fifteen
 * placeholders in column order. Nullable fields get an explicit NULL, booleans become 0 or 1, and
 * the tag list is stored as one string.
 */
package app.session.dao;

import app.work2.TagConverters;

import model.BookInfo;

import com.ralmeren.core.data.db.DoppioDatabase_Impl;

import persistence.StatementAdapter;

import sqlite.SqlStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionInsertAdapter extends StatementAdapter {
  // Read by both createQuery and bind; with 0, a row that breaks a uniqueness or other constraint
  // is skipped instead of failing the insert.
  public final int kind;

  // Only its tagConverters field is read, inside bind.
  public final LookupTeamContinuation dao;

  public SessionInsertAdapter(LookupTeamContinuation lookupTeamContinuation, DoppioDatabase_Impl database, int i) {
    super(database);
    this.kind = i;
    this.dao = lookupTeamContinuation;
  }

  @Override
  public String createQuery() {
    switch (this.kind) {
      case 0: return "INSERT OR IGNORE INTO `sessions` (`id`,`title`,`source`,`status`,`language`,`durationSec`,`privateMode`,`hasAudio`,`audioKey`,`tags`,`createdAt`,`updatedAt`,`namingPending`,`spaceId`,`recorderName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
      // Any kind other than 0, negative values included, falls here.
      default: return "INSERT INTO `sessions` (`id`,`title`,`source`,`status`,`language`,`durationSec`,`privateMode`,`hasAudio`,`audioKey`,`tags`,`createdAt`,`updatedAt`,`namingPending`,`spaceId`,`recorderName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
    }
  }

  @Override
  public void bind(SqlStatement statement, Object value) {
    // Both branches bind the same values in the same order and differ only in the SQL from
    // createQuery, so a column change must be made in both.
    switch (this.kind) {
      case 0: {
        BookInfo info = (BookInfo) value;
        // Placeholders are 1-based and follow the column list in createQuery: id is 1 and
        // recorderName is 15.
        statement.bindString(1, info.id);
        statement.bindString(2, info.title);
        statement.bindString(3, info.source);
        statement.bindString(4, info.status);
        if (info.language == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, info.language);
        }
        if (info.durationSec == null) {
          statement.bindNull(6);
        } else {
          // bindLong takes the value first and the index second, the reverse of bindString; a
          // durationSec of 90 becomes bindLong(90L, 6).
          statement.bindLong((long) info.durationSec.intValue(), 6);
        }
        // true is stored as 1 and false as 0.
        statement.bindLong((long) (info.privateMode ? 1 : 0), 7);
        statement.bindLong((long) (info.hasAudio ? 1 : 0), 8);
        if (info.audioKey == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, info.audioKey);
        }
        Object converters = this.dao.tagConverters;
        // The list is turned into one string by TagConverters.fromList; the read tasks turn it
        // back with fromString.
        statement.bindString(10, TagConverters.fromList(info.tags));
        statement.bindString(11, info.createdAt);
        if (info.updatedAt == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, info.updatedAt);
        }
        Boolean bool = info.namingPending;
        // namingPending has three states: null stays null and is bound as NULL, true becomes 1 and
        // false becomes 0.
        Integer num = bool == null ? null : bool.booleanValue() ? 1 : 0;
        if (num == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong((long) num.intValue(), 13);
        }
        if (info.spaceId == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, info.spaceId);
        }
        if (info.recorderName == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, info.recorderName);
        }
        return;
      }
      default: {
        // Same binding as the kind 0 branch, placeholder for placeholder.
        BookInfo info = (BookInfo) value;
        statement.bindString(1, info.id);
        statement.bindString(2, info.title);
        statement.bindString(3, info.source);
        statement.bindString(4, info.status);
        if (info.language == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, info.language);
        }
        if (info.durationSec == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong((long) info.durationSec.intValue(), 6);
        }
        statement.bindLong((long) (info.privateMode ? 1 : 0), 7);
        statement.bindLong((long) (info.hasAudio ? 1 : 0), 8);
        if (info.audioKey == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, info.audioKey);
        }
        Object converters = this.dao.tagConverters;
        statement.bindString(10, TagConverters.fromList(info.tags));
        statement.bindString(11, info.createdAt);
        if (info.updatedAt == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, info.updatedAt);
        }
        Boolean bool = info.namingPending;
        Integer integer = bool == null ? null : bool.booleanValue() ? 1 : 0;
        if (integer == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong((long) integer.intValue(), 13);
        }
        if (info.spaceId == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, info.spaceId);
        }
        if (info.recorderName == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, info.recorderName);
        }
        return;
      }
    }
  }
}

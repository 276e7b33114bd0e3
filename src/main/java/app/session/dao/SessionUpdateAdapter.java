/*
 * Supplies the UPDATE statement that rewrites every column of a sessions row, matched by id, and
 * binds a BookInfo into its sixteen placeholders. Fifteen of them are the SET values, in the same
 * order and with the same null and boolean handling as the insert adapter. The last is the id used
 * in WHERE.
 */
package app.session.dao;

import app.work2.TagConverters;

import model.BookInfo;

import com.ralmeren.core.data.db.DoppioDatabase_Impl;

import persistence.StatementAdapter;

import sqlite.SqlStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionUpdateAdapter extends StatementAdapter {
  // Only its tagConverters field is read, inside bind.
  public final LookupTeamContinuation dao;

  public SessionUpdateAdapter(LookupTeamContinuation lookupTeamContinuation, DoppioDatabase_Impl database) {
    super(database);
    this.dao = lookupTeamContinuation;
  }

  @Override
  public String createQuery() {
    return "UPDATE `sessions` SET `id` = ?,`title` = ?,`source` = ?,`status` = ?,`language` = ?,`durationSec` = ?,`privateMode` = ?,`hasAudio` = ?,`audioKey` = ?,`tags` = ?,`createdAt` = ?,`updatedAt` = ?,`namingPending` = ?,`spaceId` = ?,`recorderName` = ? WHERE `id` = ?" ;
  }

  @Override
  public void bind(SqlStatement statement, Object value) {
    BookInfo info = (BookInfo) value;
    // Placeholders 1 to 15 follow the SET list in createQuery; id is 1 and recorderName is 15.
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
      // bindLong takes the value first and the index second; a durationSec of 120 becomes
      // bindLong(120L, 6).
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
    statement.bindString(10, TagConverters.fromList(info.tags));
    statement.bindString(11, info.createdAt);
    if (info.updatedAt == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, info.updatedAt);
    }
    Boolean bool = info.namingPending;
    // null stays NULL, true becomes 1 and false becomes 0.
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
    // The WHERE id gets the same value as placeholder 1. The row keeps its id, and a BookInfo
    // whose id is not in the table updates no rows.
    statement.bindString(16, info.id);
  }
}

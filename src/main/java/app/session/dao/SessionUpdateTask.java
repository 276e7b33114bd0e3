/*
 * Writes one set of session values through a statement taken from the dao's SessionStatementPool
 * and returns Unit.INSTANCE when done. call first binds the ten values captured by the
 * constructor, in constructor order, to placeholders 1 to 10. It then executes the statement in a
 * database transaction and hands the statement back to the pool in a finally block.
 */
package app.session.dao;

import common.Unit;

import app.work2.TagConverters;

import com.ralmeren.core.data.db.DoppioDatabase_Impl;

import persistence.RoomDatabase;

import sqlite.SqlStatement;

import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionUpdateTask implements Callable<Object> {
  // Turned into one string by TagConverters.fromList and bound to placeholder 6.
  public final List<String> tags;

  public final String id;

  public final LookupTeamContinuation dao;

  public final String source;

  public final String status;

  public final String title;

  public final Integer durationSec;

  public final String updatedAt;

  public final String audioKey;

  public final String spaceId;

  public final String recorderName;

  public SessionUpdateTask(LookupTeamContinuation lookupTeamContinuation, String id, String title, String source, String status, Integer durationSec, List<String> tags, String updatedAt, String audioKey, String spaceId, String recorderName) {
    super();
    this.dao = lookupTeamContinuation;
    this.id = id;
    this.title = title;
    this.source = source;
    this.status = status;
    this.durationSec = durationSec;
    this.tags = tags;
    this.updatedAt = updatedAt;
    this.audioKey = audioKey;
    this.spaceId = spaceId;
    this.recorderName = recorderName;
  }

  @Override
  public Object call() throws Exception {
    LookupTeamContinuation lookupTeamContinuation = this.dao;
    RoomDatabase database = (DoppioDatabase_Impl) lookupTeamContinuation.database;
    // The pool is shared through the dao, so every task built on the same dao draws from it.
    SessionStatementPool pool = (SessionStatementPool) lookupTeamContinuation.pool;
    // Taken before binding and returned only in the outer finally, so each call holds one pooled
    // statement from here until execution ends.
    SqlStatement statement = pool.acquire();
    // Placeholders follow the constructor order: 1 id, 2 title, 3 source, 4 status, 5 durationSec,
    // 6 tags, 7 updatedAt, 8 audioKey, 9 spaceId, 10 recorderName.
    statement.bindString(1, this.id);
    statement.bindString(2, this.title);
    statement.bindString(3, this.source);
    // Only status, durationSec, updatedAt, audioKey, spaceId and recorderName may be null; the
    // other strings go to bindString as they are.
    if (this.status == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, this.status);
    }
    if (this.durationSec == null) {
      statement.bindNull(5);
    } else {
      // bindLong takes the value first and the index second; a durationSec of 45 becomes
      // bindLong(45L, 5).
      statement.bindLong((long) this.durationSec.intValue(), 5);
    }
    statement.bindString(6, TagConverters.fromList(this.tags));
    if (this.updatedAt == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, this.updatedAt);
    }
    if (this.audioKey == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, this.audioKey);
    }
    if (this.spaceId == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, this.spaceId);
    }
    if (this.recorderName == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, this.recorderName);
    }
    try {
      // endTransaction in the finally commits only if setTransactionSuccessful was reached; if
      // execute throws, the transaction ends without it.
      database.beginTransaction();
      try {
        statement.execute();
        database.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        database.endTransaction();
      }
    } finally {
      // Runs after the transaction has ended, whether execute succeeded or threw, so the statement
      // goes back to the pool either way.
      pool.release(statement);
    }
  }
}

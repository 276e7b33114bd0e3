/*
 * Runs one prepared, already bound query against the dao's database and maps the result, with the
 * branch chosen by kind. Kinds 0 and 1 map every row of the sessions columns to a list of
 * BookInfo; kind 1 does this inside a transaction. Kind 2 maps only the first row or gives null.
 * Kind 3 maps the first row and attaches four related lists that the dao loads for every id in the
 * result, returning a Book. Any other kind returns the first column of the first row as a string.
 * Every branch closes its cursor in a finally block. Kinds 0 and 3 leave the statement unreleased
 * after call, and finalize releases it; the other kinds release it in call.
 */
package app.session.dao;

import android.database.Cursor;

import app.ui.components.AvatarComposable;
import app.ui.components.ComposeHelpers;
import app.work2.TagConverters;

import model.Book;
import model.BookInfo;

import com.ralmeren.core.data.db.DoppioDatabase_Impl;

import persistence.RoomDatabase;
import persistence.RoomStatement;

import collections.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionQueryTask2 implements Callable<Object> {
  // Read by call to pick the branch and by finalize to decide whether the statement is released
  // there.
  public final int kind;

  // Supplies the database for every kind and, for kind 3, the four relation loaders.
  public final LookupTeamContinuation dao;

  // Already bound by the caller; which method releases it depends on kind, as described for call
  // and finalize.
  public final RoomStatement statement;

  public SessionQueryTask2(LookupTeamContinuation lookupTeamContinuation, RoomStatement roomStatement, int i) {
    this.kind = i;
    this.dao = lookupTeamContinuation;
    this.statement = roomStatement;
  }

  @Override
  public Object call() throws Exception {
    switch (this.kind) {
      case 0: {
        // The third argument is false here and in every branch except kind 3.
        Cursor cursor = AvatarComposable.queryCursor((DoppioDatabase_Impl) this.dao.database, this.statement, false);
        try {
          // Column positions are resolved by name once, outside the row loop, so each row only
          // does indexed reads and the query's column order does not matter.
          int idColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "id");
          int titleColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "title");
          int sourceColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "source");
          int statusColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "status");
          int languageColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "language");
          int durationSecColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "durationSec");
          int privateModeColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "privateMode");
          int hasAudioColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "hasAudio");
          int audioKeyColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "audioKey");
          int tagsColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "tags");
          int createdAtColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "createdAt");
          int updatedAtColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "updatedAt");
          int namingPendingColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "namingPending");
          int spaceIdColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "spaceId");
          int recorderNameColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "recorderName");
          // Presized to the row count; a query with no rows returns an empty list, never null.
          ArrayList sessions = new ArrayList(cursor.getCount());
          while (cursor.moveToNext()) {
            String id = cursor.getString(idColumn);
            String title = cursor.getString(titleColumn);
            String source = cursor.getString(sourceColumn);
            String status = cursor.getString(statusColumn);
            // Checking isNull first keeps a NULL column as a Java null for the nullable BookInfo
            // fields.
            String language = cursor.isNull(languageColumn) ? null : cursor.getString(languageColumn);
            Integer durationSec = cursor.isNull(durationSecColumn) ? null : cursor.getInt(durationSecColumn);
            // Any nonzero integer reads as true, so a stored 2 is true just like 1.
            boolean privateMode = cursor.getInt(privateModeColumn) != 0;
            boolean hasAudio = cursor.getInt(hasAudioColumn) != 0;
            String audioKey = cursor.isNull(audioKeyColumn) ? null : cursor.getString(audioKeyColumn);
            // tags has no null check and goes straight to TagConverters.fromString, the reverse of
            // the fromList used by the write adapters.
            List tags = TagConverters.fromString(cursor.getString(tagsColumn));
            String createdAt = cursor.getString(createdAtColumn);
            String updatedAt = cursor.isNull(updatedAtColumn) ? null : cursor.getString(updatedAtColumn);
            // namingPending reads back in three states: NULL gives null, 0 gives false and any
            // other integer gives true.
            Integer namingPendingValue = cursor.isNull(namingPendingColumn) ? null : cursor.getInt(namingPendingColumn);
            Boolean namingPending = namingPendingValue == null ? null : Boolean.valueOf(namingPendingValue.intValue() != 0);
            String spaceId = cursor.isNull(spaceIdColumn) ? null : cursor.getString(spaceIdColumn);
            String recorderName = cursor.isNull(recorderNameColumn) ? null : cursor.getString(recorderNameColumn);
            sessions.add(new BookInfo(id, title, source, status, language, durationSec, privateMode, hasAudio, audioKey, tags, createdAt, updatedAt, namingPending, spaceId, recorderName));
          }
          return sessions;
        } finally {
          cursor.close();
        }
      }
      case 1: {
        RoomDatabase database = (DoppioDatabase_Impl) this.dao.database;
        // The read runs in a transaction. setTransactionSuccessful is reached only after every row
        // has been mapped, so an exception while mapping ends the transaction without marking it
        // successful.
        database.beginTransaction();
        try {
          final Cursor cursor = AvatarComposable.queryCursor(database, this.statement, false);
          try {
            int idColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "id");
            int titleColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "title");
            int sourceColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "source");
            int statusColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "status");
            int languageColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "language");
            int durationSecColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "durationSec");
            int privateModeColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "privateMode");
            int hasAudioColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "hasAudio");
            int audioKeyColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "audioKey");
            int tagsColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "tags");
            int createdAtColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "createdAt");
            int updatedAtColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "updatedAt");
            int namingPendingColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "namingPending");
            int spaceIdColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "spaceId");
            int recorderNameColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "recorderName");
            // Same mapping as kind 0, row by row.
            ArrayList sessions = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
              String id = cursor.getString(idColumn);
              String title = cursor.getString(titleColumn);
              String source = cursor.getString(sourceColumn);
              String status = cursor.getString(statusColumn);
              String language = cursor.isNull(languageColumn) ? null : cursor.getString(languageColumn);
              Integer durationSec = cursor.isNull(durationSecColumn) ? null : cursor.getInt(durationSecColumn);
              boolean privateMode = cursor.getInt(privateModeColumn) != 0;
              boolean hasAudio = cursor.getInt(hasAudioColumn) != 0;
              String audioKey = cursor.isNull(audioKeyColumn) ? null : cursor.getString(audioKeyColumn);
              List tags = TagConverters.fromString(cursor.getString(tagsColumn));
              String createdAt = cursor.getString(createdAtColumn);
              String updatedAt = cursor.isNull(updatedAtColumn) ? null : cursor.getString(updatedAtColumn);
              Integer namingPendingValue = cursor.isNull(namingPendingColumn) ? null : cursor.getInt(namingPendingColumn);
              Boolean namingPending = namingPendingValue == null ? null : Boolean.valueOf(namingPendingValue.intValue() != 0);
              String spaceId = cursor.isNull(spaceIdColumn) ? null : cursor.getString(spaceIdColumn);
              String recorderName = cursor.isNull(recorderNameColumn) ? null : cursor.getString(recorderNameColumn);
              sessions.add(new BookInfo(id, title, source, status, language, durationSec, privateMode, hasAudio, audioKey, tags, createdAt, updatedAt, namingPending, spaceId, recorderName));
            }
            // Marked successful before returning, so the outer finally commits.
            database.setTransactionSuccessful();
            return sessions;
          } finally {
            // The inner finally closes the cursor and releases the statement before the outer
            // finally ends the transaction.
            cursor.close();
            this.statement.release();
          }
        } finally {
          database.endTransaction();
        }
      }
      case 2: {
        Cursor cursor = AvatarComposable.queryCursor((DoppioDatabase_Impl) this.dao.database, this.statement, false);
        try {
          int idColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "id");
          int titleColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "title");
          int sourceColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "source");
          int statusColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "status");
          int languageColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "language");
          int durationSecColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "durationSec");
          int privateModeColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "privateMode");
          int hasAudioColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "hasAudio");
          int audioKeyColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "audioKey");
          int tagsColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "tags");
          int createdAtColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "createdAt");
          int updatedAtColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "updatedAt");
          int namingPendingColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "namingPending");
          int spaceIdColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "spaceId");
          int recorderNameColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "recorderName");
          // Stays null when the query returns no rows.
          BookInfo result = null;
          // Only the first row is read; any further rows are ignored.
          if (cursor.moveToFirst()) {
            String id = cursor.getString(idColumn);
            String title = cursor.getString(titleColumn);
            String source = cursor.getString(sourceColumn);
            String status = cursor.getString(statusColumn);
            String language = cursor.isNull(languageColumn) ? null : cursor.getString(languageColumn);
            Integer durationSec = cursor.isNull(durationSecColumn) ? null : cursor.getInt(durationSecColumn);
            boolean privateMode = cursor.getInt(privateModeColumn) != 0;
            boolean hasAudio = cursor.getInt(hasAudioColumn) != 0;
            String audioKey = cursor.isNull(audioKeyColumn) ? null : cursor.getString(audioKeyColumn);
            List tags = TagConverters.fromString(cursor.getString(tagsColumn));
            String createdAt = cursor.getString(createdAtColumn);
            String updatedAt = cursor.isNull(updatedAtColumn) ? null : cursor.getString(updatedAtColumn);
            Integer namingPendingValue = cursor.isNull(namingPendingColumn) ? null : cursor.getInt(namingPendingColumn);
            Boolean namingPending = namingPendingValue == null ? null : Boolean.valueOf(namingPendingValue.intValue() != 0);
            String spaceId = cursor.isNull(spaceIdColumn) ? null : cursor.getString(spaceIdColumn);
            String recorderName = cursor.isNull(recorderNameColumn) ? null : cursor.getString(recorderNameColumn);
            result = new BookInfo(id, title, source, status, language, durationSec, privateMode, hasAudio, audioKey, tags, createdAt, updatedAt, namingPending, spaceId, recorderName);
          }
          return result;
        } finally {
          cursor.close();
          // This branch releases the statement itself, so finalize does nothing extra for kind 2.
          this.statement.release();
        }
      }
      case 3: {
        LookupTeamContinuation lookupTeamContinuation = this.dao;
        // Only this branch passes true as the third argument.
        Cursor cursor = AvatarComposable.queryCursor((DoppioDatabase_Impl) lookupTeamContinuation.database, this.statement, true);
        try {
          int idColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "id");
          int titleColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "title");
          int sourceColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "source");
          int statusColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "status");
          int languageColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "language");
          int durationSecColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "durationSec");
          int privateModeColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "privateMode");
          int hasAudioColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "hasAudio");
          int audioKeyColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "audioKey");
          int tagsColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "tags");
          int createdAtColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "createdAt");
          int updatedAtColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "updatedAt");
          int namingPendingColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "namingPending");
          int spaceIdColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "spaceId");
          int recorderNameColumn = ComposeHelpers.getColumnIndexOrThrow(cursor, "recorderName");
          // Each map goes from session id to a list for one kind of related row; the four maps are
          // filled in step and handed to separate loaders.
          ArrayMap firstRelation = new ArrayMap(0);
          ArrayMap secondRelation = new ArrayMap(0);
          ArrayMap thirdRelation = new ArrayMap(0);
          ArrayMap fourthRelation = new ArrayMap(0);
          // Collect the session ids first so the related rows can be loaded in bulk.
          while (cursor.moveToNext()) {
            // The same id is read four times, once per map, so every map ends up with exactly the
            // same keys.
            String firstKey = cursor.getString(idColumn);
            // containsKey keeps one entry per id, so a duplicate id in the result never replaces a
            // list that was already created.
            if (!firstRelation.containsKey(firstKey)) {
              firstRelation.put(firstKey, new ArrayList());
            }
            String secondKey = cursor.getString(idColumn);
            if (!secondRelation.containsKey(secondKey)) {
              secondRelation.put(secondKey, new ArrayList());
            }
            String thirdKey = cursor.getString(idColumn);
            if (!thirdRelation.containsKey(thirdKey)) {
              thirdRelation.put(thirdKey, new ArrayList());
            }
            String fourthKey = cursor.getString(idColumn);
            if (!fourthRelation.containsKey(fourthKey)) {
              fourthRelation.put(fourthKey, new ArrayList());
            }
          }
          // Rewinds the cursor to before the first row after the key pass, so the rows can be read
          // again once the loaders have run.
          cursor.moveToPosition(-1);
          // All four loaders run before any row is mapped; each receives only its own map.
          lookupTeamContinuation.loadFirstRelation(firstRelation);
          lookupTeamContinuation.loadSecondRelation(secondRelation);
          lookupTeamContinuation.loadThirdRelation(thirdRelation);
          lookupTeamContinuation.loadFourthRelation(fourthRelation);
          // Only the first row becomes the result even though ids were collected for every row;
          // with no rows the branch returns null.
          if (cursor.moveToFirst()) {
            // Same column mapping and null handling as the other branches, written inline.
            BookInfo info = new BookInfo(cursor.getString(idColumn), cursor.getString(titleColumn), cursor.getString(sourceColumn), cursor.getString(statusColumn), cursor.isNull(languageColumn) ? null : cursor.getString(languageColumn), cursor.isNull(durationSecColumn) ? null : Integer.valueOf(cursor.getInt(durationSecColumn)), cursor.getInt(privateModeColumn) != 0, cursor.getInt(hasAudioColumn) != 0, cursor.isNull(audioKeyColumn) ? null : cursor.getString(audioKeyColumn), TagConverters.fromString(cursor.getString(tagsColumn)), cursor.getString(createdAtColumn), cursor.isNull(updatedAtColumn) ? null : cursor.getString(updatedAtColumn), cursor.isNull(namingPendingColumn) ? null : Boolean.valueOf(cursor.getInt(namingPendingColumn) != 0), cursor.isNull(spaceIdColumn) ? null : cursor.getString(spaceIdColumn), cursor.isNull(recorderNameColumn) ? null : cursor.getString(recorderNameColumn));
            // The collection loop put this id into every map, so each lookup finds the list
            // created for it.
            ArrayList firstList = (ArrayList) firstRelation.get(cursor.getString(idColumn));
            ArrayList secondList = (ArrayList) secondRelation.get(cursor.getString(idColumn));
            ArrayList thirdList = (ArrayList) thirdRelation.get(cursor.getString(idColumn));
            ArrayList fourthList = (ArrayList) fourthRelation.get(cursor.getString(idColumn));
            return new Book(info, firstList, secondList, thirdList, fourthList);
          }
          return null;
        } finally {
          // Only the cursor is closed here; the statement is released in finalize.
          cursor.close();
        }
      }
    }
    // Reached for any kind outside 0 to 3.
    final Cursor cursor = AvatarComposable.queryCursor((DoppioDatabase_Impl) this.dao.database, this.statement, false);
    try {
      // Gives null both when there is no row and when the first column of the first row is NULL;
      // for example, a single row holding a title returns that title.
      String value = cursor.moveToFirst() ? cursor.isNull(0) ? null : cursor.getString(0) : null;
      return value;
    } finally {
      cursor.close();
      // Released here, so finalize leaves it alone for these kinds.
      this.statement.release();
    }
  }

  // Queries 0 and 3 keep their statement after running; it is released here.
  @Override
  public void finalize() throws Throwable {
    switch (this.kind) {
      case 0:
      case 3:
        this.statement.release();
        return;
      default:
        // Kinds 1, 2 and the default branch have already released the statement in call, so only
        // the inherited finalization runs.
        super.finalize();
        return;
    }
  }

}

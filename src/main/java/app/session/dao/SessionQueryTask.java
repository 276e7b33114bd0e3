/*
 * Runs a prepared Room query against the dao's database as a Callable and maps the cursor
 * according to kind. Kind 0 returns the first column of each row as strings, and kind 1 returns a
 * list of AudioFileRecord. Kind 2 and every other kind return the first row as one
 * AudioFileRecord, or null. Every call closes its cursor. Every kind except 2 also releases the
 * query when the call ends, while kind 2 leaves the release to finalize.
 */
package app.session.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ralmeren.core.data.db.DoppioDatabase_Impl;

import localdb.LocalDaoImpl;

import model.AudioFileRecord;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class SessionQueryTask implements Callable {
    /**
     * Selects the mapping and the release behaviour in call and finalize; any value above 2 takes
     * the default branch.
     */
    public final int kind;
    /**
     * Owned by this task: every kind except 2 releases it at the end of call, and kind 2 releases
     * it only at finalization.
     */
    public final RoomSQLiteQuery query;
    public final LocalDaoImpl dao;

    public SessionQueryTask(LocalDaoImpl dao, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.query = query;
    }

    // Kind 2 keeps its query across runs, so it is released only when this task is collected.
    @Override
    public void finalize() throws Throwable {
        switch(this.kind) {
            case 2: {
                this.query.release();
                return;
            }
            default: {
                // Kinds other than 2 already released their query at the end of call, so only the
                // default finalization runs.
                super.finalize();
            }
        }
    }

    @Override
    public final Object call() {
        switch(this.kind) {
            case 0: {
                Cursor cursor = DBUtil.query(((DoppioDatabase_Impl) this.dao.database), this.query, false);
                try {
                    // The cursor's row count sizes the list up front. An empty result gives an
                    // empty list, not null.
                    ArrayList values = new ArrayList(cursor.getCount());
                    while(cursor.moveToNext()) {
                        values.add(cursor.getString(0));
                    }
                    return values;
                }
                finally {
                    cursor.close();
                    this.query.release();
                }
            }
            case 1: {
                Cursor cursor = DBUtil.query(((DoppioDatabase_Impl) this.dao.database), this.query, false);
                try {
                    // Column positions are looked up by name once, before the loop. A missing
                    // column throws IllegalArgumentException before any row is read.
                    int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
                    int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
                    int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mimeType");
                    int durationSecIndex = CursorUtil.getColumnIndexOrThrow(cursor, "durationSec");
                    int sizeBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sizeBytes");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    ArrayList records = new ArrayList(cursor.getCount());
                    // Each row becomes one AudioFileRecord in cursor order, so the list keeps the
                    // query's row order.
                    while(cursor.moveToNext()) {
                        String sessionId = cursor.getString(sessionIdIndex);
                        String filePath = cursor.getString(filePathIndex);
                        String mimeType = cursor.getString(mimeTypeIndex);
                        // durationSec is the one column checked for SQL NULL, which becomes a null
                        // Integer instead of a value from getInt. sizeBytes and createdAt are read
                        // as longs with no such check.
                        Integer durationSec = cursor.isNull(durationSecIndex) ? null : cursor.getInt(durationSecIndex);
                        records.add(new AudioFileRecord(sessionId, filePath, mimeType, durationSec, cursor.getLong(sizeBytesIndex), cursor.getLong(createdAtIndex)));
                    }
                    return records;
                }
                finally {
                    cursor.close();
                    // The query is released after the cursor closes, whether the mapping succeeded
                    // or threw.
                    this.query.release();
                }
            }
            case 2: {
                Cursor cursor = DBUtil.query(((DoppioDatabase_Impl) this.dao.database), this.query, false);
                try {
                    int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
                    int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
                    int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mimeType");
                    int durationSecIndex = CursorUtil.getColumnIndexOrThrow(cursor, "durationSec");
                    int sizeBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sizeBytes");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    // Only the first row is mapped; any further rows are ignored, and an empty
                    // result returns null.
                    if(cursor.moveToFirst()) {
                        String sessionId = cursor.getString(sessionIdIndex);
                        String filePath = cursor.getString(filePathIndex);
                        String mimeType = cursor.getString(mimeTypeIndex);
                        Integer durationSec;
                        if(cursor.isNull(durationSecIndex)) {
                            durationSec = null;
                        }
                        else {
                            durationSec = cursor.getInt(durationSecIndex);
                        }
                        // The Integer from the null check goes straight into the record, so a
                        // missing duration stays null.
                        return new AudioFileRecord(sessionId, filePath, mimeType, durationSec, cursor.getLong(sizeBytesIndex), cursor.getLong(createdAtIndex));
                    }
                    return null;
                }
                finally {
                    // Unlike the other kinds, only the cursor is closed here, and the query stays
                    // bound for another call.
                    cursor.close();
                }
            }
            default: {
                Cursor cursor = DBUtil.query(((DoppioDatabase_Impl) this.dao.database), this.query, false);
                try {
                    int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
                    int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
                    int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mimeType");
                    int durationSecIndex = CursorUtil.getColumnIndexOrThrow(cursor, "durationSec");
                    int sizeBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sizeBytes");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    // Same mapping as kind 2, except that the query is released in the finally
                    // block after this single read.
                    if(cursor.moveToFirst()) {
                        String sessionId = cursor.getString(sessionIdIndex);
                        String filePath = cursor.getString(filePathIndex);
                        String mimeType = cursor.getString(mimeTypeIndex);
                        Integer durationSec;
                        if(cursor.isNull(durationSecIndex)) {
                            durationSec = null;
                        }
                        else {
                            durationSec = cursor.getInt(durationSecIndex);
                        }
                        return new AudioFileRecord(sessionId, filePath, mimeType, durationSec, cursor.getLong(sizeBytesIndex), cursor.getLong(createdAtIndex));
                    }
                    return null;
                }
                finally {
                    cursor.close();
                    this.query.release();
                }
            }
        }
    }
}

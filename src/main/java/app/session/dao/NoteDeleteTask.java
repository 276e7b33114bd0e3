/*
 * Runs one of two write operations on the notes store as a Callable, chosen by kind. Kind 0
 * inserts every item through the store's insert adapter. Any other kind deletes the notes whose
 * ids are in items. Each write runs inside one database transaction, and the task returns Kotlin's
 * Unit.
 */
package app.session.dao;

import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import java.util.List;
import java.util.concurrent.Callable;

public final class NoteDeleteTask implements Callable {
    public final int kind;
    public final List items;
    public final SessionStore store;

    public NoteDeleteTask(SessionStore store, List items, int kind) {
        this.kind = kind;
        this.store = store;
        this.items = items;
    }

    @Override
    public final Object call() {
        SessionStore store = this.store;
        List items = this.items;
        switch(this.kind) {
            case 0: {
                RoomDatabase database = store.database;
                database.beginTransaction();
                try {
                    // setTransactionSuccessful is reached only if insertAll returns, so a throw
                    // makes endTransaction roll back every row of the batch.
                    store.insertAdapter.insertAll(items);
                    database.setTransactionSuccessful();
                }
                finally {
                    database.endTransaction();
                }
                return Unit.INSTANCE;
            }
            default: {
                StringBuilder builder = new StringBuilder();
                builder.append("DELETE FROM notes WHERE id IN (");
                // One placeholder is added per item, so two items give "DELETE FROM notes WHERE id
                // IN (?,?)".
                StringUtil.appendPlaceholders(builder, items.size());
                builder.append(")");
                String sql = builder.toString();
                RoomDatabase database = store.database;
                SupportSQLiteStatement statement = database.compileStatement(sql);
                // Bind positions are 1-based. Each item must be a String, or the cast throws
                // before the transaction opens.
                int index = 1;
                for(Object item: items) {
                    int next = index + 1;
                    statement.bindString(index, ((String)item));
                    index = next;
                }
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                }
                finally {
                    database.endTransaction();
                }
                return Unit.INSTANCE;
            }
        }
    }
}

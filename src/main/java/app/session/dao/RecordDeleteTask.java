/*
 * Writes one BookInfo through a LocalAudioDao as a Callable. Kind 0 deletes it with the dao's
 * delete adapter, and any other kind inserts it with the insert adapter. Both paths wrap the write
 * in a transaction and return Unit.
 */
package app.session.dao;

import androidx.room.RoomDatabase;

import com.ralmeren.core.data.db.DoppioDatabase_Impl;

import kotlin.Unit;

import localdb.SessionDeleteAdapter;

import model.BookInfo;

import java.util.concurrent.Callable;

public final class RecordDeleteTask implements Callable {
    public final int kind;
    public final BookInfo session;
    public final LocalAudioDao dao;

    public RecordDeleteTask(LocalAudioDao dao, BookInfo session, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.session = session;
    }

    @Override
    public final Object call() {
        LocalAudioDao dao = this.dao;
        switch(this.kind) {
            case 0: {
                RoomDatabase database = (DoppioDatabase_Impl)dao.database;
                database.beginTransaction();
                try {
                    ((SessionDeleteAdapter)dao.deleteAdapter).delete(this.session);
                    // The transaction is marked successful only after delete returns; if delete
                    // throws, endTransaction in the finally block rolls it back.
                    database.setTransactionSuccessful();
                }
                finally {
                    database.endTransaction();
                }
                return Unit.INSTANCE;
            }
            default: {
                // Every kind other than 0 lands here, so kind 1 and any larger value both insert.
                RoomDatabase database = (DoppioDatabase_Impl)dao.database;
                database.beginTransaction();
                try {
                    ((SessionInsertAdapter)dao.insertAdapter).insert(this.session);
                    database.setTransactionSuccessful();
                }
                finally {
                    database.endTransaction();
                }
            }
        }
        return Unit.INSTANCE;
    }
}

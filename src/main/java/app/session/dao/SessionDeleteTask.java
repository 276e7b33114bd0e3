/*
 * Deletes session rows through a LocalAudioDao as a Callable, in one of two ways set by the
 * constructor that built it. The first way runs the dao's pooled shared statement with two string
 * arguments. The second builds a delete that spares the listed ids and can narrow removal by
 * creation time. Each delete runs in its own transaction and returns Unit.
 */
package app.session.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralmeren.core.data.db.DoppioDatabase_Impl;

import kotlin.Unit;

import text.BuilderUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class SessionDeleteTask implements Callable {
    /**
     * Set only by the constructors: 0 for the shared-statement delete and 1 for the kept-ids
     * delete.
     */
    public final int kind;
    public final LocalAudioDao dao;
    public final String argument;
    /**
     * Holds a String for kind 0 and the ArrayList of kept ids for kind 1; Serializable is a
     * supertype of both.
     */
    public final Serializable payload;

    public SessionDeleteTask(LocalAudioDao dao, String argument, String payload) {
        this.kind = 0;
        this.dao = dao;
        this.argument = argument;
        this.payload = payload;
    }

    public SessionDeleteTask(LocalAudioDao dao, ArrayList keptIds, String minCreatedAt) {
        this.kind = 1;
        this.dao = dao;
        this.payload = keptIds;
        this.argument = minCreatedAt;
    }

    @Override
    public final Object call() {
        Unit unit = Unit.INSTANCE;
        switch(this.kind) {
            case 0: {
                LocalAudioDao dao = this.dao;
                RoomDatabase database = (DoppioDatabase_Impl)dao.database;
                SessionStatementPool statementPool = (SessionStatementPool)dao.sharedStatement;
                // acquire hands out the pooled statement. The outer finally releases it even when
                // the update or the transaction throws, so the pool gets it back either way.
                SharedSQLiteStatement sharedStatement = statementPool;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                statement.bindString(1, this.argument);
                statement.bindString(2, ((String)this.payload));
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    }
                    finally {
                        database.endTransaction();
                    }
                }
                finally {
                    sharedStatement.release(statement);
                }
                return unit;
            }
            default: {
                StringBuilder builder = new StringBuilder();
                builder.append("DELETE FROM sessions WHERE id NOT IN (");
                ArrayList keptIds = (ArrayList)this.payload;
                int size = keptIds.size();
                StringUtil.appendPlaceholders(builder, size);
                builder.append(") AND (");
                builder.append("?");
                builder.append(" IS NULL OR createdAt >= ");
                // For two kept ids this yields "DELETE FROM sessions WHERE id NOT IN (?,?) AND (?
                // IS NULL OR createdAt >= ?)".
                String sql = BuilderUtils.appendAndBuild(builder, "?", ")");
                RoomDatabase database = ((DoppioDatabase_Impl)this.dao.database);
                SupportSQLiteStatement statement = database.compileStatement(sql);
                // Kept ids take positions 1 through size. With two ids they fill positions 1 and
                // 2, and the date bound goes to positions 3 and 4.
                int index = 1;
                for(Object id: keptIds) {
                    int next = index + 1;
                    statement.bindString(index, ((String)id));
                    index = next;
                }
                // The same bound fills both placeholders, so a null bound keeps no date limit.
                int firstBoundIndex = size + 1;
                String minCreatedAt = this.argument;
                if(minCreatedAt == null) {
                    statement.bindNull(firstBoundIndex);
                }
                else {
                    statement.bindString(firstBoundIndex, minCreatedAt);
                }
                int secondBoundIndex = size + 2;
                if(minCreatedAt == null) {
                    statement.bindNull(secondBoundIndex);
                }
                else {
                    statement.bindString(secondBoundIndex, minCreatedAt);
                }
                // The statement is compiled and fully bound before the transaction opens, so a
                // non-String id fails before any transaction starts.
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                }
                finally {
                    database.endTransaction();
                }
                return unit;
            }
        }
    }
}

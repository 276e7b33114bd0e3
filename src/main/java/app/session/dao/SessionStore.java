/*
 * Bundles the database with the insert adapter and the statement pool built on it once, so tasks
 * reach all three through one shared instance.
 */
package app.session.dao;

import com.ralmeren.core.data.db.DoppioDatabase_Impl;

public final class SessionStore {
    public final DoppioDatabase_Impl database;
    public final SessionEntityAdapter insertAdapter;
    public final SessionStatementPool statementPool;

    public SessionStore(DoppioDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new SessionEntityAdapter(database, 2);
        this.statementPool = new SessionStatementPool(database, 4);
    }
}

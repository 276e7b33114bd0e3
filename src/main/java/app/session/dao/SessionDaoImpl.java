/*
 * Holds a database handle and a session entity adapter built from it with the argument 4; the
 * constructor sets both public final fields once.
 */
package app.session.dao;

import com.ralmeren.core.data.db.DoppioDatabase_Impl;

public final class SessionDaoImpl {
    public final DoppioDatabase_Impl database;
    public final SessionEntityAdapter entityAdapter;

    public SessionDaoImpl(DoppioDatabase_Impl database) {
        super();
        this.database = database;
        this.entityAdapter = new SessionEntityAdapter(database, 4);
        // The statement pool is created here but not kept.
        new SessionStatementPool(database, 10);
    }
}

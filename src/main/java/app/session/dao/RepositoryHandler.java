/*
 * Routes a DaoUpdate to one of four LocalAudioDao methods, chosen by kind. It returns Unit so it
 * can serve as a Kotlin one-argument function.
 */
package app.session.dao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import updates.DaoUpdate;

public final class RepositoryHandler implements Function1 {
    public final int kind;
    public final LocalAudioDao dao;

    public RepositoryHandler(LocalAudioDao dao, int kind) {
        this.kind = kind;
        this.dao = dao;
    }

    @Override
    public final Object invoke(Object object) {
        LocalAudioDao dao = this.dao;
        Unit unit = Unit.INSTANCE;
        // Any argument that is not a DaoUpdate throws ClassCastException here.
        DaoUpdate update = (DaoUpdate)object;
        switch(this.kind) {
            case 0: {
                dao.applyUpdate(update);
                return unit;
            }
            case 1: {
                dao.recordUpdate(update);
                return unit;
            }
            case 2: {
                dao.mergeUpdate(update);
                return unit;
            }
            default: {
                // Every kind other than 0, 1 and 2 ends up here.
                dao.consumeUpdate(update);
                return unit;
            }
        }
    }
}

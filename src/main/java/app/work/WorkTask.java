/*
 * Callable run for a WorkerWrapper that always yields a Boolean. Type 0 returns true when the spec
 * is not in state 1 or its next run time is still ahead. Any other type moves a spec stored in
 * state 1 to state 2 in the database and reports whether it did.
 */
package app.work;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

// WorkerWrapper task
public final class WorkTask implements Callable {

  public final int type;
  public final WorkerWrapper owner;

  public WorkTask(WorkerWrapper workerWrapper, int stateIfNotScheduled) {
      this.type = stateIfNotScheduled;
      owner = workerWrapper;
  }

  @Override
  public final Object call() {
      switch (type) {

          case 0: {
              WorkSpec workSpec = owner.workSpec;
              // Any state other than 1 yields true at once.
              if (workSpec.state != 1) {
                  int stepState = ScheduleStep.state;
                  Logger.get().getClass();


                  return true;
              }
              // Timing is checked only for periodic specs or for specs already attempted. Past the
              // check above, state is always 1, so the second part reduces to runAttemptCount
              // above 0.
              if (workSpec.isPeriodic() || workSpec.state == 1
                      && workSpec.runAttemptCount > 0) {

                  owner.clock.getClass();
                  // Returns true while the wall clock is before calculateNextRunTime, for example
                  // now at 1000 with the next run at 1500. The clock field is only null-checked.
                  if (System.currentTimeMillis() < workSpec.calculateNextRunTime()) {
                      Logger logger = Logger.get();
                      int stepState = ScheduleStep.state;
                      logger.getClass();


                      return true;
                  }
              }
              return false;

          }
          default: {
              WorkSpecDao dao = owner.workSpecDao;
              String id = owner.workSpecId;
              // Acts only if the stored state is still 1; otherwise it returns false with no
              // write.
              if (dao.getState(id) == 1) {

                  dao.setState(2, id);
                  RoomDatabase db = dao.db;
                  db.assertNotSuspendingTransaction();
                  SharedSQLiteStatement pool = dao.statementPool;
                  // The pooled statement, bound to the id, runs in its own transaction. It is
                  // released in the outer finally even if the update throws.
                  SupportSQLiteStatement statement = pool.acquire();
                  statement.bindString(1, id);
                  try {
                      db.beginTransaction();
                      try {

                          statement.executeUpdateDelete();


                          db.setTransactionSuccessful();
                      } finally {
                          db.endTransaction();
                      }
                  } finally {
                      pool.release(statement);
                  }


                  // Stop reason -256 is written after the update, and true reports that the state
                  // changed.
                  dao.setStopReason(-256, id);
                  return true;
              }
              return false;
          }
      }
  }

}

/*
 * Hands pending work from the database to a list of schedulers. Inside one transaction it reads
 * eligible work and a limited set of scheduled work, stamps both with the current time, then reads
 * all eligible work. After the commit, schedulers reporting enabled get the scheduled batch, and
 * the others get the all-eligible batch.
 */
package app.work;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class Schedulers {

    public static final int DEFAULT_FLAGS = 0;

    static {
        Logger.tagWithPrefix("Schedulers");
    }

    /**
     * Writes one shared timestamp to every spec in the list, so all of them get the same value. An
     * empty list does nothing.
     */
    public static void setLastScheduleTime(WorkSpecDao dao, Logger logger, ArrayList list) {
        if (list.size()>0){
            logger.getClass();
            long time = System.currentTimeMillis();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()){
                dao.setLastScheduleTime(time, ((WorkSpec) iterator.next()).id);
            }
        }
    }
    public static void schedulePendingWork(Configuration configuration, WorkDatabase workDatabase, List schedulers) {
        // A null or empty scheduler list skips all database work.
        if (schedulers != null && schedulers.size() != 0) {
            WorkSpecDao dao = workDatabase.workSpecDao();
            workDatabase.beginTransaction();
            ArrayList scheduledWork;
            ArrayList allEligibleWorkSpecs;
            try {
                ArrayList eligibleWorkForSchedule = dao.getEligibleWorkForSchedule();
                setLastScheduleTime(dao, configuration.logger, eligibleWorkForSchedule);

                // Limited by configuration.maxSchedulerLimit; this list becomes the batch for
                // enabled schedulers.
                scheduledWork = dao.getScheduledWork(configuration.maxSchedulerLimit);
                setLastScheduleTime(dao, configuration.logger, scheduledWork);

                // Eligible work is appended after both lists were stamped, so the
                // enabled-scheduler batch holds both results.
                scheduledWork.addAll(eligibleWorkForSchedule);
                allEligibleWorkSpecs = dao.getAllEligibleWork();
                workDatabase.setTransactionSuccessful();
            } finally {
                // The transaction ends on every path. The scheduler calls below run only after it,
                // outside the transaction.
                workDatabase.endTransaction();
            }
            if (scheduledWork.size() > 0) {
                WorkSpec[] arrayOfEligibleWorkSpecs =
                        (WorkSpec[])
                                scheduledWork.toArray(new WorkSpec[scheduledWork.size()]);
                Iterator it = schedulers.iterator();
                while (it.hasNext()) {
                    Scheduler scheduler = (Scheduler) it.next();
                    // Only schedulers reporting enabled receive the limited batch.
                    if (scheduler.isEnabled()) {
                        scheduler.schedule(arrayOfEligibleWorkSpecs);
                    }
                }
            }
            if (allEligibleWorkSpecs.size() > 0) {
                WorkSpec[] arrayOfAllEligibleWorkSpecs =
                        (WorkSpec[]) allEligibleWorkSpecs.toArray(
                                new WorkSpec[allEligibleWorkSpecs.size()]);
                Iterator it2 = schedulers.iterator();
                while (it2.hasNext()) {
                    Scheduler scheduler = (Scheduler) it2.next();
                    // Schedulers reporting not enabled receive every eligible spec instead.
                    if (!scheduler.isEnabled()) {
                        scheduler.schedule(arrayOfAllEligibleWorkSpecs);
                    }
                }
            }
        }
    }
}

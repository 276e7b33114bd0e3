/*
 * Scheduler contract: schedule specs, report whether enabled, stop work by id.
 */
package app.work;

public interface Scheduler {

    void schedule(WorkSpec... workSpecs);

    boolean isEnabled();
    void stopWork(String workSpecId);
}

/*
 * WorkResult subtype that creates its own TrackerImpl on construction.
 */
package app.work;

public final class SuccessResult extends WorkResult {

  public final Tracker tracker;

  public SuccessResult() {
    super();
    tracker = new TrackerImpl();
  }
}

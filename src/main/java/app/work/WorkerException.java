package app.work;

import java.util.concurrent.CancellationException;

/**
 * Cancellation that carries the reason the work was stopped.
 */
public final class WorkerException extends CancellationException {

  /**
   * Kept so a handler can tell why the work stopped, beyond plain cancellation.
   */
  public final int reason;

  /**
   * Creates a {@link WorkerException} instance
   *
   * @param reason for cancellation.
   */
  public WorkerException(int reason) {
    this.reason = reason;
  }
}

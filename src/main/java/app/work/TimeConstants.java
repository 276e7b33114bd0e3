package app.work;

import java.util.concurrent.TimeUnit;

/**
 * ONE_DAY_MILLIS is 24 × 60 × 60 × 1000 = 86,400,000.
 */
public abstract class TimeConstants {

  /**
   * The number of milliseconds in a single day.
   */
  public static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
}

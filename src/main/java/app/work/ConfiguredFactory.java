/*
 * WorkResult subtype that holds a Tracker supplied by the caller.
 */
package app.work;

public final class ConfiguredFactory extends WorkResult {

  public final Tracker tracker;

  public ConfiguredFactory(Tracker tracker) {
    this.tracker = tracker;
  }
}

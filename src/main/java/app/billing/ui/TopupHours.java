/*
 * Choice variant holding a number of top-up hours. Two instances are equal exactly when their
 * hours match, and the hash uses the same value.
 */
package app.billing.ui;

public final class TopupHours implements Choice {
  public final int hours;

  public TopupHours(int hours) {
    this.hours = hours;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;

    if (!(other instanceof TopupHours)) return false;
    TopupHours topupHours = (TopupHours) other;
    return hours == topupHours.hours;
  }

  @Override
  public final int hashCode() {
    return Integer.hashCode(hours);
  }

  @Override
  public final String toString() {
    // For 5 hours the text reads Topup(hours=5).
    StringBuilder builder = new StringBuilder("Topup(hours=");

    return builder.append(hours).append(")").toString();
  }
}

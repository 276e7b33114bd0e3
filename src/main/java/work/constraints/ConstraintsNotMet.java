/*
 * Constraint state carrying an int reason. Equality and hashing use the reason alone, so two
 * instances with the same reason compare equal and hash alike.
 */
package work.constraints;

public final class ConstraintsNotMet extends c_2 {
    public final int reason;

    public ConstraintsNotMet(int reason) {
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConstraintsNotMet)) return false;
        return reason == ((ConstraintsNotMet) other).reason;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(reason);
    }

    @Override
    public final String toString() {
        return "ConstraintsNotMet(reason=" + reason + ')';
    }
}

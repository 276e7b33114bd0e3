/*
 * Immutable snapshot of four network flags with value equality: two snapshots are equal only when
 * all four booleans match.
 */
package work.constraints;

public final class NetworkState {
    public final boolean isConnected;
    public final boolean isValidated;
    public final boolean isMetered;
    public final boolean isNotRoaming;

    public NetworkState(boolean isConnected, boolean isValidated, boolean isMetered, boolean isNotRoaming) {
        this.isConnected = isConnected;
        this.isValidated = isValidated;
        this.isMetered = isMetered;
        this.isNotRoaming = isNotRoaming;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NetworkState)) return false;
        NetworkState o = (NetworkState) other;
        return isConnected == o.isConnected
                && isValidated == o.isValidated
                && isMetered == o.isMetered
                && isNotRoaming == o.isNotRoaming;
    }

    @Override
    public final int hashCode() {
        // The hash folds the flags in declaration order with multiplier 31. Boolean.hashCode gives
        // 1231 for true and 1237 for false, so h starts at 1231 when the network is connected.
        int h = Boolean.hashCode(isConnected);
        h = h * 31 + Boolean.hashCode(isValidated);
        h = h * 31 + Boolean.hashCode(isMetered);
        h = h * 31 + Boolean.hashCode(isNotRoaming);
        return h;
    }

    @Override
    public final String toString() {
        // Fields are printed in constructor order, which keeps logged states easy to match against
        // the constructor call that made them.
        return "NetworkState(isConnected=" + isConnected
                + ", isValidated=" + isValidated
                + ", isMetered=" + isMetered
                + ", isNotRoaming=" + isNotRoaming + ')';
    }
}

/*
 * Shifts raw timestamps so that the first one adjusted lands on a chosen start value, then applies
 * that same offset to every later one until reset. The two 33-bit variants first decide which wrap
 * of a rolling counter a raw value belongs to, judged against the last value seen, and then pass
 * the result to adjustTimestamp. Every method is synchronized, so the offset and the last
 * timestamp change under one lock.
 */
package app.timing;

import X1.w_2;

import java.math.RoundingMode;

public final class RolloverTimestampAdjuster {
    /**
     * Gives the start value for each calling thread when firstSampleTimestamp is Long.MAX_VALUE -
     * 1.
     */
    public final ThreadLocal<Long> durationUsHolder;
    public long lastUnadjustedTimestamp;
    public long firstSampleTimestamp;
    public long timestampOffset;

    public RolloverTimestampAdjuster(long firstSampleTimestampUs) {
        ThreadLocal<Long> threadLocal = new ThreadLocal<>();
        this.durationUsHolder = threadLocal;
        reset(firstSampleTimestampUs);
    }

    public final synchronized void reset(long firstSampleTimestampUs) {
        this.firstSampleTimestamp = firstSampleTimestampUs;
        // Long.MAX_VALUE pins the offset at 0, so outputs equal inputs. Any other value leaves the
        // offset at the unset marker Long.MIN_VALUE + 1, and the next adjustTimestamp call fixes
        // it.
        this.timestampOffset = firstSampleTimestampUs == Long.MAX_VALUE ? 0L : -9223372036854775807L;
        this.lastUnadjustedTimestamp = -9223372036854775807L;
    }

    public final synchronized long getLastAdjustedTimestamp() {
        long j;
        if (this.lastUnadjustedTimestamp != -9223372036854775807L) {
            return this.lastUnadjustedTimestamp + this.timestampOffset;
        }
        j = this.firstSampleTimestamp;
        // Before any timestamp has been adjusted, Long.MAX_VALUE and Long.MAX_VALUE - 1 report as
        // unset, since both select a mode rather than give a start time.
        if (j == Long.MAX_VALUE || j == 9223372036854775806L) {
            j = -9223372036854775807L;
        }
        return j;
    }

    // Picks the candidate in the 33-bit wrap window that is not earlier than the last timestamp.
    public final synchronized long adjustUsNearestNext(long pts90k) {
        long best;
        long adjusted90;
        if (pts90k == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        best = pts90k;
        // With no previous timestamp there is nothing to wrap against, so pts90k is used as given.
        if (this.lastUnadjustedTimestamp != -9223372036854775807L) {
            long last90 = w_2.H(this.lastUnadjustedTimestamp, 90000L, 1000000L, RoundingMode.DOWN);
            long base = 1L << 33;
            // Example: with last90 = 8589934000 and pts90k = 100, 8589934000 / 2^33 = 0, so
            // candidate = 100. That is below last90, so it becomes 100 + 8589934592 = 8589934692.
            long candidate = pts90k + (last90 / base) * base;
            if (candidate < last90) {
                candidate += base;
            }
            best = candidate;
        }
        adjusted90 = adjustTimestamp(w_2.H(best, 1000000L, 90000L, RoundingMode.DOWN));
        return adjusted90;
    }

    // Picks the candidate in the 33-bit wrap window that lies closest to the last timestamp.
    public final synchronized long adjustUsNearestPrevious(long pts90k) {
        long best;
        long adjusted90;
        if (pts90k == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        best = pts90k;
        if (this.lastUnadjustedTimestamp != -9223372036854775807L) {
            long last90 = w_2.H(this.lastUnadjustedTimestamp, 90000L, 1000000L, RoundingMode.DOWN);
            long base = 1L << 33;
            // Adding 2^32 before dividing rounds k to the nearest wrap. With last90 = 8589934000
            // and pts90k = 100, k = 1, below = 100 and start = 8589934692; start wins because it
            // is 692 away versus 8589933900.
            long k = (last90 + (1L << 32)) / base;
            long below = pts90k + (k - 1) * base;
            long start = pts90k + k * base;
            if (Math.abs(below - last90) < Math.abs(start - last90)) {
                best = below;
            } else {
                best = start;
            }
        }
        adjusted90 = adjustTimestamp(w_2.H(best, 1000000L, 90000L, RoundingMode.DOWN));
        return adjusted90;
    }

    public final synchronized long adjustTimestamp(long j) {
        if (j == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        if (this.timestampOffset == -9223372036854775807L) {
            long firstSampleUs = this.firstSampleTimestamp;
            // This sentinel means the first sample timestamp comes from the current thread.
            if (firstSampleUs == 9223372036854775806L) {
                // Precondition: the calling thread must already have set durationUsHolder, because
                // otherwise get() returns null and unboxing throws.
                long durationUs = this.durationUsHolder.get().longValue();
                firstSampleUs = durationUs;
            }
            // Example: a first sample of 1000000 and j = 5000000 give an offset of -4000000, so
            // this call returns 1000000 and a later j = 5033000 returns 1033000.
            this.timestampOffset = firstSampleUs - j;
            notifyAll();
        }
        this.lastUnadjustedTimestamp = j;
        long jAdjusted = j + this.timestampOffset;
        return jAdjusted;
    }
}

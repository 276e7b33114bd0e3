/*
 * Value holder for a transcript start position and a tick, compared by both fields.
 */
package app.assistant;

public final class TranscriptJump {
    public final int startMs;
    /**
     * Tick is part of equality, so two jumps to the same startMs with different tick values
     * compare unequal.
     */
    public final int tick;

    public TranscriptJump(int startMs, int tick) {
        this.startMs = startMs;
        this.tick = tick;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TranscriptJump)) {
            return false;
        }
        TranscriptJump transcriptJump = (TranscriptJump) obj;
        return this.startMs == transcriptJump.startMs && this.tick == transcriptJump.tick;
    }

    public final int hashCode() {
        // Integer.hashCode returns the value itself, so startMs 1000 and tick 2 give 2 + 31000 =
        // 31002.
        return Integer.hashCode(this.tick) + (Integer.hashCode(this.startMs) * 31);
    }

    public final String toString() {
        return "TranscriptJump(startMs=" + this.startMs + ", tick=" + this.tick + ")";
    }
}

/*
 * Immutable description of a WAV-style audio payload (sample rate, channel count and data byte
 * count) that is compared by value.
 */
package app.capture;

public final class TranscodeResult {
    public final int channels;
    public final int sampleRate;
    public final long dataBytes;

    /**
     * The parameters come in as sampleRate, channels, dataBytes, which is not the order in which
     * the fields are declared.
     */
    public TranscodeResult(int sampleRate, int channels, long dataBytes) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.dataBytes = dataBytes;
    }

    @Override
    public final boolean equals(Object p0) {
        if (this == p0) {
            return true;
        }
        if (!(p0 instanceof TranscodeResult)) {
            return false;
        }
        TranscodeResult transcodeResult = (TranscodeResult) p0;
        // Two objects are equal exactly when all three fields match; the fixed 44-byte offset
        // plays no part.
        return this.sampleRate == transcodeResult.sampleRate &&
                this.channels == transcodeResult.channels &&
                this.dataBytes == transcodeResult.dataBytes;
    }

    @Override
    public final int hashCode() {
        // Example: sampleRate 44100, channels 2 and dataBytes 0 give ((44100*31 + 2)*31 + 44)*31 +
        // 0 = 1313786386. Since 44 is the same for every instance, equal objects still hash alike.
        int result = Integer.hashCode(this.sampleRate) * 31;
        result = (result + Integer.hashCode(this.channels)) * 31;
        // The data offset is fixed at 44 bytes and still takes part in the hash.
        long dataOffset = 44L;
        result = (result + Long.hashCode(dataOffset)) * 31;
        return result + Long.hashCode(this.dataBytes);
    }

    @Override
    public final String toString() {
        // Prints under the name WavFormat and always shows dataOffset=44, although that value is
        // not a field.
        StringBuilder sb = new StringBuilder("WavFormat(sampleRate=");
        sb.append(this.sampleRate).append(", channels=").append(this.channels).append(", dataOffset=44, dataBytes=");
        return sb.append(this.dataBytes).append(")").toString();
    }
}

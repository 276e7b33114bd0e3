/*
 * Forwards every constructor argument to its base class and adds readInt, which joins four bytes
 * big-endian, masking each byte to stop sign extension.
 */
package app.buffer;

public final class ChunkReader
extends V7.a_2 {
    public ChunkReader(p2.f_2 source, p2.h spec, long startTime, long endTime, long seekTime, long clipStart, long clipEnd, int index) {
        super(source, spec, startTime, endTime, seekTime, clipStart, clipEnd, index);
    }

    public static int readInt(byte[] source, int offset) {
        return (source[offset] & 0xFF) << 24 | (source[offset + 1] & 0xFF) << 16 | (source[offset + 2] & 0xFF) << 8 | source[offset + 3] & 0xFF;
    }
}

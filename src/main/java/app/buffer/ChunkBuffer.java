/*
 * Collects bytes into a growable array that begins with a three-byte prefix. acknowledge turns
 * writing on only when its argument equals window, and then restarts writes at offset 3. write
 * appends only while writing is set and casts data to byte[]. rewind drops trailing bytes, clears
 * writing and marks the buffer finished, returning false if it was not writing.
 */
package app.buffer;

import b2.V_2;

import java.util.Arrays;

public final class ChunkBuffer {
    public Object data;        // byte[] or V_2
    public int offset;
    public boolean writing;
    public boolean finished;
    public int window;

    public ChunkBuffer(int window) {
        this.window = window;
        byte[] initial = new byte[131];
        this.data = initial;
        // the buffer starts with the prefix 00 00 01
        initial[2] = 1;
    }

    public ChunkBuffer(V_2 source) {
        this.data = source;
    }

    public void write(byte[] src, int srcOff, int srcOff2) {
        if (!this.writing) {
            return;
        }
        int len = srcOff2 - srcOff;
        byte[] buf = (byte[]) this.data;
        if (buf.length < this.offset + len) {
            // Grows to twice the needed size: offset 131 plus 10 bytes gives a 282-byte array.
            this.data = Arrays.copyOf(buf, (this.offset + len) * 2);
        }
        System.arraycopy(src, srcOff, (byte[]) this.data, this.offset, len);
        this.offset += len;
    }

    public boolean rewind(int amount) {
        if (!this.writing) {
            return false;
        }
        this.offset -= amount;
        this.writing = false;
        this.finished = true;
        return true;
    }

    public void advance(int delta) {
        // A positive delta switches writing on; a zero or negative delta leaves it as it was.
        this.writing = (delta > 0) | this.writing;
        this.window += delta;
    }

    public void reset() {
        this.writing = false;
        this.finished = false;
    }

    public void acknowledge(int expected) {
        X1.l_2.h(!this.writing);
        boolean matches = expected == this.window;
        this.writing = matches;
        if (matches) {
            this.offset = 3;
            this.finished = false;
        }
    }
}

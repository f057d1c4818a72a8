/*
 * Discards written bytes and only tallies how many were passed in, so callers can measure output
 * size without storing it.
 */
package counting;

import java.io.OutputStream;

final class ByteCountingStream extends OutputStream {
    private long byteCount = 0;

    @Override
    public void write(int b) {
        byteCount++;
    }

    @Override
    public void write(byte[] b) {
        byteCount += b.length;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        // The off + len < 0 test catches int overflow when both values are large.
        if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        }
        byteCount += len;
    }

    long getByteCount() {
        return byteCount;
    }
}

/*
 * Collects byte arrays front to back into one fixed-size array and reports it as a formatted
 * string under the key "readBuffer". create sizes the array once and copies in the first chunk.
 */
package app.protocol;

import android.os.Bundle;
import app.util.ByteFormatter;

/**
 * Buffer for the "read" operation.
 */
public class ReadBuffer extends ScsiResponse {
    private int position;
    private byte[] buffer;

    private ReadBuffer(int size) {
        this.buffer = new byte[size];
        this.position = 0;
    }

    public static ReadBuffer create(byte[] data, int size) {
        ReadBuffer readBuffer = new ReadBuffer(size);
        readBuffer.append(data);
        return readBuffer;
    }

    @Override
    public Bundle toBundle() {
        Bundle r = new Bundle();
        r.putString("readBuffer", ByteFormatter.format(buffer));
        return r;
    }

    /**
     * The caller must keep data.length within size - position. Otherwise arraycopy throws
     * IndexOutOfBoundsException and position does not advance.
     */
    public void append(byte[] data) {
        System.arraycopy(data, 0, buffer, position, data.length);
        position += data.length;
    }

    public byte[] getBuffer() {
        return buffer;
    }
}

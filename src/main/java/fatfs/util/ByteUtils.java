package fatfs.util;

/**
 * Byte helpers for the little-endian fields of FAT directory entries.
 */
public class ByteUtils {

    private ByteUtils() { }

    /**
     * The byte's value as 0..255.
     */
    public static int unsigned(byte b) {
        return b & 0xFF;
    }

    /**
     * The low 32 bits of the value.
     */
    public static int toInt(long value) {
        // Values above Integer.MAX_VALUE come back negative: 4278190081 gives -16777215.
        return (int) value;
    }

    /**
     * Joins four bytes, most significant first, into an unsigned 32-bit value.
     */
    public static long toLong(byte b3, byte b2, byte b1, byte b0) {
        // The top byte is shifted as a long so that 0x80 and above stay positive: 0xFF, 0, 0, 1
        // gives 4278190081.
        return ((long) unsigned(b3) << 24) | (unsigned(b2) << 16) | (unsigned(b1) << 8) | unsigned(b0);
    }
}

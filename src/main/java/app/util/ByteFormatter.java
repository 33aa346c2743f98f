package app.util;

/**
 * Renders bytes for logs and bundles.
 */
public class ByteFormatter {

    private ByteFormatter() { }

    /**
     * Two upper-case hex digits per byte, separated by spaces: {0x01, (byte) 0xAB} gives "01 AB".
     */
    public static String format(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (byte b : bytes) {
            if (sb.length() > 0) sb.append(' ');
            // Masking keeps negative bytes at two digits: (byte) 0xAB gives "AB", not "FFFFFFAB".
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}

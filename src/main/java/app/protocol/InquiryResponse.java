package app.protocol;

import android.os.Bundle;

import java.util.Arrays;

/**
 * Standard INQUIRY data: vendor (bytes 8..15), product (16..31) and revision (32..35), as the
 * drive sends them, space padded.
 */
public class InquiryResponse extends ScsiResponse {
    private byte[] vendor;
    private byte[] product;
    private byte[] revision;

    private InquiryResponse() {}

    /**
     * Fields beyond the bytes received come back shorter, or empty.
     */
    public static InquiryResponse parse(byte[] raw) {
        InquiryResponse ret = new InquiryResponse();
        // Offsets are clamped to the reply, so a short reply never throws: 20 bytes give a full
        // vendor, a 4-byte product and an empty revision.
        ret.vendor = field(raw, 8, 16);
        ret.product = field(raw, 16, 32);
        ret.revision = field(raw, 32, 36);
        return ret;
    }

    private static byte[] field(byte[] raw, int from, int to) {
        return Arrays.copyOfRange(raw, Math.min(from, raw.length), Math.min(to, raw.length));
    }

    @Override
    public Bundle toBundle() {
        Bundle ret = new Bundle();
        // trim drops the space padding, so an all-space or empty field gives "".
        ret.putString("vendor", new String(vendor).trim());
        ret.putString("product", new String(product).trim());
        ret.putString("revision", new String(revision).trim());
        return ret;
    }

    public byte[] getVendor() {
        return vendor;
    }

    public byte[] getProduct() {
        return product;
    }

    public byte[] getRevision() {
        return revision;
    }
}

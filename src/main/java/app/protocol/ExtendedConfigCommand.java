package app.protocol;

import transport.DataTransferPacket;
import java.nio.ByteBuffer;

/**
 * "Extended configuration" command (TYPE_ID = 0x28).
 */
public class ExtendedConfigCommand extends Command {

    public static final byte TYPE_ID = 0x28;
    private static final byte LENGTH = 10;

    private int mode;
    private boolean hasParity;
    private boolean hasEcho;
    private boolean fastMode;
    private int timeout;
    private int retries;
    private int offset;
    private byte checksum;

    public ExtendedConfigCommand(int mode, boolean hasParity, boolean hasEcho, boolean fastMode,
                                 int timeout, int retries, int offset) {
        expectsResponse = true;
        direction = 1;
        this.mode = mode;
        this.hasParity = hasParity;
        this.hasEcho = hasEcho;
        this.fastMode = fastMode;
        this.timeout = timeout;
        this.retries = retries;
        this.offset = offset;
        this.checksum = 0;
    }

    @Override
    public byte[] encode() {
        ByteBuffer buffer = ByteBuffer.allocate(LENGTH);
        buffer.put(TYPE_ID);

        byte flags = 0;
        // Bits 7..5 carry mode in binary (for example 6 gives 0xC0), and values outside 0..7
        // encode as 0. The mode bits must be set before the flag ORs below, which only add bits 4,
        // 3 and 1.
        switch (mode) {
            default:
            case 0:
                flags &= ~0x40;
                flags &= ~0x20;
                break;
            case 1:
                flags &= ~0x40;
                flags |= 0x20;
                break;
            case 2:
                flags |= 0x40;
                flags &= ~0x20;
                break;
            case 3:
                flags &= ~0x80;
                flags |= 0x40;
                flags |= 0x20;
                break;
            case 4:
                flags |= 0x80;
                flags &= ~0x40;
                flags &= ~0x20;
                break;
            case 5:
                flags |= 0x80;
                flags &= ~0x40;
                flags |= 0x20;
                break;
            case 6:
                flags |= 0x80;
                flags |= 0x40;
                flags &= ~0x20;
                break;
            case 7:
                flags |= 0x80;
                flags |= 0x40;
                flags |= 0x20;
                break;
        }

        if (hasParity) {
            flags |= 0x10;
        }

        if (hasEcho) {
            flags |= 0x08;
        }

        if (fastMode) {
            flags |= 0x02;
        }

        buffer.put(flags);

        // putInt writes big-endian by default, so timeout takes four bytes here, while other
        // fields use toBytes.
        buffer.putInt(timeout);
        buffer.put(toBytes(retries, 1));
        buffer.put(toBytes(offset, 2));
        buffer.put(checksum);
        return buffer.array();
    }

    @Override
    public void decode(byte[] payload) {
        // nothing
    }

    @Override
    public byte[] getExtra() {
        return null;
    }

    @Override
    public DataTransferPacket toFrame() {
        byte[] command = encode();
        byte[] cmd = toCommandBlock(command);
        // offset is scaled by 512 for the frame, so offset 3 gives 1536, while the payload carries
        // the unscaled offset.
        int offset0 = offset * 512;
        DataTransferPacket packet = new DataTransferPacket(offset0, (byte) 0x80, (byte) 0, LENGTH);
        packet.setCommandBlock(cmd);
        return packet;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean getHasParity() {
        return hasParity;
    }

    public void setHasParity(boolean hasParity) {
        this.hasParity = hasParity;
    }

    public boolean getHasEcho() {
        return hasEcho;
    }

    public void setHasEcho(boolean hasEcho) {
        this.hasEcho = hasEcho;
    }

    public boolean getFastMode() {
        return fastMode;
    }

    public void setFastMode(boolean fastMode) {
        this.fastMode = fastMode;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public byte getChecksum() {
        return checksum;
    }

    public void setChecksum(byte checksum) {
        this.checksum = checksum;
    }
}

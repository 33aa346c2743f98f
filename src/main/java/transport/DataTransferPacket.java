package transport;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Command block wrapper of USB mass-storage bulk-only transport: the 31 bytes sent on the bulk-out
 * endpoint before a command's data phase.
 */
public class DataTransferPacket {
    public static final int LENGTH = 31;
    private static final int SIGNATURE = 0x43425355; // "USBC"
    /** Flags bit 7: the data phase goes from the device to the host. */
    public static final byte FLAG_DATA_IN = (byte) 0x80;

    private int tag;
    private final int dataTransferLength;
    private final byte flags;
    private final byte lun;
    private final byte commandBlockLength;
    /**
     * Always 16 bytes on the wire; commandBlockLength says how many of them count.
     */
    private final byte[] commandBlock = new byte[16];

    public DataTransferPacket(int dataTransferLength, byte flags, byte lun, byte commandBlockLength) {
        this.dataTransferLength = dataTransferLength;
        this.flags = flags;
        this.lun = lun;
        this.commandBlockLength = commandBlockLength;
    }

    public void setCommandBlock(byte[] block) {
        // Longer blocks are cut to 16 bytes; shorter ones leave the earlier tail bytes in place.
        System.arraycopy(block, 0, commandBlock, 0, Math.min(block.length, commandBlock.length));
    }

    /**
     * The device returns this tag in its status wrapper, which pairs the two.
     */
    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getDataTransferLength() {
        return dataTransferLength;
    }

    public boolean isDataIn() {
        return (flags & FLAG_DATA_IN) != 0;
    }

    public byte[] toBytes() {
        // 4 + 4 + 4 + 1 + 1 + 1 + 16 = 31 bytes, every field little-endian.
        ByteBuffer buffer = ByteBuffer.allocate(LENGTH).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(SIGNATURE);
        buffer.putInt(tag);
        buffer.putInt(dataTransferLength);
        buffer.put(flags);
        buffer.put(lun);
        buffer.put(commandBlockLength);
        buffer.put(commandBlock);
        return buffer.array();
    }
}

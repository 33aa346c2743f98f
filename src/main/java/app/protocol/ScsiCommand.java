package app.protocol;

import transport.DataTransferPacket;

/**
 * A SCSI command: its command descriptor block, the reply it parses, any data it sends, and the
 * bulk-only transport wrapper that carries it.
 */
public abstract class ScsiCommand {
    /** Length of the command block field of the transport wrapper. */
    private static final int COMMAND_BLOCK_LENGTH = 16;

    /** Whether the command has a data phase from the device. */
    protected boolean readsData;
    /** 1 for data from the device, 0 for none or data to the device. */
    protected int transferDirection;

    /** The command descriptor block. */
    public abstract byte[] toBytes();

    /** Takes the reply of the data phase. */
    public abstract void parseBytes(byte[] raw);

    /** The data sent to the device, or null. */
    public abstract byte[] getPayload();

    /** The transport wrapper with this command's block, data length and direction. */
    public abstract DataTransferPacket toDataPacket();

    /**
     * The low {@code count} bytes of the value, most significant first, as SCSI fields are.
     */
    protected static byte[] intToBytes(int value, int count) {
        // Bytes above count are dropped: intToBytes(0x10203, 2) gives {0x02, 0x03}.
        byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) {
            bytes[i] = (byte) (value >> (8 * (count - 1 - i)));
        }
        return bytes;
    }

    /**
     * The descriptor block padded with zeros to the wrapper's 16-byte command block.
     */
    protected static byte[] toCommandBlock(byte[] cdb) {
        byte[] block = new byte[COMMAND_BLOCK_LENGTH];
        // A block longer than 16 bytes is cut at 16; a shorter one keeps zero padding to the end.
        System.arraycopy(cdb, 0, block, 0, Math.min(cdb.length, COMMAND_BLOCK_LENGTH));
        return block;
    }
}

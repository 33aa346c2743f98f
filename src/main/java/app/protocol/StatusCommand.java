package app.protocol;

import transport.DataTransferPacket;
import java.nio.ByteBuffer;

/**
 * Status command (TYPE_ID = 0x55).
 */
public class StatusCommand extends Command {

    public static final byte TYPE_ID = (byte) 0x55;
    private boolean enabled;
    private boolean flag;
    private int value;
    private byte checksum;

    public StatusCommand(boolean enabled, boolean flag, int value) {
        expectsResponse = false;
        direction = 0;
        this.enabled = enabled;
        this.flag = flag;
        this.value = value;
        this.checksum = 0;
    }

    @Override
    public byte[] encode() {
        ByteBuffer buffer = ByteBuffer.allocate(10);
        buffer.put(TYPE_ID);

        byte flags = 0;
        if (this.enabled) {
            // enabled sets bit 4 (0x10) and flag sets bit 0.
            flags |= 0x10;
        }

        if (this.flag) {
            flags |= 1;
        }

        buffer.put(flags);
        // 5 empty bytes
        buffer.put(new byte[5]);
        buffer.put(toBytes(value, 2));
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
        byte[] cmd = encode();
        byte length = (byte) cmd.length;
        // value is used both as the packet's first argument and inside the payload.
        DataTransferPacket packet = new DataTransferPacket(value, (byte) 0, (byte) 0, length);
        packet.setCommandBlock(toCommandBlock(cmd));
        return packet;
    }
}

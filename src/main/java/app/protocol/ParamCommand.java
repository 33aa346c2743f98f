package app.protocol;

import transport.DataTransferPacket;
import java.nio.ByteBuffer;

/**
 * "Param" command (TYPE_ID = 0x25).
 */
public class ParamCommand extends Command {

    public static final byte TYPE_ID = 0x25;
    private static final int LENGTH = 10;

    private int value;
    private boolean enabled;
    private byte checksum;

    /**
     * The argument named mode is stored as value.
     */
    public ParamCommand(int mode, boolean enabled) {
        expectsResponse = true;
        direction = 1;
        this.value = mode;
        this.enabled = enabled;
        this.checksum = 0;
    }

    @Override
    public byte[] encode() {
        ByteBuffer buffer = ByteBuffer.allocate(LENGTH);
        buffer.put(TYPE_ID);

        // byte 1 is empty
        buffer.put((byte) 0);

        buffer.putInt(value);

        // 2 empty bytes
        buffer.put((byte) 0);
        buffer.put((byte) 0);

        if (enabled) {
            buffer.put((byte) 1);
        } else {
            buffer.put((byte) 0);
        }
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
        byte[] command = toCommandBlock(cmd);
        // The packet's first argument is the fixed number 8, not taken from any field.
        DataTransferPacket packet = new DataTransferPacket(8, (byte) 0x80, (byte) 0, (byte) LENGTH);
        packet.setCommandBlock(command);
        return packet;
    }
}

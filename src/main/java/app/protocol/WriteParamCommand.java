package app.protocol;

import transport.DataTransferPacket;
import java.nio.ByteBuffer;

/**
 * "Write parameters" command (TYPE_ID = 0x12).
 */
public class WriteParamCommand extends Command {

    public static final byte TYPE_ID = 0x12;
    private static final int LENGTH = 6;

    private byte code;

    private boolean enabled;
    private int channel;
    private int timeout;
    private byte checksum;

    public WriteParamCommand(boolean enabled, int channel, int timeout) {
        expectsResponse = true;
        direction = 1;
        this.code =  TYPE_ID;
        this.enabled = enabled;
        this.channel = channel;
        this.timeout = timeout;
        this.checksum = 0;
    }

    @Override
    public byte[] encode() {
        ByteBuffer buffer = ByteBuffer.allocate(LENGTH);
        buffer.put(code);
        if (enabled) {
            buffer.put((byte) 1);
        } else {
            buffer.put((byte) 0);
        }
        buffer.put(toBytes(channel, 1));
        buffer.put(toBytes(timeout, 2));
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
        byte[] cmd = toCommandBlock(encode());
        // timeout is used both as a payload field and as the packet's first argument.
        DataTransferPacket packet = new DataTransferPacket(timeout, (byte) 0x80, (byte) 0, (byte) LENGTH);
        packet.setCommandBlock(cmd);
        return packet;
    }
}

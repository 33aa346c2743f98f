package app.protocol;

import transport.DataTransferPacket;
import java.nio.ByteBuffer;

/**
 * Set position command (TYPE_ID = 0xAC).
 */
public class SetPositionCommand extends Command {

    public static final byte TYPE_ID = (byte) 0xAC;
    private static final int LENGTH = 12;

    private int slot;
    private int offset;
    private int index;
    private int port;
    private byte checksum;

    public SetPositionCommand(int slot, int offset, int index, int port) {
        expectsResponse = true;
        direction = 1;
        this.slot = slot;
        this.offset = offset;
        this.index = index;
        this.port = port;
        this.checksum = 0;
    }

    @Override
    public byte[] encode() {
        // Layout: [TYPE_ID][slot:1][6 zero bytes][index:2][offset:1][checksum], 12 bytes, which
        // must match LENGTH.
        ByteBuffer buffer = ByteBuffer.allocate(LENGTH);
        buffer.put(TYPE_ID);
        buffer.put(toBytes(slot, 1));
        // 6 empty bytes
        buffer.put((byte) 0);
        buffer.put((byte) 0);
        buffer.put((byte) 0);
        buffer.put((byte) 0);
        buffer.put((byte) 0);
        buffer.put((byte) 0);

        // index is written before offset, so the order of these puts differs from the
        // constructor's argument order.
        buffer.put(toBytes(index, 2));
        buffer.put(toBytes(offset, 1));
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
        byte length = (byte) LENGTH;
        // port goes into the packet's first argument and is not written to the payload itself.
        DataTransferPacket packet = new DataTransferPacket(port, (byte) 0x80, (byte) 0, length);
        packet.setCommandBlock(cmd);
        return packet;
    }
}

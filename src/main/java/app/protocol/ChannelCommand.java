package app.protocol;

import transport.DataTransferPacket;
import java.nio.ByteBuffer;

/**
 * "Channel" command (TYPE_ID = 0x1e).
 */
public class ChannelCommand extends Command {

    public static final byte TYPE_ID = 0x1e;
    private static final int LENGTH = 6;
    private int mode;
    private boolean enabled;
    private byte checksum;

    public ChannelCommand(int mode, boolean enabled) {
        expectsResponse = false;
        direction = 0;
        this.mode =  mode;
        this.enabled = enabled;
        this.checksum = 0;
    }

    @Override
    public byte[] encode() {
        ByteBuffer buffer = ByteBuffer.allocate(LENGTH);
        buffer.put(TYPE_ID);

        byte data = 0x0;
        // data starts at 0, so only the set bits matter: mode goes into bits 7..5 in binary.
        switch (mode) {
            default:
            case 0:
                data &= ~0x40;
                data &= ~0x20;
                break;
            case 1:
                data &= ~0x40;
                data |= 0x20;
                break;
            case 2:
                data |= 0x40;
                data &= ~0x20;
                break;
            case 3:
                data |= 0x40;
                data |= 0x20;
                break;
            case 4:
                data |= 0x80;
                data &= ~0x40;
                data &= ~0x20;
                break;
            case 5:
                data |= 0x80;
                data &= ~0x40;
                data |= 0x20;
                break;
            case 6:
                data |= 0x80;
                data |= 0x40;
                data &= ~0x20;
                break;
            case 7:
                data |= 0x80;
                data |= 0x40;
                data |= 0x20;
                break;
        }

        buffer.put(data);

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
        DataTransferPacket packet = new DataTransferPacket(0, (byte) 0, (byte) 0, (byte) LENGTH);
        packet.setCommandBlock(command);
        return packet;
    }
}

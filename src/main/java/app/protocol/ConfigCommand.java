package app.protocol;

import transport.DataTransferPacket;
import java.nio.ByteBuffer;

public class ConfigCommand extends Command {

    public static final byte TYPE_ID = 0x5a;
    private static final int LENGTH = 10;

    private boolean enabled;
    private boolean invert;
    private int level;
    private int width;
    private int delay;
    private int period;
    private byte checksum;

    public ConfigCommand(boolean enabled, boolean invert, int level, int width, int delay, int period) {
        expectsResponse = true;
        direction = 1;
        this.enabled = enabled;
        this.invert = invert;
        this.level = level;
        this.width = width;
        this.delay = delay;
        this.period = period;
        this.checksum = 0;
    }

    @Override
    public byte[] encode() {
        ByteBuffer buffer = ByteBuffer.allocate(LENGTH);
        buffer.put(TYPE_ID);

        byte flags = 0;
        if (enabled) {
            // enabled sets bit 4 and invert sets bit 3.
            flags |= (1 << 4);
        }

        if (invert) {
            flags |= 1 << 3;
        }
        buffer.put(flags);

        // Bits 7..6 of this byte take level in binary and the low six bits keep width. A width
        // above 63 has bits 7..6 overwritten for levels 0..3.
        int data = width;
        switch (level) {
            case 0:
                data &= ~(1 << 7);
                data &= ~(1 << 6);
                break;
            case 1:
                data &= ~(1 << 7);
                data |= (1 << 6);
                break;
            case 2:
                data |= (1 << 7);
                data &= ~(1 << 6);
                break;
            case 3:
                data |= (1 << 7);
                data |= (1 << 6);
                break;
            // For any other level, width's own bits 7..6 pass through unchanged.
            default:
                break;
        }
        buffer.put((byte) data);

        buffer.put(toBytes(delay, 1));

        // 3 empty bytes
        buffer.put((byte) 0);
        buffer.put((byte) 0);
        buffer.put((byte) 0);

        buffer.put(toBytes(period, 2));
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
        DataTransferPacket packet =
                new DataTransferPacket(period, (byte) 0x80, (byte) 0, (byte) LENGTH);
        packet.setCommandBlock(command);
        return packet;
    }
}

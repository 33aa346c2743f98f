package app.protocol;

import transport.DataTransferPacket;
import java.nio.ByteBuffer;

/**
 * Mode configuration (TYPE_ID = 0x04).
 */
public class ModeConfigCommand extends Command {

    /**
     * Byte 0 of the encoded payload; the remaining bytes are flags, channel, two zero bytes and the
     * checksum, 6 in all.
     */
    public static final byte TYPE_ID = 0x04;

    private boolean enabled;
    private boolean ackRequired;
    private boolean echoRequired;
    private boolean loopback;
    private boolean nonBlocking;
    private int mode;
    private byte channel;
    private byte checksum;

    public ModeConfigCommand(boolean enabled, boolean ackRequired, boolean echoRequired,
                             boolean loopback, boolean nonBlocking, int mode) {
        expectsResponse = true;
        direction = 0;
        this.enabled = enabled;
        this.ackRequired = ackRequired;
        this.echoRequired = echoRequired;
        this.loopback = loopback;
        this.nonBlocking = nonBlocking;
        this.mode = mode;
        this.channel = 0;
        this.checksum = 0;
    }

    @Override
    public byte[] encode() {
        ByteBuffer buffer = ByteBuffer.allocate(6);
        buffer.put(TYPE_ID);

        byte flags = 0;
        if (enabled) {
            flags |= 0x80;
        }
        if (ackRequired) {
            flags |= 0x40;
        }
        if (echoRequired) {
            flags |= 0x20;
        }
        if (loopback) {
            flags |= 0x10;
        }
        if (nonBlocking) {
            flags |= 0x08;
        }

        // Bits 2..0 are mode in binary, so mode 5 gives 0b101 (0x04 | 0x01). Values outside 0..7
        // fall through to case 0 and encode as 0.
        switch (mode) {
            default:
            case 0:
                flags &= ~0x04;
                flags &= ~0x02;
                flags &= ~0x01;
                break;
            case 1:
                flags &= ~0x04;
                flags &= ~0x02;
                flags |= 0x01;
                break;
            case 2:
                flags &= ~0x04;
                flags |= 0x02;
                flags &= ~0x01;
                break;
            case 3:
                flags &= ~0x04;
                flags |= 0x02;
                flags |= 0x01;
                break;
            case 4:
                flags |= 0x04;
                flags &= ~0x02;
                flags &= ~0x01;
                break;
            case 5:
                flags |= 0x04;
                flags &= ~0x02;
                flags |= 0x01;
                break;
            case 6:
                flags |= 0x04;
                flags |= 0x02;
                flags &= ~0x01;
                break;
            case 7:
                flags |= 0x04;
                flags |= 0x02;
                flags |= 0x01;
                break;
        }

        buffer.put(flags);
        // channel is always 0 here because the constructor sets it and nothing else changes it.
        buffer.put(channel);
        // 2 empty bytes
        buffer.put((byte) 0);
        buffer.put((byte) 0);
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
        DataTransferPacket packet = new DataTransferPacket(0, (byte) 0, (byte) 0, length);
        packet.setCommandBlock(toCommandBlock(cmd));
        return packet;
    }
}

/*
 * Builds the 6-byte command block for opcode 0x1e, a command that reads no data. toBytes lays out
 * the opcode, a LUN byte, two zero bytes, the prevent byte and control. toDataPacket passes that
 * through toCommandBlock and wraps it in a DataTransferPacket whose first argument is 0, with flag
 * 0 and LENGTH as the last argument.
 */
package app.protocol;

import transport.DataTransferPacket;
import java.nio.ByteBuffer;

/**
 * PREVENT ALLOW MEDIUM REMOVAL command (OPERATION_CODE = 0x1e).
 */
public class ChannelCommand extends ScsiCommand {

    public static final byte OPERATION_CODE = 0x1e;
    private static final int LENGTH = 6;
    private int lun;
    private boolean prevent;
    private byte control;

    /**
     * The constructor sets readsData false and direction 0, and fixes control at 0. There are no
     * setters, so lun and prevent keep the values given here.
     */
    public ChannelCommand(int lun, boolean prevent) {
        readsData = false;
        transferDirection = 0;
        this.lun =  lun;
        this.prevent = prevent;
        this.control = 0;
    }

    @Override
    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(LENGTH);
        buffer.put(OPERATION_CODE);

        byte data = 0x0;
        // data starts at 0, so only the set bits matter: the LUN goes into bits 7..5 in binary.
        switch (lun) {
            // default sits above case 0, so any lun outside 0..7, negative values included, falls
            // into case 0 and leaves byte 1 as 0. A lun of 5 takes case 5 and gives 0xA0.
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

        // prevent only ever affects bit 0 of byte 4: true writes 1 and false writes 0.
        if (prevent) {
            buffer.put((byte) 1);
        } else {
            buffer.put((byte) 0);
        }
        buffer.put(control);
        return buffer.array();
    }

    @Override
    public void parseBytes(byte[] payload) {
        // nothing
    }

    @Override
    public byte[] getPayload() {
        return null;
    }

    @Override
    public DataTransferPacket toDataPacket() {
        byte[] cmd = toBytes();
        byte[] command = toCommandBlock(cmd);
        DataTransferPacket packet = new DataTransferPacket(0, (byte) 0, (byte) 0, (byte) LENGTH);
        packet.setCommandBlock(command);
        return packet;
    }
}

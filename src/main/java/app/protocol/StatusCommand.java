/*
 * Builds the 10-byte command block for opcode 0x55, which sends a parameter list rather than
 * reading one. toBytes writes the opcode, a flag byte, five zero bytes, a two-byte
 * parameterListLength and control. toDataPacket takes the packet's last argument from the built
 * array's length and passes flag 0.
 */
package app.protocol;

import transport.DataTransferPacket;
import java.nio.ByteBuffer;

/**
 * MODE SELECT(10) command (OPERATION_CODE = 0x55).
 */
public class StatusCommand extends ScsiCommand {

    public static final byte OPERATION_CODE = (byte) 0x55;
    private boolean pageFormat;
    private boolean savePages;
    private int parameterListLength;
    private byte control;

    /**
     * The constructor sets readsData false and direction 0, and fixes control at 0, since no
     * setter exists.
     */
    public StatusCommand(boolean pageFormat, boolean savePages, int parameterListLength) {
        readsData = false;
        transferDirection = 0;
        this.pageFormat = pageFormat;
        this.savePages = savePages;
        this.parameterListLength = parameterListLength;
        this.control = 0;
    }

    @Override
    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(10);
        buffer.put(OPERATION_CODE);

        byte flags = 0;
        if (this.pageFormat) {
            // pageFormat sets bit 4 (0x10) and savePages sets bit 0.
            flags |= 0x10;
        }

        if (this.savePages) {
            flags |= 1;
        }

        // Example: with both flags true byte 1 is 0x11, and with only pageFormat it is 0x10.
        buffer.put(flags);
        // 5 empty bytes
        buffer.put(new byte[5]);
        buffer.put(intToBytes(parameterListLength, 2));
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
        byte length = (byte) cmd.length;
        // parameterListLength is used both as the packet's first argument and inside the command block.
        DataTransferPacket packet = new DataTransferPacket(parameterListLength, (byte) 0, (byte) 0, length);
        packet.setCommandBlock(toCommandBlock(cmd));
        return packet;
    }
}

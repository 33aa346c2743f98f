/*
 * Builds the 6-byte command block for opcode 0x12, a command that reads data back. toBytes writes
 * the opcode held in operationCode, an evpd byte of 1 or 0, pageCode, a two-byte allocationLength
 * and control: 1+1+1+2+1 = 6 bytes, which fits LENGTH. toDataPacket wraps the block in a data-in
 * packet.
 */
package app.protocol;

import transport.DataTransferPacket;
import java.nio.ByteBuffer;

/**
 * INQUIRY command (OPERATION_CODE = 0x12).
 */
public class WriteParamCommand extends ScsiCommand {

    public static final byte OPERATION_CODE = 0x12;
    private static final int LENGTH = 6;

    /**
     * operationCode is copied from OPERATION_CODE in the constructor, and toBytes writes this
     * field rather than the constant, so byte 0 comes from here.
     */
    private byte operationCode;

    private boolean evpd;
    private int pageCode;
    private int allocationLength;
    private byte control;

    public WriteParamCommand(boolean evpd, int pageCode, int allocationLength) {
        readsData = true;
        transferDirection = 1;
        this.operationCode =  OPERATION_CODE;
        this.evpd = evpd;
        this.pageCode = pageCode;
        this.allocationLength = allocationLength;
        this.control = 0;
    }

    @Override
    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(LENGTH);
        buffer.put(operationCode);
        if (evpd) {
            buffer.put((byte) 1);
        } else {
            buffer.put((byte) 0);
        }
        buffer.put(intToBytes(pageCode, 1));
        buffer.put(intToBytes(allocationLength, 2));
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
        byte[] cmd = toCommandBlock(toBytes());
        // allocationLength is used both as a command block field and as the packet's first argument.
        DataTransferPacket packet = new DataTransferPacket(allocationLength,
                DataTransferPacket.FLAG_DATA_IN, (byte) 0, (byte) LENGTH);
        packet.setCommandBlock(cmd);
        return packet;
    }
}

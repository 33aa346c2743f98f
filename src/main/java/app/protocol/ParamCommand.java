/*
 * Builds the 10-byte command block for opcode 0x25, a command that reads back a fixed 8-byte
 * reply. toBytes writes the opcode, a zero byte, the four-byte logicalBlockAddress, two zero
 * bytes, the pmi byte and control. toDataPacket wraps the block in a data-in packet whose first
 * argument is the constant 8.
 */
package app.protocol;

import transport.DataTransferPacket;
import java.nio.ByteBuffer;

/**
 * READ CAPACITY command (OPERATION_CODE = 0x25).
 */
public class ParamCommand extends ScsiCommand {

    public static final byte OPERATION_CODE = 0x25;
    private static final int LENGTH = 10;

    private int logicalBlockAddress;
    private boolean pmi;
    private byte control;

    public ParamCommand(int logicalBlockAddress, boolean pmi) {
        readsData = true;
        transferDirection = 1;
        this.logicalBlockAddress = logicalBlockAddress;
        this.pmi = pmi;
        this.control = 0;
    }

    @Override
    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(LENGTH);
        buffer.put(OPERATION_CODE);

        // byte 1 is empty
        buffer.put((byte) 0);

        // putInt writes big-endian unless the buffer's order is changed, so address 0x00010000
        // lands as 00 01 00 00 in bytes 2..5.
        buffer.putInt(logicalBlockAddress);

        // 2 empty bytes
        buffer.put((byte) 0);
        buffer.put((byte) 0);

        if (pmi) {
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
        DataTransferPacket packet = new DataTransferPacket(8,
                DataTransferPacket.FLAG_DATA_IN, (byte) 0, (byte) LENGTH);
        packet.setCommandBlock(command);
        return packet;
    }
}

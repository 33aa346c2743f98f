package app.protocol;

import transport.DataTransferPacket;
import java.nio.ByteBuffer;

/**
 * GET PERFORMANCE command (OPERATION_CODE = 0xAC).
 */
public class SetPositionCommand extends ScsiCommand {

    public static final byte OPERATION_CODE = (byte) 0xAC;
    private static final int LENGTH = 12;

    private int dataType;
    private int type;
    private int maxDescriptors;
    private int allocationLength;
    private byte control;

    public SetPositionCommand(int dataType, int type, int maxDescriptors, int allocationLength) {
        readsData = true;
        transferDirection = 1;
        this.dataType = dataType;
        this.type = type;
        this.maxDescriptors = maxDescriptors;
        this.allocationLength = allocationLength;
        this.control = 0;
    }

    @Override
    public byte[] toBytes() {
        // Layout: [OPERATION_CODE][dataType:1][6 zero bytes][maxDescriptors:2][type:1][control],
        // 12 bytes, which must match LENGTH.
        ByteBuffer buffer = ByteBuffer.allocate(LENGTH);
        buffer.put(OPERATION_CODE);
        buffer.put(intToBytes(dataType, 1));
        // 6 empty bytes
        buffer.put((byte) 0);
        buffer.put((byte) 0);
        buffer.put((byte) 0);
        buffer.put((byte) 0);
        buffer.put((byte) 0);
        buffer.put((byte) 0);

        // maxDescriptors is written before type, so the order of these puts differs from the
        // constructor's argument order.
        buffer.put(intToBytes(maxDescriptors, 2));
        buffer.put(intToBytes(type, 1));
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
        byte[] command = toBytes();
        byte[] cmd = toCommandBlock(command);
        byte length = (byte) LENGTH;
        // allocationLength goes into the packet's first argument and is not written to the command
        // block itself.
        DataTransferPacket packet = new DataTransferPacket(allocationLength,
                DataTransferPacket.FLAG_DATA_IN, (byte) 0, length);
        packet.setCommandBlock(cmd);
        return packet;
    }
}

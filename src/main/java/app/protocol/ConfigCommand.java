/*
 * Builds the 10-byte command block for opcode 0x5a, a command that reads data back. toBytes packs
 * the opcode, a flag byte, a page byte, subpageCode, three zero bytes, a two-byte allocationLength
 * and control: 1+1+1+1+3+2+1 = 10 bytes, which matches LENGTH. toDataPacket wraps the result of
 * toCommandBlock in a data-in packet sized by allocationLength.
 */
package app.protocol;

import transport.DataTransferPacket;
import java.nio.ByteBuffer;

/**
 * MODE SENSE(10) command (OPERATION_CODE = 0x5a).
 */
public class ConfigCommand extends ScsiCommand {

    public static final byte OPERATION_CODE = 0x5a;
    private static final int LENGTH = 10;

    private boolean llbaa;
    private boolean dbd;
    private int pageControl;
    private int pageCode;
    private int subpageCode;
    private int allocationLength;
    private byte control;

    public ConfigCommand(boolean llbaa, boolean dbd, int pageControl, int pageCode, int subpageCode, int allocationLength) {
        readsData = true;
        transferDirection = 1;
        this.llbaa = llbaa;
        this.dbd = dbd;
        this.pageControl = pageControl;
        this.pageCode = pageCode;
        this.subpageCode = subpageCode;
        this.allocationLength = allocationLength;
        this.control = 0;
    }

    @Override
    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(LENGTH);
        buffer.put(OPERATION_CODE);

        // With both llbaa and dbd true this byte is 0x18. With neither set it stays 0.
        byte flags = 0;
        if (llbaa) {
            // llbaa sets bit 4 and dbd sets bit 3.
            flags |= (1 << 4);
        }

        if (dbd) {
            flags |= 1 << 3;
        }
        buffer.put(flags);

        // Bits 7..6 of this byte take pageControl in binary and the low six bits keep pageCode. A
        // pageCode above 63 has bits 7..6 overwritten for levels 0..3.
        int data = pageCode;
        // Example: pageControl 1 with pageCode 0x1C gives 0x5C, and pageControl 2 with pageCode
        // 0x3F gives 0xBF.
        switch (pageControl) {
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
            // For any other pageControl, pageCode's own bits 7..6 pass through unchanged.
            default:
                break;
        }
        buffer.put((byte) data);

        // subpageCode and allocationLength go through intToBytes with widths 1 and 2. The buffer
        // holds exactly 10 bytes, so changing these widths makes put overflow the buffer or leaves
        // trailing zeros.
        buffer.put(intToBytes(subpageCode, 1));

        // 3 empty bytes
        buffer.put((byte) 0);
        buffer.put((byte) 0);
        buffer.put((byte) 0);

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
        byte[] cmd = toBytes();
        byte[] command = toCommandBlock(cmd);
        // allocationLength appears twice, in bytes 7..8 of the block and as the packet's first
        // argument, so changing the field changes both.
        DataTransferPacket packet = new DataTransferPacket(allocationLength,
                DataTransferPacket.FLAG_DATA_IN, (byte) 0, (byte) LENGTH);
        packet.setCommandBlock(command);
        return packet;
    }
}

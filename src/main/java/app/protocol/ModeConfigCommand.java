/*
 * Builds the 6-byte command block for opcode 0x04 from five option flags and a three-bit list
 * format. toBytes packs the flags into byte 1, then writes vendorSpecific, two zero bytes and
 * control. toDataPacket takes the packet's last argument from the built array's length rather than
 * from a constant, and passes 0 as its first argument with flag 0.
 */
package app.protocol;

import transport.DataTransferPacket;
import java.nio.ByteBuffer;

/**
 * FORMAT UNIT command (OPERATION_CODE = 0x04).
 */
public class ModeConfigCommand extends ScsiCommand {

    /**
     * Byte 0 of the command block; the remaining bytes are flags, vendorSpecific, two zero bytes
     * and control, 6 in all.
     */
    public static final byte OPERATION_CODE = 0x04;

    private boolean fmtpInfo;
    private boolean rtoReq;
    private boolean longList;
    private boolean formatData;
    private boolean completeList;
    private int defectListFormat;
    private byte vendorSpecific;
    private byte control;

    /**
     * All fields are fixed at construction because there are no setters, and vendorSpecific and
     * control start at 0. readsData is set true while transferDirection is 0.
     */
    public ModeConfigCommand(boolean fmtpInfo, boolean rtoReq, boolean longList,
                             boolean formatData, boolean completeList, int defectListFormat) {
        readsData = true;
        transferDirection = 0;
        this.fmtpInfo = fmtpInfo;
        this.rtoReq = rtoReq;
        this.longList = longList;
        this.formatData = formatData;
        this.completeList = completeList;
        this.defectListFormat = defectListFormat;
        this.vendorSpecific = 0;
        this.control = 0;
    }

    @Override
    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(6);
        buffer.put(OPERATION_CODE);

        // The flags map bit by bit: fmtpInfo 0x80, rtoReq 0x40, longList 0x20, formatData 0x10,
        // completeList 0x08. Bits 2..0 are left for the switch below, whose &= steps never touch
        // bits 7..3.
        byte flags = 0;
        if (fmtpInfo) {
            flags |= 0x80;
        }
        if (rtoReq) {
            flags |= 0x40;
        }
        if (longList) {
            flags |= 0x20;
        }
        if (formatData) {
            flags |= 0x10;
        }
        if (completeList) {
            flags |= 0x08;
        }

        // Bits 2..0 are defectListFormat in binary, so 5 gives 0b101 (0x04 | 0x01). Values outside 0..7
        // fall through to case 0 and encode as 0.
        switch (defectListFormat) {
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

        // Example: formatData and completeList true with defectListFormat 4 give 0x10 | 0x08 |
        // 0x04 = 0x1C.
        buffer.put(flags);
        // vendorSpecific is always 0 here because the constructor sets it and nothing else changes it.
        buffer.put(vendorSpecific);
        // 2 empty bytes
        buffer.put((byte) 0);
        buffer.put((byte) 0);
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
        // cmd.length is always 6 because toBytes allocates exactly 6 bytes, so the cast to byte is
        // exact.
        byte length = (byte) cmd.length;
        DataTransferPacket packet = new DataTransferPacket(0, (byte) 0, (byte) 0, length);
        packet.setCommandBlock(toCommandBlock(cmd));
        return packet;
    }
}

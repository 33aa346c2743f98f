/*
 * Builds the 10-byte command block for opcode 0x28, which reads transferLength blocks back.
 * toBytes writes the opcode, a byte holding the LUN and three option bits, a four-byte big-endian
 * logicalBlockAddress, groupNumber, a two-byte transferLength and control. toDataPacket wraps that
 * via toCommandBlock in a data-in packet sized in bytes. Unlike the other commands here, every
 * field except the opcode has a getter and setter. A caller can therefore reuse one instance and
 * change it between calls, since toBytes and toDataPacket read the fields afresh each time.
 */
package app.protocol;

import transport.DataTransferPacket;
import java.nio.ByteBuffer;

/**
 * READ(10) command (OPERATION_CODE = 0x28).
 */
public class ExtendedConfigCommand extends ScsiCommand {

    public static final byte OPERATION_CODE = 0x28;
    private static final byte LENGTH = 10;

    private int lun;
    private boolean dpo;
    private boolean fua;
    private boolean fuaNv;
    private int logicalBlockAddress;
    private int groupNumber;
    private int transferLength;
    private byte control;

    /**
     * The constructor sets readsData true and direction 1, and starts control at 0. setControl is
     * the only way to change control.
     */
    public ExtendedConfigCommand(int lun, boolean dpo, boolean fua, boolean fuaNv,
                                 int logicalBlockAddress, int groupNumber, int transferLength) {
        readsData = true;
        transferDirection = 1;
        this.lun = lun;
        this.dpo = dpo;
        this.fua = fua;
        this.fuaNv = fuaNv;
        this.logicalBlockAddress = logicalBlockAddress;
        this.groupNumber = groupNumber;
        this.transferLength = transferLength;
        this.control = 0;
    }

    @Override
    public byte[] toBytes() {
        // LENGTH is a byte here, which lets toDataPacket pass it to the packet without a cast.
        ByteBuffer buffer = ByteBuffer.allocate(LENGTH);
        buffer.put(OPERATION_CODE);

        byte flags = 0;
        // Bits 7..5 carry the LUN in binary (for example 6 gives 0xC0), and values outside 0..7
        // encode as 0. The LUN bits must be set before the flag ORs below, which only add bits 4,
        // 3 and 1.
        switch (lun) {
            default:
            case 0:
                flags &= ~0x40;
                flags &= ~0x20;
                break;
            case 1:
                flags &= ~0x40;
                flags |= 0x20;
                break;
            case 2:
                flags |= 0x40;
                flags &= ~0x20;
                break;
            case 3:
                flags &= ~0x80;
                flags |= 0x40;
                flags |= 0x20;
                break;
            case 4:
                flags |= 0x80;
                flags &= ~0x40;
                flags &= ~0x20;
                break;
            case 5:
                flags |= 0x80;
                flags &= ~0x40;
                flags |= 0x20;
                break;
            case 6:
                flags |= 0x80;
                flags |= 0x40;
                flags &= ~0x20;
                break;
            case 7:
                flags |= 0x80;
                flags |= 0x40;
                flags |= 0x20;
                break;
        }

        // Example: lun 2 with dpo and fua true gives 0x40 | 0x10 | 0x08 = 0x58. Setting fuaNv as
        // well adds 0x02, giving 0x5A.
        if (dpo) {
            flags |= 0x10;
        }

        if (fua) {
            flags |= 0x08;
        }

        if (fuaNv) {
            flags |= 0x02;
        }

        buffer.put(flags);

        // putInt writes big-endian by default, so logicalBlockAddress takes four bytes here, while
        // other fields use intToBytes.
        buffer.putInt(logicalBlockAddress);
        // groupNumber, transferLength and control fill bytes 6, 7..8 and 9, which closes the 10
        // allocated bytes. transferLength here is the block count, not a byte count.
        buffer.put(intToBytes(groupNumber, 1));
        buffer.put(intToBytes(transferLength, 2));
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
        // The transfer length counts 512-byte blocks, so 3 gives 1536 bytes for the frame, while
        // the command block carries the block count.
        DataTransferPacket packet = new DataTransferPacket(transferLength * 512,
                DataTransferPacket.FLAG_DATA_IN, (byte) 0, LENGTH);
        packet.setCommandBlock(cmd);
        return packet;
    }

    /**
     * The setters store values without range checks, so out-of-range values only meet the encoding
     * in toBytes. For example, a lun of 9 encodes as 0.
     */
    public int getLun() {
        return lun;
    }

    public void setLun(int lun) {
        this.lun = lun;
    }

    public boolean getDpo() {
        return dpo;
    }

    public void setDpo(boolean dpo) {
        this.dpo = dpo;
    }

    public boolean getFua() {
        return fua;
    }

    public void setFua(boolean fua) {
        this.fua = fua;
    }

    public boolean getFuaNv() {
        return fuaNv;
    }

    public void setFuaNv(boolean fuaNv) {
        this.fuaNv = fuaNv;
    }

    public int getLogicalBlockAddress() {
        return logicalBlockAddress;
    }

    public void setLogicalBlockAddress(int logicalBlockAddress) {
        this.logicalBlockAddress = logicalBlockAddress;
    }

    public int getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(int groupNumber) {
        this.groupNumber = groupNumber;
    }

    public int getTransferLength() {
        return transferLength;
    }

    public void setTransferLength(int transferLength) {
        this.transferLength = transferLength;
    }

    public byte getControl() {
        return control;
    }

    public void setControl(byte control) {
        this.control = control;
    }
}

package app.protocol;

import transport.DataTransferPacket;

/**
 * The same SCSI command under the names its subclasses use: encode for the descriptor block,
 * decode for the reply, getExtra for sent data and toFrame for the transport wrapper.
 */
public abstract class Command extends ScsiCommand {
    /** Whether the command has a data phase. */
    protected boolean expectsResponse;
    /** 1 for data from the device, 0 otherwise. */
    protected int direction;

    public abstract byte[] encode();

    public abstract void decode(byte[] payload);

    public abstract byte[] getExtra();

    public abstract DataTransferPacket toFrame();

    protected static byte[] toBytes(int value, int count) {
        return intToBytes(value, count);
    }

    @Override
    public byte[] toBytes() {
        return encode();
    }

    @Override
    public void parseBytes(byte[] raw) {
        decode(raw);
    }

    @Override
    public byte[] getPayload() {
        return getExtra();
    }

    @Override
    public DataTransferPacket toDataPacket() {
        return toFrame();
    }
}

package app.protocol;

import java.nio.ByteBuffer;
import transport.DataTransferPacket;

/**
 * Reads the metadata about the optical disk's contents, usually the off-sets of
 * the various tracks.
 */
public class ReadTocCommand extends ScsiCommand {

	/** The operation code for this command. */
	public final static byte OPERATION_CODE = (byte)0x43;

	/** The length of the SCSI command descriptor block for this command. */
	private static final byte CDB_LENGTH = 10;

	/** Which track to start looking at. */
	private int startingTrack;

	/** Whether to report the information in Minutes, Seconds and Frames. */
	private boolean usesMsf;

	/** How long the allocated buffer will be for the response. */
	private int allocationLength;

	/**
	 * Creates the command object with some initial values preset.
	 * @param usesMsf {@link #usesMsf}
	 * @param startingTrack {@link #startingTrack}
	 * @param format {@link #format}
	 * @param size {@link #allocationLength}
	 */
	public ReadTocCommand(boolean usesMsf, int startingTrack, int format, int size) {
		readsData = true;
		transferDirection = 1;

		this.usesMsf = usesMsf;
		this.startingTrack = startingTrack;
		this.format = format;
		this.allocationLength = size;
		this.control = 0;
	}

	/**
	 * The format of the data desired.
	 */
	private int format;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] toBytes() {

		// Initialize.
		ByteBuffer buffer = ByteBuffer.allocate(CDB_LENGTH);

		// Write the operation code.
		buffer.put(OPERATION_CODE);

		// Byte 1 is 2 when MSF is requested and 0 otherwise; only bit 1 is ever set.
		if (this.usesMsf) {
			buffer.put((byte)2);
		} else buffer.put((byte)0);

		// The format takes a single byte, at byte 2.
		buffer.put(intToBytes(this.format, 1));
		// Bytes 3..5 are written as zeros.
		buffer.put((byte)0);
		buffer.put((byte)0);
		buffer.put((byte)0);

		// The starting track goes in byte 6 and the two-byte allocation length in bytes 7..8,
		// giving 10 bytes in all with control.
		buffer.put(intToBytes(this.startingTrack, 1));
		buffer.put(intToBytes(this.allocationLength, 2));
		buffer.put(control);

		// Write out the array.
		return buffer.array();

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void parseBytes(byte[] raw) {}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DataTransferPacket toDataPacket() {
		// The base is just the CDB.
		byte[] cdb = toCommandBlock(this.toBytes());

		// Now amplify it with the return data specified earlier.
		DataTransferPacket ret = new DataTransferPacket(this.allocationLength,
				DataTransferPacket.FLAG_DATA_IN, (byte)0, CDB_LENGTH);
		ret.setCommandBlock(cdb);
		return ret;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] getPayload() {
		return null;
	}

	/**
	 * Gets {@link #startingTrack}.
	 * @return The value.
	 */
	public int getStartingTrack() {
		return startingTrack;
	}

	/**
	 * Sets {@link #startingTrack}.
	 * @param value The new value.
	 */
	public void setStartingTrack(int value) {
		startingTrack = value;
	}

	/**
	 * Gets {@link #usesMsf}.
	 * @return The value.
	 */
	public boolean isUsesMsf() {
		return usesMsf;
	}

	/**
	 * Sets {@link #usesMsf}.
	 * @param value The new value.
	 */
	public void setUsesMsf(boolean value) {
		usesMsf = value;
	}

	/**
	 * Gets {@link #allocationLength}.
	 * @return The value.
	 */
	public int getAllocationLength() {
		return allocationLength;
	}

	/**
	 * Sets {@link #allocationLength}.
	 * @param value The new value.
	 */
	public void setAllocationLength(int value) {
		allocationLength = value;
	}

	/**
	 * The control byte.
	 */
	private byte control;

	/**
	 * Gets {@link #control}.
	 * @return The value.
	 */
	public byte getControl() {
		return control;
	}

	/**
	 * Sets {@link #control}.
	 * @param value The new value.
	 */
	public void setControl(byte value) {
		control = value;
	}
}

package app.protocol;

import java.nio.ByteBuffer;
import transport.DataTransferPacket;

/**
 * Requests the sense data from the drive.
 */
public class RequestSenseCommand extends ScsiCommand  {

	/**
	 * The operation code for this command.
	 */
	public final static byte OPERATION_CODE = (byte)0x03;

	/**
	 * The operation code written as the first byte.
	 */
	private byte operationCode;

	/**
	 * The length of the SCSI command descriptor block for this command.
	 */
	private static final int CDB_LENGTH = 6;

	/**
	 * When set, the response will be sent in a different format
	 * then the standard sense fixed format.
	 */
	private boolean useDescriptorFormat;

	/**
	 * Actual amount of bytes the response will be.
	 */
	private int allocationLength;

	/**
	 * Creates the command.
	 * @param useDescriptorFormat {@link #useDescriptorFormat}
	 * @param allocationLength {@link #allocationLength}
	 */
	public RequestSenseCommand(boolean useDescriptorFormat, int allocationLength) {
		readsData = true;
		transferDirection = 1;
		this.operationCode = OPERATION_CODE;
		this.useDescriptorFormat = useDescriptorFormat;
		this.allocationLength = allocationLength;
		control = 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] toBytes() {

		// Initialize.
		ByteBuffer buffer = ByteBuffer.allocate(CDB_LENGTH);

		// And the command.
		buffer.put(operationCode);

		// The second byte holds the descriptor flag.
		if (this.useDescriptorFormat) {
			// Byte 1 is 1 only when descriptor format is requested.
			buffer.put((byte)1);
		} else buffer.put((byte)0);

		// Two reserved bytes, then the allocation length.
		buffer.put((byte)0);
		buffer.put((byte)0);
		// The allocation length is written as one byte, so values above 255 keep only their low 8
		// bits, while the receive buffer below uses the full value.
		buffer.put(intToBytes(this.allocationLength, 1));

		// Control.
		buffer.put(control);

		// Write out the array.
		return buffer.array();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void parseBytes(byte[] raw) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DataTransferPacket toDataPacket() {
		// The base is just the CDB.
		byte[] cdb = toCommandBlock(this.toBytes());
		// Now amplify it with the return data specified earlier.
		DataTransferPacket ret = new DataTransferPacket(this.allocationLength,
				DataTransferPacket.FLAG_DATA_IN, (byte)0, (byte)CDB_LENGTH);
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
	 * The control byte.
	 */
	private byte control;

}

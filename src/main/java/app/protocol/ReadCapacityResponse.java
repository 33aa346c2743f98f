package app.protocol;

import android.os.Bundle;

/**
 * Response to a read capacity command, which is a 8-byte structure.
 */
public class ReadCapacityResponse extends ScsiResponse {

	/**
	 * The logical block address returned by the drive.
	 * To get the actual size on disk, you must multiply {@link #logicalBlockAddress}
	 * by {@link #blockLength}.
	 */
	private int logicalBlockAddress;

	/**
	 * Internal constructor used by another static method used to parse a raw byte array.
	 * @see #fromBytes(byte[])
	 */
	private ReadCapacityResponse() {}

	/**
	 * Parses a byte array into a new response object.
	 * @param bytes This should be a 8-byte array written in big-endian.
	 * @return A new response object containing the information in the byte array.
	 */
	public static ReadCapacityResponse fromBytes(byte[] bytes) {
		ReadCapacityResponse ret = new ReadCapacityResponse();
		// Bytes 0..3 are read big-endian into a signed int, so a value of 0x80000000 or more comes
		// out negative. Fewer than 8 bytes throws ArrayIndexOutOfBoundsException; extra bytes are
		// ignored.
		ret.logicalBlockAddress = ((bytes[0] & 0xFF) << 24) + ((bytes[1] & 0xFF) << 16) + ((bytes[2] & 0xFF) << 8) + (bytes[3] & 0xFF);
		// Bytes 4..7 give the block length the same way, e.g. 00 00 08 00 yields 2048.
		ret.blockLength = ((bytes[4] & 0xFF) << 24) + ((bytes[5] & 0xFF) << 16) + ((bytes[6] & 0xFF) << 8) + (bytes[7] & 0xFF);
		return ret;
	}

	/**
	 * {@inheritDoc}
	 * Creates a bundle whose items have keys "returnedLogicalBlockAddress" and "blockLength".
	 */
	@Override
	public Bundle toBundle() {
		Bundle ret = new Bundle();
		// Values are stored as strings, so readers of the bundle must call getString rather than
		// getInt.
		ret.putString("returnedLogicalBlockAddress", String.valueOf(logicalBlockAddress));
		ret.putString("blockLength", String.valueOf(blockLength));
		return ret;
	}

	/**
	 * Gets {@link #logicalBlockAddress}.
	 * @return The value.
	 */
	public int getLogicalBlockAddress() {
		return logicalBlockAddress;
	}

	/**
	 * Sets {@link #logicalBlockAddress}.
	 * @param value The value.
	 */
	public void setLogicalBlockAddress(int value) {
		logicalBlockAddress = value;
	}

	/**
	 * The bytes per block on the disk.
	 */
	private int blockLength;

	/**
	 * Gets {@link #blockLength}.
	 * @return The value.
	 */
	public int getBlockLength() {
		return blockLength;
	}

	/**
	 * Sets {@link #blockLength}.
	 * @param value The value.
	 */
	public void setBlockLength(int value) {
		blockLength = value;
	}

}

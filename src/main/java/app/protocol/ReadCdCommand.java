package app.protocol;

import java.nio.ByteBuffer;
import transport.DataTransferPacket;

/**
 * Attempts to read optical disk sectors in one of several sector formats.
 */
public class ReadCdCommand extends ScsiCommand {

	/** The operation code for this command. */
	public final static byte OPERATION_CODE = (byte)0xBE;

	/** Used when the type of the sectors does not matter. */
	public final static int SECTOR_TYPE_ANY = 0;

	/** Used when reading CDDA audio sectors. */
	public final static int SECTOR_TYPE_CDDA = 1;

	/** Used when reading CD-ROM mode 1 sectors. */
	public final static int SECTOR_TYPE_MODE1 = 2;

	/** Used when reading CD-ROM mode 2 sectors. */
	public final static int SECTOR_TYPE_MODE2 = 3;

	/** Used when reading CD-ROM mode 2 form 1 sectors. */
	public final static int SECTOR_TYPE_MODE2_FORM1 = 4;

	/** Used when reading CD-ROM mode 2 form 2 sectors. */
	public final static int SECTOR_TYPE_MODE2_FORM2 = 5;

	/** Header code for no headers. */
	public final static int HEADER_CODE_NONE = 0;

	/** Header code for headers only. */
	public final static int HEADER_CODE_HEADER_ONLY = 2;

	/** OR-able flag for returning the sync data for each sector. */
	public final static int SYNC_FLAG = 16;

	/** OR-able flag that sets all sector data bits. */
	public final static int ALL_FLAGS = 31;

	/** The length of the SCSI command descriptor block for this command. */
	private static final byte CDB_LENGTH = 12;

	/** Which type of sectors are allowed to be returned. */
	private int expectedSectorType;

	/** Whether to include header data as well. */
	private boolean includeHeader;

	/** Which other kinds of sector data are desired. */
	private int sectorFlags;

	/** The first block to read, written to the 4-byte field following the flags byte. */
	private int startBlock;

	/** Which sub-channel data should be retrieved. */
	private int subChannelType;

	/** How the drive should handle errors. */
	private int errorFlags;

	/**
	 * Creates the command.
	 * @param expectedSectorType Type of sector to match.
	 * @param includeHeader Whether to include header data as well.
	 * @param startBlock The first block to read, for the 4-byte field following the flags byte.
	 * @param sectorFlags What other data is desired.
	 * @param subChannelType Which sub-channel data should be retrieved.
	 * @param errorFlags How the drive should handle errors.
	 * @param blockCount How many sectors are to be read.
	 */
	public ReadCdCommand(int expectedSectorType, boolean includeHeader, int startBlock, int sectorFlags, int subChannelType, int errorFlags, int blockCount) {
		readsData = true;
		transferDirection = 1;
		this.expectedSectorType = expectedSectorType;
		this.includeHeader = includeHeader;
		this.startBlock = startBlock;
		this.sectorFlags = sectorFlags;
		this.subChannelType = subChannelType;
		this.errorFlags = errorFlags;
		this.blockCount = blockCount;
		this.control = 0;
	}

	/**
	 * How many sectors to transfer.
	 */
	private int blockCount;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] toBytes() {

		// Initialize.
		ByteBuffer buffer = ByteBuffer.allocate(CDB_LENGTH);

		// Write the operation code.
		buffer.put(OPERATION_CODE);

		// Write the 3-bit sector type and the header bit.
		byte b = (byte)((expectedSectorType & 7) << 2);
		// Bit 1 of byte 1 carries the header flag; bits 2..4 carry the sector type masked to three
		// bits, so type 5 becomes 0x14.
		if (this.includeHeader) b |= 2;
		buffer.put(b);

		// Write the 4-byte starting block, then the 3-byte block count.
		buffer.putInt(startBlock);
		// The block count is written as three bytes right after the four-byte field, filling bytes
		// 6..8 of the 12-byte block.
		buffer.put(intToBytes(blockCount, 3));

		// Write the integer flags with their own bit widths.
		b = (byte)((sectorFlags & 31) << 3);
		// Byte 9 holds the sector flags in bits 3..7 and the error flags in bits 1..2; any wider
		// values are cut off by the masks.
		b |= (byte)((errorFlags & 3) << 1);
		buffer.put(b);

		// Byte 10 holds the 3-bit sub-channel selection.
		b = (byte)(subChannelType & 7);
		buffer.put(b);

		// The control byte fills the last of the 12 bytes; the buffer must be exactly full, or
		// array() returns trailing zeros.
		buffer.put(this.control);

		// Write out the array.
		return buffer.array();

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void parseBytes(byte[] raw) {
		// no response to transform
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DataTransferPacket toDataPacket() {
		// Get the CDB.
		byte[] cdb = toCommandBlock(this.toBytes());

		// Determine how much space is required for the sectors.
		int transferLen = 0;
		// A sector size is counted only when bit 1 of the sector flags is set; otherwise the
		// buffer length stays 0 however many blocks are asked for.
		if ((this.sectorFlags & 2) == 2) {

			// Each sector is so many bytes in length.
			switch (expectedSectorType) {

				// SECTOR_TYPE_ANY and unknown types match no case, so they also leave the length
				// at 0.
				case SECTOR_TYPE_CDDA:
					// For example, 10 CDDA blocks need 2352 * 10 = 23520 bytes.
					transferLen = 2352;
					break;

				case SECTOR_TYPE_MODE1:
				case SECTOR_TYPE_MODE2_FORM1:
					transferLen = 2048;
					break;

				case SECTOR_TYPE_MODE2:
					transferLen = 2336;
					break;

				case SECTOR_TYPE_MODE2_FORM2:
					transferLen = 2324;
					break;

			}
		}

		// Multiply the sector size by the block count.
		transferLen *= this.blockCount;

		// Request the buffer large enough for all sectors.
		DataTransferPacket ret = new DataTransferPacket(transferLen,
				DataTransferPacket.FLAG_DATA_IN, (byte)0, CDB_LENGTH);
		// The block comes from toCommandBlock, not straight from toBytes.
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

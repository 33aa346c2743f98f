package app.protocol;

import java.nio.ByteBuffer;
import transport.DataTransferPacket;

/**
 * Builds a report key command. The response is not parsed by this class.
 */
public class ReportKeyCommand extends ScsiCommand {

	/** The operation code for this command. */
	public final static byte OPERATION_CODE = -96;

	/**
	 * Creates the command.
	 * @param agid The AGID value.
	 * @param size How large of a buffer to use for the response.
	 */
	 public ReportKeyCommand(int agid, int size) {
		 readsData = true;
		 transferDirection = 1;
		 this.agid = agid;
		 this.allocationLength = size;
		 this.control = 0;
	 }

	 /** The AGID value. */
	 private int agid;

	 /** How big the buffer should be when the data is received. */
	 private int allocationLength;

	 /**
	  * {@inheritDoc}
	  */
	 @Override
	 public byte[] toBytes() {
		 // The block is 9 bytes long: byte 2 is the one-byte AGID and bytes 5..6 hold the
		 // allocation length.
		 ByteBuffer buffer = ByteBuffer.allocate(9);
		 buffer.put(OPERATION_CODE);
		 buffer.put((byte)0);
		 // Only the low 8 bits of agid are written.
		 buffer.put(intToBytes(this.agid, 1));
		 buffer.put((byte)0);
		 buffer.put((byte)0);
		 buffer.put(intToBytes(this.allocationLength, 2));
		 buffer.put((byte)0);
		 buffer.put(this.control);
		 return buffer.array();
	 }

	 /**
	  * {@inheritDoc}
	  * This method always returns null.
	  */
	 @Override
	 public DataTransferPacket toDataPacket() {
		 // Callers get null here rather than a packet, so this command cannot be sent through
		 // toDataPacket.
		 return null;
	 }

	 /**
	  * {@inheritDoc}
	  * This method does nothing.
	  */
	 @Override
	 public void parseBytes(byte[] raw) {}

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

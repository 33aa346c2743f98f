package app.protocol;

import android.os.Bundle;
import app.util.ByteFormatter;

/**
 * The bytes of the optical drive's buffer read.
 */
public class ReadBufferResponse extends ScsiResponse {

	/** The buffer to hold data read from the drive. */
	private byte[] buffer;

	/** Where the next {@link #append(byte[])} call writes into the {@link #buffer}. */
	private int writeOffset;

	/**
	 * Creates a buffer of the specified length and copies the initial content into it.
	 * @param init Content to copy into the buffer.
	 * @param finalSize Length of the full buffer.
	 * @return A buffer response object holding the initial content.
	 */
	public static ReadBufferResponse allocateAndFill(byte[] init, int finalSize) {
		// finalSize must be at least init.length, or append throws IndexOutOfBoundsException.
		ReadBufferResponse ret = new ReadBufferResponse(finalSize);
		ret.append(init);
		return ret;
	}

	/**
	 * Creates a buffer large enough but is empty.
	 * @param initLength Length of the response buffer.
	 */
	private ReadBufferResponse(int initLength) {
		this.buffer = new byte[initLength];
		this.writeOffset = 0;
	}

	/**
	 * {@inheritDoc}
	 * Creates a bundle containing a key "readBuffer" that has the byte data from
	 * the {@link #buffer}.
	 * @return An initialized bundle, not null.
	 */
	@Override
	public Bundle toBundle() {
		Bundle ret = new Bundle();
		// The whole buffer is formatted, including bytes not yet written by append.
		ret.putString("readBuffer", ByteFormatter.format(buffer));
		return ret;
	}

	/**
	 * Copies a chunk of content directly into the {@link #buffer}.
	 * @param chunk Bytes to copy.
	 */
	public void append(byte[] chunk) {
		// There is no bounds check of our own; writing past the buffer end throws from
		// System.arraycopy and leaves writeOffset unchanged.
		System.arraycopy(chunk, 0, buffer, writeOffset, chunk.length);
		writeOffset += chunk.length;
	}

	/**
	 * The bytes copied from the response packet.
	 * @return The value.
	 */
	public byte[] getBuffer() {
		return buffer;
	}
}

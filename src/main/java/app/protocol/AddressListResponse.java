package app.protocol;

import android.os.Bundle;

/**
 * A list of logical block addresses.
 */
public class AddressListResponse extends ScsiResponse {

	/**
	 * Private constructor.
	 */
	private AddressListResponse() {}

	/**
	 * Accepts a raw buffer of bytes to parse.
	 * @param raw Contents to parse into the object.
	 * @return A filled-in object.
	 */
	public static AddressListResponse parse(byte[] raw) {
		// De-serialize the response.
		AddressListResponse ret = new AddressListResponse();
		// Bytes 0..3 are a big-endian entry count; bytes 4..7 are skipped, and entries start at
		// byte 8.
		ret.entryCount = (raw[0] << 24) & 0xFF000000;
		ret.entryCount += (raw[1] << 16) & 0x00FF0000;
		ret.entryCount += (raw[2] << 8) & 0x0000FF00;
		ret.entryCount += (raw[3] & 0x000000FF);

		// Only as many entries as the buffer actually holds can be read.
		int available = Math.max(0, (raw.length - 8) / 8);
		// A negative count or one larger than the buffer holds is clamped; for example, 40 bytes
		// allows (40-8)/8 = 4 entries.
		if (ret.entryCount < 0 || ret.entryCount > available) {
			ret.entryCount = available;
		}

		// Build up each address.
		ret.addresses = new long[ret.entryCount];
		for (int i = 0; i < ret.entryCount; ++i) {
			int offset = (8 * i);
			// Each 8-byte entry is read big-endian into a signed long; the masks stop sign
			// extension of each byte.
			ret.addresses[i] = ((long) raw[8 + offset] << 56) & 0xFF00000000000000l;
			ret.addresses[i] += ((long) raw[9 + offset] << 48) & 0x00FF000000000000l;
			ret.addresses[i] += ((long) raw[10 + offset] << 40) & 0x0000FF0000000000l;
			ret.addresses[i] += ((long) raw[11 + offset] << 32) & 0x000000FF00000000l;
			ret.addresses[i] += ((long) raw[12 + offset] << 24) & 0x00000000FF000000l;
			ret.addresses[i] += ((long) raw[13 + offset] << 16) & 0x0000000000FF0000l;
			ret.addresses[i] += ((long) raw[14 + offset] << 8) & 0x000000000000FF00l;
			ret.addresses[i] += (raw[15 + offset] & 0x00000000000000FFl);
		}

		return ret;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Bundle toBundle() {
		// The bundle is always empty; no counts or addresses are exported.
		return new Bundle();
	}

	/**
	 * Gets {@link #entryCount}.
	 * @return The value.
	 */
	public int getEntryCount() {
		return entryCount;
	}

	/**
	 * Sets {@link #entryCount}.
	 * @param value The new value.
	 */
	public void setEntryCount(int value) {
		entryCount = value;
	}

	/**
	 * How many values are in the list. Each value takes eight bytes.
	 */
	private int entryCount;

	/**
	 * Gets {@link #addresses}.
	 * @return The value.
	 */
	public long[] getAddresses() {
		return addresses;
	}

	/**
	 * Sets {@link #addresses}.
	 * @param value The new value.
	 */
	public void setAddresses(long[] value) {
		addresses = value;
	}

	/**
	 * The list of addresses.
	 */
	private long[] addresses;

}

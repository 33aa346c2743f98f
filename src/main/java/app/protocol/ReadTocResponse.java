package app.protocol;

import android.os.Bundle;

/**
 * Gives details about the optical disc's structure.
 */
public class ReadTocResponse extends ScsiResponse {

	/**
	 * Creates a blank object. Used internally by {@link #parse(byte[])}.
	 */
	private ReadTocResponse() {}

	/**
	 * Parses the bytes from the peer.
	 * @param raw The raw response bytes, a variable number of bytes.
	 * @return A parsed response.
	 */
	public static ReadTocResponse parse(byte[] raw) {
		// Allocate.
		ReadTocResponse ret = new ReadTocResponse();

		// Parse the data length.
		if (raw.length >= 2) {
			// Bytes 0..1 are the big-endian data length; with fewer than 2 bytes it stays 0.
			ret.dataLength = (raw[0] << 8) & 0x0000FF00;
			ret.dataLength += (raw[1] & 0x000000FF);
		}

		// The first and last track or session numbers.
		if (raw.length >= 4) {
			// These are raw signed bytes, so values of 128 and up come out negative.
			ret.firstTrackSession = raw[2];
			ret.lastTrackSession = raw[3];
		}

		// Parse all of the tracks.
		int maxTracks = (ret.dataLength - 2) / 8;
		// The count is capped at the whole 8-byte descriptors the array holds. For example, 20
		// bytes gives (20-4)/8 = 2 tracks.
		if (maxTracks > ((raw.length - 4) / 8)) {
			maxTracks = ((raw.length - 4) / 8);
		}
		// With no descriptors, tracks stays null and every per-track getter throws
		// NullPointerException.
		if (maxTracks > 0) {
			ret.tracks = new TrackDescriptor[maxTracks];
			for (int i = 0; i < maxTracks; ++i) {
				int base = 4 + (i * 8);
				ret.tracks[i] = new TrackDescriptor();

				// ADR and control.
				ret.tracks[i].adr = (int)((raw[base+1] >> 4) & 0xF);
				ret.tracks[i].control = (int)(raw[base+1] & 0xF);
				ret.tracks[i].trackNumber = raw[base+2] & 0xFF;

				// The 4-byte start address.
				ret.tracks[i].startAddress = (raw[base+4] << 24) & 0xFF000000;
				ret.tracks[i].startAddress += (raw[base+5] << 16) & 0x00FF0000;
				ret.tracks[i].startAddress += (raw[base+6] << 8) & 0x0000FF00;
				ret.tracks[i].startAddress += (raw[base+7] & 0x000000FF);
			}
		}

		return ret;
	}

	/** {@inheritDoc} */
	@Override
	public Bundle toBundle() {
		Bundle ret = new Bundle();
		ret.putString("dataLength", String.valueOf(dataLength));
		ret.putString("firstTrackSession", String.valueOf(firstTrackSession));
		ret.putString("lastTrackSession", String.valueOf(lastTrackSession));
		return ret;
	}

	/** Gets {@link #dataLength}. */
	public int getDataLength() {
		return dataLength;
	}

	/** Sets {@link #dataLength}. */
	public void setDataLength(int value) {
		this.dataLength = value;
	}

	/** dataLength backing field. */
	private int dataLength;

	/** Gets {@link #firstTrackSession}. */
	public int getFirstTrackSession() {
		return firstTrackSession;
	}

	/** Sets {@link #firstTrackSession}. */
	public void setFirstTrackSession(int value) {
		this.firstTrackSession = value;
	}

	/** firstTrackSession backing field. */
	private int firstTrackSession;

	/** Gets {@link #lastTrackSession}. */
	public int getLastTrackSession() {
		return lastTrackSession;
	}

	/** Sets {@link #lastTrackSession}. */
	public void setLastTrackSession(int value) {
		this.lastTrackSession = value;
	}

	/** lastTrackSession backing field. */
	private int lastTrackSession;

	/**
	 * One track descriptor of the table of contents.
	 */
	private static class TrackDescriptor {

		/** The track number. */
		public int trackNumber;

		/** The ADR value. */
		public int adr;

		/** The control value. */
		public int control;

		/** The start address. */
		public int startAddress;

		/** Whether bit 2 of {@link #control} is set, marking a data track. */
		public boolean isData() {
			return (this.control & 4) != 0;
		}

	}

	/** Gets the number of {@link #tracks}. */
	public int getTrackCount() {
		return tracks.length;
	}

	/**
	 * Gets the track number of the track at the given index. An index
	 * not smaller than the tracks count will result in a -1 result.
	 * @param index Number of a track to check on.
	 * @return See description.
	 */
	public int getTrackNumber(int index) {
		// A negative index is not caught here and throws ArrayIndexOutOfBoundsException.
		return index >= tracks.length ? -1 : tracks[index].trackNumber;
	}

	/** Gets the value for {@link #getTrackNumber(int)} with index equal to 0. */
	public int getFirstTrackNumber() {
		return getTrackNumber(0);
	}

	/**
	 * Gets the start address of a single track. An index not smaller
	 * than the tracks array size will result in a -1 result.
	 * @param index Number of a track to check on.
	 * @return See description.
	 */
	public int getTrackStartAddress(int index) {
		return index >= tracks.length ? -1 : tracks[index].startAddress;
	}

	/** Gets the value for {@link #getTrackStartAddress(int)} with index equal to 0. */
	public int getFirstTrackStartAddress() {
		return getTrackStartAddress(0);
	}

	/**
	 * Gets the {@link TrackDescriptor#adr} value of one of the tracks.
	 * An index not smaller than the tracks array size will result in a -1 result.
	 * @param index Number of a track to check on.
	 * @return The ADR value.
	 */
	public int getTrackAdr(int index) {
		return index >= tracks.length ? -1 : tracks[index].adr;
	}

	/** Gets the value for {@link #getTrackAdr(int)} with index equal to 0. */
	public int getFirstTrackAdr() {
		return getTrackAdr(0);
	}

	/**
	 * Gets the {@link TrackDescriptor#control} value of one of the tracks.
	 * An index not smaller than the tracks array size will result in a -1 result.
	 * @param index Number of a track to check on.
	 * @return The control value.
	 */
	public int getTrackControl(int index) {
		return index >= tracks.length ? -1 : tracks[index].control;
	}

	/** Gets the value for {@link #getTrackControl(int)} with index equal to 0. */
	public int getFirstTrackControl() {
		return getTrackControl(0);
	}

	/**
	 * Checks in index of a track to see if it is a data track or not.
	 * @param index The track index.
	 * @return True if data track, false otherwise.
	 */
	public boolean isDataTrack(int index) {
		return index >= tracks.length ? false : tracks[index].isData();
	}

	/**
	 * Checks the first track to see if it is a data track or not.
	 * @return True if data track, false otherwise.
	 */
	public boolean isFirstTrackData() {
		return isDataTrack(0);
	}

	/** All of the tracks on the disc. */
	private TrackDescriptor[] tracks;

}

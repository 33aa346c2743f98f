/*
 * Puts one write interface over a FLAC or WAV writer chosen at construction: writeTrack passes
 * header and tag fields, write forwards sample bytes, and flush and close pass through. An unknown
 * type is logged and becomes TYPE_NONE, and then every method does nothing.
 */
package app.id3;

import android.util.Log;

import java.io.File;
import java.io.IOException;

public class OutputFileStream {
	public static final int TYPE_NONE = 0;
	public static final int TYPE_FLAC = 1;
	public static final int TYPE_WAV = 2;
	private static final String TAG = "OutputFileStream";
	FlacTagEditor.FlacEncoderStream flacWriter = null; 
	WavFile.WavOutputStream wavWriter = null;
	private int type;
	
	public OutputFileStream(int type, File file) throws IOException {
		this.type = type;
		if (type == TYPE_FLAC) {
			// FlacEncoderStream and WavOutputStream are inner classes, so each needs a new outer
			// instance as its owner.
			flacWriter = new FlacTagEditor().new FlacEncoderStream(file);
		}
		else if (type == TYPE_WAV) {
			wavWriter = new WavFile().new WavOutputStream(file, 0);
		} else {
			Log.e(TAG, "OutputFileStream: Bad type of " + type);
			this.type = TYPE_NONE;
		}
	}
	
	/**
	 * count and encoder are used by neither writer. WAV gets only the title, track artist and
	 * track number besides the format fields, while FLAC also gets album, album artist, genre and
	 * year.
	 */
	public void writeTrack(int sampleRate, int bitsPerSample, int channels,
			int totalSamples, String trackTitle, String albumArtist, String trackArtist,
			String albumTitle, int trackNumber, String genre,
			String count, String year, String encoder) throws IOException {
		if (type == TYPE_FLAC) {
			flacWriter.writeHeader(sampleRate, channels,
					bitsPerSample, totalSamples,
					trackTitle, trackArtist, albumTitle,
					albumArtist, trackNumber, null, null, genre, null,
					null, year);
		}
        else if (type == TYPE_WAV) {
        	wavWriter.writeFileWithInfo(trackTitle, trackArtist, trackNumber,
	                sampleRate, channels, bitsPerSample, totalSamples);
        }
	}
	
    public void write(byte[] b, int off, int len) throws IOException {
		if (type == TYPE_FLAC) {
	        flacWriter.writeSamples(b, off, len);
		} else if (type == TYPE_WAV) {
	        wavWriter.write(b, off, len);
		}
    }

    public void flush() throws IOException {
		if (type == TYPE_FLAC) {
	    	flacWriter.flush();
		} else if (type == TYPE_WAV) {
	        wavWriter.flush();
		}
    }

    public void close() throws IOException {
		if (type == TYPE_FLAC) {
	    	flacWriter.close();
		} else if (type == TYPE_WAV) {
			wavWriter.close();
		}
    }
}

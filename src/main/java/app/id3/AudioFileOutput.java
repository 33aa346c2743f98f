/*
 * Wraps one of four encoders (MP3, AAC in MP4, FLAC, WAV) behind one interface, chosen from a
 * format code or a file extension. The constructor creates only the writer matching format, and
 * each later call dispatches on the same code to that writer; for any other code no writer exists
 * and every call does nothing. Callers pass stream parameters and tags through writeAudioWithTags,
 * feed PCM with writeSamples, then call flush and close.
 */
package app.id3;

import android.annotation.TargetApi;
import android.os.Build;

import com.torlemex.cdripper.FormatUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AudioFileOutput {

	private static final String TAG = "AudioFileOutput";

	public static final int FORMAT_MP4 = 1;
	public static final int FORMAT_MP3 = 2;
	public static final int FORMAT_FLAC = 3;
	public static final int FORMAT_WAV = 4;

	private static final int FORMAT_NONE = 0;

	/**
	 * One of the FORMAT_ constants; 0, FORMAT_NONE, leaves every writer null.
	 */
	private int format = 0;

	private Mp3File mp3File = null;

	private Mp4Muxer m4aFile = null;

	private FlacTagEditor.FlacEncoderStream flacFile = null;

    private WavFile.WavOutputStream wavFile = null;

	public AudioFileOutput(File file, int format) throws FileNotFoundException {
		this.format = format;
		if (format == FORMAT_MP3) mp3File = new Mp3File(file);
		else if (format == FORMAT_MP4) m4aFile = new Mp4Muxer(file);
		else if (format == FORMAT_FLAC) flacFile = new FlacTagEditor().new FlacEncoderStream(file);
		else if (format == FORMAT_WAV) wavFile = new WavFile().new WavOutputStream(file, 0);
	}

	/**
	 * The extension match is case-sensitive; "aac" selects the MP4 writer, and any unlisted
	 * extension returns null rather than throwing.
	 */
	public static AudioFileOutput create(File file, String ext)
			throws FileNotFoundException {
		if ("mp3".equals(ext)) return new AudioFileOutput(file, AudioFileOutput.FORMAT_MP3);
		else if ("aac".equals(ext)) return new AudioFileOutput(file, AudioFileOutput.FORMAT_MP4);
		else if ("flac".equals(ext)) return new AudioFileOutput(file, AudioFileOutput.FORMAT_FLAC);
        else if ("wav".equals(ext)) return new AudioFileOutput(file, AudioFileOutput.FORMAT_WAV);
		return null;
	}

	/**
	 * Each writer takes a different subset: MP3 and MP4 get bitRate and durationMs, FLAC and WAV
	 * get sampleCount, and FLAC gets the track as a number parsed by FormatUtils.parseTrackNumber,
	 * with null as its tenth argument.
	 */
	public void writeAudioWithTags(int sampleRate, int channelCount,
			int bitsPerSample, int bitRate, int sampleCount, String title, String artist, String album,
			String albumArtist, String composer, String genre,
			String date, String disc, String track, int durationMs,
			String artUri) throws IOException	{
		if (format == FORMAT_MP3) mp3File.encodeTagged(sampleRate, channelCount,
				bitsPerSample, bitRate, title, artist, album,
				albumArtist, composer, genre, date, disc, track, durationMs, artUri);
		else if (format == FORMAT_MP4) m4aFile.setMetadata(sampleRate, channelCount,
				bitsPerSample, bitRate, title, artist, album,
				albumArtist, composer, genre, date, disc, track, durationMs, artUri);
        else if (format == FORMAT_FLAC) flacFile.writeHeader(sampleRate, channelCount, bitsPerSample,
                sampleCount, title, artist, album, albumArtist, FormatUtils.parseTrackNumber(track),
                null, artUri, genre, disc, composer, date);
        else if (format == FORMAT_WAV) wavFile.writeFile(sampleRate, channelCount, bitsPerSample, sampleCount,
                title, artist, album, albumArtist, composer, genre, date, disc, track, durationMs, artUri);
	}

	/**
	 * samples, offset and size pass through unchanged; each writer reads them in its own way.
	 */
	public void writeSamples(byte[] samples, int offset, int size) throws IOException {
		if (format == FORMAT_MP3) mp3File.writePcm16(samples, offset, size);
		else if (format == FORMAT_MP4) m4aFile.writePcm16Samples(samples, offset, size);
        else if (format == FORMAT_FLAC) flacFile.writeSamples(samples, offset, size);
        else if (format == FORMAT_WAV) wavFile.writeSamplesExpanded(samples, offset, size);
	}

	/**
	 * For MP3 and MP4 this ends encoding (finish, stopEncoding), while for FLAC and WAV it only
	 * flushes the stream; close is still needed for every format.
	 */
	public void flush() throws IOException {
		if (format == FORMAT_MP3) mp3File.finish();
		else if (format == FORMAT_MP4) m4aFile.stopEncoding();
        else if (format == FORMAT_FLAC) flacFile.flush();
        else if (format == FORMAT_WAV) wavFile.flush();
	}

	public void close() throws IOException {
		if (format == FORMAT_MP3) mp3File.close();
		else if (format == FORMAT_MP4) m4aFile.close();
        else if (format == FORMAT_FLAC) flacFile.close();
        else if (format == FORMAT_WAV) wavFile.close();
	}

}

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

	private int format = 0;

	private Mp3File aacFile = null;

	private Mp4Muxer m4aFile = null;

	private FlacTagEditor.FlacEncoderStream flacFile = null;

    private WavFile.WavOutputStream wavFile = null;

	public AudioFileOutput(File file, int format) {
		this.format = format;
		try {
			if (format == FORMAT_MP3) aacFile = new Mp3File(file);
			else if (format == FORMAT_MP4) m4aFile = new Mp4Muxer(file);
			else if (format == FORMAT_FLAC) flacFile = new FlacTagEditor().new FlacEncoderStream(file);
            else if (format == FORMAT_WAV) wavFile = new WavFile().new WavOutputStream(file, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static AudioFileOutput create(File file, String ext)
			throws FileNotFoundException {
		if ("".equals(ext)) return new AudioFileOutput(file, AudioFileOutput.FORMAT_MP3);
		else if ("".equals(ext)) return new AudioFileOutput(file, AudioFileOutput.FORMAT_MP4);
		else if ("flac".equals(ext)) return new AudioFileOutput(file, AudioFileOutput.FORMAT_FLAC);
        else if ("wav".equals(ext)) return new AudioFileOutput(file, AudioFileOutput.FORMAT_WAV);
		return null;
	}

	public void writeAudioWithTags(int sampleRate, int channelCount,
			int bitRate, int profile, int bitsPerSample, String title, String artist, String album,
			String year, String comment, String albumArtist,
			String composer, String writer, String lyrics, int trackNumber,
			String genre) throws IOException	{
		if (format == FORMAT_MP3) aacFile.encodeTagged(sampleRate, channelCount,
				bitRate, profile, title, artist, album,
				year, comment, albumArtist, composer, writer, lyrics, trackNumber, genre);
		else if (format == FORMAT_MP4) m4aFile.setMetadata(sampleRate, channelCount,
				bitRate, profile, title, artist, album,
				year, comment, albumArtist, composer, writer, lyrics, trackNumber, genre);
        else if (format == FORMAT_FLAC) flacFile.writeHeader(sampleRate, channelCount, bitRate,
                bitsPerSample, title, artist, album, year, FormatUtils.parseTrackNumber(lyrics),
                null, genre, albumArtist, writer, comment, composer);
        else if (format == FORMAT_WAV) wavFile.writeFile(sampleRate, channelCount, bitRate, bitsPerSample,
                title, artist, album, year, comment, albumArtist, composer, writer, lyrics, trackNumber, genre);
	}

	public void writeSamples(byte[] samples, int offset, int size) throws IOException {
		if (format == FORMAT_MP3) aacFile.writePcm16(samples, offset, size);
		else if (format == FORMAT_MP4) m4aFile.writePcm16Samples(samples, offset, size);
        else if (format == FORMAT_FLAC) flacFile.writeSamples(samples, offset, size);
        else if (format == FORMAT_WAV) wavFile.writeSamplesExpanded(samples, offset, size);
	}

	public void flush() throws IOException {
		if (format == FORMAT_MP3) aacFile.finish();
		else if (format == FORMAT_MP4) m4aFile.stopEncoding();
        else if (format == FORMAT_FLAC) flacFile.flush();
        else if (format == FORMAT_WAV) wavFile.flush();
	}

	public void close() throws IOException {
		if (format == FORMAT_MP3) aacFile.close();
		else if (format == FORMAT_MP4) m4aFile.close();
        else if (format == FORMAT_FLAC) flacFile.close();
        else if (format == FORMAT_WAV) wavFile.close();
	}

}

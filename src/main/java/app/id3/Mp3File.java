/*
 * Encodes 16-bit PCM to MP3 with an Android MediaCodec encoder and writes the result into the file
 * this class extends: an ID3 tag first, then the encoded frames. Calls go in this order:
 * configure, or encodeTagged, which configures and then writes the tag; then writeSamples or
 * writePcm16 any number of times; then finish. feedInput packs input bytes into codec input
 * buffers and keeps a partly filled buffer between calls in inputIndex and inputRemaining.
 * drainOutput appends each encoded buffer at the current file position.
 */
package app.id3;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class Mp3File extends RandomAccessFile {
	private static final int BUFFER_SIZE = 512;
	
	private static final String LOG_TAG = "Mp3File";

	private Id3Metadata id3Writer;
	private int bitsPerSample = 0;
	private int bytesWritten = 0;
    private ByteBuffer[] inputBuffers = null;
	private ByteBuffer[] outputBuffers = null;
	private MediaCodec codec = null;
    private int inputRemaining = 0;
    private int inputIndex = -1;

	public Mp3File(File file) throws FileNotFoundException {
		super(file, "rw");
	}

	// Configure the MediaCodec encoder for MP3 encoding.
	public void configure(int sampleRate, int channelCount, int bitRate, int bitDepth) throws IOException {
		// Uses the buffer-array API, so dequeue indices point into inputBuffers and outputBuffers.
		// Resetting inputIndex makes the first feed dequeue a fresh buffer; bitDepth only chooses
		// the path in writeSamples.
		codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_MPEG);
		MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_MPEG, sampleRate, channelCount);
		format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
		codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		codec.start();
		inputBuffers = codec.getInputBuffers();
		outputBuffers = codec.getOutputBuffers();
		inputIndex = -1;
		bitsPerSample = bitDepth;
		bytesWritten = 0;
	}

	/**
	 * The tag goes at the current file pointer right after configuring, so the frames that
	 * drainOutput writes later follow it.
	 */
	public void encodeTagged(int sampleRate, int channelCount,
			int bitDepth, int bitrate, String trackTitle, String albumArtist,
			String trackArtist, String albumTitle, String composer, String lyricist, String genre, String date,
			String trackNo, int discNo, String encoder) throws IOException {
		configure(sampleRate, channelCount, bitrate, bitDepth);

		Id3Metadata id3 = new Id3Metadata();
		id3.updateTags(trackTitle, albumArtist, 
				trackArtist, albumTitle, composer, lyricist, genre, date, trackNo, discNo, encoder);
		id3.setPadding(BUFFER_SIZE);
		write(id3.toBytes());
	}
	public void encodeTaggedWithTrack(int sampleRate, int channelCount, int bitDepth, int bitrate, String trackTitle,
			String albumArtist, String trackArtist, String albumTitle, int trackNo, int discNo, String encoder) throws IOException {
		encodeTagged(sampleRate, channelCount, bitDepth, bitrate, trackTitle, trackArtist,
				albumTitle, albumArtist, null, null, null, discNo + "", trackNo + "", 0, null);
	}
    /**
     * Queues a buffer only once it is full; a partly filled last buffer stays open across calls
     * until finish queues it. Example: with 4096 bytes free, feeding 3000 leaves 1096 free and
     * queues nothing; a following 2000-byte feed fills those 1096, queues 4096 bytes and puts the
     * other 904 into a new buffer.
     */
    private void feedInput(byte[] inputData, int offset, int inputSize) throws IOException {
        int p;

        for (p = offset; p < offset + inputSize; ) {
            int index;
            while (inputIndex < 0) {
                // obtain inputBuffer with a valid index, draining output while the codec has none free
                inputIndex = codec.dequeueInputBuffer(100000);
                if (inputIndex >= 0) {
                    ((Buffer) inputBuffers[inputIndex]).rewind();
                    inputRemaining = inputBuffers[inputIndex].remaining();
                } else {
                    drainOutput(0);
                }
            }
            // Because the buffer was rewound to 0, index ends as the byte count to queue below.
            index = inputBuffers[inputIndex].position();
            int diff = 0;
            if (offset + inputSize - p <= inputRemaining) {
                inputBuffers[inputIndex].put(inputData, p, offset + inputSize - p);
                diff = offset + inputSize - p;
                index += diff;
                inputRemaining -= diff;
                // mark that there is nothing more to copy
                p = offset + inputSize;
            } else {
                inputBuffers[inputIndex].put(inputData, p, inputRemaining);
                diff = inputRemaining;
                p += inputRemaining;
                index += inputRemaining;
                inputRemaining = 0;
            }
            if (inputRemaining == 0) {
                // Presentation time and flags are 0 for every data buffer. If the 1 ms dequeue
                // fails, inputIndex stays negative and the loop above waits for a buffer on the
                // next pass.
                codec.queueInputBuffer(inputIndex, 0, index, 0, 0);
                inputIndex = codec.dequeueInputBuffer(1000);
                if (inputIndex >= 0) {
                    ((Buffer) inputBuffers[inputIndex]).rewind();
                    inputRemaining = inputBuffers[inputIndex].remaining();
                }
                drainOutput(0);
            }
        }
    }
    
    private void feedBytes(byte[] bytes) throws IOException {
    	feedInput(bytes, 0, bytes.length);
    }

	/**
	 * Waits up to dequeueOutputTimeout microseconds for the first output buffer and not at all for
	 * later ones. Returns true once the end-of-stream buffer has been released, which finish loops
	 * on; codec-config buffers are logged and not written.
	 */
	private boolean drainOutput(long dequeueOutputTimeout) throws IOException {
		MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
		int outputIndex = codec.dequeueOutputBuffer(bufferInfo, dequeueOutputTimeout);
		while (outputIndex >= 0) {
			byte[] outArray = new byte[bufferInfo.size];
			ByteBuffer outBuf = outputBuffers[outputIndex];
			outBuf.get(outArray);
			if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
				Log.w(LOG_TAG, "CSD?");
			} else {
				write(outArray);
			}
			
			((Buffer) outBuf).rewind();
			codec.releaseOutputBuffer(outputIndex, false);
			if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
				return true;
			}
			outputIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
		}
		// After INFO_OUTPUT_BUFFERS_CHANGED the array must be fetched again, or later indices
		// would refer to the old buffers; a format change is only logged.
		if (outputIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
			switch (outputIndex) {
			case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
				outputBuffers = codec.getOutputBuffers();
				break;
			case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
				Log.d(LOG_TAG, "new output format " + codec.getOutputFormat().toString());
				break;
			default:
				break;
			}
		}
		return false;
	}

	public void finish() throws IOException {
	    // Queues the partly filled buffer left by feedInput, so its samples are encoded before end
	    // of stream.
	    if (inputIndex >= 0) {
	        int index = inputBuffers[inputIndex].position();
	        codec.queueInputBuffer(inputIndex, 0, index, 0, 0);
	    }
	    drainOutput(0);
	    // End-of-stream goes in an empty buffer; output is drained until the codec hands it back.
	    inputIndex = codec.dequeueInputBuffer(1000000);
	    if (inputIndex >= 0) {
	        codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
	        while (!drainOutput(1000000)) { }
	    }
	    // The codec is released even when no input buffer came free for end of stream; the file
	    // stays open for the caller to close.
	    codec.release();
	}
	public void writeSamples(byte[] samples, int offset, int length) throws IOException {
		byte[] output;
		// 16-bit input is passed through as is; 24-bit input comes as 4-byte groups reduced to
		// their top 2 bytes each, halving the length.
		if (bitsPerSample == 16) {
			writePcm16(samples, offset, length);
		} else {
			// keep bytes 1 and 2 of every 4-byte group as 16-bit output
			output = new byte[length / 2];
			int outPos = 0;
			// length must be a multiple of 4, or the second write of the last group overruns
			// output; for example, 8 input bytes b0..b7 become b1 b2 b5 b6.
			for (int pos = 0; pos < length; pos += 4) {
				output[outPos++] = samples[offset + pos + 1];
				output[outPos++] = samples[offset + pos + 2];
			}
			feedBytes(output);
		}
	}

	/**
	 * Does nothing unless configured for 16 bits. bytesWritten grows by length/2, the number of
	 * 16-bit values fed, not bytes.
	 */
	public void writePcm16(byte[] samples, int offset, int length) throws IOException {
		if (bitsPerSample == 16) {
			feedInput(samples, offset, length);
			bytesWritten += length / 2;
		}
	}
}

/*
 * Encodes raw PCM into AAC with the platform MediaCodec encoder and writes each encoded frame to
 * this file behind a 7-byte ADTS header. open starts the encoder and builds the fixed header bits.
 * writeSamples or writeSamplesDirect feed PCM through queueInput, which fills codec input buffers
 * across calls and drains output whenever it waits or queues, while drainOutput writes every
 * non-config output frame. finish pushes the last partial buffer, sends end of stream and releases
 * the codec. The codec, its buffer arrays, the current input index and its free space are shared
 * state, so open must come before any samples and finish must come last.
 */
package app.id3;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AdtsAacFile extends RandomAccessFile {

	private static final String TAG = "AdtsAacFile";

    static final int SYNC_WORD = 0xfff0;

	/**
	 * Second 16-bit word of the ADTS header without the frame-length bits: profile in bits 14-15,
	 * sampling-frequency index in bits 10-13, channel configuration from bit 6; set by open.
	 */
	int header;

    private int bitsPerSample = 0;

    private ByteBuffer[] inputBuffers = null;
    private ByteBuffer[] outputBuffers = null;
    private MediaCodec codec = null;
    /**
     * Free bytes left in the input buffer at inputIndex; inputIndex is -1 when no buffer is held.
     * Both persist between queueInput calls, so one codec buffer can be filled by several writes.
     */
    private int inputRemaining = 0;
    private int inputIndex = -1;
	
	public AdtsAacFile(File aacFile) throws FileNotFoundException {
		// Mode "rw" creates the file if needed and does not truncate an existing one; writing
		// starts at offset 0.
		super(aacFile, "rw");
	}

    /**
     * Configures an AAC LC encoder at the given rate, channel count and bit rate and caches its
     * buffer arrays; bitsPerSample only selects the sample path in writeSamples.
     */
    public void startEncoder(int sampleRate, int channelCount, int bitRate, int bitsPerSample) throws IOException {
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);

        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);

        codec.configure(format, null /* surface */, null /* crypto */, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        inputBuffers = codec.getInputBuffers();
        outputBuffers = codec.getOutputBuffers();
        inputIndex = -1;
        this.bitsPerSample = bitsPerSample;
    }

    private void handleConfig(byte[] config) {
        // Codec config data is not written to the file.
    }

	/**
	 * Writes the low 16 bits of bits, high byte first.
	 */
	private void writeBits(int bits) throws IOException {
		write(new byte[] { (byte)(bits >> 8), (byte)bits });
	}

    private void writePadding(int crcLength) throws IOException {
        write(new byte[crcLength]);
    }

	/**
	 * The ADTS frame length counts the header itself, hence the added 7. 0xfff1 is the 12-bit sync
	 * word plus MPEG-4, layer 0 and no CRC. The 13-bit length is split: its top two bits fill the
	 * low bits of header, and its low 11 bits are shifted up by 5 beside buffer-fullness bits all
	 * set, ended by 0xfc for one raw block. Example: a 300-byte frame gives 307, so the third word
	 * is (307 << 5) | 0x1f = 0x267F.
	 */
	private void writeAdtsHeader(int length) throws IOException {
		length += 7; // Add the header length
		writeBits(0xfff1);
		writeBits(header | (length >> 11));
		writeBits((length << 5) | 0x1f);
		writeByte(0xfc);
	}

    private void writeCrcHeader(int length, byte[] crcBytes) throws IOException {
        length += 9; // Add the header length
        writeBits(SYNC_WORD);
        writeBits(header | (length >> 11));
        writeBits((length << 5) | 0x1f);
        writeByte(0xfc);
        writeBits(0xffff);
    }

	/**
	 * Maps a rate to its ADTS sampling-frequency index; any rate not listed gives 15.
	 */
	private int sampleRateIndex(int sampleRate) {
		switch (sampleRate) {
	 	case 96000: return 0;
	 	case 88200: return 1;
		case 64000: return 2;
	 	case 48000: return 3;
		case 44100: return 4;
	 	case 32000: return 5;
	 	case 24000: return 6;
		case 22050: return 7;
		case 16000: return 8;
		case 12000: return 9;
		case 11025: return 10;
		case 8000: return 11;
		case 7350: return 12;
		default: return 15;		
		}
	}

	/**
	 * profile is not read and the header always carries LC. Example: 44100 Hz stereo gives index
	 * 4, so header = 0x4000 | 0x1000 | 0x80 = 0x5080.
	 */
	public void open(int profile, int sampleRate, int channels, int bits, int bitRate) throws IOException {
        startEncoder(sampleRate, channels, bitRate, bits);
		// 0x4000 sets the AAC LC profile bits
		header = 0x4000 | (sampleRateIndex(sampleRate) << 10) | (channels << 6);
	}

    /**
     * Copies size bytes starting at off into as many codec input buffers as needed. While no input
     * buffer is free, output is drained so the codec can free input space. A buffer is queued only
     * once full; a partial one stays held for the next call or for finish. Example: with 4096
     * bytes free and 6000 to write, 4096 fill and queue the current buffer and the other 1904 go
     * into the next one. Presentation time is always 0.
     */
    private void queueInput(byte[] buffer, int off, int size) throws IOException {
        int totalSize = off + size;
        while (off < totalSize) {
            while (inputIndex < 0) {
                inputIndex = codec.dequeueInputBuffer(100000);// wait up to 100 ms
                if (inputIndex >= 0) {
                    inputBuffers[inputIndex].rewind();
                    inputRemaining = inputBuffers[inputIndex].remaining();
                } else {
                    drainOutput(0);
                }
            }
            // position counts bytes placed in this buffer by earlier calls, so the queued size
            // includes them.
            int position = inputBuffers[inputIndex].position();
            int resSize = 0;
            if ((totalSize - off) <= inputRemaining) {
                inputBuffers[inputIndex].put(buffer, off, totalSize - off);
                resSize = position + (totalSize - off);
                inputRemaining -= totalSize - off;
                off = totalSize;
            } else {
                inputBuffers[inputIndex].put(buffer, off, inputRemaining);
                resSize = inputRemaining + position;
                off += inputRemaining;
                inputRemaining = 0;
            }

            if (inputRemaining == 0) {
                codec.queueInputBuffer(inputIndex, 0, resSize, 0, 0);

                // If no buffer frees within 1 ms, inputIndex stays negative and the outer loop
                // waits for one with drains in between.
                inputIndex = codec.dequeueInputBuffer(1000);// wait up to 1 ms
                if (inputIndex >= 0) {
                    inputBuffers[inputIndex].rewind();
                    inputRemaining = inputBuffers[inputIndex].remaining();
                }
                drainOutput(0);
            }
        }

    }

    private void writeBuffer(byte[] buffer) throws IOException {
        queueInput(buffer, 0, buffer.length);
    }

    /**
     * Writes every output frame available now, waiting up to timeoutUs for the first one only;
     * config data goes to handleConfig, any other frame gets an ADTS header first. Returns true
     * only when the end-of-stream frame has been handled.
     */
    private boolean drainOutput(long timeoutUs) throws IOException {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int flags;
        int outputIndex = codec.dequeueOutputBuffer(info, timeoutUs);
        while (outputIndex >= 0) {
            flags = info.flags;
            final byte[] buffer = new byte[info.size];
            outputBuffers[outputIndex].get(buffer);
            if ((flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                handleConfig(buffer);
            } else {
                writeAdtsHeader(info.size);
                write(buffer);
            }
            outputBuffers[outputIndex].rewind();
            codec.releaseOutputBuffer(outputIndex, false);
            if ((flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                return true;
            }
            outputIndex = codec.dequeueOutputBuffer(info, 0);
        }
        if (outputIndex != MediaCodec.INFO_TRY_AGAIN_LATER)
        {
            // The codec can replace its output buffer array, so the cached one is refreshed before
            // any later index is used.
            if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = codec.getOutputBuffers();
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                Log.d(TAG, "new output format " + codec.getOutputFormat().toString());
            }
        }
        return false;
    }

    /**
     * Queues the partly filled buffer, drains, then waits up to one second for an input buffer to
     * carry the end-of-stream flag and drains with one-second waits until that flag comes out. If
     * no input buffer frees in time, the codec is released without end of stream.
     */
    public void finish() throws IOException {
        if (inputIndex >= 0) {
            int position = inputBuffers[inputIndex].position();
            codec.queueInputBuffer(inputIndex, 0, position, 0, 0);

        }
        drainOutput(0);
        inputIndex = codec.dequeueInputBuffer(1000000);
        if (inputIndex >= 0)
        {
            codec.queueInputBuffer(inputIndex, /* offset */ 0, /* size */ 0, /* timeUs */ 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            while (!drainOutput(1000000)) { }
        }
        codec.release();
    }

	/**
	 * Input that is not 16-bit is taken as 4-byte samples cut to 16 bits, so 8 bytes in give 4
	 * bytes out.
	 */
	public void writeSamples(byte[] samples, int offset, int size) throws IOException {
        if (bitsPerSample == 16) writeSamplesDirect(samples, offset, size);
        else {
            // Keep the two middle bytes of every 4-byte sample
            byte[] buffer = new byte[size / 2];
            int j = 0;
            for (int i = 0; i < size; i += 4) {
                buffer[j++] = samples[offset + i + 1];
                buffer[j++] = samples[offset + i + 2];
            }
            writeBuffer(buffer);
        }
	}

    public void writeSamplesDirect(byte[] samples, int offset, int size) throws IOException {
        if (bitsPerSample == 16) queueInput(samples, offset, size);
    }
}

/*
 * Presents one CD audio track as a WAV file stream: a 44-byte RIFF header followed by the track's
 * raw sector bytes. Bytes come from an in-memory buffer, and position counts the header too. When
 * the buffer runs dry, loadNextSector refills it, choosing by position between the header and a
 * 16-sector track read. skip moves position and resets the throttle state, so the next refill
 * starts near the new position. With throttling on, back-to-back sequential reads are spaced out
 * to half the playback time of one read.
 */
package com.torlemex.cdripper.c;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;

import com.torlemex.cdripper.UsbCdDrive;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CdWavStream extends InputStream {
    private static final String TAG = CdWavStream.class.getSimpleName();
    private static final int BLOCK_ALIGN = 4; // 16-bit stereo
    /**
     * SAMPLE_RATE is a compile-time constant, so this forward reference is legal and gives 44100 *
     * 4 = 176400 bytes per second.
     */
    private static final int BYTE_RATE = CdWavStream.SAMPLE_RATE * BLOCK_ALIGN; // 16-bit stereo CD quality
    private static final int BITS_PER_SAMPLE = 16; // 16-bit audio
    private static final int CHANNELS = 2; // stereo
    private static final int SAMPLE_RATE = 44100; // CD quality
    private static final int SECTORS_PER_READ = 16;
    public static final int HEADER_SIZE = 44; // bytes

    private UsbCdDrive.TrackFile track;
    private long lastReadTime;
    private boolean throttle;
    private int readDelayMs;
    private InputStream sectorStream;
    private UsbCdDrive cdReader;
    private int lastSector;
    private int position;
    private int remaining;
    private int totalSize;
    private int sectorCount;

    public CdWavStream(UsbCdDrive cdReader, UsbCdDrive.TrackFile trackFile, boolean throttle) {
        this.cdReader = cdReader;
        track = trackFile;
        this.throttle = throttle;
        // Milliseconds of audio in one 16-sector read: sector size times 16, times 1000, divided
        // by 176400, with integer division truncating.
        readDelayMs = (1000 * UsbCdDrive.RAW_SECTOR_SIZE * SECTORS_PER_READ) / BYTE_RATE; // playback time of one read, in ms
        readDelayMs /= 2; // wait only half of it

        lastSector = -1;
        position = 0; // includes the header
        // Example: a 1000-byte track gives totalSize 1044; position plus remaining stays equal to
        // totalSize through reads and skips.
        totalSize = HEADER_SIZE + (int)(track.getSize());
        remaining = totalSize;
        Log.i(TAG, "mAvailable " + remaining);
        sectorStream = new ByteArrayInputStream(buildHeader());
    }

    @Override
    public int available() throws IOException {
        return remaining;
    }

    @Override
    public long skip(long bytes) throws IOException {
        // Clamps to the bytes left, so a skip never passes totalSize; if the buffer holds fewer
        // bytes it is drained, and the next refill seeks from position.
        bytes = (bytes > remaining) ? remaining : bytes;
        position += bytes;
        remaining -= bytes;
        try {
            sectorStream.skip(bytes);
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        // Reset so the refill after a seek does not count as sequential and is not delayed.
        lastSector = -1; // invalidate buffer
        Log.i(TAG, "skipped " + bytes);
        return bytes;
    }

    private byte[] buildHeader() {
        byte[] buffer = new byte[HEADER_SIZE];
        // Both sizes are written little-endian, low byte first; with totalSize 1044 the RIFF size
        // is 1036 and the data size 1000.
        int dataChunkSize = (totalSize - HEADER_SIZE);

        // File descriptor

        buffer[0] = 'R';
        buffer[1] = 'I';
        buffer[2] = 'F';
        buffer[3] = 'F';
        buffer[4] = (byte)((totalSize - 8) & 0xff);//  Chunk Size{4}
        buffer[5] = (byte)((totalSize - 8) >> 8 & 0xff);//  Chunk Size{4}
        buffer[6] = (byte)((totalSize - 8) >> 16 & 0xff);//  Chunk Size{4}
        buffer[7] = (byte)((totalSize - 8) >> 24 & 0xff);//  Chunk Size{4}
        buffer[8] = 'W';
        buffer[9] = 'A';
        buffer[10] = 'V';
        buffer[11] = 'E';

        // Format descriptor :

        buffer[12] = 'f';//  SubChunk1ID{4}
        buffer[13] = 'm';//  SubChunk1ID{4}
        buffer[14] = 't';//  SubChunk1ID{4}
        buffer[15] = ' ';//  SubChunk1ID{4}

        buffer[16] = 16;//  SubChunk1Size{4}
        buffer[17] = 0;//  SubChunk1Size{4}
        buffer[18] = 0;//  SubChunk1Size{4}
        buffer[19] = 0;//  SubChunk1Size{4}
        buffer[20] = 1;// AudioFormat

        buffer[21] = 0;// AudioFormat
        buffer[22] = 2;// NumChannels
        buffer[23] = 0;// NumChannels

        // These format bytes are fixed literals, not derived from the constants above, so changing
        // SAMPLE_RATE, CHANNELS or BITS_PER_SAMPLE leaves the header unchanged.
        buffer[24] = 68;// SampleRate
        buffer[25] = -84;// SampleRate
        buffer[26] = 0;// SampleRate
        buffer[27] = 0;// SampleRate

        buffer[28] = 16;// ByteRate
        buffer[29] = -79;// ByteRate
        buffer[30] = 2;// ByteRate
        buffer[31] = 0;// ByteRate

        buffer[32] = 4;//  BlockAlign
        buffer[33] = 0;//  BlockAlign

        buffer[34] = 16;// BitsPerSample
        buffer[35] = 0;// BitsPerSample

        // Data

        buffer[36] = 'd';// Subchunk2ID
        buffer[37] = 'a';// Subchunk2ID
        buffer[38] = 't';// Subchunk2ID
        buffer[39] = 'a';// Subchunk2ID

        buffer[40] = (byte)(dataChunkSize&0xff);// Subchunk2Size, length of data to follow
        buffer[41] = (byte)(dataChunkSize >> 8&0xff);// Subchunk2Size, length of data to follow
        buffer[42] = (byte)(dataChunkSize >> 16&0xff);// Subchunk2Size, length of data to follow
        buffer[43] = (byte)(dataChunkSize >> 24&0xff);// Subchunk2Size, length of data to follow

        return buffer;
    }

    private void loadNextSector() throws IOException {
        int offset = 0;
        // A position inside the header rebuilds it with offset 0, so the skip below lands on that
        // header byte.
        if (position < HEADER_SIZE) {
            sectorStream = new ByteArrayInputStream(buildHeader());
        }
        else
        {
            // Maps position, minus the header, to the sector holding it; the read starts at that
            // sector even when position is mid-sector.
            int sector = (position - HEADER_SIZE)/UsbCdDrive.RAW_SECTOR_SIZE;
            byte[] b = track.readBytes(sector, SECTORS_PER_READ);
            if (b == null)
                throw new IOException("readCd failed");

            sectorStream = new ByteArrayInputStream(b);
            if (throttle) {
                // lastSector holds the sector a sequential reader asks for next, so a match means
                // no seek happened; the sleep tops up the time since the last read to readDelayMs.
                if (sector == lastSector) {
                    long elapsed = SystemClock.uptimeMillis() - lastReadTime;
                    if (elapsed < readDelayMs) {
                        SystemClock.sleep(readDelayMs - elapsed);
                    }
                }
                lastSector = sector + SECTORS_PER_READ;
                lastReadTime = SystemClock.uptimeMillis();
            }
            // Stream offset of the buffer's first byte; e.g. position 44 + one sector + 10 loads
            // from sector 1 and skips its first 10 bytes.
            offset = HEADER_SIZE + sector * UsbCdDrive.RAW_SECTOR_SIZE;
        }

        // If rebuffering, skip ahead to position.
        if (position > offset) {
            try {
                sectorStream.skip(position - offset);
            }
            catch(IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int read() throws IOException {
        // Reloads whenever the buffer is exhausted and stops at totalSize.
        while (position < totalSize) {
            int b = sectorStream.read();
            if (b >= 0) {
                ++position;
                --remaining;
                return b;
            }
            loadNextSector();
        }
        return -1;
    }

    @Override
    public int read(@NonNull byte[] buffer, int offset, int length) throws IOException {
        if (length == 0)
            return 0;
        int inputRemaining = length;
        int curOffset = offset;
        while (position < totalSize) {
            // The buffer is always a ByteArrayInputStream, which returns fewer bytes than asked
            // only once drained, so every short or empty read triggers a refill.
            int read = sectorStream.read(buffer, curOffset, inputRemaining);
            if (read > 0) {
                position += read;
                remaining -= read;
                inputRemaining -= read;
                if (inputRemaining == 0)
                    return length;
                curOffset += read;
            }
            loadNextSector();
        }

        // At end of stream a partial fill returns its count; only a call that copied nothing
        // returns -1.
        if (inputRemaining < length)
            return length - inputRemaining;
        else
            return -1;
    }

    @Override
    public int read(@NonNull byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }
}

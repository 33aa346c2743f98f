package com.torlemex.cdripper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;

import android.util.Base64;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/** CD-audio WAV files for the tests: 44.1 kHz, 16 bit, stereo. */
public final class TestAudio {
    private TestAudio() { }

    /** Little-endian PCM of a tone whose pitch depends on the seed. */
    public static byte[] pcm(int frames, int seed) {
        // Four bytes per frame, two 16-bit channels. frames * 4 overflows an int above about 536
        // million frames.
        byte[] pcm = new byte[frames * 4];
        for (int i = 0; i < frames; i++) {
            // Pitch is 220 + 110 * seed Hz (220, 330, 440 for the three tracks), so tracks differ.
            short left = (short) (8000 * Math.sin(2 * Math.PI * (220 + 110 * seed) * i / 44100.0));
            // A ramp wrapped by the short cast makes right samples differ from left and shows
            // swapped bytes.
            short right = (short) (i * (seed + 1));
            // Low byte first, matching the little-endian format at writeWav.
            pcm[4 * i] = (byte) left;
            pcm[4 * i + 1] = (byte) (left >> 8);
            pcm[4 * i + 2] = (byte) right;
            pcm[4 * i + 3] = (byte) (right >> 8);
        }
        return pcm;
    }

    public static File writeWav(File file, byte[] pcm) throws IOException {
        AudioFormat format = new AudioFormat(44100, 16, 2, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, pcm.length / 4),
                AudioFileFormat.Type.WAVE, file);
        return file;
    }

    /** Three tracks of different lengths, the first a whole number of sectors. */
    public static byte[][] disc(File folder) throws IOException {
        // 588 frames fill one 2352-byte sector. 40 sectors exactly; 30000 frames take 52 sectors;
        // 588 * 25 + 100 take 26.
        return disc(folder, 588 * 40, 30000, 588 * 25 + 100);
    }

    /** One WAV file, so one track, for each frame count. */
    public static byte[][] disc(File folder, int... frames) throws IOException {
        byte[][] tracks = new byte[frames.length][];
        for (int i = 0; i < frames.length; i++) {
            tracks[i] = pcm(frames[i], i);
            writeWav(new File(folder, "track" + (i + 1) + ".wav"), tracks[i]);
        }
        return tracks;
    }

    /** The MusicBrainz disc id of a disc whose tracks start at these sectors: SHA-1 of the hex TOC, base64 with ._- for +/=. */
    public static String discId(int[] starts, int leadOut) throws Exception {
        // Every address gets 150 added. The layout is first and last track in two hex digits each,
        // then the lead-out, then 99 eight-digit entries, zero where unused.
        StringBuilder hex = new StringBuilder(String.format("%02X%02X%08X", 1, starts.length, leadOut + 150));
        for (int i = 0; i < 99; i++) {
            hex.append(String.format("%08X", i < starts.length ? starts[i] + 150 : 0));
        }
        byte[] sha = MessageDigest.getInstance("SHA-1").digest(hex.toString().getBytes("US-ASCII"));
        // The 20-byte digest gives 28 characters ending in one '='.
        return Base64.encodeToString(sha, Base64.NO_WRAP).replace('+', '.').replace('/', '_').replace('=', '-');
    }

    /** Sector starts of the tracks and, last, the lead-out. */
    public static int[] starts(byte[][] tracks) {
        int[] starts = new int[tracks.length + 1];
        for (int i = 0; i < tracks.length; i++) {
            // Rounds up, so a partial last sector counts whole. For example, 120000 bytes give 52
            // sectors. The first track starts at 0.
            starts[i + 1] = starts[i] + (tracks[i].length + 2351) / 2352;
        }
        return starts;
    }
}

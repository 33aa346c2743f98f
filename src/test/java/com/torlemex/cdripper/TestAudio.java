package com.torlemex.cdripper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/** CD-audio WAV files for the tests: 44.1 kHz, 16 bit, stereo. */
public final class TestAudio {
    private TestAudio() { }

    /** Little-endian PCM of a tone whose pitch depends on the seed. */
    public static byte[] pcm(int frames, int seed) {
        byte[] pcm = new byte[frames * 4];
        for (int i = 0; i < frames; i++) {
            short left = (short) (8000 * Math.sin(2 * Math.PI * (220 + 110 * seed) * i / 44100.0));
            short right = (short) (i * (seed + 1));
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
        int[] frames = {588 * 40, 30000, 588 * 25 + 100};
        byte[][] tracks = new byte[frames.length][];
        for (int i = 0; i < frames.length; i++) {
            tracks[i] = pcm(frames[i], i);
            writeWav(new File(folder, "track" + (i + 1) + ".wav"), tracks[i]);
        }
        return tracks;
    }
}

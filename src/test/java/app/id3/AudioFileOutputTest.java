/*
 * Rips one synthetic track through AudioFileOutput in each supported format, then reads the file
 * back with TagReaders to check its stream format, its PCM and its tags. A @Before step writes a
 * small PNG cover. The rip helper tags the output and then feeds it the PCM in chunks of eight
 * sectors. The tests parse RIFF chunks for WAV, ID3 frames for MP3, metadata blocks for FLAC and
 * ilst items for MP4, and the last test pins which format names have writers.
 */
package app.id3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.torlemex.cdripper.TestAudio;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Each format written through AudioFileOutput as UsbCdDrive writes a track, then read back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AudioFileOutputTest {
    /**
     * Track length in CD sectors of 588 stereo frames (2352 bytes) each, so 11760 frames; 20 is
     * not a multiple of 8, which makes the last chunk in rip short.
     */
    private static final int BLOCKS = 20;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The input PCM, BLOCKS*588 frames long; the WAV and FLAC tests compare the audio they read
     * back with these bytes.
     */
    private final byte[] pcm = TestAudio.pcm(BLOCKS * 588, 2);
    private String art;

    @Before
    public void makeArt() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = folder.newFile("cover.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        art = file.getAbsolutePath();
    }

    /** The rip loop of UsbCdDrive.RipThread for one track of BLOCKS sectors. */
    private File rip(String format) throws Exception {
        // The extension follows the format name, so format aac is written to track.m4a.
        File file = new File(folder.getRoot(), "track." + MediaFileUtils.extensionFor(format));
        AudioFileOutput os = AudioFileOutput.create(file, format);
        // Tags are written before any samples: 44100 Hz, 2 channels, 16 bits, the frame count
        // 11760, the text fields, and a duration in milliseconds of 1000*20/75, since a CD plays
        // 75 sectors a second.
        os.writeAudioWithTags(44100, 2, 16, 320000, BLOCKS * 588, "Title \u00e9", "Artist", "Album DEMO",
                "Album Artist", "Composer", "Rock", "2001-02-03", "2", "7", 1000 * BLOCKS / 75, art);
        // At most eight sectors per call: byte offsets 0, 18816 and 37632, with counts 18816,
        // 18816 and 9408 for the four sectors left over.
        for (int block = 0; block < BLOCKS; block += 8) {
            int count = Math.min(8, BLOCKS - block) * 2352;
            os.writeSamples(pcm, block * 2352, count);
        }
        os.flush();
        os.close();
        return file;
    }

    @Test
    public void wavHasTheFormatThePcmAndTheTags() throws Exception {
        File file = rip("wav");
        try (AudioInputStream in = AudioSystem.getAudioInputStream(file)) {
            AudioFormat format = in.getFormat();
            assertEquals(44100f, format.getSampleRate(), 0f);
            assertEquals(16, format.getSampleSizeInBits());
            assertEquals(2, format.getChannels());
            // The frame length counts stereo frames (11760), and the bytes that follow must equal
            // the input PCM exactly.
            assertEquals(BLOCKS * 588, in.getFrameLength());
            assertArrayEquals(pcm, in.readAllBytes());
        }
        // riffChunks keys each chunk by its id and each LIST chunk by LIST plus its list type, so
        // the INFO list and the embedded ID3 chunk can be looked up by name.
        Map<String, byte[]> chunks = TagReaders.riffChunks(TagReaders.bytes(file));
        assertEquals("RIFF size is the file less 8", 1, chunks.get("RIFF")[0]);
        Map<String, String> info = TagReaders.infoList(chunks.get("LIST/INFO"));
        assertEquals("Title \u00e9", info.get("INAM"));
        assertEquals("Artist", info.get("IART"));
        assertEquals("Album DEMO", info.get("IPRD"));
        assertEquals("7", info.get("ITRK"));
        assertEquals("Rock", info.get("IGNR"));
        // ICRD holds only the year of 2001-02-03, whereas FLAC and MP4 keep the whole date.
        assertEquals("2001", info.get("ICRD"));
        assertId3(TagReaders.id3Frames(chunks.get("id3 ")));
    }

    @Test
    public void mp3StartsWithTheId3Tag() throws Exception {
        // First checks the AudioFileOutput path, whose tag is parsed from the start of the file;
        // then checks an Mp3File written directly.
        assertId3(TagReaders.id3Frames(TagReaders.bytes(rip("mp3"))));

        File file = new File(folder.getRoot(), "numbered.mp3");
        Mp3File mp3 = new Mp3File(file);
        // Track 5 and disc 2 are given as numbers, and no duration or art is passed, so TLEN and
        // APIC must be absent.
        mp3.encodeTaggedWithTrack(44100, 2, 16, 320000, "W Title", "W AlbumArtist", "W TrackArtist", "W AlbumTitle",
                5, 2, "W Encoder");
        mp3.close();
        Map<String, String> frames = TagReaders.id3Frames(TagReaders.bytes(file));
        // The third text argument is the track artist and lands in TPE1; the second is the album
        // artist and lands in TPE2.
        assertEquals(Arrays.asList("W Title", "W TrackArtist", "W AlbumTitle", "W AlbumArtist", "5", "2", null, null),
                Arrays.asList(frames.get("TIT2"), frames.get("TPE1"), frames.get("TALB"), frames.get("TPE2"),
                        frames.get("TRCK"), frames.get("TPOS"), frames.get("TLEN"), frames.get("APIC")));
    }

    /**
     * Frames expected from the tagged rip: TYER keeps only the year, TLEN is 1000*20/75 = 266
     * after integer division, and APIC reads as picture type 3, then, after two characters, a
     * number above 20.
     */
    private static void assertId3(Map<String, String> frames) {
        assertEquals("Title \u00e9", frames.get("TIT2"));
        assertEquals("Artist", frames.get("TPE1"));
        assertEquals("Album DEMO", frames.get("TALB"));
        assertEquals("Album Artist", frames.get("TPE2"));
        assertEquals("Composer", frames.get("TCOM"));
        assertEquals("Rock", frames.get("TCON"));
        assertEquals("2001", frames.get("TYER"));
        assertEquals("2", frames.get("TPOS"));
        assertEquals("7", frames.get("TRCK"));
        assertEquals("266", frames.get("TLEN"));
        assertTrue(frames.get("APIC").startsWith("3 ")); // front cover
        assertTrue(Integer.parseInt(frames.get("APIC").substring(2)) > 20);
    }

    @Test
    public void flacHasStreamInfoCommentsAndPicture() throws Exception {
        // Blocks keyed by FLAC metadata block type (0 STREAMINFO, 4 VORBIS_COMMENT, 6 PICTURE),
        // with -1 for the audio frames that follow them.
        Map<Integer, byte[]> blocks = TagReaders.flacBlocks(TagReaders.bytes(rip("flac")));
        // STREAMINFO is read as sample rate, channels, bits per sample and total samples, the last
        // being 11760.
        assertArrayEquals(new long[] {44100, 2, 16, BLOCKS * 588}, TagReaders.streamInfo(blocks.get(0)));
        Map<String, String> comments = TagReaders.vorbisComments(blocks.get(4));
        assertEquals("Title \u00e9", comments.get("TITLE"));
        assertEquals("Artist", comments.get("ARTIST"));
        assertEquals("Album DEMO", comments.get("ALBUM"));
        assertEquals("Album Artist", comments.get("ALBUMARTIST"));
        assertEquals("Composer", comments.get("COMPOSER"));
        assertEquals("Rock", comments.get("GENRE"));
        assertEquals("2001-02-03", comments.get("DATE"));
        assertEquals("2", comments.get("DISCNUMBER"));
        assertEquals("7", comments.get("TRACKNUMBER"));
        // front cover; width, height, bits per pixel of the JPEG written
        assertArrayEquals(new int[] {3, 40, 30, 24}, TagReaders.flacPicture(blocks.get(6)));
        // the host's passthrough encoder hands the PCM on unchanged
        assertArrayEquals(pcm, blocks.get(-1));
    }

    @Test
    public void mp4HasTheIlstItems() throws Exception {
        Map<String, String> items = TagReaders.mp4Items(TagReaders.bytes(rip("aac")));
        assertEquals("Title \u00e9", items.get("\u00a9nam"));
        assertEquals("Artist", items.get("\u00a9ART"));
        assertEquals("Album DEMO", items.get("\u00a9alb"));
        assertEquals("Album Artist", items.get("aART"));
        assertEquals("Composer", items.get("\u00a9wrt"));
        assertEquals("Rock", items.get("\u00a9gen"));
        assertEquals("2001-02-03", items.get("\u00a9day"));
        // Number/total pairs; no totals were given, so both totals read 0.
        assertEquals("7/0", items.get("trkn"));
        assertEquals("2/0", items.get("disk"));
        assertTrue(Integer.parseInt(items.get("covr")) > 20);
    }

    @Test
    public void onlyTheFourFormatsHaveWriters() throws Exception {
        // m4a is only the extension of format aac; as a format name it has neither a writer nor an
        // extension, and ogg has no writer either.
        assertNull(AudioFileOutput.create(new File(folder.getRoot(), "x.ogg"), "ogg"));
        assertNull(AudioFileOutput.create(new File(folder.getRoot(), "x.m4a"), "m4a"));
        assertEquals(Arrays.asList("mp3", "flac", "m4a", "wav", null), Arrays.asList(MediaFileUtils.extensionFor("mp3"),
                MediaFileUtils.extensionFor("flac"), MediaFileUtils.extensionFor("aac"), MediaFileUtils.extensionFor("wav"),
                MediaFileUtils.extensionFor("m4a")));
    }
}

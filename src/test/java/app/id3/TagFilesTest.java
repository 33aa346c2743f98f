/*
 * Tests the writers and tag editors under AudioFileOutput directly: FlacTagEditor editing in place
 * or rewriting, its FlacInputStream on a hand-built file, Mp4Muxer editing the ilst, and the
 * sample paths of Mp3File, WavFile, OutputFileStream and AdtsAacFile. It also covers thumbnail
 * scaling, track file and folder naming, and the rip log readers. Most tests either write a real
 * file through the write helper or build one from raw bytes with box and concat. They then edit or
 * re-read the file and check it with TagReaders, and most tests that carry audio also check that
 * the PCM survives byte for byte.
 */
package app.id3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.torlemex.cdripper.TestAudio;
import com.torlemex.cdripperapi.CdRipperClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TagFilesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Eight CD sectors: 4704 stereo frames, 18816 bytes at the 4 bytes per frame the tests divide
     * by.
     */
    private final byte[] pcm = TestAudio.pcm(588 * 8, 3);

    private File write(String format) throws Exception {
        return write(format, "Old", "Old Artist", "Album", "3", null);
    }

    /**
     * Writes one 16-bit stereo track in a fresh folder. A null album also nulls album artist,
     * composer, genre, year and disc, which gives a file without those tags. The duration 106 is
     * 1000*4704/44100 ms rounded down.
     */
    private File write(String format, String title, String artist, String album, String track, String art)
            throws Exception {
        File file = new File(folder.newFolder(), "in." + MediaFileUtils.extensionFor(format));
        AudioFileOutput os = AudioFileOutput.create(file, format);
        os.writeAudioWithTags(44100, 2, 16, 320000, 588 * 8, title, artist, album, album == null ? null : "Album Artist",
                album == null ? null : "Composer", album == null ? null : "Jazz", album == null ? null : "1999",
                album == null ? null : "1", track, 106, art);
        os.writeSamples(pcm, 0, pcm.length);
        os.flush();
        os.close();
        return file;
    }

    /**
     * Edits keyed by field name: title, artist and track number. Each call builds a new map, so a
     * test can add entries to its own copy.
     */
    private static HashMap<String, String> edits() {
        HashMap<String, String> edits = new HashMap<>();
        edits.put("track_title", "New title");
        edits.put("artist", "New Artist");
        edits.put("track_number", "5");
        return edits;
    }

    @Test
    public void flacTagEditorEditsInPlaceOrRewritesKeepingTheAudio() throws Exception {
        File file = write("flac");
        // field names are case-insensitive: a lower-case one is replaced too
        byte[] original = TagReaders.bytes(file);
        // Finds the comment in a Latin-1 view of the file, where each char is one byte, and
        // overwrites its six-letter name with artist.
        int at = new String(original, StandardCharsets.ISO_8859_1).indexOf("ARTIST=Old Artist");
        System.arraycopy("artist".getBytes(StandardCharsets.ISO_8859_1), 0, original, at, 6);
        Files.write(file.toPath(), original);
        FlacTagEditor editor = new FlacTagEditor();
        editor.openMetadataFile(file);
        // readMetadata(true) parses the metadata blocks including the picture blocks' own fields;
        // the next test passes false to skip those fields.
        assertTrue(editor.raf.readMetadata(true));
        // 1 means the edited comments fit and were written into the file itself; the streams are
        // closed before the bytes are read back.
        assertEquals(1, editor.raf.editMetadata(edits(), null));
        editor.closeStreams();
        Map<Integer, byte[]> blocks = TagReaders.flacBlocks(TagReaders.bytes(file));
        Map<String, String> comments = TagReaders.vorbisComments(blocks.get(4));
        assertEquals("New title", comments.get("TITLE"));
        assertEquals("New Artist", comments.get("ARTIST"));
        // The lower-case artist entry was replaced, not kept beside the new ARTIST.
        assertNull(comments.get("artist"));
        assertEquals("5", comments.get("TRACKNUMBER"));
        // Fields that were not edited survive, and so do the audio bytes after the metadata.
        assertEquals("Album", comments.get("ALBUM"));
        assertArrayEquals(pcm, blocks.get(-1));

        // a value larger than the padding needs a new file
        char[] big = new char[600 * 1024];
        Arrays.fill(big, 'x');
        HashMap<String, String> large = new HashMap<>();
        large.put("genre", new String(big));
        editor.openMetadataFile(file);
        assertTrue(editor.raf.readMetadata(true));
        // 0 means the edit did not fit in place; openOutput and rewriteFile then produce a
        // complete new file, out.flac, holding the edits.
        assertEquals(0, editor.raf.editMetadata(large, null));
        File rewritten = new File(folder.getRoot(), "out.flac");
        editor.openOutput(rewritten);
        assertTrue(editor.rewriteFile());
        editor.closeStreams();
        blocks = TagReaders.flacBlocks(TagReaders.bytes(rewritten));
        // The genre comes back at its full 614400 characters, and the title edited earlier carries
        // over.
        assertEquals(big.length, TagReaders.vorbisComments(blocks.get(4)).get("GENRE").length());
        assertEquals("New title", TagReaders.vorbisComments(blocks.get(4)).get("TITLE"));
        assertArrayEquals(pcm, blocks.get(-1));

        // and the editor's own reader finds the comments
        FlacTagEditor.FlacInputStream in = editor.new FlacInputStream(file);
        byte[] buffer = new byte[4096];
        // This reads the original file, which still holds New title from the first edit; out.flac
        // is not read here.
        int[] found = in.readUntilCommentsOrArtwork(buffer, true, false);
        assertEquals(0x13, found[1] & 0xFF);
        ArrayList<String> read = new ArrayList<>();
        assertTrue(in.readVorbisComments(read, buffer));
        in.close();
        assertTrue(read.contains("TITLE=New title"));
        // The vendor string comes first, ahead of the NAME=value comments.
        assertEquals("Example Vendor", read.get(0));
    }

    @Test
    public void flacTagEditorKeepsPictureBlocksItDoesNotReplace() throws Exception {
        // A 20x10 PNG; the picture written from it reports width 20, height 10 and 24 bits per
        // pixel.
        File art = folder.newFile("art.png");
        try (FileOutputStream out = new FileOutputStream(art)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File file = write("flac", "Old", "Old Artist", "Album", "3", art.getAbsolutePath());
        // The picture block's bytes as first written, kept to compare against after the edits.
        byte[] picture = TagReaders.flacBlocks(TagReaders.bytes(file)).get(6);

        // read without the picture blocks' own fields, the picture is written back as it was
        FlacTagEditor editor = new FlacTagEditor();
        editor.openMetadataFile(file);
        assertTrue(editor.raf.readMetadata(false));
        assertEquals(1, editor.raf.editMetadata(edits(), null));
        editor.closeStreams();
        Map<Integer, byte[]> blocks = TagReaders.flacBlocks(TagReaders.bytes(file));
        // After a text-only edit, the picture block comes back byte for byte and the new title is
        // in place.
        assertArrayEquals(picture, blocks.get(6));
        assertEquals("New title", TagReaders.vorbisComments(blocks.get(4)).get("TITLE"));
        assertArrayEquals(pcm, blocks.get(-1));

        // art that can't be decoded fails the edit and leaves the file as it was
        byte[] before = TagReaders.bytes(file);
        editor.openMetadataFile(file);
        assertTrue(editor.raf.readMetadata(true));
        try {
            // An art path with no file behind it makes editMetadata throw IOException; reaching
            // the next line would mean the edit went through, which fails the test.
            editor.raf.editMetadata(edits(), new File(folder.getRoot(), "missing.png").getAbsolutePath());
            throw new AssertionError("edited with missing art");
        } catch (java.io.IOException expected) {
            editor.closeStreams();
        }
        // The failed edit left every byte of the file as it was.
        assertArrayEquals(before, TagReaders.bytes(file));

        // a back cover is kept when a front cover is added
        int at = new String(before, StandardCharsets.ISO_8859_1).indexOf("\0\0\0\3\0\0\0\nimage/jpeg");
        before[at + 3] = 4;
        Files.write(file.toPath(), before);
        editor.openMetadataFile(file);
        assertTrue(editor.raf.readMetadata(true));
        // Adding front art to a file whose only picture is a back cover still edits in place.
        assertEquals(1, editor.raf.editMetadata(edits(), art.getAbsolutePath()));
        editor.closeStreams();
        byte[] after = TagReaders.bytes(file);
        // The back cover's block is unchanged at its original offset, and the picture TagReaders
        // reports is the new 20x10 front cover.
        assertArrayEquals(Arrays.copyOfRange(before, at, at + picture.length), Arrays.copyOfRange(after, at, at + picture.length));
        assertArrayEquals(new int[] {3, 20, 10, 24}, TagReaders.flacPicture(TagReaders.flacBlocks(after).get(6)));
        assertArrayEquals(pcm, TagReaders.flacBlocks(after).get(-1));
    }

    @Test
    public void flacInputStreamSkipsBytesAfterTheComments() throws Exception {
        ByteArrayOutputStream comments = new ByteArrayOutputStream();
        // Vorbis comment body in little-endian order: vendor length 1 and vendor v, one comment of
        // length 3, A=b, then four zero bytes that the 20-byte block length covers but no field
        // claims.
        comments.write(new byte[] {1, 0, 0, 0, 'v', 1, 0, 0, 0, 3, 0, 0, 0, 'A', '=', 'b', 0, 0, 0, 0});
        File file = folder.newFile("trailing.flac");
        // A minimal FLAC: the fLaC marker; a 34-byte STREAMINFO of zeros (type 0); the comment
        // block (type 4, length 20); a padding block whose header byte 0x81 sets the last-block
        // bit with type 1 and length 2; then the audio bytes.
        Files.write(file.toPath(), concat("fLaC".getBytes(), new byte[] {0, 0, 0, 34}, new byte[34],
                new byte[] {4, 0, 0, (byte) comments.size()}, comments.toByteArray(),
                new byte[] {(byte) 0x81, 0, 0, 2, 0, 0}, "AUDIO".getBytes()));
        FlacTagEditor.FlacInputStream in = new FlacTagEditor().new FlacInputStream(file);
        byte[] buffer = new byte[64];
        // The reader stops at the comment block, the second block in the file.
        assertEquals(0x13, in.readUntilCommentsOrArtwork(buffer, true, false)[1] & 0xFF);
        ArrayList<String> read = new ArrayList<>();
        assertTrue(in.readVorbisComments(read, buffer));
        // Both entries come back and the four extra bytes are not read as a comment; reading the
        // padding block next shows that the stream moved past them.
        assertEquals(Arrays.asList("v", "A=b"), read);
        // the padding block is read whole as the last block, then the audio
        assertArrayEquals(new int[] {6, 0x10003}, in.readMetadataBlock(buffer));
        assertArrayEquals(new int[] {5, 1}, in.readToEnd(buffer));
        in.close();
        // The audio after the last block lands at the start of the buffer.
        assertEquals("AUDIO", new String(buffer, 0, 5, StandardCharsets.ISO_8859_1));
    }

    @Test
    public void mp4MuxerEditsTheIlstInItsFreeSpace() throws Exception {
        // An MP4 written by the app, in which mdat comes last and a free box follows moov, as the
        // tagless case below shows.
        File file = write("aac");
        byte[] before = TagReaders.bytes(file);
        Mp4Muxer muxer = new Mp4Muxer(file);
        muxer.readBoxes();
        HashMap<String, String> edits = edits();
        // disc_number takes a number/total value as given.
        edits.put("disc_number", "2/3");
        // 1 means edited in place; the file length stays the same, so the new ilst used the free
        // space instead of growing the file.
        assertEquals(1, muxer.editMetadata(edits, null));
        muxer.close();
        byte[] after = TagReaders.bytes(file);
        Map<String, String> items = TagReaders.mp4Items(after);
        assertEquals("New title", items.get("\u00a9nam"));
        assertEquals("New Artist", items.get("\u00a9ART"));
        assertEquals("Album", items.get("\u00a9alb"));
        assertEquals("5/0", items.get("trkn"));
        assertEquals("2/3", items.get("disk"));
        assertEquals(before.length, after.length);
        // mdat comes last: its payload starts 18816 bytes from the end, right after the mdat type,
        // and holds the PCM unchanged.
        int mdat = after.length - pcm.length;
        assertEquals("mdat", new String(after, mdat - 4, 4, StandardCharsets.ISO_8859_1));
        assertArrayEquals(pcm, Arrays.copyOfRange(after, mdat, after.length));

        // with moov last, as ffmpeg writes it, and no free space: left unchanged
        File moovLast = folder.newFile("last.m4a");
        byte[] nam = box("\u00a9nam", box("data", new byte[] {0, 0, 0, 1, 0, 0, 0, 0}, "Old".getBytes()));
        // ftyp, then mdat, then moov; the four bytes before ilst are meta's version and flags, and
        // there is no free box anywhere.
        byte[] bytes = concat(box("ftyp", "M4A \0\0\0\0".getBytes()), box("mdat", pcm),
                box("moov", box("udta", box("meta", new byte[4], box("ilst", nam)))));
        Files.write(moovLast.toPath(), bytes);
        muxer = new Mp4Muxer(moovLast);
        muxer.readBoxes();
        // 0 means nothing fits in place, and the file's bytes stay identical.
        assertEquals(0, muxer.editMetadata(edits(), null));
        muxer.close();
        assertArrayEquals(bytes, TagReaders.bytes(moovLast));

        // a file written with no tags ends its moov where the free box starts
        byte[] written = TagReaders.bytes(write("aac", null, null, null, null, null));
        // The first box's size gives moov's offset and moov's own size gives its end; the box type
        // 4 bytes past that end must be free.
        int moov = ByteBuffer.wrap(written).getInt(0);
        assertEquals("free", new String(written, moov + ByteBuffer.wrap(written).getInt(moov) + 4, 4,
                StandardCharsets.ISO_8859_1));

        // a udta without meta gets one, and a track number that is no number an empty box of its
        // counted size
        File noMeta = folder.newFile("nometa.m4a");
        // A moov whose udta holds only a name box, followed by 400 free bytes and mdat.
        Files.write(noMeta.toPath(), concat(box("ftyp", "M4A \0\0\0\0".getBytes()),
                box("moov", box("udta", box("name", "Song".getBytes()))), box("free", new byte[400]), box("mdat", pcm)));
        muxer = new Mp4Muxer(noMeta);
        muxer.readBoxes();
        // The same map still holds disc_number 2/3, and the track number is now no number at all.
        edits.put("track_number", "x");
        assertEquals(1, muxer.editMetadata(edits, null));
        muxer.close();
        written = TagReaders.bytes(noMeta);
        String text = new String(written, StandardCharsets.ISO_8859_1);
        // Each box starts 4 bytes before its type text.
        int meta = text.indexOf("meta") - 4, ilst = text.indexOf("ilst") - 4, trkn = text.indexOf("trkn") - 4;
        ByteBuffer b = ByteBuffer.wrap(written);
        // meta and ilst end at the same byte, so ilst is meta's last child and meta's size covers
        // it.
        assertEquals(meta + b.getInt(meta), ilst + b.getInt(ilst));
        // The trkn box keeps its full 32-byte size even though the track number could not be
        // parsed, and it reads back as 0/0.
        assertEquals(32, b.getInt(trkn));
        items = TagReaders.mp4Items(written);
        assertEquals("New title", items.get("\u00a9nam"));
        assertEquals("0/0", items.get("trkn"));
        assertArrayEquals(pcm, Arrays.copyOfRange(written, written.length - pcm.length, written.length));
    }

    @Test
    public void writeSamplesTakesSixteenBitsAsTheyAreAndTwentyFourBitsByTheirTopBytes() throws Exception {
        // Mp3File writes the ID3 tag first; the file pointer right after tagging marks where the
        // samples begin.
        File mp3 = folder.newFile("s.mp3");
        Mp3File mp3File = new Mp3File(mp3);
        mp3File.encodeTaggedWithTrack(44100, 2, 16, 320000, "T", "AA", "A", "Al", 1, 1, null);
        long tagEnd = mp3File.getFilePointer();
        mp3File.writeSamples(pcm, 0, pcm.length);
        mp3File.finish();
        mp3File.close();
        byte[] bytes = TagReaders.bytes(mp3);
        // Everything after the tag equals the input PCM, with no change or reordering.
        assertArrayEquals(pcm, Arrays.copyOfRange(bytes, (int) tagEnd, bytes.length));

        File m4a = folder.newFile("s.m4a");
        Mp4Muxer muxer = new Mp4Muxer(m4a);
        // 24 bits per sample, with a title as the only tag.
        muxer.setMetadata(44100, 2, 24, 320000, "T", null, null, null, null, null, null, null, null, 0, null);
        byte[] wide = new byte[pcm.length * 2];
        // Spreads each 16-bit sample over a 4-byte slot with zero low and top bytes: for i=2,
        // pcm[2] and pcm[3] go to wide[5] and wide[6], leaving wide[4] and wide[7] zero.
        for (int i = 0; i < pcm.length; i += 2) {
            wide[i * 2 + 1] = pcm[i];
            wide[i * 2 + 2] = pcm[i + 1];
        }
        muxer.writeSamples(wide, 0, wide.length);
        muxer.stopEncoding();
        muxer.close();
        bytes = TagReaders.bytes(m4a);
        // Only bytes 1 and 2 of each slot reach the file, so the stored samples equal the original
        // 16-bit PCM.
        assertArrayEquals(pcm, Arrays.copyOfRange(bytes, bytes.length - pcm.length, bytes.length));
        // In a version 0 mvhd, the version and flags, creation time, modification time and
        // timescale follow the type, which puts the duration 20 bytes past the start of the type.
        int mvhd = new String(bytes, StandardCharsets.ISO_8859_1).indexOf("mvhd");
        assertEquals(588 * 8, ByteBuffer.wrap(bytes).getInt(mvhd + 20)); // duration in samples
    }

    /**
     * One MP4 box: a big-endian 32-bit size that counts the 8-byte header, then the four-character
     * type, then the joined payload parts.
     */
    private static byte[] box(String type, byte[]... parts) {
        byte[] payload = concat(parts);
        return concat(ByteBuffer.allocate(4).putInt(8 + payload.length).array(),
                type.getBytes(StandardCharsets.ISO_8859_1), payload);
    }

    private static byte[] concat(byte[]... parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }

    @Test
    public void wavStreamsAndOutputFileStreamRoundTrip() throws Exception {
        File wav = folder.newFile("plain.wav");
        // OutputFileStream picks the WAV writer from its type constant.
        OutputFileStream out = new OutputFileStream(OutputFileStream.TYPE_WAV, wav);
        // The frame count is 4704 at 4 bytes per frame; the second text argument is the album
        // artist and the third the track artist, as the FLAC checks below show.
        out.writeTrack(44100, 16, 2, pcm.length / 4, "Title", "Album Artist", "Artist", "Album", 4, "Pop",
                "12", "2005", "enc");
        out.write(pcm, 0, pcm.length);
        out.close();
        WavFile.WavInputStream in = new WavFile().new WavInputStream(wav, 4096);
        // readHeader is given the file length; the data length then counts bytes, 18816.
        in.readHeader(wav.length());
        assertEquals(2, in.getChannels());
        assertEquals(44100, in.getSampleRate());
        assertEquals(16, in.getBitsPerSample());
        assertEquals(pcm.length, in.getDataLength());
        byte[] frames = new byte[pcm.length];
        // readPcm takes a frame count and returns the number of bytes it read.
        assertEquals(pcm.length, in.readPcm(frames, 0, pcm.length / 4));
        in.close();
        assertArrayEquals(pcm, frames);
        Map<String, String> info = TagReaders.infoList(TagReaders.riffChunks(TagReaders.bytes(wav)).get("LIST/INFO"));
        assertEquals("Title", info.get("INAM"));
        assertEquals("Artist", info.get("IART"));

        // 16-bit samples written as 24 bits, a whole 8192-byte buffer at once
        File wide = folder.newFile("wide.wav");
        WavFile wideFile = new WavFile();
        wideFile.open(wide);
        // 24 bits for 2048 frames, one 8192-byte buffer of 16-bit stereo; the duration 46 is
        // 1000*2048/44100 rounded down.
        wideFile.mWavOutputStream.writeFile(44100, 2, 24, 2048, "Title", "Artist", "Album", "Album Artist",
                "Composer", "Pop", "2005", "1", "4", 46, null);
        // Widens each 16-bit sample to 3 bytes with a zero low byte, giving 12288 bytes.
        wideFile.mWavOutputStream.writeSamplesExpanded(pcm, 0, 8192);
        wideFile.close();
        byte[] expanded = new byte[8192 * 3 / 2];
        // The expected layout: for i=2, pcm[2] and pcm[3] go to expanded[4] and expanded[5], while
        // expanded[3] stays zero.
        for (int i = 0; i < 8192; i += 2) {
            expanded[i * 3 / 2 + 1] = pcm[i];
            expanded[i * 3 / 2 + 2] = pcm[i + 1];
        }
        try (javax.sound.sampled.AudioInputStream in24 = javax.sound.sampled.AudioSystem.getAudioInputStream(wide)) {
            assertEquals(24, in24.getFormat().getSampleSizeInBits());
            assertArrayEquals(expanded, in24.readAllBytes());
        }

        File flac = folder.newFile("plain.flac");
        // The same writeTrack call, this time through the FLAC writer.
        out = new OutputFileStream(OutputFileStream.TYPE_FLAC, flac);
        out.writeTrack(44100, 16, 2, pcm.length / 4, "Title", "Album Artist", "Artist", "Album", 4, "Pop",
                "12", "2005", "enc");
        out.write(pcm, 0, pcm.length);
        out.flush();
        out.close();
        Map<Integer, byte[]> blocks = TagReaders.flacBlocks(TagReaders.bytes(flac));
        assertArrayEquals(new long[] {44100, 2, 16, pcm.length / 4}, TagReaders.streamInfo(blocks.get(0)));
        Map<String, String> comments = TagReaders.vorbisComments(blocks.get(4));
        assertEquals("Artist", comments.get("ARTIST"));
        assertEquals("Album Artist", comments.get("ALBUMARTIST"));
        assertEquals("Album", comments.get("ALBUM"));
        assertEquals("4", comments.get("TRACKNUMBER"));
        assertEquals("2005", comments.get("DATE"));
    }

    @Test
    public void adtsAacFileWritesAHeaderBeforeEachFrame() throws Exception {
        File file = folder.newFile("a.aac");
        AdtsAacFile aac = new AdtsAacFile(file);
        aac.open(2, 44100, 2, 16, 128000);
        // Half the bytes go through writeSamplesDirect and half through writeSamples, so one
        // payload count covers both paths.
        aac.writeSamplesDirect(pcm, 0, pcm.length / 2);
        aac.writeSamples(pcm, pcm.length / 2, pcm.length / 2);
        aac.finish();
        aac.close();
        byte[] bytes = TagReaders.bytes(file);
        int payload = 0;
        // Walks the file frame by frame, taking each frame's length from its own header.
        for (int p = 0; p < bytes.length; ) {
            int header = ByteBuffer.wrap(bytes, p, 4).getInt();
            assertEquals(0xFFF1, header >>> 16);           // sync word, MPEG-4, no CRC
            assertEquals(1, (header >>> 14) & 3);          // AAC LC
            assertEquals(4, (header >>> 10) & 15);         // 44.1 kHz
            assertEquals(2, (header >>> 6) & 7);           // stereo
            // The 13-bit frame length is the low 2 bits of byte 3, all of byte 4 and the top 3
            // bits of byte 5; it includes the 7-byte header, which carries no CRC, hence length -
            // 7.
            int length = ((bytes[p + 3] & 3) << 11) | ((bytes[p + 4] & 0xFF) << 3) | ((bytes[p + 5] & 0xFF) >> 5);
            assertEquals((byte) 0xFC, bytes[p + 6]);
            payload += length - 7;
            p += length;
        }
        // The payloads add up to the input's byte count.
        assertEquals(pcm.length, payload);
    }

    @Test
    public void createThumbnailScalesALargeImageDown() throws Exception {
        File file = folder.newFile("big.jpg");
        Bitmap big = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        big.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            big.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // 1200x900 comes back as 600x450, half on each side; a missing file gives null.
        Bitmap thumb = CreateThumbnail.decodeFile(file.getAbsolutePath());
        assertEquals(600, thumb.getWidth());
        assertEquals(450, thumb.getHeight());
        assertNull(CreateThumbnail.decodeFile(new File(folder.getRoot(), "missing.jpg").getAbsolutePath()));
        // saveBitmapAs returns the saved path, and that file decodes at the thumbnail's width.
        String saved = CreateThumbnail.saveBitmapAs(thumb, folder.getRoot().getAbsolutePath(), "t.jpg");
        assertEquals(600, BitmapFactory.decodeFile(saved).getWidth());

        // a wide image asked at width 100, height 300 stays above both
        File wide = folder.newFile("wide.jpg");
        try (FileOutputStream out = new FileOutputStream(wide)) {
            Bitmap.createBitmap(2000, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Bitmap scaled = CreateThumbnail.decodeFileScaled(wide.getAbsolutePath(), 100, 300);
        assertEquals(2000, scaled.getWidth());
        assertEquals(400, scaled.getHeight());

        // loadJpegBytes returns the file's JPEG bytes, starting with the FF D8 start-of-image
        // marker; they decode at the full 1200 width and are still red at the centre.
        byte[] jpeg = MediaFileUtils.loadJpegBytes(file.getAbsolutePath());
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(1200, decoded.getWidth());
        assertTrue(Color.red(decoded.getPixel(600, 450)) > 240 && Color.green(decoded.getPixel(600, 450)) < 16);
    }

    /**
     * Takes alternating key and value arguments.
     */
    private static CdRipperClient.CdMetadata metadata(String... keysAndValues) {
        CdRipperClient.CdMetadata metadata = new CdRipperClient.CdMetadata();
        for (int i = 0; i < keysAndValues.length; i += 2) metadata.putString(keysAndValues[i], keysAndValues[i + 1]);
        return metadata;
    }

    @Test
    public void mediaFileUtilsNamesFoldersAndFiles() {
        File root = folder.getRoot();
        CdRipperClient.CdMetadata album = metadata("cdm.ALBUM_ARTIST", "AC/DC", "cdm.ALBUM", "...Back in Black",
                "cdm.DISC_NUMBER", "2/3");
        CdRipperClient.CdMetadata track = metadata("cdm.TITLE", "Hells Bells?", "cdm.TRACK_NUMBER", "1/10");
        // In AC/DC the / becomes _, the album's leading dots are dropped, true appends DEMO to the
        // album folder, disc 2/3 gives the prefix 2-, track 1/10 pads to 01, ? becomes _, and the
        // album folder is created.
        File file = MediaFileUtils.createTrackFile(root, album, track, "flac", true);
        assertEquals(new File(root, "AC_DC/Back in Black DEMO/2-01 Hells Bells_.flac"), file);
        assertTrue(file.getParentFile().isDirectory());

        CdRipperClient.CdMetadata unknown = metadata("cdm.ALBUM", "Unknown 1");
        // With no album artist the Unknown folder is used, with no disc number the file gets no
        // disc prefix, and false adds no DEMO.
        assertEquals(new File(root, "Unknown/Unknown 1/12 Track 12.wav"),
                MediaFileUtils.createTrackFile(root, unknown, metadata("cdm.TITLE", "Track 12", "cdm.TRACK_NUMBER", "12"), "wav", false));
        // a single disc keeps no prefix, a disc without its total keeps it, no track number drops both
        assertEquals("03 T.mp3", MediaFileUtils.createMusicFilenameInDir("/m", "T", "3", "1/1", "mp3").getName());
        assertEquals("2-03 T.mp3", MediaFileUtils.createMusicFilenameInDir("/m", "T", "3", "2", ".mp3").getName());
        assertEquals("T", MediaFileUtils.createMusicFilenameInDir("/m", "T", "x", "2", null).getName());
        // An empty title gives no file name at all.
        assertNull(MediaFileUtils.createMusicFilenameInDir("/m", "", "3", "2", "mp3"));
        // A null artist and an empty album both become Unknown.
        assertEquals(new File("/d/Unknown/Unknown"), MediaFileUtils.createMusicFolder("/d", null, ""));
    }

    @Test
    public void readLogXmlReadsBothLogs() throws Exception {
        File dir = folder.getRoot();
        // The record log starts with a cacheDir element that carries the frame rate, and it has
        // two a.wav entries.
        Files.write(new File(dir, "record_log.xml").toPath(), ("<log><cacheDir frameRate=\"176400\"/>"
                + "<Track path=\"a.wav\" fileNo=\"1\" frameNo=\"10\" duration=\"500\"/>"
                + "<Track path=\"a.wav\" fileNo=\"2\" frameNo=\"20\" duration=\"600\"/></log>").getBytes());
        // The modified log has no cacheDir, and its a.wav entries are fileNo 1 and 3.
        Files.write(new File(dir, "modified_log.xml").toPath(), ("<log>"
                + "<Track path=\"a.wav\" fileNo=\"1\" frameNo=\"10\" duration=\"500\"/>"
                + "<Track path=\"a.wav\" fileNo=\"3\" frameNo=\"30\" duration=\"700\"/></log>").getBytes());
        // true reads record_log.xml and returns the frame rate, then the fileNo, frameNo and
        // duration of the first a.wav entry; b.wav has no entry, so only the rate comes back.
        assertArrayEquals(new int[] {176400, 1, 10, 500}, MediaFileUtils.readLogXml(true, dir.getPath(), "a.wav"));
        assertArrayEquals(new int[] {176400}, MediaFileUtils.readLogXml(true, dir.getPath(), "b.wav"));
        // false reads modified_log.xml and returns -1 in place of the rate, then the fileNo 3
        // entry, the later of the two; a name with no entry gives null, and so does a missing
        // folder.
        assertArrayEquals(new int[] {-1, 3, 30, 700}, MediaFileUtils.readLogXml(false, dir.getPath(), "a.wav"));
        assertNull(MediaFileUtils.readLogXml(false, dir.getPath(), "b.wav"));
        assertNull(MediaFileUtils.readLogXml(true, new File(dir, "none").getPath(), "a.wav"));
    }
}

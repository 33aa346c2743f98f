/*
 * Checks the FAT directory-entry code against bytes from a real image and against its own output.
 * entries() reads root-dir.bin whole and entry() cuts it into 32-byte slots. FileEntry.fromBytes
 * parses one short slot and takes a long name that LongNameCodec.decodeLongName has already joined
 * from the slots before it. Writing goes the other way: FileEntry.create builds an entry, and
 * toBytes emits its long-name slots followed by the short slot. The tests decode that output back
 * and compare byte ranges of it with the image. EntryBuffer is checked separately as a stack plus
 * an indexed pending list.
 */
package archive.dirent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * root-dir.bin: the first six root directory entries of an image made by mkfs.fat (volume label
 * TESTVOL) and mcopy: README.TXT (10 bytes), "Long File Name é.data" (5000 bytes, two long-name
 * entries), both written 2021-03-04 05:06:08, then the directory SUBDIR.
 */
public class FileEntryTest {
    private static final String LONG_NAME = "Long File Name \u00e9.data";

    /**
     * Each 32 bytes of the resource is one directory slot, in the order they sit in the image.
     */
    private static byte[] entries() throws Exception {
        try (InputStream in = FileEntryTest.class.getResourceAsStream("root-dir.bin")) {
            return in.readAllBytes();
        }
    }

    /**
     * Slot index becomes byte offset index * 32, so slot 4, the short entry for the long name, is
     * bytes 128 to 159: the range the write test compares against.
     */
    private static byte[] entry(byte[] dir, int index) {
        return Arrays.copyOfRange(dir, index * 32, index * 32 + 32);
    }

    /** Compares year, month, day, hour, minute, second, as many as given. */
    private static void assertTime(Date date, Integer... expected) {
        // Calendar.getInstance uses the default time zone, as the GregorianCalendar in the write
        // test does, so both sides of each comparison are read as the same local time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // MONTH counts from 0, so March reads 2 and needs the +1. subList trims the six fields to
        // as many as were passed, so three values compare only year, month and day.
        assertEquals(Arrays.asList(expected),
                Arrays.asList(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE),
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND))
                        .subList(0, expected.length));
    }

    @Test
    public void readsShortAndLongNameEntriesOfAFatImage() throws Exception {
        byte[] dir = entries();

        // The label's name bytes come back as the base name. With null passed for the long name,
        // getLongName gives the empty string rather than null.
        FileEntry label = FileEntry.fromBytes(null, entry(dir, 0));
        assertTrue(label.isVolumeLabel());
        assertEquals("TESTVOL", label.getBaseName());
        assertEquals("", label.getLongName());

        FileEntry readme = FileEntry.fromBytes(null, entry(dir, 1));
        assertEquals("README", readme.getBaseName());
        assertEquals("TXT", readme.getExtension());
        assertEquals(10, readme.getFileSize());
        // Cluster 2 is the first data cluster in FAT, so README's data sits at the very start of
        // the data area.
        assertEquals(2, readme.getFirstCluster());
        assertTrue(readme.isArchive());
        assertFalse(readme.isDirectory() || readme.isReadOnly() || readme.isHidden() || readme.isSystem());
        assertTime(readme.getLastWriteTime(), 2021, 3, 4, 5, 6, 8);
        assertTime(readme.getCreationTime(), 2021, 3, 4, 5, 6, 8);
        assertTime(readme.getLastAccessTime(), 2021, 3, 4);

        // long-name entries stand before their short entry, last part first
        String longName = LongNameCodec.decodeLongName(entry(dir, 3)) + LongNameCodec.decodeLongName(entry(dir, 2));
        // The short slot holds only the generated alias LONGFI~1 DAT; the readable name comes
        // solely from the string passed in.
        FileEntry data = FileEntry.fromBytes(longName, entry(dir, 4));
        assertEquals(LONG_NAME, data.getLongName());
        assertEquals("LONGFI~1", data.getBaseName());
        assertEquals("DAT", data.getExtension());
        assertEquals(5000, data.getFileSize());
        assertEquals(3, data.getFirstCluster());

        FileEntry subdir = FileEntry.fromBytes(null, entry(dir, 5));
        assertTrue(subdir.isDirectory());
        assertEquals("SUBDIR", subdir.getBaseName());
        // A name with no extension yields an empty string, not null.
        assertEquals("", subdir.getExtension());
    }

    @Test
    public void writesEntriesThatReadBackAndMatchTheImage() throws Exception {
        byte[] dir = entries();
        long written = new GregorianCalendar(2021, Calendar.MARCH, 4, 5, 6, 8).getTimeInMillis();
        // 0x12345 does not fit in 16 bits, so reading it back below shows that both the high and
        // the low cluster words are written. true in the fifth argument comes back as the
        // read-only flag.
        FileEntry created = FileEntry.create(LONG_NAME, 0x12345L, 5000, new ArrayList<FileEntry>(), true, false, false, written);
        byte[] bytes = created.toBytes();

        // The 21-character name needs two long-name slots of 13 UTF-16 units each, then the short
        // slot: 3 * 32 = 96 bytes.
        assertEquals(96, bytes.length);
        // the long-name entries, checksum of LONGFI~1.DAT included, are those mcopy wrote
        assertArrayEquals(Arrays.copyOfRange(dir, 64, 128), Arrays.copyOfRange(bytes, 0, 64));
        // so are name and times of the short entry
        assertArrayEquals(Arrays.copyOfRange(dir, 128, 128 + 11), Arrays.copyOfRange(bytes, 64, 64 + 11));
        // Offsets 14 to 19 are creation time, creation date and access date, and 22 to 25 are
        // write time and date. Bytes 11 to 13, 20 to 21 and 26 to 31 are skipped, because the
        // attributes and cluster words asked for here differ from the image's.
        assertArrayEquals(Arrays.copyOfRange(dir, 128 + 14, 128 + 20), Arrays.copyOfRange(bytes, 64 + 14, 64 + 20));
        assertArrayEquals(Arrays.copyOfRange(dir, 128 + 22, 128 + 26), Arrays.copyOfRange(bytes, 64 + 22, 64 + 26));

        // Slot 1 is decoded before slot 0 because toBytes, like the image, writes the last part of
        // the name first.
        FileEntry read = FileEntry.fromBytes(LongNameCodec.decodeLongName(Arrays.copyOfRange(bytes, 32, 64))
                + LongNameCodec.decodeLongName(Arrays.copyOfRange(bytes, 0, 32)), Arrays.copyOfRange(bytes, 64, 96));
        assertEquals(LONG_NAME, read.getLongName());
        assertEquals(0x12345L, read.getFirstCluster());
        assertEquals(5000, read.getFileSize());
        assertTrue(read.isReadOnly());
        assertTime(read.getLastWriteTime(), 2021, 3, 4, 5, 6, 8);

        // The flags false, true, true in the fifth to seventh arguments come back as hidden and
        // directory, and a name without a dot gives an empty extension.
        FileEntry plain = FileEntry.fromBytes(null, FileEntry.create("NOTES", 7, 1, null, false, true, true, written).toBytes());
        assertEquals("NOTES", plain.getBaseName());
        assertEquals("", plain.getExtension());
        assertTrue(plain.isHidden() && plain.isDirectory());
    }

    @Test
    public void shortNamesHaveOneBytePerCharacterAndTheLongNameEntriesTheirChecksum() {
        String[] names = {"a b.txt", "My Song.flac", "Caf\u00e9 M\u00fcller.mp3", "\u00c4\u00f6\u00fc\u00e4\u00f6\u00fc.mp3"};
        // Each short name is 8 name bytes plus 3 extension bytes, padded with spaces. Spaces are
        // dropped, letters upper-cased, accented letters folded to their base letter and
        // extensions cut to 3. A base still longer than 8 keeps 6 characters plus ~1: CAFEMULLER
        // becomes CAFEMU~1.
        String[] shortNames = {"AB      TXT", "MYSONG  FLA", "CAFEMU~1MP3", "AOUAOU  MP3"};
        for (int n = 0; n < names.length; n++) {
            byte[] bytes = FileEntry.create(names[n], 2, 1, new ArrayList<FileEntry>(), false, false, false, 0).toBytes();
            // The short slot is always the last 32 bytes, however many long-name slots come before
            // it.
            int shortEntry = bytes.length - 32;
            assertEquals(shortNames[n], new String(bytes, shortEntry, 11, StandardCharsets.ISO_8859_1));
            int sum = 0;
            for (int i = shortEntry; i < shortEntry + 11; i++) {
                // FAT short-name checksum: rotate the running byte right by one, then add the next
                // name byte, mod 256. For "AB      TXT" the first two steps give 0x41, then 0x80 +
                // 0x20 + 0x42 = 0xE2.
                sum = (((sum & 1) << 7) + (sum >> 1) + (bytes[i] & 0xFF)) & 0xFF;
            }
            StringBuilder longName = new StringBuilder();
            // Walking back from the slot before the short entry visits the name parts first to
            // last, since they are stored last part first. Every one of them must carry the
            // checksum at offset 13.
            for (int i = shortEntry - 32; i >= 0; i -= 32) {
                assertEquals(names[n], (byte) sum, bytes[i + 13]);
                longName.append(LongNameCodec.decodeLongName(Arrays.copyOfRange(bytes, i, i + 32)));
            }
            assertEquals(names[n], longName.toString());
        }
    }

    @Test
    public void longNamesRoundTripAcrossSeveralEntries() {
        // The string has 41 characters, more than 3 * 13 = 39, so at 13 UTF-16 units per slot it
        // needs 4 slots.
        String name = "A rather long name of exactly forty chars";
        byte[] lfn = LongNameCodec.buildLongNameEntries(name, "ARATHE~1", "");
        assertEquals(4 * 32, lfn.length);
        // The first slot in the array carries the highest sequence number, 4, with the 0x40
        // last-part flag set: 0x40 | 4 = 0x44.
        assertEquals(0x44, lfn[0]);
        StringBuilder decoded = new StringBuilder();
        for (int i = lfn.length - 32; i >= 0; i -= 32) {
            decoded.append(LongNameCodec.decodeLongName(Arrays.copyOfRange(lfn, i, i + 32)));
        }
        assertEquals(name, decoded.toString());

        // a character outside the BMP is kept as its two UTF-16 units
        String song = "Song \uD83C\uDFB5.flac";
        lfn = LongNameCodec.buildLongNameEntries(song, "SONG_~1", "FLA");
        // "Song " fills the five units at offsets 1 to 10, so the surrogate pair lands at offsets
        // 14 to 17 as two little-endian units. All 12 units fit in one slot, which is why the
        // whole array decodes in a single call.
        assertArrayEquals(new byte[] {0x3C, (byte) 0xD8, (byte) 0xB5, (byte) 0xDF}, Arrays.copyOfRange(lfn, 14, 18));
        assertEquals(song, LongNameCodec.decodeLongName(lfn));
    }

    @Test
    public void entryBufferKeepsAStackAndAPendingList() {
        EntryBuffer buffer = new EntryBuffer();
        FileEntry a = FileEntry.create("A", 2, 0, null, false, false, false, 0);
        FileEntry b = FileEntry.create("B", 3, 0, null, false, false, false, 0);
        assertTrue(buffer.isEmpty());
        assertNull(buffer.peek());
        // An empty stack answers peek with null and tryPop with false instead of throwing. After
        // pushing a then b, pop returns b and tryPop then removes a.
        assertFalse(buffer.tryPop());
        buffer.push(a);
        buffer.push(b);
        assertSame(b, buffer.peek());
        assertSame(b, buffer.pop());
        assertTrue(buffer.tryPop());
        assertTrue(buffer.isEmpty());

        buffer.addAllPending(Arrays.asList(a, b));
        buffer.addPending(a);
        // The pending list is a, b, a at this point. Removing index 0 leaves b, a, and index 5,
        // past the end, returns false instead of throwing.
        assertTrue(buffer.removePending(0));
        assertFalse(buffer.removePending(5));
        assertEquals(Arrays.asList(b, a), buffer.getPending());
        buffer.clearPending();
        assertTrue(buffer.getPending().isEmpty());
    }
}

/*
 * Parses tagged audio files back into maps and arrays so tests can check what the writers
 * produced. It reads RIFF chunks and their INFO text, ID3v2.3 frames, MP4 ilst items found by a
 * recursive box walk, and FLAC metadata blocks, with decoders for STREAMINFO, PICTURE and Vorbis
 * comments. Each reader takes a byte array, usually from bytes, and reads it with ByteBuffer at
 * absolute offsets in its format's byte order. The maps are LinkedHashMaps, so entries keep file
 * order and a repeated key keeps only its last value.
 */
package app.id3;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Readers for the tests, written from the format specifications and independent of the writers:
 * RIFF chunks, ID3v2.3 frames, MP4 boxes and FLAC metadata blocks.
 */
final class TagReaders {
    private TagReaders() { }

    static byte[] bytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /** Top-level RIFF chunks by id; LIST chunks under "LIST/" + list type. */
    static Map<String, byte[]> riffChunks(byte[] file) {
        ByteBuffer b = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
        Map<String, byte[]> chunks = new LinkedHashMap<>();
        // Key RIFF holds a one-byte flag, not data: 1 when the little-endian size at offset 4
        // equals the file length minus 8, such as 1000 for a 1008-byte file.
        chunks.put("RIFF", new byte[] {(byte) (b.getInt(4) == file.length - 8 ? 1 : 0)});
        for (int p = 12; p + 8 <= file.length; ) {
            String id = new String(file, p, 4, StandardCharsets.ISO_8859_1);
            int size = b.getInt(p + 4);
            byte[] data = java.util.Arrays.copyOfRange(file, p + 8, p + 8 + size);
            // LIST chunks are keyed by their list type, as in LIST/INFO, so lists of different
            // types don't overwrite each other.
            chunks.put(id.equals("LIST") ? "LIST/" + new String(data, 0, 4, StandardCharsets.ISO_8859_1) : id, data);
            // Chunk data is padded to an even length, so a 5-byte chunk moves p by 8 + 5 + 1 = 14.
            p += 8 + size + (size & 1);
        }
        return chunks;
    }

    /** INFO list sub-chunks as text. */
    static Map<String, String> infoList(byte[] list) {
        ByteBuffer b = ByteBuffer.wrap(list).order(ByteOrder.LITTLE_ENDIAN);
        Map<String, String> items = new LinkedHashMap<>();
        for (int p = 4; p + 8 <= list.length; ) {
            int size = b.getInt(p + 4);
            String text = new String(list, p + 8, size, StandardCharsets.ISO_8859_1);
            items.put(new String(list, p, 4, StandardCharsets.ISO_8859_1), text.replaceAll("\0+$", ""));
            p += 8 + size + (size & 1);
        }
        return items;
    }

    /** ID3v2 text frames as text, APIC as its picture type and size, other frames as their size. */
    static Map<String, String> id3Frames(byte[] tag) {
        if (tag[0] != 'I' || tag[1] != 'D' || tag[2] != '3') throw new AssertionError("no ID3 tag");
        // The tag size is synchsafe, seven bits per byte: 0, 0, 2, 1 gives 2 << 7 | 1 = 257 bytes
        // after the 10-byte header.
        int size = ((tag[6] & 0x7F) << 21) | ((tag[7] & 0x7F) << 14) | ((tag[8] & 0x7F) << 7) | (tag[9] & 0x7F);
        ByteBuffer b = ByteBuffer.wrap(tag);
        Map<String, String> frames = new LinkedHashMap<>();
        // Stops when a 10-byte frame header no longer fits in the tag or a zero byte starts the
        // padding.
        for (int p = 10; p + 10 <= 10 + size && tag[p] != 0; ) {
            String id = new String(tag, p, 4, StandardCharsets.ISO_8859_1);
            int length = b.getInt(p + 4);
            int enc = tag[p + 10];
            String value;
            if (id.startsWith("T")) {
                // The first body byte is the encoding: 0 is ISO-8859-1 and anything else is
                // decoded as UTF-16 using its byte order mark; length - 1 skips that byte.
                value = new String(tag, p + 11, length - 1, enc == 0 ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_16);
                value = value.replaceAll("\0+$", "");
            } else if (id.equals("APIC")) {
                int type = p + 11;
                while (tag[type] != 0) type++; // past the MIME type
                // The picture type byte follows the zero that ends the MIME type.
                value = tag[type + 1] + " " + length;
            } else {
                value = Integer.toString(length);
            }
            frames.put(id, value);
            p += 10 + length;
        }
        return frames;
    }

    /** MP4 ilst items: text items as text, trkn and disk as "n/total", covr as its size. */
    static Map<String, String> mp4Items(byte[] file) {
        Map<String, String> items = new LinkedHashMap<>();
        walk(ByteBuffer.wrap(file), 0, file.length, "", items);
        return items;
    }

    private static void walk(ByteBuffer b, int from, int to, String path, Map<String, String> items) {
        for (int p = from; p + 8 <= to; ) {
            int size = b.getInt(p);
            String type = new String(b.array(), p + 4, 4, StandardCharsets.ISO_8859_1);
            // A size below 8 would not move p past the header, so the walk stops here instead of
            // looping.
            if (size < 8) throw new AssertionError("bad box size " + size + " at " + p);
            if (type.equals("moov") || type.equals("udta") || type.equals("ilst")) {
                walk(b, p + 8, p + size, path + type + "/", items);
            } else if (type.equals("meta")) {
                // meta is a full box with 4 bytes of version and flags, so its children start at
                // 12.
                walk(b, p + 12, p + size, path + type + "/", items);
            } else if (path.endsWith("ilst/")) {
                // Each item holds a data box: its type indicator at p + 16, locale at p + 20,
                // value from p + 24; indicator 1 is UTF-8 text.
                int dataType = b.getInt(p + 16);
                int valueAt = p + 24;
                String value;
                if (dataType == 1) {
                    value = new String(b.array(), valueAt, p + size - valueAt, StandardCharsets.UTF_8);
                } else if (type.equals("trkn") || type.equals("disk")) {
                    // The value is two reserved bytes, then number and total as big-endian shorts,
                    // so 0 0 0 3 0 12 gives 3/12.
                    value = b.getShort(valueAt + 2) + "/" + b.getShort(valueAt + 4);
                } else {
                    value = Integer.toString(p + size - valueAt);
                }
                items.put(type, value);
            }
            p += size;
        }
    }

    /** FLAC metadata blocks by type number (0 STREAMINFO, 4 VORBIS_COMMENT, ...), and "audio" at key -1. */
    static Map<Integer, byte[]> flacBlocks(byte[] file) {
        if (file[0] != 'f' || file[1] != 'L' || file[2] != 'a' || file[3] != 'C') throw new AssertionError("no fLaC");
        Map<Integer, byte[]> blocks = new LinkedHashMap<>();
        int p = 4;
        boolean last = false;
        while (!last) {
            // Bit 7 flags the last block, bits 6..0 give the type, then a 24-bit big-endian length
            // follows.
            last = (file[p] & 0x80) != 0;
            int type = file[p] & 0x7F;
            int length = ((file[p + 1] & 0xFF) << 16) | ((file[p + 2] & 0xFF) << 8) | (file[p + 3] & 0xFF);
            blocks.put(type, java.util.Arrays.copyOfRange(file, p + 4, p + 4 + length));
            p += 4 + length;
        }
        blocks.put(-1, java.util.Arrays.copyOfRange(file, p, file.length));
        return blocks;
    }

    /** A FLAC PICTURE block as {picture type, width, height, bits per pixel}. */
    static int[] flacPicture(byte[] block) {
        ByteBuffer picture = ByteBuffer.wrap(block);
        int type = picture.getInt();
        // getInt runs before position() is read, so the skip counts from just after the length
        // field.
        picture.position(picture.getInt() + picture.position()); // MIME type
        picture.position(picture.getInt() + picture.position()); // description
        return new int[] {type, picture.getInt(), picture.getInt(), picture.getInt()};
    }

    /** STREAMINFO as {sample rate, channels, bits per sample, total samples}. */
    static long[] streamInfo(byte[] block) {
        // After 10 bytes of block and frame size bounds, 64 bits pack 20 bits of sample rate, 3 of
        // channels minus one, 5 of bits per sample minus one and 36 of total samples.
        long bits = ByteBuffer.wrap(block, 10, 8).getLong();
        // Stored fields 1 and 15 thus give 2 channels and 16 bits.
        return new long[] {bits >>> 44, ((bits >>> 41) & 7) + 1, ((bits >>> 36) & 31) + 1, bits & 0xFFFFFFFFFL};
    }

    /** Vorbis comments as NAME=value, vendor string at key "". */
    static Map<String, String> vorbisComments(byte[] block) {
        ByteBuffer b = ByteBuffer.wrap(block).order(ByteOrder.LITTLE_ENDIAN);
        Map<String, String> comments = new LinkedHashMap<>();
        int length = b.getInt(0);
        comments.put("", new String(block, 4, length, StandardCharsets.UTF_8));
        int p = 4 + length;
        int count = b.getInt(p);
        p += 4;
        for (int i = 0; i < count; i++) {
            length = b.getInt(p);
            String comment = new String(block, p + 4, length, StandardCharsets.UTF_8);
            // The split is at the first '=', so a value may contain '='.
            comments.put(comment.substring(0, comment.indexOf('=')), comment.substring(comment.indexOf('=') + 1));
            p += 4 + length;
        }
        return comments;
    }
}

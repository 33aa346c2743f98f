/*
 * Converts between Java strings and FAT long-file-name directory entries. decodeLongName reads up
 * to thirteen UTF-16LE code units from one 32-byte entry, turns each unit into bytes with
 * encodeUtf8 and decodes those bytes as CESU-8. buildLongNameEntries goes the other way. It takes
 * pieces from splitIntoChunks and writes one 32-byte entry per 13-character group, each stamped
 * with shortNameChecksum of the matching 8.3 name. The class holds no state.
 */
package archive.dirent;

import fatfs.util.ByteUtils;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class LongNameCodec {

    private LongNameCodec() { }

    /**
     * Name characters sit at offsets 1-10, 14-25 and 28-31, two bytes each, low byte first.
     * Reading stops at the first unit whose two bytes are both zero; invalid then stays true and
     * every later unit is skipped. The method returns null only if the CESU-8 charset is
     * unavailable.
     */
    public static String decodeLongName(byte[] fatEntry) {

        boolean invalid = false;

        List<Byte> longNameBytes = new ArrayList<Byte>();

        if (!(fatEntry[1] == 0 && fatEntry[2] == 0)) {
            // Bytes 0x41, 0x00 form unit 0x0041, which encodes to the single byte 0x41, 'A'.
            byte[] ln1 = encodeUtf8((ByteUtils.unsigned(fatEntry[2]) << 8) + ByteUtils.unsigned(fatEntry[1]));
            for (byte b : ln1) {
                longNameBytes.add(b);
            }
        } else {
            invalid = true;
        }

        if (!(fatEntry[3] == 0 && fatEntry[4] == 0) && !invalid) {
            byte[] ln2 = encodeUtf8((ByteUtils.unsigned(fatEntry[4]) << 8) + ByteUtils.unsigned(fatEntry[3]));
            for (byte b : ln2) {
                longNameBytes.add(b);
            }
        } else {
            invalid = true;
        }

        if (!(fatEntry[5] == 0 && fatEntry[6] == 0) && !invalid) {
            byte[] ln3 = encodeUtf8((ByteUtils.unsigned(fatEntry[6]) << 8) + ByteUtils.unsigned(fatEntry[5]));
            for (byte b : ln3) {
                longNameBytes.add(b);
            }
        } else {
            invalid = true;
        }

        if (!(fatEntry[7] == 0 && fatEntry[8] == 0) && !invalid) {
            byte[] ln4 = encodeUtf8((ByteUtils.unsigned(fatEntry[8]) << 8) + ByteUtils.unsigned(fatEntry[7]));
            for (byte b : ln4) {
                longNameBytes.add(b);
            }
        } else {
            invalid = true;
        }

        if (!(fatEntry[9] == 0 && fatEntry[10] == 0) && !invalid) {
            byte[] ln5 = encodeUtf8((ByteUtils.unsigned(fatEntry[10]) << 8) + ByteUtils.unsigned(fatEntry[9]));
            for (byte b : ln5) {
                longNameBytes.add(b);
            }
        } else {
            invalid = true;
        }

        // Offsets 11-13 are skipped, because buildLongNameEntries puts 0x0F, zero and the checksum
        // there.
        if (!(fatEntry[14] == 0 && fatEntry[15] == 0) && !invalid) {
            byte[] ln6 = encodeUtf8((ByteUtils.unsigned(fatEntry[15]) << 8) + ByteUtils.unsigned(fatEntry[14]));
            for (byte b : ln6) {
                longNameBytes.add(b);
            }
        } else {
            invalid = true;
        }

        if (!(fatEntry[16] == 0 && fatEntry[17] == 0) && !invalid) {
            byte[] ln7 = encodeUtf8((ByteUtils.unsigned(fatEntry[17]) << 8) + ByteUtils.unsigned(fatEntry[16]));
            for (byte b : ln7) {
                longNameBytes.add(b);
            }
        } else {
            invalid = true;
        }

        if (!(fatEntry[18] == 0 && fatEntry[19] == 0) && !invalid) {
            byte[] ln8 = encodeUtf8((ByteUtils.unsigned(fatEntry[19]) << 8) + ByteUtils.unsigned(fatEntry[18]));
            for (byte b : ln8) {
                longNameBytes.add(b);
            }
        } else {
            invalid = true;
        }

        if (!(fatEntry[20] == 0 && fatEntry[21] == 0) && !invalid) {
            byte[] ln9 = encodeUtf8((ByteUtils.unsigned(fatEntry[21]) << 8) + ByteUtils.unsigned(fatEntry[20]));
            for (byte b : ln9) {
                longNameBytes.add(b);
            }
        } else {
            invalid = true;
        }

        if (!(fatEntry[22] == 0 && fatEntry[23] == 0) && !invalid) {
            byte[] ln10 = encodeUtf8((ByteUtils.unsigned(fatEntry[23]) << 8) + ByteUtils.unsigned(fatEntry[22]));
            for (byte b : ln10) {
                longNameBytes.add(b);
            }
        } else {
            invalid = true;
        }

        if (!(fatEntry[24] == 0 && fatEntry[25] == 0) && !invalid) {
            byte[] ln11 = encodeUtf8((ByteUtils.unsigned(fatEntry[25]) << 8) + ByteUtils.unsigned(fatEntry[24]));
            for (byte b : ln11) {
                longNameBytes.add(b);
            }
        } else {
            invalid = true;
        }

        // Offsets 26-27 hold no name characters; buildLongNameEntries writes zeros there.
        if (!(fatEntry[28] == 0 && fatEntry[29] == 0) && !invalid) {
            byte[] ln12 = encodeUtf8((ByteUtils.unsigned(fatEntry[29]) << 8) + ByteUtils.unsigned(fatEntry[28]));
            for (byte b : ln12) {
                longNameBytes.add(b);
            }
        } else {
            invalid = true;
        }

        if (!(fatEntry[30] == 0 && fatEntry[31] == 0) && !invalid) {
            byte[] ln13 = encodeUtf8((ByteUtils.unsigned(fatEntry[31]) << 8) + ByteUtils.unsigned(fatEntry[30]));
            for (byte b : ln13) {
                longNameBytes.add(b);
            }
        } else {
            invalid = true;
        }

        byte[] longName = new byte[longNameBytes.size()];

        int i;
        for (i = 0; i <= longName.length - 1; i++)
            longName[i] = longNameBytes.get(i);

        String javaLongName = null;
        try {
            // CESU-8 accepts each UTF-16 surrogate encoded separately as three bytes. encodeUtf8
            // produces exactly that form unit by unit, so characters outside the BMP still decode.
            javaLongName = new String(longName, "CESU-8");

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();

        }

        return javaLongName;

    }

    /**
     * Allocates one 32-byte entry per started group of 13 characters, that is ceil(length / 13). A
     * 20-character name therefore needs 2 entries (64 bytes), and an empty name needs none.
     * Entries are emitted last chunk first; name and ext are used only for the checksum.
     */
    public static byte[] buildLongNameEntries(String longName, String name, String ext) {
        int numberOfEntries = (longName.length() / 13);
        if (longName.length() % 13 != 0)
            numberOfEntries++;

        String[] segments = splitIntoChunks(longName);

        byte[] buff = new byte[numberOfEntries * 32];

        // Ordinal byte: the first entry written carries n plus 0x40, and temp then drops by one
        // per entry. With two entries the ordinals are 0x42 then 0x01.
        byte temp = (byte)(numberOfEntries + 0x40);
        int entryIdx;

        for (int stringIdx = 0; stringIdx <= numberOfEntries - 1; stringIdx++) {

            // Becomes true after the 0x0000 terminator, and every later character byte in this
            // entry is then 0xFF.
            boolean firstEnded = false;

            String curr = segments[numberOfEntries - stringIdx - 1];

            int currStringIdx = 0;

            int entryIdxEnd = 31;
            // A character takes two bytes, so entryIdx gets an extra step after each one written.
            // Character pairs start at 1-9, 14-24 and 28-30, so that extra step never lands on
            // fixed bytes 0, 11, 12, 13, 26 or 27.
            for (entryIdx = 0; entryIdx <= entryIdxEnd; entryIdx++) {

                if (entryIdx == 0) {

                    buff[(stringIdx * 32) + entryIdx] = temp;

                    if (temp > 0x40)
                        temp -= 0x40;

                    temp--;

                } else if (entryIdx == 11) {
                    // Under FAT rules, 0x0F in the attribute byte at offset 11 marks this as a
                    // long-name entry.
                    buff[(stringIdx * 32) + entryIdx] = 0x0F;
                } else if (entryIdx == 12) {
                    buff[(stringIdx * 32) + entryIdx] = 0x00;
                } else if (entryIdx == 13) {
                    // Every entry carries the same checksum of the padded 8.3 name, which ties the
                    // chain to its short entry.
                    buff[(stringIdx * 32) + entryIdx] = shortNameChecksum(name, ext);

                } else if (entryIdx == 26) {
                    buff[(stringIdx * 32) + entryIdx] = 0x00;
                } else if (entryIdx == 27) {
                    buff[(stringIdx * 32) + entryIdx] = 0x00;
                } else {
                    if (firstEnded) {
                        buff[(stringIdx * 32) + entryIdx] = (byte) 0xFF;
                    } else {
                        if (currStringIdx <= curr.length() - 1) {

                            int res = curr.charAt(currStringIdx);

                            // Written as UTF-16LE, so 'é' (0x00E9) becomes 0xE9 then 0x00.
                            buff[(stringIdx * 32) + entryIdx] = (byte) (res & 0b0000000011111111);
                            buff[(stringIdx * 32) + entryIdx + 1] = (byte) (res >> 8);

                            currStringIdx++;
                            entryIdx++;

                        } else {
                            if (currStringIdx > curr.length() - 1 && !firstEnded) {
                                firstEnded = true;
                                // A chunk shorter than 13 characters gets one 0x0000 terminator; a
                                // chunk that fills all 13 slots gets none.
                                buff[(stringIdx * 32) + entryIdx] = (byte) 0x00;
                                buff[(stringIdx * 32) + entryIdx + 1] = (byte) 0x00;

                                entryIdx++;
                            }

                        }
                    }
                }

            }

        }

        return buff;
    }

    /**
     * Encodes one UTF-16 code unit without combining surrogates. Units up to 0x7F give one byte.
     * Units up to 0x7FF give two bytes, 110xxxxx 10xxxxxx. Anything higher gives three bytes,
     * 1110xxxx 10xxxxxx 10xxxxxx.
     */
    private static byte[] encodeUtf8(int codeUnit) {
        int offset;

        byte[] encoded;

        int temp = 0;
        int mask;

        if (codeUnit <= 0x7F) {
            encoded = new byte[] { (byte) codeUnit };
        }

        else if (codeUnit <= 0x07FF) {
            encoded = new byte[2];
            mask = 0b0000000001000000;

            temp = codeUnit;

            temp = temp & 0b0000000000111111;
            temp = temp & ~mask;
            temp = temp | 0b0000000010000000;

            temp = temp & ~0b0010000000000000;
            temp = temp | 0b0100000000000000;
            temp = temp | 0b1000000000000000;

            // Code-unit bits 6-10 move up two places to bits 8-12, under the 110 prefix in bits
            // 13-15. For 0x00E9 this gives 0xC3 0xA9.
            int shift = 6;
            for (offset = 0; offset <= 4; offset++) {

                if ((codeUnit >> shift & 0x01) == 1)
                    temp = temp | (0b1 << shift + 2);

                shift++;
            }

            encoded[0] = (byte) ((temp & 0b1111111100000000) >> 8);
            encoded[1] = (byte) (temp & 0b0000000011111111);

        } else {
            encoded = new byte[3];
            mask = 0b0000000001000000;

            temp = codeUnit;

            temp = temp & 0b0000000000111111;
            temp = temp & ~mask;
            temp = temp | 0b0000000010000000;

            temp = temp & ~0b0100000000000000;
            temp = temp | 0b1000000000000000;

            temp = temp & ~0b000100000000000000000000;
            temp = temp | 0b001000000000000000000000;
            temp = temp | 0b010000000000000000000000;
            temp = temp | 0b100000000000000000000000;

            // Bits 6-11 move up two places into the middle byte, and bits 12-15 move up four into
            // bits 16-19 of the lead byte. For 0x20AC this gives 0xE2 0x82 0xAC.
            int shift = 6;
            for (offset = 0; offset <= 9; offset++) {

                if ((codeUnit >> shift & 0x01) == 1 && shift < 12)
                    temp = temp | (0b1 << shift + 2);

                else if ((codeUnit >> shift & 0x01) == 1 && shift >= 12)
                    temp = temp | (0b1 << shift + 4);

                shift++;
            }

            encoded[0] = (byte) ((temp & 0b111111110000000000000000) >> 16);
            encoded[1] = (byte) ((temp & 0b000000001111111100000000) >> 8);
            encoded[2] = (byte) (temp & 0b000000000000000011111111);

        }

        return encoded;

    }

    /**
     * Returns length / 13 + 1 slots. While a piece ending at endIdx fits in the string, it is
     * taken and startIdx moves to the next multiple of 13. Once it no longer fits, each remaining
     * slot gets the rest of the string from startIdx. buildLongNameEntries reads only the first
     * ceil(length / 13) slots.
     */
    private static String[] splitIntoChunks(String longName) {
        int numberOfEntries;
        numberOfEntries = (longName.length() / 13) + 1;

        String[] segments = new String[numberOfEntries];

        int entryIdx;
        int startIdx = 0;
        int endIdx = 13 + 1;
        int counter = 0;

        for (entryIdx = 0; entryIdx <= numberOfEntries - 1; entryIdx++) {

            if (endIdx <= longName.length()) {
                segments[entryIdx] = longName.substring(startIdx, endIdx);
                counter++;

                startIdx = counter * 13;
                endIdx = startIdx + 13 + 1;
            } else {
                segments[entryIdx] = longName.substring(startIdx, longName.length());
            }

        }

        return segments;
    }

    /**
     * Pads the base name to eight characters with spaces, appends the extension and pads to
     * eleven, so README and TXT become "README  TXT". Each character is then folded in by rotating
     * the eight-bit sum right by one and adding the character.
     */
    private static byte shortNameChecksum(String name, String ext) {

        name = String.format("%-8s", name);
        if (ext.length() != 0) {
            name += ext;
        }

        if (name.length() < 11) {

            byte[] tempPad = new byte[11 - name.length()];
            int i;

            for (i = 0; i <= tempPad.length - 1; i++)
                tempPad[i] = 32;

            String pad = new String(tempPad);

            name += pad;

        }

        int sum = 0;
        int i;

        // + binds tighter than &, so & 0xff applies to the whole sum and keeps it within 0-255
        // after every step.
        for (i = 0; i < name.length(); i++)
            sum = ((sum & 1) != 0 ? 0x80 : 0) + (sum >> 1) + name.charAt(i) & 0xff;

        return (byte) sum;

    }
}

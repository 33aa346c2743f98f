/*
 * Converts one 32-byte FAT short directory entry to and from a FileEntry. fromBytes decodes the
 * 8.3 name, attribute byte, timestamps, first cluster and size from fixed offsets, and create
 * builds an entry from caller values instead. toBytes writes the long-name entries made by
 * LongNameCodec, then a freshly encoded 32-byte short entry. Both directions pack and unpack dates
 * and times in the FAT bit layout using the default time zone. The nested EntryAttributes pairs
 * the raw attribute byte with one boolean per flag.
 */
package archive.dirent;

import fatfs.util.ByteUtils;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class FileEntry {

    /**
     * Cluster number assembled from a high word at offset 20 and a low word at offset 26.
     */
    private long firstCluster;
    /**
     * Size in bytes from the four-byte field at offset 28.
     */
    private long fileSize;

    /**
     * fromBytes turns a null long name into an empty string. An empty long name makes toBytes emit
     * no long-name entries at all.
     */
    private String longName;
    private String baseName;
    private String extension;
    /**
     * Count of tenths of a second read from offset 13; create sets it to 0, and toBytes writes it
     * back as one byte.
     */
    private int creationTenths;

    private Date creationTime;
    private Date lastAccessTime;
    private Date lastWriteTime;

    /**
     * The is* accessors read this object's booleans, while toBytes writes its raw flag byte.
     */
    private EntryAttributes attributes;

    /**
     * Instances come only from fromBytes or create, and each of them assigns all ten fields.
     */
    private FileEntry() { }

    /**
     * Reads the short-entry fields at fixed offsets, so entryRegion needs at least 32 bytes. util
     * is one 8-byte scratch buffer reused for every field, so each copy overwrites only the bytes
     * that field needs.
     */
    public static FileEntry fromBytes(String longName, byte[] entryRegion) {

        FileEntry entry = new FileEntry();

        if (longName != null)
            entry.longName = longName;
        else
            entry.longName = "";

        byte[] util = new byte[8];

        System.arraycopy(entryRegion, 0, util, 0, 8);
        // The name stops at the first space, so "README  " becomes "README". A space at index 0,
        // or no space at all, keeps all eight bytes.
        int baseNamePadIdx = indexOfSpace(util, 8);
        if (baseNamePadIdx > 0)
            entry.baseName = new String(util, 0, baseNamePadIdx);
        else
            entry.baseName = new String(util);

        Arrays.fill(util, (byte) 32);

        System.arraycopy(entryRegion, 8, util, 0, 3);
        // Unlike the base name, a leading space here yields an empty extension. Otherwise the
        // result is the bytes before the first space, or all three.
        int extensionPadIdx = indexOfSpace(util, 3);
        if (extensionPadIdx > -1) {

            if (extensionPadIdx == 0)
                entry.extension = "";
            else
                entry.extension = new String(util, 0, extensionPadIdx);

        } else
            entry.extension = new String(Arrays.copyOf(util, 3));

        System.arraycopy(entryRegion, 11, util, 0, 1);
        // Offset 11 is the attribute byte; offset 12 is never read.
        entry.attributes = new EntryAttributes(util[0]);

        System.arraycopy(entryRegion, 13, util, 0, 1);
        entry.creationTenths = ByteUtils.unsigned(util[0]);

        System.arraycopy(entryRegion, 14, util, 0, 2);
        // Each two-byte field is little-endian, so the byte at the lower offset is the low byte.
        int creationTimeMask = ByteUtils.unsigned(util[0]) + (ByteUtils.unsigned(util[1]) << 8);

        System.arraycopy(entryRegion, 16, util, 0, 2);
        int creationDateMask = ByteUtils.unsigned(util[0]) + (ByteUtils.unsigned(util[1]) << 8);

        // The creation time is combined from the time word at offset 14 and the date word at
        // offset 16.
        entry.creationTime = decodeDateTime(creationTimeMask, creationDateMask);

        System.arraycopy(entryRegion, 18, util, 0, 2);
        int lastAccessDateMask = ByteUtils.unsigned(util[0]) + (ByteUtils.unsigned(util[1]) << 8);

        entry.lastAccessTime = decodeDate(lastAccessDateMask);

        System.arraycopy(entryRegion, 20, util, 0, 2);
        System.arraycopy(entryRegion, 26, util, 2, 2);
        // The high cluster word comes from offset 20 and the low word from offset 26. They are
        // handed to toLong as high word then low word, each with its high byte first.
        entry.firstCluster = ByteUtils.toLong(util[1], util[0], util[3], util[2]);

        System.arraycopy(entryRegion, 22, util, 0, 2);
        int writeTimeMask = ByteUtils.unsigned(util[0]) + (ByteUtils.unsigned(util[1]) << 8);

        System.arraycopy(entryRegion, 24, util, 0, 2);
        int writeDateMask = ByteUtils.unsigned(util[0]) + (ByteUtils.unsigned(util[1]) << 8);

        entry.lastWriteTime = decodeDateTime(writeTimeMask, writeDateMask);

        System.arraycopy(entryRegion, 28, util, 0, 4);
        // The size is stored little-endian, so its four bytes are passed in reverse order, most
        // significant first.
        entry.fileSize = ByteUtils.toLong(util[3], util[2], util[1], util[0]);

        return entry;
    }

    /**
     * Builds an entry from caller values instead of disk bytes. A non-null entryChain selects the
     * long-name path: NameSplitter supplies the short base name and extension, and the full name
     * becomes longName. With null, name is used unchanged as the base name, with no extension and
     * no long name. Only read-only, hidden and directory can be set, and all three timestamps
     * share the one instant timeMillis.
     */
    public static FileEntry create(String name, long firstClusterIdx, long length, List<FileEntry> entryChain, boolean isReadOnly,
                                   boolean isHidden, boolean isDirectory, long timeMillis) {

        FileEntry entry = new FileEntry();

        if (entryChain != null) {

            String[] fileNameComponents = NameSplitter.split(name);

            entry.baseName = fileNameComponents[0];
            entry.extension = fileNameComponents[1];
            entry.longName = name;

        } else {
            entry.baseName = name;
            entry.extension = "";
            entry.longName = "";
        }

        entry.firstCluster = firstClusterIdx;
        entry.fileSize = length;

        entry.attributes = new EntryAttributes();
        entry.attributes.setReadOnly(isReadOnly);
        entry.attributes.setHidden(isHidden);
        entry.attributes.setDirectory(isDirectory);

        // Calendar.getInstance uses the default time zone, the same zone decodeDateTime and
        // decodeDate use.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);

        entry.lastWriteTime = calendar.getTime();

        entry.creationTime = calendar.getTime();
        entry.lastAccessTime = calendar.getTime();

        entry.creationTenths = 0;

        return entry;
    }

    /**
     * Unpacks the time word as bits 15-11 hours, 10-5 minutes and 4-0 half-seconds, and the date
     * word as bits 15-9 years since 1980, 8-5 month and 4-0 day. For time word 0x7C3D (31805):
     * 31805 >> 11 = 15 hours, (31805 >> 5) & 63 = 33 minutes, and (31805 & 31) * 2 = 58 seconds.
     */
    private static Date decodeDateTime(int timeMask, int dateMask) {

        // the seconds field is stored with 2-second granularity
        int writeSeconds = (timeMask & 0b0000000000011111) * 2;
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeZone(TimeZone.getDefault());
        // clear() zeroes every field, milliseconds included, so nothing from the current clock
        // leaks into the result.
        calendar.clear();

        // Calendar months are zero-based, so the stored month 1-12 is lowered by one.
        calendar.set((dateMask >> 9) + 1980, ((dateMask >> 5) & 0b0000000000001111) - 1, dateMask & 0b0000000000011111,
                timeMask >> 11, (timeMask >> 5) & 0b0000000000111111, writeSeconds);

        return calendar.getTime();
    }

    /**
     * Unpacks the date the same way but sets no time fields, so the result falls at local
     * midnight.
     */
    private static Date decodeDate(int dateMask) {

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.clear();

        calendar.set((dateMask >> 9) + 1980, ((dateMask >> 5) & 0b0000000000001111) - 1, dateMask & 0b0000000000011111);

        return calendar.getTime();
    }

    /**
     * Returns the index of the first byte 32 among the first intOffset bytes, or -1 when there is
     * none.
     */
    private static int indexOfSpace(byte[] bArray, int intOffset) {
        int i;
        for (i = 0; i <= intOffset - 1; i++)
            if (bArray[i] == 32)
                return i;
        return -1;
    }

    /**
     * Returns the long-name entries followed by one 32-byte short entry, so the length is 32 times
     * (long-name entries + 1). idx moves forward by each field's width, so every short-entry
     * offset is relative to the end of the long-name prefix.
     */
    public byte[] toBytes() {

        byte[] longNameArea = LongNameCodec.buildLongNameEntries(longName, baseName, extension);

        byte[] entry = new byte[32 + longNameArea.length];

        System.arraycopy(longNameArea, 0, entry, 0, longNameArea.length);

        // idx starts at the short entry, just past the long-name bytes.
        int idx = longNameArea.length;

        /**
         * 000h
         * 
         * DIR_Name
         * 
         * 8
         **/
        if (baseName.length() == 8)  {
            System.arraycopy(baseName.getBytes(), 0, entry, idx, 8);
        } else {

            // Shorter names are copied over eight spaces, so "README" is written as "README"
            // followed by two spaces. getBytes uses the default charset.
            byte[] templ = new byte[] { 32, 32, 32, 32, 32, 32, 32, 32 };

            byte[] temp = baseName.getBytes();

            System.arraycopy(temp, 0, templ, 0, temp.length);

            System.arraycopy(templ, 0, entry, idx, 8);
        }

        idx += 8;

        // extension

        if (extension.length() == 3)  {
            System.arraycopy(extension.getBytes(), 0, entry, idx, 3);
        } else {

            // Three spaces back the extension, so an empty extension is written as three spaces.
            byte[] templ = new byte[] { 32, 32, 32 };

            byte[] temp = extension.getBytes();

            if (temp.length != 0) {
                System.arraycopy(temp, 0, templ, 0, temp.length);
                System.arraycopy(templ, 0, entry, idx, 3);
            } else {
                System.arraycopy(templ, 0, entry, idx, 3);
            }

        }
        idx += 3;

        /**
         * 00Bh
         * 
         * DIR_Attr
         * 
         * 1
         **/
        System.arraycopy(new byte[] { attributes.getRawFlags() }, 0, entry, idx, 1);
        idx += 1;

        /**
         * 00Ch
         * 
         * DIR_NTRes 1 Reserved for Windows NT. Must be set to 0 when a file is created and never modified or
         * looked at after that.
         **/

        System.arraycopy(new byte[] { 0 }, 0, entry, idx, 1);
        idx += 1;

        /**
         * 00Dh
         * 
         * DIR_CrtTimeTenth 1 Millisecond stamp at file creation time. This field actually contains a count of tenths of
         * a second. The granularity of the seconds part of DIR_CrtTime is 2 seconds so this field is a count of tenths
         * of a second and its valid value range is 0-199 inclusive.
         **/

        System.arraycopy(new byte[] { (byte) creationTenths }, 0, entry, idx, 1);
        idx += 1;

        /**
         * 00Eh
         * 
         * DIR_CrtTime
         * 
         * 2
         * 
         * bits 15-11: hours, 0-23 10-5: minutes, 0-59 4-0: seconds, 0-29 (2-second granularity)
         **/

        Calendar calendar = Calendar.getInstance();

        // One calendar is reused for every field. It is set to creationTime here for both the
        // creation time and date, then reset to lastAccessTime and then lastWriteTime. Each
        // setTime must stay ahead of the fields it feeds.
        calendar.setTime(creationTime);

        // serialize to bits
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);

        int mask = 0b0000000000000000;

        // Hours need no mask because HOUR_OF_DAY is at most 23. Seconds are halved, so 15:33:58
        // packs to 30720 + 1056 + 29 = 31805 (0x7C3D).
        mask += hours << 11;
        mask += (minutes << 5) & 0b0000011111100000;
        mask += (seconds / 2) & 0b0000000000011111;

        // The word is written low byte first, so 0x7C3D is stored as 0x3D then 0x7C.
        System.arraycopy(new byte[] { (byte) mask, (byte) (mask >> 8) }, 0, entry, idx, 2);
        idx += 2;

        /**
         * 010h
         * 
         * DIR_CrtDate 2
         * 
         * bits 15-9: years since 1980, 0-127 8-5: month, 0-12 4-0: day, 1-31
         **/

        int year = calendar.get(Calendar.YEAR) - 1980; // 128 years
        int month = calendar.get(Calendar.MONTH) + 1; // 12 months
        int day = calendar.get(Calendar.DATE); // 31 days

        mask = 0b0000000000000000;
        // The year field has seven bits, so only years 1980 to 2107 fit within the 16-bit word.
        mask += year << 9;
        mask += (month << 5) & 0b0000000111100000;
        mask += day & 0b0000000000011111;

        System.arraycopy(new byte[] { (byte) mask, (byte) (mask >> 8) }, 0, entry, idx, 2);
        idx += 2;

        /**
         * 012h
         * 
         * DIR_LstAccDate 2 Last access date. The encoding for this field is the same as the encoding for DIR_CrtDate.
         * Note that there is no DIR_LstAccTime field. Because of the relatively simple format for DIR_LstAccDate FAT
         * file systems drivers can handle this date in their internal date/time format without performing significant
         * calculations.
         **/

        calendar.setTime(lastAccessTime);

        year = calendar.get(Calendar.YEAR) - 1980; // 128 years
        month = calendar.get(Calendar.MONTH) + 1; // 12 months
        day = calendar.get(Calendar.DATE); // 31 days

        mask = 0b0000000000000000;
        mask += year << 9;
        mask += (month << 5) & 0b0000000111100000;
        mask += day & 0b0000000000011111;

        System.arraycopy(new byte[] { (byte) mask, (byte) (mask >> 8) }, 0, entry, idx, 2);
        idx += 2;

        /**
         * 014h
         * 
         * DIR_FstClusHI 2 High word of this entry's first cluster number (always 0 for a FAT12 or FAT16 volume).
         **/
        int fstClusHI = ByteUtils.toInt(firstCluster);

        // fstClusHI holds the whole cluster number. Bits 16-31 go here and bits 0-15 go at offset
        // 1Ah below, each low byte first. For example, cluster 0x00012345 is written as 01 00 here
        // and 45 23 there.
        System.arraycopy(new byte[] { (byte) (fstClusHI >> 16), (byte) (fstClusHI >> 24) }, 0, entry, idx, 2);
        idx += 2;

        /**
         * 016h
         * 
         * DIR_WrtTime /bits 15-11: hours, 0-23 10-5: minutes, 0-59 4-0: seconds, 0-29 (2-second granularity)
         **/

        calendar.setTime(lastWriteTime);

        // serialize to bits
        hours = calendar.get(Calendar.HOUR_OF_DAY);
        minutes = calendar.get(Calendar.MINUTE);
        seconds = calendar.get(Calendar.SECOND);

        mask = 0b0000000000000000;
        mask += hours << 11;
        mask += (minutes << 5) & 0b0000011111100000;
        mask += (seconds / 2) & 0b0000000000011111;

        System.arraycopy(new byte[] { (byte) mask, (byte) (mask >> 8) }, 0, entry, idx, 2);
        idx += 2;

        /**
         * DIW_WrDate /bits 15-9: years since 1980, 0-127 8-5: month, 0-12 4-0: day, 1-31
         **/

        year = calendar.get(Calendar.YEAR) - 1980; // 128 years
        month = calendar.get(Calendar.MONTH) + 1; // 12 months
        day = calendar.get(Calendar.DATE); // 31 days

        mask = 0b0000000000000000;
        mask += year << 9;
        mask += (month << 5) & 0b0000000111100000;
        mask += day & 0b0000000000011111;

        System.arraycopy(new byte[] { (byte) mask, (byte) (mask >> 8) }, 0, entry, idx, 2);

        idx += 2;

        /**
         * 01Ah
         * 
         * DIR_FstClusLO
         * 
         * 2
         **/

        System.arraycopy(new byte[] { (byte) fstClusHI, (byte) (fstClusHI >> 8) }, 0, entry, idx, 2);

        idx += 2;

        /**
         * 01Ch
         * 
         * DIR_FileSize 4 32-bit DWORD holding this file's size in bytes.
         **/

        int fileSizeAllocated = ByteUtils.toInt(fileSize);

        // The long size passes through ByteUtils.toInt and is then written low byte first, so 5000
        // (0x1388) becomes 88 13 00 00.
        System.arraycopy(new byte[] { (byte) fileSizeAllocated, (byte) (fileSizeAllocated >> 8),
                (byte) (fileSizeAllocated >> 16), (byte) (fileSizeAllocated >> 24) }, 0, entry, idx, 4);

        return entry;
    }

    public String getLongName() {
        return longName;
    }

    public String getBaseName() {
        return baseName;
    }

    public String getExtension() {
        return extension;
    }

    public int getCreationTenths() {
        return creationTenths;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    public Date getLastAccessTime() {
        return lastAccessTime;
    }

    public long getFirstCluster() {
        return firstCluster;
    }

    public Date getLastWriteTime() {
        return lastWriteTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public boolean isReadOnly() {
        return attributes.isReadOnly();
    }

    public boolean isHidden() {
        return attributes.isHidden();
    }

    public boolean isSystem() {
        return attributes.isSystem();
    }

    public boolean isVolumeLabel() {
        return attributes.isVolumeLabel();
    }

    public boolean isDirectory() {
        return attributes.isDirectory();
    }

    public boolean isArchive() {
        return attributes.isArchive();
    }

    /**
     * Holds the attribute byte and one boolean per bit: 0x01 read-only, 0x02 hidden, 0x04 system,
     * 0x08 volume label, 0x10 directory and 0x20 archive. The no-arg constructor starts with every
     * flag clear.
     */
    private static class EntryAttributes {

        private byte flags;

        private boolean readOnly;
        private boolean hidden;
        private boolean system;
        private boolean volumeLabel;
        private boolean directory;
        private boolean archive;

        public EntryAttributes() {
            flags = 0x00;
        }

        /**
         * Decodes all six booleans from the disk byte and keeps the byte as is, so bits 0x40 and
         * 0x80 are kept in getRawFlags too.
         */
        public EntryAttributes(byte flags) {

            this.flags = flags;

            readOnly = (flags & 0x01) == 0x01;
            hidden = (flags & 0x02) == 0x02;
            system = (flags & 0x04) == 0x04;
            volumeLabel = (flags & 0x08) == 0x08;
            directory = (flags & 0x10) == 0x10;
            archive = (flags & 0x20) == 0x20;
        }

        public boolean isReadOnly() {
            return readOnly;
        }

        public boolean isHidden() {
            return hidden;
        }

        public boolean isSystem() {
            return system;
        }

        public boolean isVolumeLabel() {
            return volumeLabel;
        }

        public boolean isDirectory() {
            return directory;
        }

        public boolean isArchive() {
            return archive;
        }

        public byte getRawFlags() {
            return flags;
        }

        /**
         * Setting true ORs the bit into flags. Setting false changes only the boolean and leaves
         * an already-set bit in flags, as setHidden and setDirectory also do.
         */
        public void setReadOnly(boolean readOnly) {
            this.readOnly = readOnly;
            if (readOnly)
                flags |= 0x01;
        }

        public void setHidden(boolean hidden) {
            this.hidden = hidden;
            if (hidden)
                flags |= 0x02;
        }

        /**
         * Only the boolean changes; flags, and so the byte toBytes writes, stay as they were. The
         * same holds for setVolumeLabel and setArchive.
         */
        public void setSystem(boolean system) {
            this.system = system;
        }

        public void setVolumeLabel(boolean volumeLabel) {
            this.volumeLabel = volumeLabel;
        }

        public void setDirectory(boolean directory) {
            this.directory = directory;
            if (directory)
                flags |= 0x10;
        }

        public void setArchive(boolean archive) {
            this.archive = archive;
        }

    }

}

/*
 * Reads, edits and writes FLAC metadata blocks, and encodes PCM samples into new FLAC files.
 * FlacMetadataFile.readMetadata parses an existing file's block list into the shared
 * metadataBlocks list. editMetadata then applies tag and cover changes and tries to rewrite them
 * in place by shrinking the padding block. When it returns 0, rewriteFile streams the edited
 * blocks, the untouched blocks and the audio from raf into fos. FlacEncoderStream writes a fresh
 * streaminfo, comment, cover and padding header and feeds samples through a MediaCodec FLAC
 * encoder. FlacInputStream walks a file block by block, filling caller buffers and reporting
 * progress as bit flags.
 */
package app.id3;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public class FlacTagEditor {

    private static final String TAG = "Flac";
    /**
     * Limit used by FlacInputStream.readVorbisComments: a comment block longer than 131072 bytes
     * is skipped rather than parsed.
     */
    private static final int MAX_COMMENT_BYTES = 128 * 1024;
    /**
     * A picture block whose declared length exceeds 524288 bytes makes readMetadata fail instead
     * of loading it.
     */
    private static final int MAX_PICTURE_BLOCK_SIZE = 512 * 1024;
    /**
     * Serves both as the cap on any other block loaded into memory and as the total size that
     * rewriteFile and writeHeader aim for with picture plus padding, or with all metadata plus
     * padding.
     */
    private static final int MAX_BLOCK_SIZE = 512 * 1024;
    /**
     * Chunk size for copying audio out of raf and for writing zero padding.
     */
    private static final int COPY_BUFFER_SIZE = 8 * 1024;

    /**
     * FLAC block type numbers, as found in the low 7 bits of a block header's first byte.
     */
    private static final int TYPE_PADDING = 1;
    private static final int TYPE_VORBIS_COMMENT = 4;
    private static final int TYPE_PICTURE = 6;
    /**
     * Picture type value for a front cover; findBlock and both readers match only this value.
     */
    private static final int PICTURE_TYPE_FRONT_COVER = 3;

    /**
     * Indexed by block type for log messages, so it covers types 0 to 6.
     */
    private static final String[] BLOCK_TYPE_NAMES = new String[] {"streaminfo", "padding", "application", "seektable", "vorbis comment", "cuesheet", "picture"};
    /**
     * Filled in file order by readMetadata and extended by addBlock. editMetadata and rewriteFile
     * walk it. It stays null until a file with a valid magic has been read.
     */
    private ArrayList<MetadataBlock> metadataBlocks = null;
    /**
     * Output stream used by rewriteFile; set by openOutput and cleared by closeStreams.
     */
    public FlacEncoderStream fos = null;
    /**
     * Source file for readMetadata, the in-place writes of editMetadata and the copies in
     * rewriteFile.
     */
    public FlacMetadataFile raf = null;

    /**
     * FileOutputStream creates or truncates the target, so this must not point at the file opened
     * by openMetadataFile when rewriting.
     */
    public void openOutput(File fd) throws FileNotFoundException {
        fos = new FlacEncoderStream(fd);
    }

    /**
     * Opens the file read-write, because editMetadata writes back into the same file it parsed.
     */
    public void openMetadataFile(File fd) throws FileNotFoundException {
        raf = new FlacMetadataFile(fd);
    }

    /**
     * Closes both streams and ignores close errors. Both fields are nulled, so a later rewriteFile
     * refuses to run until they are reopened.
     */
    public void closeStreams() {
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException ex) {}
        }
        fos = null;
        if (raf != null) {
            try {
                raf.close();
            } catch (IOException ex) {}
        }
        raf = null;
    }

    /**
     * One metadata block, kept in memory with its 4-byte header and, when it must be written back,
     * its payload.
     */
    private class MetadataBlock {
        int type;
        /**
         * Set only for picture blocks read with readAllBlocks, or via setCoverArt's header. It
         * stays 0 otherwise, and then findBlock will not match the block as a front cover.
         */
        int pictureType;
        /**
         * File offset of the block's 4-byte header. For blocks made by addBlock, it is where the
         * block would start after the current last block.
         */
        long startOffset;
        boolean isLast;
        /**
         * Payload length excluding the header. updateHeader recomputes it for comment and picture
         * blocks, and callers set it directly for padding.
         */
        int length = 0;
        /**
         * Length as read from the file; stays 0 for blocks created by addBlock. editMetadata and
         * rewriteFile use it to find where the original metadata ended.
         */
        int originalLength = 0;
        /**
         * True when the payload is held in memory, or regenerated, and must be written rather than
         * skipped or copied.
         */
        boolean modified = false;
        /**
         * Marks an unloaded block whose header first byte changed (last flag cleared by addBlock),
         * so editMetadata rewrites only that byte.
         */
        boolean headerModified = false;
        /**
         * Parallel to commentLengths. Entry 0 holds the vendor string, and later entries hold
         * KEY=value strings.
         */
        ArrayList<String> comments;
        ArrayList<Integer> commentLengths;
        byte[] header;
        /**
         * Non-null only after setCoverArt. It then holds every picture field before the image
         * bytes, and data holds just the JPEG.
         */
        byte[] pictureHeader = null;
        /**
         * Raw payload for loaded blocks. For front-cover pictures read by readMetadata, the
         * leading 4-byte picture type is excluded.
         */
        byte[] data;

        /**
         * Decodes a header: bit 7 of byte 0 is the last-block flag, the low 7 bits are the type,
         * and bytes 1 to 3 are a big-endian 24-bit length. For example, 0x84 0x00 0x01 0x00 gives
         * last=true, type 4, length 256. fp must be the header's own offset.
         */
        public void parseHeader(byte[] newHeader, long fp) {
            header = Arrays.copyOf(newHeader, 4);
            isLast = (header[0] & 0x80) == 0x80;
            type = header[0] & 0x7F;
            length = bytesToInt((byte)0, header[1], header[2], header[3]);
            originalLength = length;
            startOffset = fp;
            // Only comment blocks get the lists; setComment, updateHeader and buildCommentsBytes
            // would fail on other block types.
            if (type == TYPE_VORBIS_COMMENT) {
                comments = new ArrayList<>();
                commentLengths = new ArrayList<>();
            }
        }

        /**
         * Unknown field names are logged and dropped. album_artist is stored under two keys, so
         * both spellings stay in step.
         */
        public void setComment(String field, String value) {
            String key = getCommentKey(field);
            if (key == null) {
                Log.e(TAG, "setComment: Unrecognised tag, " + field);
            } else {
                editComment(key, value);
                if (field.equals("album_artist")) {
                    editComment(getCommentKey("album_artist2"), value);
                }
            }
        }

        /**
         * For a comment block, the length is each comment's byte length plus its 4-byte prefix,
         * plus 4 for the count. For example, a 10-byte vendor and "TITLE=x" give (10+4)+(7+4)+4 =
         * 29. A picture block needs setCoverArt to have run first, because pictureHeader is read
         * here.
         */
        public void updateHeader() {
            if (type == TYPE_VORBIS_COMMENT) {
                length = 0;
                for (int len : commentLengths) {
                    length += len + 4;
                }
                length += 4;
            } else if (type == TYPE_PICTURE) {
                length = pictureHeader.length + data.length;
            }
            Log.d(TAG, "setNew: " + BLOCK_TYPE_NAMES[type] + ", new len " + length + ", old len " + originalLength);
            // Blocks from addBlock have no header yet, so they get one with the last flag set.
            // addBlock has already moved that flag off the previous block.
            if (header == null) {
                header = new byte[4];
                header[0] = (byte)(0x80 | type);
            }
            // Only the low 24 bits of length fit into the header.
            header[1] = (byte)((length >> 16) & 0xFF);
            header[2] = (byte)((length >> 8) & 0xFF);
            header[3] = (byte)(length & 0xFF);
        }

        /**
         * Decodes the image file and re-encodes it as JPEG at quality 75. It then builds the FLAC
         * picture fields in big-endian order: type, MIME length and text, description length and
         * text, width, height, depth 24, colour count 0 and image length. With the two fixed
         * strings, the header is 32 + 10 + 9 = 51 bytes.
         */
        public void setCoverArt(String coverArt) throws IOException {
            Bitmap bitmap = BitmapFactory.decodeFile(coverArt);
            if (bitmap == null) {
                throw new IOException("setCoverArt: can't decode " + coverArt);
            }
            ByteArrayOutputStream tempBuffer = new ByteArrayOutputStream();
            int offset;
            final String mimeType = "image/jpeg";
            final String description = "Cover art";

            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, tempBuffer);
            data = tempBuffer.toByteArray();
            // Eight 4-byte fields (type, two string lengths, width, height, depth, colours, data
            // length) plus the two strings' bytes. The MIME text uses the platform charset and the
            // description uses UTF-8, matching the writes below.
            int pictureHeaderLen = 4 * 8 + encodeComment(mimeType, false).length + encodeComment(description, true).length;
            pictureHeader = new byte[pictureHeaderLen];

            offset = writeIntBigEndian(pictureHeader, 0, PICTURE_TYPE_FRONT_COVER);
            offset = writeCommentField(pictureHeader, offset, mimeType, false, false);
            offset = writeCommentField(pictureHeader, offset, description, true, false);
            offset = writeIntBigEndian(pictureHeader, offset, bitmap.getWidth());
            offset = writeIntBigEndian(pictureHeader, offset, bitmap.getHeight());
            offset = writeIntBigEndian(pictureHeader, offset, 24);
            offset = writeIntBigEndian(pictureHeader, offset, 0);
            offset = writeIntBigEndian(pictureHeader, offset, tempBuffer.size());
            // A mismatch is only logged; the header buffer is still used as is.
            if (offset != pictureHeaderLen) {
                Log.e(TAG, "setCoverArt: offset=" + offset + ", expecting " + pictureHeaderLen);
            }
        }

        /**
         * Serialises the Vorbis comment payload: each entry as a little-endian length plus bytes,
         * with the little-endian count of non-vendor entries inserted right after entry 0. The
         * array size uses commentLengths, so those must equal the encoded byte lengths, as
         * readComments and editComment keep them. An empty list yields four zero bytes.
         */
        public byte[] buildCommentsBytes() {
            byte[] commentsBytes;
            int commentLengthsTotal = 0;
            for (int len : commentLengths) {
                commentLengthsTotal += len;
            }
            commentsBytes = new byte[commentLengthsTotal + 4 + comments.size() * 4];
            boolean isFirst = true;
            int offset = 0;
            for (int i = 0; i < comments.size(); i++) {
                offset = writeCommentField(commentsBytes, offset, comments.get(i), true, true);
                // The count follows the vendor string, so it is written once, after the first
                // entry.
                if (isFirst) {
                    offset = writeIntLittleEndian(commentsBytes, offset, comments.size() - 1);
                    isFirst = false;
                }
            }
            return commentsBytes;
        }

        /**
         * Supplies the 4-byte big-endian picture type that rewriteFile prepends when the loaded
         * data lacks it.
         */
        public byte[] getPictureTypeBytes() {
            byte[] dataBuf;
            dataBuf = new byte[4];
            writeIntBigEndian(dataBuf, 0, pictureType);
            return dataBuf;
        }


        /**
         * Replaces the first entry whose start matches key case-insensitively; the key includes
         * '=', so "title=Old" matches "TITLE=" and becomes "TITLE=New". An existing entry with an
         * empty value becomes just the key rather than being removed. A missing key with an empty
         * value adds nothing.
         */
        private void editComment(String key, String field) {
            boolean found = false;
            for (int i = 0; i < comments.size(); i++) {
                if (comments.get(i).regionMatches(true, 0, key, 0, key.length())) {
                    comments.set(i, key + field);
                    // The stored length must be the UTF-8 byte count, because buildCommentsBytes
                    // and updateHeader size the block from these values.
                    commentLengths.set(i, encodeComment(key + field, true).length);
                    found = true;
                    break;
                }
            }
            if (!found && !field.isEmpty()) {
                Log.d(TAG, "editOrAddComment: Adding tag " + key + field);
                comments.add(key + field);
                commentLengths.add(encodeComment(key + field, true).length);
            }
        }

        /**
         * Uses UTF-8 when asked, otherwise, or if UTF-8 lookup throws, the platform default
         * charset.
         */
        private byte[] encodeComment(String comment, boolean utf8) {
            byte[] encodedComment;
            if (utf8) {
                try {
                    encodedComment = comment.getBytes("UTF-8");
                } catch (Exception e) {
                    encodedComment = comment.getBytes();
                }
            } else {
                encodedComment = comment.getBytes();
            }
            return encodedComment;
        }

        /**
         * Writes value as four bytes, most significant first, and returns the offset just past
         * them. For example, 0x01020304 gives 01 02 03 04.
         */
        private int writeIntBigEndian(byte[] buf, int offset, int value) {
            buf[offset++] = (byte)((value >> 24) & 0xFF);
            buf[offset++] = (byte)((value >> 16) & 0xFF);
            buf[offset++] = (byte)((value >> 8) & 0xFF);
            buf[offset++] = (byte)(value & 0xFF);
            return offset;
        }

        /**
         * Same as the big-endian writer with the byte order reversed: 0x01020304 gives 04 03 02
         * 01, as Vorbis comment lengths require.
         */
        private int writeIntLittleEndian(byte[] buf, int offset, int value) {
            buf[offset++] = (byte)(value & 0xFF);
            buf[offset++] = (byte)((value >> 8) & 0xFF);
            buf[offset++] = (byte)((value >> 16) & 0xFF);
            buf[offset++] = (byte)((value >> 24) & 0xFF);
            return offset;
        }

        /**
         * Writes a length-prefixed string and returns the new offset. Comment fields use
         * little-endian prefixes and picture strings use big-endian, chosen by isLittleEndian.
         */
        private int writeCommentField(byte[] buf, int offset, String field, boolean utf8, boolean isLittleEndian) {
            byte[] encodedComment = encodeComment(field, utf8);
            if (isLittleEndian) {
                offset = writeIntLittleEndian(buf, offset, encodedComment.length);
            } else {
                offset = writeIntBigEndian(buf, offset, encodedComment.length);
            }
            for (byte b : encodedComment) {
                buf[offset++] = b;
            }
            return offset;
        }

        /**
         * Maps the editor's field names to Vorbis keys, including the trailing '=' that
         * editComment relies on for prefix matching. Returns null for anything else.
         */
        private String getCommentKey(String field) {
            String key;
            if (field.equals("track_title")) {
                key = "TITLE=";
            } else if (field.equals("artist")) {
                key = "ARTIST=";
            } else if (field.equals("album")) {
                key = "ALBUM=";
            } else if (field.equals("album_artist")) {
                key = "ALBUMARTIST=";
            } else if (field.equals("album_artist2")) {
                key = "ALBUM ARTIST=";
            } else if (field.equals("track_number")) {
                key = "TRACKNUMBER=";
            } else if (field.equals("disc_number")) {
                key = "DISCNUMBER=";
            } else if (field.equals("genre")) {
                key = "GENRE=";
            } else {
                key = null;
            }
            return key;
        }
    }

    /**
     * RandomAccessFile opened read-write. It parses blocks, overwrites them in place and acts as
     * the copy source for rewriteFile.
     */
    public class FlacMetadataFile extends RandomAccessFile {
        public FlacMetadataFile(File fd) throws FileNotFoundException {
            super(fd, "rw");
        }

        /**
         * Validates the magic, then reads headers until one carries the last flag. Blocks are
         * loaded from the first comment, padding or front-cover block until a comment, a padding
         * and (when readAllBlocks) a front cover have all been seen. Every block in that run is
         * marked modified. editMetadata rewrites that run sequentially, so blocks after a resized
         * one must be in memory to be moved. Blocks outside the run are only seeked past.
         */
        public boolean readMetadata(boolean readAllBlocks) throws IOException {
            boolean success;
            byte[] hdr = new byte[4];

            seek(0);
            readBlock(hdr);
            if (hdr[0] != 'f' || hdr[1] != 'L' || hdr[2] != 'a' || hdr[3] != 'C') {
                Log.e(TAG, String.format(Locale.UK, "readMetadata: Bad file start, got %c%c%c%c (0x%02x%02x%02x%02x), expected fLaC (0x664C6143).", hdr[0], hdr[1], hdr[2], hdr[3], hdr[0], hdr[1], hdr[2], hdr[3]));
                success = false;
            } else {
                metadataBlocks = new ArrayList<>();
                boolean foundVorbisComment = false;
                boolean foundFrontCoverPicture = false;
                boolean foundPadding = false;
                boolean foundLastBlock = false;
                boolean readData = false;

                while (!foundLastBlock) {
                    readBlock(hdr);
                    MetadataBlock block = new MetadataBlock();
                    // The header has just been consumed, so its offset is the pointer minus 4.
                    block.parseHeader(hdr, getFilePointer() - 4);
                    metadataBlocks.add(block);
                    foundLastBlock = block.isLast;
                    Log.d(TAG, "readMetadata: " + BLOCK_TYPE_NAMES[block.type] + ", length " + block.length + ", lastBlock " + block.isLast + ", startFP " + block.startOffset);
                    // Comment blocks are always parsed, whatever readAllBlocks says, and they open
                    // the loaded run.
                    if (block.type == TYPE_VORBIS_COMMENT) {
                        foundVorbisComment = true;
                        readData = true;
                        block.modified = true;
                        // A malformed comment block aborts parsing, leaving metadataBlocks holding
                        // only the blocks seen so far.
                        if (!readComments(block)) {
                            return false;
                        }
                    } else {
                        // Without readAllBlocks, picture blocks fall through to the generic path
                        // below. There the whole payload, picture type included, goes into data
                        // and pictureType stays 0.
                        if (block.type == TYPE_PICTURE && readAllBlocks) {
                            // RandomAccessFile.readInt reads four bytes big-endian, matching
                            // FLAC's picture type field. picBlkLen is what is left after it.
                            block.pictureType = readInt();
                            int picBlkLen = block.length - 4;
                            // Pictures other than the front cover are skipped unless a loaded run
                            // is already in progress.
                            if (block.pictureType != PICTURE_TYPE_FRONT_COVER && !readData) {
                                seek(picBlkLen + getFilePointer());
                            } else {
                                if (block.length > MAX_PICTURE_BLOCK_SIZE) {
                                    Log.e(TAG, "readMetadata: picture block is too big, " + block.length);
                                    return false;
                                }
                                // Only a front cover starts a loaded run or counts toward the stop
                                // condition below.
                                if (block.pictureType == PICTURE_TYPE_FRONT_COVER) {
                                    readData = true;
                                    foundFrontCoverPicture = true;
                                }
                                byte[] dataBuf = new byte[picBlkLen];
                                readBytes(dataBuf, 0, picBlkLen);
                                block.data = dataBuf;
                                block.modified = true;
                            }
                        } else {
                            // Padding content is never read. It is still marked modified, so
                            // editMetadata rewrites its header with the new length.
                            if (block.type == TYPE_PADDING) {
                                foundPadding = true;
                                readData = true;
                                block.modified = true;
                                long startFP = getFilePointer();
                                seek(startFP + block.length);
                            } else {
                                // Outside a loaded run, unrecognised blocks are skipped, and
                                // rewriteFile later copies them straight from raf.
                                if (!readData) {
                                    long startFP = getFilePointer();
                                    seek(startFP + block.length);
                                } else {
                                    if (block.length > MAX_BLOCK_SIZE) {
                                        Log.e(TAG, "readMetadata: Block " + block.type + " is too big, " + block.length);
                                        return false;
                                    }
                                    byte[] dataBuf = new byte[block.length];
                                    readBytes(dataBuf, 0, block.length);
                                    block.data = dataBuf;
                                    block.modified = true;
                                }
                            }
                        }
                    }
                    // The run ends after the iteration in which all required blocks have been
                    // seen, so later blocks are skipped.
                    if (foundVorbisComment && foundPadding && (foundFrontCoverPicture || !readAllBlocks)) {
                        readData = false;
                    }
                }
                if (metadataBlocks.isEmpty()) {
                    Log.e(TAG, "readMetadata: Didn't find any metadata blocks, not even compulsory streaminfo");
                    success = false;
                } else {
                    success = true;
                }
            }
            return success;
        }

        /**
         * Applies tag values and an optional cover file to the in-memory blocks, then tries to
         * absorb the size change in the padding block. Returns 1 after an in-place write, 0 when a
         * full rewrite is needed, and -1 if writing ended at an unexpected offset. On 0, the
         * edited blocks remain in metadataBlocks for rewriteFile.
         */
        public int editMetadata(HashMap<String, String> metaData, String filePath) throws IOException {
            MetadataBlock block;
            int originalLen;
            int sizeDiff;
            int blkNo;

            sizeDiff = 0;
            block = findBlock(TYPE_VORBIS_COMMENT);
            if (block == null) {
                block = addBlock(TYPE_VORBIS_COMMENT);
                // A new block also needs its 4 header bytes, which the existing padding must give
                // up.
                sizeDiff = 4; //  block header size
            }
            for (String field : metaData.keySet()) {
                block.setComment(field, metaData.get(field));
            }
            block.updateHeader();
            // sizeDiff is growth in bytes and may be negative. For example, a comment block going
            // from 200 to 230 bytes adds 30.
            sizeDiff += block.length - block.originalLength;
            // filePath names a cover image; when it is null, picture blocks are left alone.
            if (filePath != null) {
                // Only a block whose pictureType was read as front cover matches. Otherwise a new
                // picture block is appended.
                block = findBlock(TYPE_PICTURE);
                if (block == null) {
                    block = addBlock(TYPE_PICTURE);
                    sizeDiff += 4; //  block header size
                }
                block.setCoverArt(filePath);
                block.updateHeader();
                sizeDiff += block.length - block.originalLength;
            }
            block = findBlock(TYPE_PADDING);
            if (block == null) {
                Log.d(TAG, "editMetadata: sizeDiff " + sizeDiff + ", but no padding block, so have to write new file");
                return 0;
            }
            Log.d(TAG, "editMetadata: sizeDiff " + sizeDiff + ", padding " + block.length);
            // Equality is allowed and leaves a zero-length padding block. A shrink (negative
            // sizeDiff) makes padding grow.
            if (sizeDiff > block.length) {
                Log.d(TAG, "editMetadata: not enough free space, so have to write a new file");
                return 0;
            }
            // With 1000 bytes of padding and sizeDiff 30, padding becomes 970, so the metadata
            // ends at the same offset as before.
            block.length -= sizeDiff;
            block.updateHeader();

            // Writing starts at the first block, just after the magic, and moves forward. Blocks
            // after a resized one land at shifted offsets, so the current file pointer, not
            // startOffset, decides where each one goes.
            block = metadataBlocks.get(0);
            seek(block.startOffset);
            boolean previousModified = false;
            for (blkNo = 0; blkNo < metadataBlocks.size(); blkNo++) {
                block = metadataBlocks.get(blkNo);
                // Stop after the last run of rewritten blocks
                if (previousModified && !block.modified) {
                    break;
                }
                previousModified = block.modified;
                if (block.modified) {
                    Log.d(TAG, "editMetadata: writing " + BLOCK_TYPE_NAMES[block.type] + ", FP " + getFilePointer() + ", length " + block.length + ", orig FP " + block.startOffset + ", orig length " + block.originalLength);
                    if (block.type == TYPE_VORBIS_COMMENT) {
                        write(block.header);
                        write(block.buildCommentsBytes());
                    } else if (block.type == TYPE_PICTURE) {
                        write(block.header);
                        if (block.pictureHeader != null) {
                            write(block.pictureHeader);
                        } else if (block.data.length < block.length) {
                            writeInt(block.pictureType);
                        }
                        write(block.data);
                    } else if (block.type == TYPE_PADDING) {
                        write(block.header);
                        long fp = getFilePointer();
                        seek(fp + block.length);
                    } else {
                        write(block.header);
                        write(block.data);
                    }
                } else if (block.headerModified) {
                    Log.d(TAG, "editMetadata: modified header, " + BLOCK_TYPE_NAMES[block.type] + ", FP " + getFilePointer() + ", length " + block.length + ", orig FP " + block.startOffset + ", orig length " + block.originalLength);
                    writeByte(block.header[0]);
                    seek(getFilePointer() + 3 + block.length);
                } else {
                    Log.d(TAG, "editMetadata: skipping " + BLOCK_TYPE_NAMES[block.type] + ", FP " + getFilePointer() + ", length " + block.length + ", orig FP " + block.startOffset + ", orig length " + block.originalLength);
                    seek(getFilePointer() + 4 + block.length);
                }
            }
            // Searches backwards for the last block that existed in the file and was rewritten.
            // Its original end is where the rewrite must stop. For padding at offset 1000 with
            // original length 4000, that is 5004.
            for (originalLen = metadataBlocks.size() - 1; originalLen >= 0; originalLen--) {
                block = metadataBlocks.get(originalLen);
                if (block.originalLength > 0 && block.modified) {
                    break;
                }
            }
            long savedFp = getFilePointer();
            long expFP = block.startOffset + 4 + block.originalLength;
            Log.d(TAG, "editMetadata: Last original saved block " + BLOCK_TYPE_NAMES[block.type] + ", current FP " + savedFp + ", exp FP " + expFP);
            // The in-place writes have already happened when this check fails, so -1 reports a
            // file whose metadata may no longer be consistent.
            if (savedFp != expFP) {
                Log.e(TAG, "editMetadata: Finshed editing at wrong point. FP " + savedFp + ", expected " + expFP);
                return -1;
            }
            return 1;
        }

        /**
         * Parses a Vorbis comment payload: little-endian vendor length and vendor, a little-endian
         * count, then each comment. commentNo starts at -1, so the first pass reads the vendor and
         * then the count. With a count of 2, passes at -1, 0 and 1 read three strings and finish
         * at 2. Raw byte lengths are stored, so unchanged comments keep their exact encoded size.
         */
        private boolean readComments(MetadataBlock block) throws IOException {
            int noOfComments;
            int commentNo;
            byte[] dataBuf;
            String comment;

            if (block.length > MAX_BLOCK_SIZE) {
                Log.e(TAG, "readComments: comments block is too big, " + block.length);
                return false;
            }
            commentNo = -1;
            int len;
            int bytesRead = 0;
            // Starts at 1024 bytes and is replaced by a larger array when a comment needs it.
            dataBuf = new byte[1024];
            noOfComments = 0;
            while (commentNo < noOfComments && bytesRead < block.length) {
                readBytes(dataBuf, 0, 4);
                bytesRead += 4;
                len = bytesToInt(dataBuf[3], dataBuf[2], dataBuf[1], dataBuf[0]);
                // A negative value means the top bit of the 32-bit field was set. Checking against
                // the bytes left in the block stops reads past the block.
                if (len < 0 || len > block.length - bytesRead) {
                    Log.e(TAG, "readComments: bad comment length " + len + ", block length " + block.length + ", bytes read " + bytesRead);
                    return false;
                }
                if (len > dataBuf.length) {
                    dataBuf = new byte[len];
                }
                readBytes(dataBuf, 0, len);
                bytesRead += len;
                comment = new String(dataBuf, 0, len, "UTF-8");
                block.comments.add(comment);
                block.commentLengths.add(len);
                if (commentNo == -1) {
                    readBytes(dataBuf, 0, 4);
                    bytesRead += 4;
                    noOfComments = bytesToInt(dataBuf[3], dataBuf[2], dataBuf[1], dataBuf[0]);
                }
                commentNo++;
            }
            // Both the count and the total bytes must match exactly, so trailing bytes in the
            // block are treated as an error.
            if (commentNo != noOfComments || bytesRead != block.length) {
                Log.e(TAG, "readComments: commentCount " + commentNo + ", expected " + noOfComments + "; byteCount " + bytesRead + ", expected " + block.length);
                return false;
            }
            return true;
        }

        /**
         * RandomAccessFile.read may return fewer bytes than asked, so this loops until len bytes
         * arrive. Hitting end of file throws EOFException rather than returning a count.
         */
        private void readBytes(byte[] dataBuf, int offset, int len) throws IOException {
            int bytesRead = 0;
            while (bytesRead < len) {
                int bytes = read(dataBuf, offset + bytesRead, len - bytesRead);
                if (bytes == -1) {
                    Log.e(TAG, "readBytes: unexpected EOF");
                    throw new EOFException();
                }
                bytesRead += bytes;
            }
        }

        /**
         * Fills the whole array, which is 4 bytes for both the magic and a block header.
         */
        private void readBlock(byte[] hdr) throws IOException {
            readBytes(hdr, 0, hdr.length);
        }
    }

    /**
     * Returns the first block of the given type. Picture blocks count only when their pictureType
     * is the front cover.
     */
    private MetadataBlock findBlock(int type) {
        for (MetadataBlock block : metadataBlocks) {
            if (block.type == type && (type != TYPE_PICTURE || block.pictureType == PICTURE_TYPE_FRONT_COVER)) {
                return block;
            }
        }
        return null;
    }

    /**
     * Appends a block that becomes the new last block, placed at the previous last block's start
     * plus header plus current length. It clears the last flag in the previous header. If that
     * block is not going to be rewritten anyway, headerModified makes editMetadata write the
     * changed byte. Requires a non-empty metadataBlocks. The new block's header is created later
     * by updateHeader.
     */
    private MetadataBlock addBlock(int type) {
        final MetadataBlock lastBlock = metadataBlocks.get(metadataBlocks.size() - 1);
        final MetadataBlock block = new MetadataBlock();
        block.isLast = true;
        block.type = type;
        block.modified = true;
        block.startOffset = lastBlock.startOffset + 4 + lastBlock.length;
        if (type == TYPE_VORBIS_COMMENT) {
            block.comments = new ArrayList<>();
            block.commentLengths = new ArrayList<>();
        }
        metadataBlocks.add(block);
        lastBlock.isLast = false;
        lastBlock.header[0] &= 0x7F;
        if (!lastBlock.modified) {
            lastBlock.headerModified = true;
        }
        return block;
    }

    /**
     * Writes a complete new file to fos: the magic, every block in list order, then everything
     * after the original metadata copied from raf. Needs readMetadata to have succeeded and both
     * streams open. Padding is resized here so that picture plus padding payload lengths total
     * 524288. For example, a 100000-byte picture leaves 424288 bytes of padding.
     */
    public boolean rewriteFile() throws IOException {
        boolean success;

        if (raf == null || fos == null) {
            Log.e(TAG, "writeFromRaf: raf is " + ((raf == null) ? "null" : "ok") + ", fos is " + ((fos == null) ? "null" : "ok"));
            success = false;
        } else if (metadataBlocks == null || metadataBlocks.isEmpty()) {
            Log.e(TAG, "writeFromRaf: metadataBlockList is " + ((metadataBlocks == null) ? "null" : "empty"));
            success = false;
        } else {
            MetadataBlock picBlock = findBlock(TYPE_PICTURE);
            int paddingSize = MAX_BLOCK_SIZE;
            if (picBlock != null) {
                paddingSize -= picBlock.length;
            }
            MetadataBlock paddingBlock = findBlock(TYPE_PADDING);
            if (paddingBlock == null) {
                // A file without padding gets one appended as the new last block, so later
                // in-place edits have room.
                paddingBlock = addBlock(TYPE_PADDING);
            }
            paddingBlock.length = paddingSize;
            paddingBlock.updateHeader();

            byte[] bytes = {'f', 'L', 'a', 'C'};
            fos.write(bytes, 0, bytes.length);
            for (MetadataBlock block : metadataBlocks) {
                if (block.modified) {
                    if (block.type == TYPE_VORBIS_COMMENT) {
                        fos.write(block.header);
                        fos.write(block.buildCommentsBytes());
                    } else if (block.type == TYPE_PICTURE) {
                        fos.write(block.header);
                        if (block.pictureHeader != null) {
                            fos.write(block.pictureHeader);
                        } else if (block.data.length < block.length) {
                            bytes = block.getPictureTypeBytes();
                            fos.write(bytes);
                        }
                        fos.write(block.data);
                    } else if (block.type == TYPE_PADDING) {
                        // The padding body is emitted as zeros in COPY_BUFFER_SIZE chunks.
                        fos.write(block.header);
                        byte[] zeroBuf = new byte[COPY_BUFFER_SIZE];
                        for (int i = 0; i < COPY_BUFFER_SIZE; i++) {
                            zeroBuf[i] = 0;
                        }
                        long remLen = block.length;
                        int bytesRead;
                        while (remLen > 0) {
                            if (remLen > zeroBuf.length) {
                                bytesRead = zeroBuf.length;
                            } else {
                                bytesRead = (int) remLen;
                            }
                            fos.write(zeroBuf, 0, bytesRead);
                            remLen -= bytesRead;
                        }
                    } else {
                        fos.write(block.header);
                        fos.write(block.data);
                    }
                } else {
                    // Blocks never loaded keep their header, possibly with the last flag cleared,
                    // and their payload is copied from the original file.
                    fos.write(block.header);
                    copyBytes(block.startOffset + 4, block.length);
                }
            }
            int blockNo;
            MetadataBlock block = null;
            // Blocks added by addBlock have originalLength 0, so this finds the last block that
            // existed in the original file.
            for (blockNo = metadataBlocks.size() - 1; blockNo >= 0; blockNo--) {
                block = metadataBlocks.get(blockNo);
                if (block.originalLength > 0) {
                    break;
                }
            }
            // Audio starts right after that block's original end. A block at 8000 with
            // originalLength 4000 gives 12004.
            final long dataStartFP = block.startOffset + 4 + block.originalLength;
            Log.d(TAG, "writeFromRaf: raf data fp " + dataStartFP);
            long rafRemaining = raf.length() - dataStartFP;
            copyBytes(dataStartFP, rafRemaining);
            success = true;
        }
        return success;
    }

    /**
     * Copies remLen bytes starting at offset in raf to fos, in 8 KB chunks. raf.readBytes throws
     * EOFException if the file is shorter than expected.
     */
    private void copyBytes(long offset, long remLen) throws IOException {
        byte[] dataBuf = new byte[COPY_BUFFER_SIZE];
        raf.seek(offset);
        while (remLen > 0) {
            int bytesRead;
            if (remLen > dataBuf.length) {
                bytesRead = dataBuf.length;
            } else {
                bytesRead = (int) remLen;
            }
            raf.readBytes(dataBuf, 0, bytesRead);
            fos.write(dataBuf, 0, bytesRead);
            remLen -= bytesRead;
        }
    }

    /**
     * Packs four bytes into an int with b1 as the most significant. Callers pass bytes in reverse
     * order to decode little-endian fields. For example, (0, 0x01, 0x00, 0x00) gives 65536.
     */
    private int bytesToInt(byte b1, byte b2, byte b3, byte b4) {
        return ((b1 << 24) & 0xFF000000) | ((b2 << 16) & 0xFF0000) | ((b3 << 8) & 0xFF00) | (b4 & 0xFF);
    }

    /**
     * FileOutputStream that writes metadata directly and routes PCM samples through a MediaCodec
     * FLAC encoder, appending encoded output as it appears. The call order is writeHeader or
     * setFormat, then writeSamples repeatedly, then flush, then close.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public class FlacEncoderStream extends FileOutputStream {
        private int bitsPerSample = 0;
        private ByteBuffer[] inputBuffers = null;
        private ByteBuffer[] outputBuffers = null;
        private MediaCodec encoder = null;
        /**
         * Free bytes left in the input buffer currently held; meaningful only while
         * inputBufferIndex is 0 or more.
         */
        private int inputBufferRemaining = 0;
        /**
         * -1 means no encoder input buffer is held, so the next feed must dequeue one.
         */
        private int inputBufferIndex = -1;
        private int pendingCount = 0;
        /**
         * Running total of bytes written to the file. writeHeader uses it to size padding.
         */
        private int bytesWritten = 0;
        private boolean firstWrite = true;


        public FlacEncoderStream(File path) throws FileNotFoundException {
            super(path);
        }

        /**
         * Any previous encoder is released before a new one is created. Resetting inputBufferIndex
         * drops any buffer held from the old encoder.
         */
        private void configureEncoder(int sampleRate, int channelCount, int compressionLevel, int bitsPerSample) throws IOException {
            MediaFormat inputFormat = MediaFormat.createAudioFormat("audio/flac", sampleRate, channelCount);
            inputFormat.setInteger("flac-compression-level", compressionLevel);
            inputFormat.setInteger("bits-per-sample", bitsPerSample);

            if (encoder != null) {
                encoder.release();
            }
            encoder = MediaCodec.createEncoderByType("audio/flac");
            encoder.configure(inputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            inputBuffers = encoder.getInputBuffers();
            outputBuffers = encoder.getOutputBuffers();
            inputBufferIndex = -1;
            firstWrite = true;
        }

        /**
         * Configures the encoder at compression level 2, then writes the magic, a 34-byte
         * streaminfo block, the comment block, an optional cover block and padding. Total metadata
         * comes to MAX_BLOCK_SIZE bytes.
         */
        public void writeHeader(int sampleRate, int channelCount, int bitsPerSample, int noOfSamples, String title, String trackArtist, String album, String albumArtist, int trackNo, String ixdaVanFileId, String coverArt, String genre, String discNo, String composer, String year) throws IOException {

            this.bitsPerSample = bitsPerSample;
            configureEncoder(sampleRate, channelCount, 2, this.bitsPerSample);

            // Header byte 0 here is 0: not last, type 0. 0x0480 is 1152. The sample rate takes 20
            // bits, followed by channels minus 1 in 3 bits and bits per sample minus 1 in 5 bits.
            // For 44100 Hz (0xAC44), stereo, 16-bit, the bytes are 0x0A, 0xC4, 0x42, 0xF0. The top
            // 4 bits of the 36-bit sample count stay 0.
            byte[] headerBuf = {
                    'f', 'L', 'a', 'C',         // File tag
                    0, 0, 0, 34,                // Streaminfo block, last 0, size
                    (byte)0x04, (byte)0x80,     // 1152 samples min block size
                    (byte)0x04, (byte)0x80,     // 1152 samples max block size
                    0, 0, 0, 0, 0, 0,           // Min and max frame sizes 0
                    (byte)((sampleRate >> 12) & 0xFF),
                    (byte)((sampleRate >> 4)& 0xFF),
                    (byte)((sampleRate & 0x0F) << 4 | (channelCount - 1) << 1 | ((bitsPerSample - 1) >> 4) & 0x01),
                    (byte)(((bitsPerSample - 1) & 0x0F) << 4 ),
                    (byte)((noOfSamples >> 24) & 0xFF),
                    (byte)((noOfSamples >> 16) & 0xFF),
                    (byte)((noOfSamples >> 8) & 0xFF),
                    (byte)(noOfSamples & 0xFF),
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}; // MD5 hash of raw data

            write(headerBuf, 0, headerBuf.length);
            bytesWritten += headerBuf.length;

            // Vorbis comment block.

            ArrayList<String> comments = new ArrayList<>();
            // Entry 0 becomes the vendor string, because writeCommentBlock writes the first entry
            // before the count.
            comments.add("Example Vendor");
            if (title != null && title.length() > 0) {
                comments.add("TITLE=" + title);
            }
            if (album != null && album.length() > 0) {
                comments.add("ALBUM=" + album);
            }
            if (trackArtist != null && trackArtist.length() > 0) {
                comments.add("ARTIST=" + trackArtist);
            }
            if (trackNo > 0) {
                comments.add("TRACKNUMBER=" + Integer.toString(trackNo));
            }
            if (albumArtist != null && albumArtist.length() > 0) {
                // Written under both keys, matching the pair that setComment edits.
                comments.add("ALBUM ARTIST=" + albumArtist);
                comments.add("ALBUMARTIST=" + albumArtist);
            }
            if (composer != null && composer.length() > 0) {
                comments.add("COMPOSER=" + composer);
            }
            if (year != null && year.length() > 0) {
                comments.add("DATE=" + year);
            }
            if (genre != null && genre.length() > 0) {
                comments.add("GENRE=" + genre);
            }
            if (discNo != null && discNo.length() > 0) {
                comments.add("DISCNUMBER=" + discNo);
            }
            if (ixdaVanFileId != null && ixdaVanFileId.length() > 0) {
                // A non-empty ixdaVanFileId is stored as one more comment.
                comments.add("GRACENOTEFILEID=" + ixdaVanFileId);
            }
            // The list always holds at least the vendor entry, so a block is always written.
            bytesWritten += writeCommentBlock(comments, false);

            // Front cover image.

            if (coverArt != null) {
                // Adds 0 when the image cannot be loaded, so the padding grows to fill the gap.
                bytesWritten += writeCoverArt(coverArt, false);
            }

            // Padding block.

            int paddingLen = MAX_BLOCK_SIZE - bytesWritten - 4;
            Log.d(TAG, "writeHeader: adding " + paddingLen + " bytes of padding");
            // Reuses the first four bytes of the streaminfo buffer as the padding header: 0x81 is
            // the last flag plus type 1.
            headerBuf[0] = (byte)0x81; // last and padding
            headerBuf[1] = (byte)((paddingLen >> 16) & 0xFF);
            headerBuf[2] = (byte)((paddingLen >> 8) & 0xFF);
            headerBuf[3] = (byte)(paddingLen & 0xFF);
            write(headerBuf, 0, 4);
            byte[] paddingBuf = new byte[COPY_BUFFER_SIZE];
            for (int i = 0; i < COPY_BUFFER_SIZE; i++) {
                paddingBuf[i] = 0;
            }
            int remLen = paddingLen;
            while (remLen > 0) {
                int writeLen;
                if (remLen > paddingBuf.length) {
                    writeLen = paddingBuf.length;
                } else {
                    writeLen = remLen;
                }
                write(paddingBuf, 0, writeLen);
                remLen -= writeLen;
            }
            bytesWritten += paddingLen + 4;
        }

        /**
         * Configures the encoder without writing any metadata, so the file gets only what the
         * encoder outputs.
         */
        public void setFormat(int sampleRate, int channelCount, int bitsPerSample) throws IOException {
            this.bitsPerSample = bitsPerSample;
            configureEncoder(sampleRate, channelCount, 2, this.bitsPerSample);
        }


        private int writeIntBigEndian(byte[] buf, int offset, int value) {
            buf[offset++] = (byte)((value >> 24) & 0xFF);
            buf[offset++] = (byte)((value >> 16) & 0xFF);
            buf[offset++] = (byte)((value >> 8) & 0xFF);
            buf[offset++] = (byte)(value & 0xFF);
            return offset;
        }

        /**
         * The prefix is the char count while the bytes come from the platform charset. The two
         * match for the ASCII strings passed by writePictureBlock.
         */
        private int writeStringWithLength(byte[] buf, int offset, String value) {
            offset = writeIntBigEndian(buf, offset, value.length());
            for (byte b : value.getBytes()) {
                buf[offset++] = b;
            }
            return offset;
        }

        private int writeIntLittleEndian(byte[] buf, int offset, int value) {
            buf[offset++] = (byte)(value & 0xFF);
            buf[offset++] = (byte)((value >> 8) & 0xFF);
            buf[offset++] = (byte)((value >> 16) & 0xFF);
            buf[offset++] = (byte)((value >> 24) & 0xFF);
            return offset;
        }

        /**
         * With countOnly set, nothing is written and offset only grows by 4 plus the UTF-8 length,
         * which lets callers size a buffer with a null array.
         */
        private int writeComment(byte[] buf, int offset, String field, boolean countOnly) {
            byte[] commentBytes;

            try {
                commentBytes = field.getBytes("UTF-8");
            } catch (Exception e) { // UTF-8 should be supported
                commentBytes = field.getBytes();
            }
            if (countOnly) {
                offset += commentBytes.length + 4;
            } else {
                offset = writeIntLittleEndian(buf, offset, commentBytes.length);
                for (byte b : commentBytes) {
                    buf[offset++] = b;
                }
            }
            return offset;
        }

        /**
         * Writes a whole comment block and returns its size including the header; an empty or null
         * list writes nothing and returns 0. For example, a 14-byte vendor plus "TITLE=A" gives 37
         * bytes in total: a 33-byte payload plus the header.
         */
        public int writeCommentBlock(ArrayList<String> comments, boolean last) throws IOException {
            byte[] bytes;
            int totalCommentsLen = 0;
            int length;

            if (comments == null || comments.size() == 0) {
                return 0;
            }
            for (String comment : comments) {
                totalCommentsLen = writeComment(null, totalCommentsLen, comment, true);
            }
            // Each comment's own 4-byte prefix is already in the total, so 8 covers the block
            // header and the count field.
            bytes = new byte[totalCommentsLen + 8]; // include header and vendor string length
            int offset = writeComment(bytes, 4, comments.get(0), false); // vendor
            offset = writeIntLittleEndian(bytes, offset, comments.size() - 1);
            for (int i = 1; i < comments.size(); i++) {
                offset = writeComment(bytes, offset, comments.get(i), false);
            }
            length = offset - 4;
            if (last) {
                bytes[0] = (byte)0x84; // Type 4 with last flag
            } else {
                bytes[0] = 0x04; // Type 4, no last flag
            }
            bytes[1] = (byte)((length >> 16) & 0xFF);
            bytes[2] = (byte)((length >> 8) & 0xFF);
            bytes[3] = (byte)(length & 0xFF);
            write(bytes, 0, offset);
            return length + 4; // return the size of the block + header
        }

        /**
         * Builds the block header and picture fields in a 1024-byte buffer and writes the image
         * bytes separately. With the fixed MIME and description strings, offset ends at 55, so
         * length is 51 plus the image size, the same as the editor's setCoverArt.
         */
        private int writePictureBlock(int pictureType, String mimeType, String description, int width, int height, int depth, byte[] imageData, int imageDataLength, boolean last) throws IOException {
            byte[] bytes = new byte[1024];
            int offset;
            int length;

            offset = writeIntBigEndian(bytes, 4, pictureType);
            offset = writeStringWithLength(bytes, offset, mimeType);
            offset = writeStringWithLength(bytes, offset, description);
            offset = writeIntBigEndian(bytes, offset, width);
            offset = writeIntBigEndian(bytes, offset, height);
            offset = writeIntBigEndian(bytes, offset, depth);
            offset = writeIntBigEndian(bytes, offset, 0); // no. of indexed colours
            offset = writeIntBigEndian(bytes, offset, imageDataLength);
            length = offset + imageDataLength - 4;

            if (last) {
                bytes[0] = (byte)0x86; // Type 6 with last flag
            } else {
                bytes[0] = 0x06; // Type 6, no last flag
            }
            bytes[1] = (byte)((length >> 16) & 0xFF);
            bytes[2] = (byte)((length >> 8) & 0xFF);
            bytes[3] = (byte)(length & 0xFF);
            write(bytes, 0, offset);
            write(imageData, 0, imageDataLength);
            return length + 4; // return the size of the block + header
        }

        /**
         * Returns the bytes written for the picture block, or 0 when no bitmap is loaded. The JPEG
         * is re-encoded at quality 75.
         */
        public int writeCoverArt(String coverArt, boolean lastBlock) throws IOException {
            int retVal = 0;
            Bitmap bitmap = MediaFileUtils.loadBitmap(coverArt);
            ByteArrayOutputStream tempBuffer = new ByteArrayOutputStream();
            final String mimeType = "image/jpeg";
            final String description = "Cover art";

            if (bitmap != null && tempBuffer != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, tempBuffer);
                byte[] dataBuf = tempBuffer.toByteArray();
                retVal = writePictureBlock(PICTURE_TYPE_FRONT_COVER, mimeType, description, bitmap.getWidth(), bitmap.getHeight(), 24, dataBuf, tempBuffer.size(), lastBlock);
            }
            return retVal;
        }

        /**
         * Copies PCM bytes into encoder input buffers; lengthLeft is the end index, not a count.
         * Each wait for a buffer lasts up to 100 ms, and output is drained between waits so the
         * encoder can free buffers. A partly filled buffer is held across calls. For example, with
         * 2192 bytes free and 5000 arriving, 2192 bytes complete and queue that buffer, and 2808
         * go into the next.
         */
        private void feedEncoder(byte[] buf, int offset, int length) throws IOException {
            int lengthLeft;
            int bufRemaining;

            lengthLeft = offset + length;
            while (offset < lengthLeft) {
                while (inputBufferIndex < 0) {
                    inputBufferIndex = encoder.dequeueInputBuffer(100000);
                    if (inputBufferIndex >= 0) {
                        inputBuffers[inputBufferIndex].rewind();
                        inputBufferRemaining = inputBuffers[inputBufferIndex].remaining();
                        if (firstWrite) {
                            firstWrite = false;
                        }
                    } else {
                        drainOutput(0L);
                    }
                }
                // The buffer's position is the number of bytes already placed in it, which becomes
                // the size passed when queueing.
                bufRemaining = inputBuffers[inputBufferIndex].position();
                int newBufRemaining;
                if(lengthLeft - offset <= inputBufferRemaining) {
                    inputBuffers[inputBufferIndex].put(buf, offset, lengthLeft - offset);
                    newBufRemaining = bufRemaining + (lengthLeft - offset);
                    inputBufferRemaining = inputBufferRemaining - (lengthLeft - offset);
                    offset = lengthLeft;
                } else {
                    inputBuffers[inputBufferIndex].put(buf, offset, inputBufferRemaining);
                    offset = offset + inputBufferRemaining;
                    newBufRemaining = bufRemaining + inputBufferRemaining;
                    inputBufferRemaining = 0;
                }
                if (inputBufferRemaining == 0) {
                    // Every buffer is queued with presentation time 0. A failed short dequeue here
                    // leaves inputBufferIndex negative, so the outer loop waits for a buffer next
                    // time.
                    encoder.queueInputBuffer(inputBufferIndex, 0, newBufRemaining, 0L, 0);
                    inputBufferIndex = encoder.dequeueInputBuffer(1000);
                    if (inputBufferIndex >= 0) {
                        inputBuffers[inputBufferIndex].rewind();
                        inputBufferRemaining = inputBuffers[inputBufferIndex].remaining();
                    }
                    drainOutput(0L);
                }
            }
        }

        /**
         * Writes every ready output buffer to the file and returns true once one carries the
         * end-of-stream flag. Only the first dequeue waits timeoutUs; later ones poll. A negative
         * index ends the loop; a buffers-changed result refreshes outputBuffers so later indices
         * refer to the right array.
         */
        private boolean drainOutput(long timeoutUs) throws IOException {
            int outputIndex;
            MediaCodec.BufferInfo outputBufferInfo = new MediaCodec.BufferInfo();
            do {
                outputIndex = encoder.dequeueOutputBuffer(outputBufferInfo, timeoutUs);
                timeoutUs = 0;
                if (outputIndex >= 0) {
                    byte[] outData = new byte[outputBufferInfo.size];
                    outputBuffers[outputIndex].get(outData);
                    write(outData);
                    bytesWritten += outputBufferInfo.size;
                    outputBuffers[outputIndex].rewind();
                    encoder.releaseOutputBuffer(outputIndex, false);
                    if ((outputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        return true;
                    }
                }
            } while (outputIndex >= 0);
            switch (outputIndex) {
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    Log.d(TAG, "new output format " + encoder.getOutputFormat().toString());
                    break;
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    outputBuffers = encoder.getOutputBuffers();
                    break;
            }
            return false;
        }

        /**
         * Queues any partly filled input, then sends an empty end-of-stream buffer after waiting
         * up to 1 s for one. It then drains, waiting 1 s per attempt, until the encoder reports
         * end of stream. If no input buffer arrives in time, end of stream is never sent. Requires
         * a configured encoder.
         */
        @Override
        public void flush() throws IOException {
            if (inputBufferIndex >= 0) {
                int newBufRemaining = inputBuffers[inputBufferIndex].position();
                encoder.queueInputBuffer(inputBufferIndex, 0, newBufRemaining, 0L, 0);
            }
            drainOutput(0L);
            inputBufferIndex = encoder.dequeueInputBuffer(1000000);
            if (inputBufferIndex >= 0) {
                encoder.queueInputBuffer(inputBufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                while (!drainOutput(1000000L)) { }
            }
        }

        /**
         * Releases the encoder without draining it, so flush must come first or trailing encoded
         * frames are lost.
         */
        @Override
        public void close() throws IOException {
            if (encoder != null) {
                encoder.release();
                encoder = null;
            }
            super.close();
        }

        /**
         * Samples go only to the encoder; file writes happen when drainOutput finds encoded
         * output.
         */
        public void writeSamples(byte[] buf, int offset, int length) throws IOException {
            feedEncoder(buf, offset, length);
        }
    }

    /**
     * Sequential reader that tracks how much of the current metadata block and of the file remain,
     * so several calls can process a file in pieces. Read methods return a two-int array: the
     * bytes placed in the buffer, then flag bits. The code sets 8 on unexpected end of file and
     * 0x03 when a block completes. It sets 0x13 or 0x23 when stopping at comments or a front
     * cover, 0x10000 for the last metadata block, and 0x01 in readToEnd when the file is
     * exhausted.
     */
    public class FlacInputStream extends FileInputStream {
        private long bytesRemainingInBlock = 0;
        private boolean lastBlock = false;
        private File file;
        private long fileBytesRemaining;

        public FlacInputStream(File file) throws FileNotFoundException {
            super(file);
            this.file = file;
            // Starts at the file size and is reduced by every read and skip; readToEnd stops when
            // it reaches 0.
            fileBytesRemaining = file.length();
        }

        /**
         * Copies raw file bytes (magic, headers, payloads) into buffer until it meets a comment
         * block header (when readToEnd is set), a front-cover picture (when readArtwork is set) or
         * the last block's header. The matched header, plus the picture type for pictures, is read
         * from the file but left out of results[0]. bytesRemainingInBlock is left at the matched
         * block's remaining payload for the next reader. A call that fills the buffer mid-block
         * returns flags 0 and resumes next time.
         */
        public int[] readUntilCommentsOrArtwork(byte[] buffer, boolean readToEnd, boolean readArtwork) throws IOException {
            int[] results = new int[] {0, 0};
            int bytesRead;

            int write_index = 0;
            int bytesRemainingInBuffer, bytesToRead;
            bytesRemainingInBuffer = buffer.length;

            // At least 8 bytes must be free, so a header and a picture type always fit.
            while ((bytesRemainingInBuffer >= 8)) {
                if (bytesRemainingInBlock == 0) {
                    bytesRead = readBytes(buffer, write_index, 4);
                    if (bytesRead == -1) {
                        results[1] |= 8;
                        Log.d(TAG, "readUntilCommentsOrCoverArt: [1]Unexpected EOF, fileBytesRemaining " + fileBytesRemaining);
                        break;
                    }
                    fileBytesRemaining -= bytesRead;
                    bytesRemainingInBuffer -= bytesRead;
                    write_index += bytesRead;
                    // The magic is copied through like any other bytes and is not parsed as a
                    // header.
                    if (buffer[write_index - 4] == 'f' && buffer[write_index - 3] == 'L' && buffer[write_index - 2] == 'a' && buffer[write_index - 1] == 'C') {
                        continue;
                    }
                    bytesRemainingInBlock = bytesToInt((byte) 0, buffer[write_index - 3], buffer[write_index - 2], buffer[write_index - 1]);
                    lastBlock = (buffer[write_index - 4] & 0x80) == 0x80;
                    if (readToEnd && (buffer[write_index - 4] & 0x7F) == TYPE_VORBIS_COMMENT) {
                        Log.d(TAG, "readUntilCommentsOrCoverArt: found comments block");
                        results[1] |= 0x13;
                        if (lastBlock) {
                            results[1] |= 0x10000;
                        }
                        write_index -= 4;
                        break;
                    }
                    else if (readArtwork && (buffer[write_index - 4] & 0x7F) == TYPE_PICTURE) {
                        Log.d(TAG, "readUntilCommentsOrCoverArt: found picture block");
                        bytesRead = readBytes(buffer, write_index, 4);
                        if (bytesRead == -1) {
                            results[1] |= 8;
                            Log.d(TAG, "readUntilCommentsOrCoverArt: [2]Unexpected EOF, fileBytesRemaining " + fileBytesRemaining);
                            break;
                        }
                        bytesRemainingInBlock -= bytesRead;
                        fileBytesRemaining -= bytesRead;
                        bytesRemainingInBuffer -= bytesRead;
                        write_index += bytesRead;
                        int pictureType = bytesToInt(buffer[write_index - 4], buffer[write_index - 3], buffer[write_index - 2], buffer[write_index - 1]);
                        if (pictureType == PICTURE_TYPE_FRONT_COVER) {
                            Log.d(TAG, "readUntilCommentsOrCoverArt: found front cover picture block");
                            results[1] |= 0x23;
                            if (lastBlock) {
                                results[1] |= 0x10000;
                            }
                            write_index -= 8;
                            break;
                        }
                    }
                    else if (lastBlock) {
                        Log.d(TAG, "readUntilCommentsOrCoverArt: found last block, lookForComments " + readToEnd + ", lookForArtwork");
                        // Replaces any earlier flag bits. The last header is excluded from the
                        // count, and its payload length is left in bytesRemainingInBlock.
                        results[1] = 0x10001;
                        write_index -= 4;
                        break;
                    }
                }
                else {
                    // Reads no more than both the space left in the buffer and the bytes left in
                    // the block.
                    bytesToRead = (bytesRemainingInBlock >= bytesRemainingInBuffer) ? bytesRemainingInBuffer : (int)bytesRemainingInBlock;
                    bytesRead = readBytes(buffer, write_index, bytesToRead);
                    if (bytesRead == -1) {
                        results[1] |= 8;
                        Log.d(TAG, "readUntilCommentsOrCoverArt: [3]Unexpected EOF, fileBytesRemaining " + fileBytesRemaining);
                        break;
                    }
                    bytesRemainingInBlock -= bytesRead;
                    fileBytesRemaining -= bytesRead;
                    bytesRemainingInBuffer -= bytesRead;
                    write_index += bytesRead;
                }
            }
            results[0] = write_index;
            return results;
        }

        /**
         * Returns one chunk of a block. At a block start it reads the header, and the magic first
         * if present, then as much payload as fits; results[0] includes those header bytes. With a
         * 4096-byte buffer and a 10000-byte block, calls return 4096, 4096 and 1812 bytes, and the
         * last sets 0x03. The buffer needs at least 8 bytes.
         */
        public int[] readMetadataBlock(byte[] buffer) throws IOException {
            int[] results = new int[] {0, 0};
            int bytesRead;

            int offset = 0;
            int bytesToRead, bytesRemainingInBuffer;
            bytesRemainingInBuffer = buffer.length;

            if (bytesRemainingInBlock == 0) {
                bytesRead = readBytes(buffer, 0, 4);
                if (bytesRead == -1) {
                    results[1] |= 8;
                    Log.d(TAG, "readMetadataBlock: [1]Unexpected EOF, fileBytesRemaining " + fileBytesRemaining);
                    return results;
                }
                fileBytesRemaining -= bytesRead;
                bytesRemainingInBuffer -= bytesRead;
                offset = 4;
                if (buffer[0] == 'f' && buffer[1] == 'L' && buffer[2] == 'a' && buffer[3] == 'C') {
                    bytesRead = readBytes(buffer, 4, 4);
                    if (bytesRead == -1) {
                        results[1] |= 8;
                        Log.d(TAG, "readMetadataBlock: [2]Unexpected EOF, fileBytesRemaining " + fileBytesRemaining);
                        return results;
                    }
                    fileBytesRemaining -= bytesRead;
                    bytesRemainingInBuffer -= bytesRead;
                    offset = 8;
                }
                bytesRemainingInBlock = bytesToInt((byte) 0, buffer[offset - 3], buffer[offset - 2], buffer[offset - 1]);
                lastBlock = (buffer[offset - 4] & 0x80) == 0x80;
            }
            bytesToRead = (bytesRemainingInBlock >= bytesRemainingInBuffer) ? bytesRemainingInBuffer : (int)bytesRemainingInBlock;
            bytesRead = readBytes(buffer, offset, bytesToRead);
            if (bytesRead == -1) {
                results[1] |= 8;
                Log.d(TAG, "readMetadataBlock: [3]Unexpected EOF, fileBytesRemaining " + fileBytesRemaining + ", " + file.getAbsolutePath() + ", len " + file.length());
                return results;
            }
            fileBytesRemaining -= bytesRead;
            bytesRemainingInBlock -= bytesRead;
            bytesRemainingInBuffer -= bytesRead;
            results[0] = offset + bytesRead;
            if (bytesRemainingInBlock == 0) {
                results[1] |= 0x03;
                if (lastBlock) {
                    results[1] |= 0x10000;
                }
            }
            return results;
        }

        /**
         * Expects the stream at the start of a comment payload, as left by
         * readUntilCommentsOrArtwork. Blocks over MAX_COMMENT_BYTES are skipped without touching
         * comments. Otherwise it reads the vendor, the count and each comment, then skips any
         * unread bytes so the stream ends at the block's end. Returns false if a read fails.
         */
        public boolean readVorbisComments(ArrayList<String> comments, byte[] buffer) throws IOException {
            boolean success = false;
            int bytesRead;

            if (bytesRemainingInBlock > MAX_COMMENT_BYTES) {
                Log.d(TAG, "readComments: Vorbis Comments block is too big (" + bytesRemainingInBlock + ") - ignoring them.");
                success = skipBytes(bytesRemainingInBlock);
                fileBytesRemaining -= bytesRemainingInBlock;
                bytesRemainingInBlock = 0;
            }
            else {
                String comment = readComment(buffer);
                if (comment != null) {
                    comments.add(comment);
                    bytesRead = readBytes(buffer, 0, 4);
                    if (bytesRead != -1) {
                        fileBytesRemaining -= 4;
                        bytesRemainingInBlock -= 4;
                        int noOfComments = bytesToInt(buffer[3], buffer[2], buffer[1], buffer[0]);
                        success = true;
                        for (int i = 0; i < noOfComments; i++) {
                            comment = readComment(buffer);
                            if (comment == null) {
                                return false;
                            }
                            comments.add(comment);
                        }
                        if (bytesRemainingInBlock > 0) {
                            success = skipBytes(bytesRemainingInBlock);
                            fileBytesRemaining -= bytesRemainingInBlock;
                            bytesRemainingInBlock = 0;
                        }
                    }
                }
            }
            return success;
        }

        /**
         * Copies remaining file bytes until the buffer is full or fileBytesRemaining reaches 0;
         * call repeatedly for large files.
         */
        public int[] readToEnd(byte[] buffer) throws IOException {
            int[] results = new int[] {0, 0};
            int bytesRead;

            int offset = 0;
            int bytesRemainingInBuffer, bytesToRead;
            bytesRemainingInBuffer = buffer.length;

            while ((bytesRemainingInBuffer > 0) && (fileBytesRemaining > 0)) {
                bytesToRead = (fileBytesRemaining >= bytesRemainingInBuffer) ? bytesRemainingInBuffer : (int)fileBytesRemaining;
                bytesRead = readBytes(buffer, offset, bytesToRead);
                if (bytesRead == -1) {
                    results[1] |= 8;
                    Log.d(TAG, "readToEnd: Unexpected EOF, fileBytesRemaining " + fileBytesRemaining);
                    break;
                }
                fileBytesRemaining -= bytesRead;
                bytesRemainingInBuffer -= bytesRead;
                offset += bytesRead;
            }
            if (fileBytesRemaining == 0) {
                results[1] |= 0x01;
            }
            results[0] = offset;
            return results;
        }

        /**
         * Reads one little-endian length-prefixed string and returns null on end of file or a
         * negative length. A comment longer than buffer keeps its first buffer.length bytes and
         * the rest are skipped. The counters still drop by the full length, keeping block
         * accounting right.
         */
        private String readComment(byte[] buffer) throws IOException {
            int bytesRead;
            String comment = null;

            bytesRead = readBytes(buffer, 0, 4);
            if (bytesRead != -1) {
                fileBytesRemaining -= 4;
                bytesRemainingInBlock -= 4;
                int commentLen = bytesToInt(buffer[3], buffer[2], buffer[1], buffer[0]);
                if (commentLen < 0) {
                    Log.d(TAG, "readComment: Comment length is invalid (" + commentLen + ")");
                    return comment;
                }
                if (commentLen > buffer.length) {
                    Log.d(TAG, "readComment: Comment length is too big (" + commentLen + ") - getting " + buffer.length);
                    bytesRead = readBytes(buffer, 0, buffer.length);
                    if (bytesRead == -1 || !skipBytes(commentLen - buffer.length)) {
                        return comment;
                    }
                    comment = new String(buffer, 0, buffer.length, "UTF-8");
                } else {
                    bytesRead = readBytes(buffer, 0, commentLen);
                    if (bytesRead == -1) {
                        return comment;
                    }
                    comment = new String(buffer, 0, commentLen, "UTF-8");
                }
                fileBytesRemaining -= commentLen;
                bytesRemainingInBlock -= commentLen;
            }
            return comment;
        }

        /**
         * Loops until len bytes arrive and returns len, or -1 at end of file. Bytes read before
         * that point are not reported.
         */
        private int readBytes(byte[] buffer, int offset, int len) throws IOException {
            int bytesRead = 0;
            while (bytesRead < len) {
                int bytes = read(buffer, offset + bytesRead, len - bytesRead);
                if (bytes == -1) {
                    Log.e(TAG, "FlacFileInputStream: readBytes unexpected end of file");
                    return -1;
                }
                bytesRead += bytes;
            }
            return bytesRead;
        }

        /**
         * FileInputStream.skip can return 0 without being at end of file, so one byte is read to
         * tell a stall from the end. Returns false only at end of file.
         */
        private boolean skipBytes(long len) throws IOException {
            boolean success = true;
            long totalBytesSkipped = 0;
            while (totalBytesSkipped < len) {
                long bytesSkipped = skip(len - totalBytesSkipped);
                if (bytesSkipped != 0) {
                    totalBytesSkipped += bytesSkipped;
                } else if (read() == -1) {
                    success = false;
                    break;
                } else {
                    totalBytesSkipped++;
                }
            }
            return success;
        }

        /**
         * Same packing as the outer bytesToInt, with b1 as the most significant byte.
         */
        private int bytesToInt(byte b1, byte b2, byte b3, byte b4) {
            return ((b1 << 24) & 0xFF000000) | ((b2 << 16) & 0xFF0000) | ((b3 << 8) & 0xFF00) | (b4 & 0xFF);
        }
    }
}

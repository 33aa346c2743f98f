/*
 * Writes an M4A file by passing PCM through an Android AAC MediaCodec encoder and building the MP4
 * boxes itself, and it also parses and rewrites the ilst tags of an existing MP4 file in place. To
 * encode, setMetadata writes ftyp, reserves a free area and starts the encoder. writeSamples or
 * writePcm16Samples then push PCM through queueInput, and drainOutput appends each AAC frame at
 * the file pointer and records its size. stopEncoding flushes the codec, and writeMovie fills the
 * reserved area with the moov tree. To edit, readBoxes builds the flat boxes list with parent
 * links, editMetadata plans the tag changes and their growth in sizeDiff, and writeUdta rewrites
 * the end of moov by shrinking the free box after it, while readUntilUdta, seekToSampleData,
 * readRemaining and fixChunkOffsets share remainingBytes to stream the file in pieces and shift
 * chunk offsets.
 */
package app.id3;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Extends RandomAccessFile, so every helper reads and writes at one shared file pointer; each
 * step's output lands wherever the previous step left that pointer, and the explicit seeks are
 * what place boxes at the right offsets.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class Mp4Muxer extends RandomAccessFile {

    /**
     * Internal codes for recognized box types, set by BoxInfo.parseHeader and setType and never
     * written to the file. boxUnknown is also the parent index of the root, and boxRoot is the
     * code of the synthetic entry at index 0, so findBox with parentType 0 means a top-level box.
     */
    private static final int boxUnknown  = -1;
    private static final int boxRoot     = 0;

    private static final int boxFtyp     = 1;
    private static final int boxFree     = 2;
    private static final int boxMoov     = 3;
    private static final int boxUdta     = 4;
    private static final int boxMeta     = 5;
    private static final int boxIlst     = 6;
    private static final int boxNam      = 7;
    private static final int boxArt      = 8;
    private static final int boxAlb      = 9;
    private static final int boxAart     = 10;
    private static final int boxTrkn     = 11;
    private static final int boxDisk     = 12;
    private static final int boxCovr     = 13;
    private static final int boxTrak     = 14;
    private static final int boxMdia     = 15;
    private static final int boxMinf     = 16;
    private static final int boxStbl     = 17;
    private static final int boxStco     = 18;
    private static final int boxCo64     = 19;
    private static final int boxMdat     = 20;
    private static final int boxGnre     = 21;
    private static final int boxGen      = 22;


    /**
     * Length of the free box that writeUdta writes after moov when called with isNew set, leaving
     * room for later tag growth.
     */
    final private static int DEFAULT_BUFFER_SIZE = 262144;

    /**
     * Fixed byte sizes of boxes this class writes: headerSize is the size word plus the type, and
     * fullBoxSize adds the version/flags word. writeMovie sums several of these, so a writer that
     * changes its output needs its constant changed too.
     */
    final int headerSize         = 8;
    final int fullBoxSize        = 12;
    final int sampleDescriptionSize  = 16;
    final int sampleEntrySize    = 24;
    final int esdsOffset         = 22;
    final int ftypSize           = 18;
    final int mp4aSize           = 24;
    final int esdsHeaderSize     = 38;
    final int drefSize           = 28;
    /**
     * A dinf box is its own 8-byte header plus one dref holding a single url entry: 8 + 28 = 36.
     */
    final int dinfSize           = drefSize + headerSize;
    final int smhdSize           = 16;
    final int hdlrSize           = 32;
    /**
     * The hdlr written by writeHdlr and writeMetaHdlr is 32 bytes of fields plus a 2-byte empty
     * name, 34 bytes in all.
     */
    final int hdlrSoundSize      = hdlrSize + 2;
    final int tkhdSize           = 92;
    final int mvhdSize           = 108;
    final int udtaHeaderSize     = 32;

    /**
     * Encoder state set by initEncoder. sampleCount counts PCM samples across all channels, so
     * durations divide it by channelCount.
     */
    private int bitsPerSample = 0;
    private int sampleRate = 0, sampleCount = 0, channelCount = 0, bitRate = 0;
    /**
     * Indexed by the buffer indices MediaCodec returns. outputBuffers is fetched again when the
     * codec reports INFO_OUTPUT_BUFFERS_CHANGED.
     */
    private ByteBuffer[] inputBuffers = null;
    private ByteBuffer[] outputBuffers = null;
    private MediaCodec codec = null;
    /**
     * A partly filled input buffer carried between queueInput calls: its index (-1 when none is
     * held) and the bytes still free in it. stopEncoding queues whatever it holds.
     */
    private int bytesRemainingInBuffer = 0;
    private int inputBufferIndex = -1;
    /**
     * Where the reserved free box starts (right after ftyp) and where the first AAC frame is
     * written. writeMovie puts moov at the first offset and the mdat header 8 bytes before the
     * second.
     */
    private long freeBoxPosition = 0;
    private long mdatOffset = 0;
    /**
     * Byte size of each encoded AAC frame in write order. The list becomes the stsz table and
     * drives the stco chunk offsets.
     */
    private ArrayList<Integer> sampleSizes = null;
    /**
     * Codec configuration taken from the buffer flagged BUFFER_FLAG_CODEC_CONFIG and embedded in
     * esds; it stays empty until the encoder emits that buffer.
     */
    private int codecSpecificLength = 0;
    private byte[] codecSpecificBytes = new byte[0];
    /**
     * Tag values written into ilst by writeMovie. A null or empty string, or a zero number,
     * produces no box.
     */
    private String title = null;
    private String artist = null;
    private String album = null;
    private String albumArtist = null;
    private String composer = null;
    private String date = null;
    private String customGenre = null;
    /**
     * genreId holds the parsed numeric genre plus one. customGenre holds a genre string that did
     * not parse as a number.
     */
    private int genreId = 0;
    private int trackNumber = 0;
    private int trackTotal = 0;
    private int tagFlags = 0;
    private int discNumber = 0;
    private int discTotal = 0;
    /**
     * JPEG bytes for the covr box, or null when no cover was given or it could not be loaded.
     */
    private byte[] coverBytes = null;
    /**
     * Bytes an ilst item adds beyond its payload: 8 for the item header, 8 for the data header, 4
     * for the type and 4 for the locale.
     */
    private final int sampleDescSize = 24;
    /**
     * Flat list of parsed boxes in file order. Index 0 is a synthetic root, and each entry points
     * to its parent by list index.
     */
    ArrayList<BoxInfo> boxes = new ArrayList<BoxInfo>();
    /**
     * Net growth of moov in bytes, planned by editMetadata and used by writeUdta; it is negative
     * when the tags shrink.
     */
    private int sizeDiff = 0;
    /**
     * Bytes that readUntilUdta or readRemaining have still to hand out.
     */
    long remainingBytes = 0;

    /**
     * Opens the file for reading and writing and keeps any existing content, so readBoxes can
     * parse it or setMetadata can write from the current pointer.
     */
    public Mp4Muxer(File file) throws FileNotFoundException {
        super(file, "rw");
    }

    /**
     * Creates and starts an AAC-LC encoder for the given PCM format and resets the per-file
     * counters. It must run before any samples are queued, because queueInput and drainOutput use
     * codec and the buffer arrays directly.
     */
    public void initEncoder(int sampleRate, int channelCount, int bitRate, int bitsPerSample) throws IOException {
        codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
        MediaFormat mediaFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", sampleRate, channelCount);
        mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        inputBuffers = codec.getInputBuffers();
        outputBuffers = codec.getOutputBuffers();
        inputBufferIndex = -1;
        // Only an initial capacity; the list grows by one entry per encoded frame.
        sampleSizes = new ArrayList<Integer>(1000);
        this.bitsPerSample = bitsPerSample;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitRate = bitRate;
        sampleCount = 0;
    }

    /**
     * Called from drainOutput. The length is kept in its own field because writeEsds uses it in
     * several descriptor lengths.
     */
    private void setCodecConfig(byte[] config) {
        codecSpecificLength = config.length;
        codecSpecificBytes = config.clone();
    }

    /**
     * Writes only the low 8 bits; for example, 0x1A3 writes 0xA3.
     */
    private void writeOneByte(int value) throws IOException  {
        write(new byte[]{(byte)(value & 0xff)});
    }

    /**
     * Big-endian, as MP4 stores integers: 0x0100 writes 01 00. Bits above 16 are dropped.
     */
    private void writeUint16(int value) throws IOException {
        write(new byte[]{
                (byte)(value >> 8), (byte)value});
    }

    /**
     * Big-endian 32 bits. Values above 2^31 arrive as negative ints and still write the intended
     * unsigned bit pattern.
     */
    private void writeUint32(int value) throws IOException {
        write(new byte[]{
                (byte)(value >> 24), (byte)(value >> 16), (byte)(value >> 8), (byte)value});
    }

    /**
     * Shifts Unix seconds to seconds since 1904, the epoch that MP4 header timestamps use. For
     * present-day times the sum is above Integer.MAX_VALUE, so the int cast wraps to a negative
     * value, but writeUint32 still emits the same 32 bits as the unsigned value.
     */
    private int mp4Timestamp() {
        return (int)(System.currentTimeMillis()/1000 + 2082844800);
    }

    /**
     * Identity matrix. 0x00010000 is 1.0 in 16.16 fixed point for the scale entries, and
     * 0x40000000 is 1.0 in 2.30 for the last entry. Its 36 bytes are counted in both mvhdSize and
     * tkhdSize.
     */
    private void writeMatrix() throws IOException {
        writeUint32(0x00010000);
        writeUint32(0x00000000);
        writeUint32(0x00000000);
        writeUint32(0x00000000);
        writeUint32(0x00010000);
        writeUint32(0x00000000);
        writeUint32(0x00000000);
        writeUint32(0x00000000);
        writeUint32(0x40000000);
    }

    /**
     * Packs three lowercase letters into 5 bits each, as offsets from 0x60. 'u', 'n' and 'd' give
     * 21, 14 and 4, so (21<<10)|(14<<5)|4 = 0x55C4. Only 'a' to 'z' fit the 5-bit fields.
     */
    private void writeLanguage(char a, char b, char c) throws IOException {
        int code = ((a - 0x60) << 10) | ((b - 0x60) << 5) | (c - 0x60);
        writeUint16(code);
    }

    /**
     * Each char is cast to one byte, so '©' (U+00A9) becomes 0xA9.
     */
    private void writeFourCC(char a, char b, char c, char d) throws IOException {
        write(new byte[]{
                (byte)a, (byte)b, (byte)c, (byte)d});
    }

    /**
     * Movie header, version 0, 108 bytes. The timescale is sampleRate and the duration counts
     * frames (sampleCount/channelCount), so 10 s of 44.1 kHz stereo gives 882000/2 = 441000 units.
     * Rate 0x00010000 and volume 0x0100 are both 1.0, and the last word, 2, is the next track ID
     * after the single track 1.
     */
    private void writeMvhd() throws IOException {
        int unixTimestamp = mp4Timestamp();
        writeUint32(mvhdSize);
        writeFourCC('m', 'v', 'h', 'd');
        writeUint32(0x00000000);
        writeUint32(unixTimestamp);
        writeUint32(unixTimestamp);
        writeUint32(sampleRate);
        writeUint32(sampleCount/channelCount);
        writeUint32(0x00010000);
        writeUint16(0x0100);
        writeUint16(0);
        writeUint32(0);
        writeUint32(0);
        writeMatrix();
        writeUint32(0);
        writeUint32(0);
        writeUint32(0);
        writeUint32(0);
        writeUint32(0);
        writeUint32(0);
        writeUint32(2);
    }

    /**
     * Track header for track 1. Flags 1 marks the track enabled, volume 0x0100 is full volume, and
     * the final width and height stay 0 for audio. The duration uses the same units as mvhd,
     * because the movie timescale is sampleRate.
     */
    private void writeTkhd() throws IOException {
        int unixTimestamp = mp4Timestamp();
        writeUint32(tkhdSize);
        writeFourCC('t', 'k', 'h', 'd');
        writeUint32(0x00000001);
        writeUint32(unixTimestamp);
        writeUint32(unixTimestamp);
        writeUint32(1);
        writeUint32(0);
        writeUint32(sampleCount/channelCount);
        writeUint32(0);
        writeUint32(0);
        writeUint16(0x0000);
        writeUint16(0x0000);
        writeUint16(0x0100);
        writeUint16(0);
        writeMatrix();
        writeUint32(0);
        writeUint32(0);
    }

    /**
     * Media header, 32 bytes, with the same timescale and duration as mvhd and the language 'und'.
     */
    private void writeMdhd() throws IOException {
        int unixTimestamp = mp4Timestamp();
        writeUint32(32);
        writeFourCC('m', 'd', 'h', 'd');
        writeUint32(0x00000000);
        writeUint32(unixTimestamp);
        writeUint32(unixTimestamp);
        writeUint32(sampleRate);
        writeUint32(sampleCount/channelCount);
        writeLanguage('u', 'n', 'd');
        writeUint16(0);
    }

    /**
     * Sound media header: version/flags, a zero balance, then a reserved 16-bit word.
     */
    private void writeSmhd() throws IOException {
        writeUint32(smhdSize);
        writeFourCC('s', 'm', 'h', 'd');
        writeUint32(0x00000000);
        writeUint16(0x0000);
        writeUint16(0);
    }

    /**
     * Handler 'soun' marks the track as audio. The trailing zero 16 bits hold an empty name, which
     * matches hdlrSoundSize.
     */
    private void writeHdlr() throws IOException {
        writeUint32(hdlrSoundSize);
        writeFourCC('h', 'd', 'l', 'r');
        writeUint32(0x00000000);
        writeUint32(0x00000000);
        writeFourCC('s', 'o', 'u', 'n');
        writeUint32(0x00000000);
        writeUint32(0x00000000);
        writeUint32(0x00000000);
        writeUint16(0x0000);
    }

    /**
     * Data reference with one 'url ' entry. Its flag 1 says the media is in this same file, so no
     * URL string follows.
     */
    private void writeDinf() throws IOException {
        writeUint32(dinfSize);
        writeFourCC('d', 'i', 'n', 'f');
        writeUint32(drefSize);
        writeFourCC('d', 'r', 'e', 'f');
        writeUint32(0x00000000);
        writeUint32(1);
        writeUint32(fullBoxSize);
        writeFourCC('u', 'r', 'l', ' ');
        writeUint32(0x00000001);
    }

    /**
     * Writes an esds full box holding a chain of descriptors: ES (0x03), decoder config (0x04),
     * decoder-specific info (0x05) carrying the codec config, and SL config (0x06). Each length
     * byte counts the bytes after it, so all of them depend on codecSpecificLength; with a 2-byte
     * config the box is 38 + 2 = 40 bytes.
     */
    private void writeEsds() throws IOException {
        writeUint32(esdsHeaderSize + codecSpecificLength);
        writeFourCC('e', 's', 'd', 's');
        writeUint32(0x00000000);


        // Tag 0x03 with a two-byte size: 0x80 sets the continuation bit, and the next byte holds
        // 23 + n. That is the ES_ID (2), the flags (1), the decoder config descriptor with its own
        // tag and length (17 + n) and the 3 SL bytes.
        writeOneByte(0x03);
        writeOneByte(0x80);
        writeOneByte(23 + codecSpecificLength);
        writeUint16(0);

        writeOneByte(0);

        // The decoder config length is 15 + n: two type bytes, a 3-byte buffer size (16 bits then
        // a zero byte), two 32-bit bitrates, and the 2 + n bytes of the decoder-specific
        // descriptor.
        writeOneByte(0x04);
        writeOneByte(15 + codecSpecificLength);
        writeOneByte(0x40);
        writeOneByte(0x15);
        writeUint16(3);
        writeOneByte(0);
        writeUint32(360000);
        writeUint32(256000);

        writeOneByte(0x05);
        // A single length byte with no continuation bit, so the codec config must stay under 128
        // bytes to be encoded as written.
        writeOneByte(codecSpecificLength);
        write(codecSpecificBytes, 0, codecSpecificLength);

        writeOneByte(0x06);
        writeOneByte(0x01);
        writeOneByte(0x02);
    }

    /**
     * Same 34-byte layout as writeHdlr, but with handler type 'mdir' and 'appl' in the first
     * reserved word. The meta boxes from writeMovie and writeUdta both start with it.
     */
    private void writeMetaHdlr() throws IOException {
        writeUint32(hdlrSoundSize);
        writeFourCC('h', 'd', 'l', 'r');
        writeUint32(0x00000000);
        writeUint32(0x00000000);
        writeFourCC('m', 'd', 'i', 'r');
        writeFourCC('a', 'p', 'p', 'l');
        writeUint32(0x00000000);
        writeUint32(0x00000000);
        writeUint16(0x0000);
    }

    /**
     * Writes only the 8-byte header. The body is whatever bytes are already in the file, so the
     * length must reach exactly to the next box.
     */
    private void writeFreeBox(int length) throws IOException {
        writeUint32(length);
        writeFourCC('f', 'r', 'e', 'e');
    }

    /**
     * Header only; by the time writeMovie calls this, the frame data after it is already in the
     * file.
     */
    private void writeMdatHeader(int length) throws IOException {
        writeUint32(length);
        writeFourCC('m', 'd', 'a', 't');
    }

    /**
     * Returns UTF-8 bytes, or the platform default charset if that throws. writeMovie calls it
     * once to size each box and again to write it, and both calls must give the same bytes.
     */
    private byte[] encodeUtf8 (String value) {
        byte[] bytes;
        try {
            bytes = value.getBytes("UTF-8");
        } catch (Exception e) {
            bytes = value.getBytes();
        }
        return bytes;
    }

    /**
     * Writes the moov tree at the current pointer (freeBoxPosition, set by stopEncoding), then
     * fixes up the headers around it. Every box size is computed first from sampleSizes and the
     * tag fields, because a size is written before its contents; a writer that changes its output
     * needs the matching sum here changed too. After moov, a free box fills the gap up to the mdat
     * header, and the pointer then goes back to mdatOffset - 8 to write the mdat size, which needs
     * the final file length.
     */
    private void writeMovie() throws IOException {
        Log.i("", "input sample_count " + sampleCount);
        // The number of frames the encoder actually produced, one stsz entry each. This differs
        // from sampleCount, which counts PCM input samples.
        int sample_count = sampleSizes.size();

        // avoid a sample count that is an exact multiple of the chunk size
        int samples_per_chunk = 33;
        // With 33 per chunk, 66 frames divide evenly, so 32 is tried next: 66/32 gives 2 chunks
        // and 2 frames left over. The leftover must not be zero, because stsc and stco always
        // describe chunk_count + 1 chunks. Only three sizes are tried, so a count divisible by 33,
        // 32 and 31 ends at 31.
        int chunk_count = sample_count/samples_per_chunk;
        if (chunk_count*samples_per_chunk == sample_count) {
            samples_per_chunk = 32;
            chunk_count = sample_count/samples_per_chunk;
            if (chunk_count*samples_per_chunk == sample_count) {
                samples_per_chunk = 31;
                chunk_count = sample_count/samples_per_chunk;
            }
        }
        Log.i("", "sample_count " + sample_count + " as samples_per_chunk " + samples_per_chunk + " chunk_count " + chunk_count);

        // stsz: 8 header, 4 version/flags, 4 constant size (0), 4 count, then 4 bytes per frame.
        int stsz = 12 + 8 + sample_count*4;
        // stco: 8 header, 4 version/flags, 4 count, then one 32-bit offset per chunk, including
        // the trailing partial chunk.
        int stco = 12 + 4 + (chunk_count + 1) * 4;
        // The mp4a sample entry is 8 header, 6 reserved, 2 data reference index, 8 reserved, then
        // channels, sample size, 2 predefined, 2 reserved and 4 rate, 36 bytes in all, plus the
        // nested esds.
        int mp4a = 36 + esdsHeaderSize + codecSpecificLength;
        // stsd adds its 8-byte header, version/flags and entry count. stbl adds stts (24 bytes)
        // and an stsc with two entries (40 bytes).
        int stsd = 16 + mp4a;
        int stbl = 8 + stsd + 24 + 40 + stco + stsz;
        // minf is its 8-byte header + smhd 16 + dinf 36 = 60; mdia is its header 8 + mdhd 32 +
        // hdlr 34; trak is its header 8 + tkhd 92.
        int minf = 60 + stbl;
        int mdia = 8 + 32 + 34 + minf;
        int trak = 8 + mdia + tkhdSize;

        int namBox = 0;
        int gnreBox = 0;
        int dayBox = 0;
        int aARTBox = 0;
        int alb = 0;
        int wrtBox = 0;
        int ARTBox = 0;
        int trknBox = 0;
        int disk = 0;
        // ilst starts at its bare 8-byte header. Each present tag adds its box, and if ilst is
        // still 8 at the end, there are no tags and no udta is written.
        int ilst = 8;
        if (artist != null && !artist.isEmpty()){
            // A text item is 8 item header + 8 data header + 4 type + 4 locale + the UTF-8 bytes;
            // for example, 'Queen' gives 29.
            ARTBox = 8 + 16 + encodeUtf8(artist).length;
            ilst += ARTBox;
        }
        if (albumArtist != null && !albumArtist.isEmpty()){
            aARTBox = 8 + 16 + encodeUtf8(albumArtist).length;
            ilst += aARTBox;
        }
        if (composer != null && !composer.isEmpty()){
            wrtBox = 8 + 16 + encodeUtf8(composer).length;
            ilst += wrtBox;
        }
        if (album != null && !album.isEmpty()){
            alb = 8 + 16 + encodeUtf8(album).length;
            ilst += alb;
        }
        if (title != null && !title.isEmpty()) {
            namBox = 8 + 16 + encodeUtf8(title).length;
            ilst += namBox;
        }
        if (date != null && !date.isEmpty()) {
            dayBox = 8 + 16 + encodeUtf8(date).length;
            ilst += dayBox;
        }
        if (customGenre != null && !customGenre.isEmpty()) {
            gnreBox = 8 + 16 + encodeUtf8(customGenre).length;
            ilst += gnreBox;
        }
        if (genreId > 0) {
            // gnre: 24 bytes of headers plus a 16-bit genre number.
            ilst += 26;
        }
        if (trackNumber > 0) {
            // trkn: 24 header bytes plus an 8-byte payload (pad, number, total, pad).
            trknBox = 8 + 8 + 8 + 8;
            ilst += trknBox;
        }
        if (discNumber > 0) {
            // disk has a 6-byte payload (pad, number, total), two bytes shorter than trkn.
            disk = 8 + 8 + 8 + 6;
            ilst += disk;
        }
        int covr = 0;
        if (coverBytes != null) {
            covr = 8 + 16 + coverBytes.length;
            ilst += covr;
        }

        // meta is a full box (12 bytes) holding the 34-byte mdir hdlr and the ilst. udta wraps it,
        // and moov counts udta only when some tag exists.
        int meta = 12 + 0 + hdlrSoundSize + ilst;
        int udta = 8 + meta;
        int moov = 8 + mvhdSize + trak + (ilst > 8 ? udta : 0);


        // The writes below must follow exactly the order and sizes summed above, or the later
        // offsets and the final free box length will not match.
        writeUint32(moov);
        writeFourCC('m', 'o', 'o', 'v');

        writeMvhd();

        writeUint32(trak);
        writeFourCC('t', 'r', 'a', 'k');
        writeTkhd();

        writeUint32(mdia);
        writeFourCC('m', 'd', 'i', 'a');
        writeMdhd();
        writeHdlr();

        writeUint32(minf);
        writeFourCC('m', 'i', 'n', 'f');
        writeSmhd();
        writeDinf();


        writeUint32(stbl);
        writeFourCC('s', 't', 'b', 'l');

        writeUint32(stsd);
        writeFourCC('s', 't', 's', 'd');

        // stsd version/flags, then a count of one sample description.
        writeUint32(0);
        writeUint32(1);
        writeUint32(mp4a);
        writeFourCC('m', 'p', '4', 'a');
        // mp4a body: reserved bytes, data reference index 1 (the dinf url entry), then the audio
        // fields, with the rate in 16.16 fixed point (44100 becomes 44100<<16).
        writeUint32(0);
        writeUint16(0);
        writeUint16(1);
        writeUint32(0);
        writeUint32(0);
        writeUint16(channelCount);
        writeUint16(bitsPerSample);
        writeUint16(0);
        writeUint16(0);
        writeUint32(sampleRate<<16);
        writeEsds();

        // stts: one run covering every frame, each with a delta of 1024 units, the samples in one
        // AAC frame at the sampleRate timescale.
        writeUint32(24);
        writeFourCC('s','t','t','s');
        writeUint32(0);
        writeUint32(1);
        writeUint32(sample_count);
        writeUint32(1024);

        // stsc has two runs. From chunk 1, each chunk holds samples_per_chunk frames; from chunk
        // chunk_count + 1, the last chunk holds the remainder. With 66 frames at 32 per chunk, the
        // runs are (1, 32) and (3, 2).
        writeUint32(16 + 12*2);
        writeFourCC('s','t','s','c');
        writeUint32(0);
        writeUint32(2);
        writeUint32(1);
        writeUint32(samples_per_chunk);
        writeUint32(1);
        writeUint32(chunk_count + 1);
        writeUint32(sample_count - samples_per_chunk * chunk_count);
        writeUint32(1);

        // A constant sample size of 0 means the size of each frame is listed.
        writeUint32(stsz);
        writeFourCC('s', 't', 's', 'z');
        writeUint32(0);
        writeUint32(0);
        writeUint32(sample_count);
        for (Integer samp_size: sampleSizes) {
            writeUint32(samp_size);
        }
        writeUint32(stco);
        writeFourCC('s', 't', 'c', 'o');
        writeUint32(0);
        writeUint32(chunk_count+1);
        // The first chunk starts at mdatOffset, and the loop adds one offset after each full
        // chunk, giving chunk_count more entries. Offsets are cast to int, so for stco the file
        // must stay below 2^31 bytes.
        writeUint32((int)mdatOffset);
        int sample_offset = 0, cur_sample = 0;
        for (Integer samp_size: sampleSizes) {
            sample_offset += samp_size;
            cur_sample ++;
            if (cur_sample == samples_per_chunk) {
                cur_sample = 0;
                writeUint32((int)mdatOffset + sample_offset);
            }
        }

        // Same condition as the size pass: only tags that got a non-zero size are written, in any
        // order, since only their total is counted.
        if (ilst > 8) {
            writeUint32(udta);
            writeFourCC('u', 'd', 't', 'a');
            {
                writeUint32(meta);
                writeFourCC('m', 'e', 't', 'a');
                writeUint32(0);
                {
                    writeMetaHdlr();
                    writeUint32(ilst);
                    writeFourCC('i', 'l', 's', 't');
                    if (namBox > 0) {
                        writeUint32(namBox);
                        // '©' here is U+00A9, which writeFourCC writes as the byte 0xA9.
                        writeFourCC('©', 'n', 'a', 'm');
                        writeUint32(namBox-8);
                        writeFourCC('d', 'a', 't', 'a');
                        // Data type 1 (UTF-8 text) and locale 0 come before the string.
                        writeUint32(0x00000001);
                        writeUint32(0x00000000);
                        write(encodeUtf8(title));
                    }

                    if (alb > 0) {
                        writeUint32(alb);
                        writeFourCC('©', 'a', 'l', 'b');
                        writeUint32(alb - 8);
                        writeFourCC('d', 'a', 't', 'a');
                        writeUint32(0x00000001);
                        writeUint32(0x00000000);
                        write(encodeUtf8(album));
                    }
                    if (aARTBox > 0) {
                        writeUint32(aARTBox);
                        writeFourCC('a', 'A', 'R', 'T');
                        writeUint32(aARTBox - 8);
                        writeFourCC('d', 'a', 't', 'a');
                        writeUint32(0x00000001);
                        writeUint32(0x00000000);
                        write(encodeUtf8(albumArtist));
                    }
                    if (ARTBox > 0) {
                        writeUint32(ARTBox);
                        writeFourCC('©','A', 'R', 'T');
                        writeUint32(ARTBox - 8);
                        writeFourCC('d', 'a', 't', 'a');
                        writeUint32(0x00000001);
                        writeUint32(0x00000000);
                        write(encodeUtf8(artist));
                    }
                    if (wrtBox > 0) {
                        writeUint32(wrtBox);
                        writeFourCC('©', 'w', 'r', 't');
                        writeUint32(wrtBox - 8);
                        writeFourCC('d', 'a', 't', 'a');
                        writeUint32(0x00000001);
                        writeUint32(0x00000000);
                        write(encodeUtf8(composer));
                    }
                    if (dayBox > 0) {
                        writeUint32(dayBox);
                        writeFourCC('©','d', 'a', 'y');
                        writeUint32(dayBox - 8);
                        writeFourCC('d', 'a', 't', 'a');
                        writeUint32(0x00000001);
                        writeUint32(0x00000000);
                        write(encodeUtf8(date));
                    }
                    if (gnreBox > 0) {
                        writeUint32(gnreBox);
                        writeFourCC('©','g', 'e', 'n');
                        writeUint32(gnreBox - 8);
                        writeFourCC('d', 'a', 't', 'a');
                        writeUint32(0x00000001);
                        writeUint32(0x00000000);
                        write(encodeUtf8(customGenre));
                    }
                    if (genreId > 0) {
                        writeUint32(26);
                        writeFourCC('g', 'n', 'r', 'e');
                        writeUint32(26 - 8);
                        writeFourCC('d', 'a', 't', 'a');
                        // Numeric items use data type 0. The 16-bit value is genreId, already one
                        // more than the parsed genre.
                        writeUint32(0x00000000);
                        writeUint32(0x00000000);
                        writeUint16(genreId);
                    }
                    if (trknBox > 0) {
                        writeUint32(trknBox);
                        writeFourCC('t', 'r', 'k', 'n');
                        writeUint32(trknBox - 8);
                        writeFourCC('d', 'a', 't', 'a');
                        writeUint32(0x00000000);
                        writeUint32(0x00000000);
                        // Payload: a 16-bit pad, the number, the total and a pad, matching the 32
                        // bytes counted for trkn.
                        writeUint16(0x0000);
                        writeUint16(trackNumber);
                        writeUint16(trackTotal);
                        writeUint16(0x0000);
                    }
                    if (disk > 0) {
                        writeUint32(disk);
                        writeFourCC('d', 'i', 's', 'k');
                        writeUint32(disk - 8);
                        writeFourCC('d', 'a', 't', 'a');
                        writeUint32(0x00000000);
                        writeUint32(0x00000000);
                        // disk leaves out the trailing pad, matching its 30-byte size.
                        writeUint16(0x0000);
                        writeUint16(discNumber);
                        writeUint16(discTotal);
                    }
                    if (covr > 0) {
                        writeUint32(covr);
                        writeFourCC('c', 'o', 'v', 'r');
                        writeUint32(covr - 8);
                        writeFourCC('d', 'a', 't', 'a');
                        // Data type 0x0d marks the payload as JPEG, the format setMetadata
                        // compresses the cover into.
                        writeUint32(0x0000000d);
                        writeUint32(0x00000000);
                        write(coverBytes);
                    }
                }
            }
        }
        // moov ends at freeBoxPosition + moov, and the mdat header starts at mdatOffset - 8, so
        // this free box covers exactly the gap. With ftyp taking 32 bytes and a 5000-byte moov,
        // that is 409600 - 5000 - 32 - 8 = 404560 bytes. moov plus 8 must fit inside the reserved
        // space.
        writeFreeBox((int)mdatOffset - moov - (int)freeBoxPosition - headerSize);

        // The mdat size covers its own header plus every frame written from mdatOffset to the end
        // of the file.
        seek(mdatOffset - headerSize);
        writeMdatHeader((int)(length()-mdatOffset) + headerSize);
    }

    /**
     * 32-byte ftyp: major brand 'M4A ', minor version 0, three compatible brands, then a zero
     * word, all counted in the 0x20 size.
     */
    private void writeFtyp() throws IOException {
        writeUint32(0x00000020);
        writeFourCC('f','t','y','p');
        writeFourCC('M','4','A',' ');
        writeUint32(0x00000000);
        writeFourCC('M','4','A',' ');
        writeFourCC('m','p','4','2');
        writeFourCC('i','s','o','m');
        writeUint32(0);
    }

    /**
     * Stores the tags, then starts the output file. It writes ftyp at the current pointer, starts
     * the encoder, reserves a free area for the later moov, and seeks to mdatOffset so the frames
     * from drainOutput land there. It must be called once before any writeSamples; bitsPerSample
     * chooses the sample path and bitRate goes to the encoder.
     */
    public void setMetadata(int sampleRate, int channelCount, int bitsPerSample, int bitRate, String title,
                            String artist, String album, String albumArtist, String composer, String genre,
                            String date, String disc, String track, int tagFlags, String coverPath)
            throws IOException {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumArtist = albumArtist;
        this.composer = composer;
        this.date = date;
        this.tagFlags = tagFlags;
        // track is 'n' or 'n/m'; for example, '3/12' gives 3 and 12. A total smaller than the
        // number is reset to 0, and a parse failure keeps whatever was parsed before it, so '3/x'
        // keeps 3 with total 0.
        if (track != null && track.length() > 0) {
            String[] trackParts = track.split("/");
            try {
                trackNumber = Integer.parseInt(trackParts[0]);
                if (trackParts.length > 1) {
                    trackTotal = Integer.parseInt(trackParts[1]);
                    if (trackNumber > trackTotal)
                        trackTotal = 0;
                }
            } catch (Exception e) {
            }
        }
        // Same 'n/m' rules for the disc.
        if (disc != null && disc.length() > 0) {
            String[] discParts = disc.split("/");
            try {
                discNumber = Integer.parseInt(discParts[0]);
                if (discParts.length > 1) {
                    discTotal = Integer.parseInt(discParts[1]);
                    if (discNumber > discTotal)
                        discTotal = 0;
                }
            } catch (Exception e) {
            }
        }
        // A numeric genre is stored as its value plus one ('17' becomes 18). Any other string is
        // kept as free text for the ©gen box.
        if (genre != null && genre.length() > 0) {
            try {
                genreId = Integer.parseInt(genre) + 1;
            } catch (Exception e) {
                e.printStackTrace();
                customGenre = genre;
            }
        }
        // The cover is loaded through MediaFileUtils and re-encoded as JPEG at quality 75. If
        // loading returns null, no cover box is written.
        if (coverPath != null) {
            Bitmap src = MediaFileUtils.loadBitmap(coverPath);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            if (src != null && stream != null) {
                src.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                coverBytes = stream.toByteArray();
            }
        }

        // ftyp goes at the current pointer, normally 0 for a freshly opened file, and
        // freeBoxPosition records where it ends.
        writeFtyp();

        initEncoder(sampleRate, channelCount, bitRate, bitsPerSample);


        freeBoxPosition = getFilePointer();

        // Placeholder header for the reserved area. writeMovie later writes moov at
        // freeBoxPosition and a correctly sized free box after it, so this length is not the final
        // one.
        writeFreeBox(409600);

        // Fixed start of the frame data. The 8 bytes before it are kept for the mdat header that
        // writeMovie writes.
        mdatOffset = 409600;

        seek(mdatOffset);
    }

    /**
     * Copies input[offset, offset+length) into codec input buffers, across several buffers if
     * needed. A buffer is queued only when it is full; a partly filled one stays held in
     * inputBufferIndex for the next call. Output is drained whenever no input buffer is free and
     * after each queue, so the encoder does not stall on full outputs. For example, with 8192-byte
     * buffers and 10000 bytes, 8192 bytes fill and queue one buffer, and the other 1808 go into a
     * new buffer that stays held with 6384 bytes free.
     */
    private void queueInput(byte[] input, int offset, int length) throws IOException {
        int bytesUsed = offset;
        while (bytesUsed < offset + length) {
            // Waits up to 100 ms per try. On a timeout, the output is drained to free the codec
            // before trying again.
            while (inputBufferIndex < 0) {
                inputBufferIndex = codec.dequeueInputBuffer(100000);
                if (inputBufferIndex >= 0) {
                    inputBuffers[inputBufferIndex].rewind();
                    bytesRemainingInBuffer = inputBuffers[inputBufferIndex].remaining();
                } else {
                    drainOutput(0);
                }
            }
            // position() includes earlier partial fills, so byteOffset ends up as the total bytes
            // in the buffer, which is the length queued below.
            int byteOffset = inputBuffers[inputBufferIndex].position();
            if ((offset + length) - bytesUsed <= bytesRemainingInBuffer) {
                inputBuffers[inputBufferIndex].put(input, bytesUsed, (offset + length) - bytesUsed);
                byteOffset += (offset + length) - bytesUsed;
                bytesRemainingInBuffer -= (offset + length) - bytesUsed;
                bytesUsed = offset + length;
            } else {
                inputBuffers[inputBufferIndex].put(input, bytesUsed, bytesRemainingInBuffer);
                bytesUsed += bytesRemainingInBuffer;
                byteOffset += bytesRemainingInBuffer;
                bytesRemainingInBuffer = 0;
            }
            if (bytesRemainingInBuffer == 0) {
                // Presentation time 0 and no flags. After queuing, a new buffer is requested with
                // a 1 ms wait; if none comes, the outer loop waits again for the rest of the
                // input.
                codec.queueInputBuffer(inputBufferIndex, 0, byteOffset, 0, 0);
                inputBufferIndex = codec.dequeueInputBuffer(1000);
                if (inputBufferIndex >= 0) {
                    inputBuffers[inputBufferIndex].rewind();
                    bytesRemainingInBuffer = inputBuffers[inputBufferIndex].remaining();
                }
                drainOutput(0);
            }
        }
    }

    private void queueInputBytes(byte[] input) throws IOException {
        queueInput(input, 0, input.length);
    }

    /**
     * Moves every ready output buffer to the file. The codec-config buffer goes to setCodecConfig,
     * and every other buffer is written at the file pointer with its size added to sampleSizes.
     * Only the first dequeue waits, for delay microseconds. Returns true once the end-of-stream
     * buffer is seen; otherwise it stops at the first status code.
     */
    private boolean drainOutput(long delay) throws IOException {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int outputIndex = codec.dequeueOutputBuffer(info, delay);
        while (outputIndex >= 0) {
            byte[] buf = new byte[info.size];
            outputBuffers[outputIndex].get(buf);
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                setCodecConfig(buf);
            } else {
                write(buf);
                sampleSizes.add(info.size);
            }
            outputBuffers[outputIndex].rewind();
            codec.releaseOutputBuffer(outputIndex, false);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                return true;
            }
            outputIndex = codec.dequeueOutputBuffer(info, 0);
        }
        if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {}
        else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            // The codec has replaced its buffer array, and later indices refer to the new one.
            outputBuffers = codec.getOutputBuffers();
        } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            String format = codec.getOutputFormat().toString();
            Log.d("", "new output format " + format);
        }
        return false;
    }

    /**
     * Finishes encoding. It queues the held partial buffer, drains, sends an empty end-of-stream
     * buffer and drains with 1 s waits until that flag comes back, then releases the codec. Only
     * after all frames are in the file does it seek back to freeBoxPosition and write moov, which
     * needs sampleSizes, the codec config and the file length. If no input buffer is free within 1
     * s, end of stream is not sent and moov is built from what has been drained so far.
     */
    public void stopEncoding() throws IOException {
        if (inputBufferIndex >= 0) {
            int byteOffset = inputBuffers[inputBufferIndex].position();
            codec.queueInputBuffer(inputBufferIndex, 0, byteOffset, 0, 0);
        }
        drainOutput(0);
        inputBufferIndex = codec.dequeueInputBuffer(1000000);
        if (inputBufferIndex >= 0) {
            codec.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            while (!drainOutput(1000000)) { }
        }
        codec.release();

        seek(freeBoxPosition);
        writeMovie();
    }

    /**
     * 16-bit input goes straight to the encoder. Other widths are treated as 4-byte samples: with
     * length 8, the encoder gets data[offset+1], data[offset+2], data[offset+5] and
     * data[offset+6], and sampleCount rises by 2.
     */
    public void writeSamples(byte[] data, int offset, int length) throws IOException {
        if (bitsPerSample == 16) {
            writePcm16Samples(data, offset, length);
        } else {
            // keeps bytes 1 and 2 of every 4-byte group
            byte[] loadedData = new byte[length / 2];
            int i = 0;
            while (i < length) {
                loadedData[i / 2] = data[offset + i + 1];
                loadedData[i / 2 + 1] = data[offset + i + 2];
                i += 4;
            }
            queueInputBytes(loadedData);
            sampleCount += (length / 4);
        }
    }

    /**
     * Does nothing unless bitsPerSample is 16. sampleCount counts 2-byte samples across all
     * channels.
     */
    public void writePcm16Samples(byte[] data, int offset, int length) throws IOException {
        if (bitsPerSample == 16) {
            queueInput(data, offset, length);
            sampleCount += (length / 2);
        }
    }

    /**
     * Parses the box tree from the current pointer into boxes, with a synthetic root at index 0.
     * Boxes on the paths moov/trak/mdia/minf/stbl and moov/udta/meta/ilst are entered by not
     * skipping their payload, so the next header read is their first child. Once udta has been
     * seen, every box inside moov is stored with its payload, and so are stco under stbl and any
     * co64. Before udta, other boxes are skipped; after it, top-level boxes are listed header-only
     * up to mdat. At most 500 headers are read.
     */
    public void readBoxes() throws IOException {
        byte[] type = new byte[4];
        BoxInfo moov = null;
        int parentIndex = 0, udta = 0, parentType = 0;
        long nextBoxOffset = 0;
        this.boxes.clear();
        BoxInfo rootBox = new BoxInfo();
        rootBox.typeCode = boxRoot;
        rootBox.type = new byte[]{};
        this.boxes.add(rootBox);
        int boxIndex = 0;
        int limit = 0;
        while (limit++ < 500 && getFilePointer() < length()) {
            int boxSize = readInt();
            readExactlyBytes(type);

            BoxInfo box = new BoxInfo();
            // The offset is the start of the header: the pointer minus the 8 header bytes just
            // read.
            box.parseHeader(boxSize, type, getFilePointer() - 8);
            // Climbs from the last entered container to the nearest one whose end is still past
            // the pointer, so siblings and boxes after a closed container get the right parent.
            parentIndex = findParentIndex(boxIndex);
            if (parentIndex != boxIndex) {
                parentType = this.boxes.get(parentIndex).typeCode;
            } else
                parentIndex = boxIndex;
            String path = boxPath(parentIndex);
            path = path + box.typeAsString();
            Log.d("", "readMetadata: " + path + "" + box.offset + ", len: " + box.size + ", end: " + box.end);

            // Containers to descend into. parentType makes each one match only in its expected
            // place, so, for example, a meta outside udta is not entered.
            if (box.typeCode == boxMoov ||
                parentType == boxMoov && box.typeCode == boxUdta ||
                parentType == boxUdta && box.typeCode == boxMeta ||
                parentType == boxMeta && box.typeCode == boxIlst ||
                parentType == boxMoov && box.typeCode == boxTrak ||
                parentType == boxTrak && box.typeCode == boxMdia ||
                parentType == boxMdia && box.typeCode == boxMinf ||
                parentType == boxMinf && box.typeCode == boxStbl) {
                box.parentIndex = parentIndex;
                boxes.add(box);
                boxIndex = boxes.size() - 1;
                parentType = box.typeCode;
                if (box.typeCode == boxMoov)
                    moov = box;
                if (box.typeCode == boxUdta)
                    udta = 1;
                // Of these containers only meta is a full box, so its version/flags word is
                // consumed before its children are read.
                if (isContainerBox(box.typeCode))
                    readExactlyBytes(type);
                continue;
            }
            // Inside moov after udta, and for chunk offset tables, the payload is read and kept so
            // it can be rewritten later.
            if ((udta != 0 && moov != null && getFilePointer() < moov.end)
                || parentType == boxStbl && box.typeCode == boxStco
                || box.typeCode == boxCo64) {
                switch (box.typeCode) {
                    // Text items: 16 bytes of data header, type and locale, then the text. For
                    // example, a 29-byte ©ART box leaves 29 - 8 - 16 = 5 text bytes.
                    case boxNam:
                    case boxArt:
                    case boxAlb:
                    case boxAart:
                    case boxGen:
                        checkBoxSize(boxSize, 16);
                        byte[] buf = new byte[16];
                        readExactlyBytes(buf);
                        box.data = buf;
                        buf = new byte[(boxSize - 8) - buf.length];
                        readExactlyBytes(buf);
                        box.text = new String(buf, "UTF-8");
                        break;
                    case boxTrkn:
                    case boxDisk:
                        checkBoxSize(boxSize, 16);
                        buf = new byte[16];
                        readExactlyBytes(buf);
                        box.data = buf;
                        buf = new byte[(boxSize - 8) - buf.length];
                        readExactlyBytes(buf);
                        // The payload after the 16-byte header starts with a 16-bit pad, then the
                        // number and the total; for example, the bytes 00 00 00 03 00 0C give 3 of
                        // 12.
                        if (buf.length >= 6) {
                            box.readTrackNumber = (buf[2] & 0xff) << 8 | (buf[3] & 0xff);
                            box.readTrackTotal = (buf[4] & 0xff) << 8 | (buf[5] & 0xff);
                        }
                        break;
                    default:
                        // Any other box keeps its whole payload, so writeUdta can copy it back
                        // unchanged.
                        checkBoxSize(boxSize, 0);
                        byte[] data = new byte[boxSize - 8];
                        readExactlyBytes(data);
                        box.data = data;
                        break;
                }
                box.parentIndex = parentIndex;
                boxes.add(box);
                // A leaf box: the parent search for the next header starts from this box's parent.
                boxIndex = parentIndex;
                continue;
            }
            // Before udta, boxes that are not of interest are skipped by seeking to the byte after
            // their end.
            if (udta == 0) {
                nextBoxOffset = box.end + 1;
                seek(nextBoxOffset);
                boxIndex = parentIndex;
                continue;
            }
            // After udta, boxes past moov are listed header-only. Reading stops at mdat, so
            // nothing after it is parsed.
            box.parentIndex = parentIndex;
            boxes.add(box);
            if (box.typeCode == boxMdat)
                break;
            nextBoxOffset = box.end + 1;
            seek(nextBoxOffset);
            boxIndex = parentIndex;
        }
    }


    /**
     * sizeDiff is meaningful only after editMetadata has run.
     */
    public int getSizeDiff() {
        return sizeDiff;
    }

    public void setSizeDiff(int value) {
        sizeDiff = value;
    }

    /**
     * Returns the field itself, so changes made by the caller change this object's list.
     */
    public ArrayList<BoxInfo> getBoxes() {
        return boxes;
    }

    public void setBoxes(ArrayList<BoxInfo> value) {
        boxes = value;
    }

    /**
     * Plans a tag edit in the boxes list from readBoxes, and applies it in place when the
     * top-level free box can absorb the growth. Missing udta, meta and ilst entries are inserted
     * as new boxes; each key in newValues updates or inserts its item, and sizeDiff collects the
     * change in bytes. Returns 1 when written, 0 when the change does not fit, and -1 when moov is
     * missing or writeUdta fails. The boxes list is changed even when nothing is written.
     */
    public int editMetadata(HashMap<String, String> newValues, byte[] newCover) throws IOException {
        int status = 0;
        sizeDiff = 0;
        BoxInfo moov = findBox(boxMoov, -1, 0);
        if (moov == null) {
            Log.e("", "editMetadata: No moov box listed.");
            status = -1;
        } else {
            int moovIndex = boxes.indexOf(moov);
            BoxInfo udta = findBox(boxUdta, boxMoov, 0);
            if (udta == null) {
                // A new udta costs its 8-byte header. Its offset right after moov is where
                // readUntilUdta stops copying.
                sizeDiff += headerSizeOf(boxUdta);
                udta = insertBoxAfter(boxes.indexOf(moov));
                udta.setType(boxUdta);
                udta.offset = moov.end + 1;
            }
            BoxInfo meta = findBox(boxMeta, boxUdta, 0);
            if (meta == null) {
                // A new meta costs its 12-byte full-box header plus the mdir hdlr that writeUdta
                // adds.
                sizeDiff += headerSizeOf(boxMeta) + hdlrSoundSize;
                meta = insertBoxAfter(boxes.indexOf(udta));
                meta.setType(boxMeta);
            }
            BoxInfo ilst = findBox(boxIlst, boxMeta, 0);
            if (ilst == null) {
                sizeDiff += headerSizeOf(boxIlst);
                ilst = insertBoxAfter(boxes.indexOf(meta));
                ilst.setType(boxIlst);
            }
            for (String key : newValues.keySet()) {
                String value = newValues.get(key);
                BoxInfo box = findBox(tagTypeCode(key), -1, 0);
                // Number items new to the file cost 32 bytes; existing ones keep their size in
                // writeUdta, so only an insertion adds to sizeDiff. 'n/m' is parsed as in
                // setMetadata, with an empty part giving 0, so '/5' gives 0 of 5.
                if (key.equals("track_number") || key.equals("disc_number")) {
                    if (box == null) {
                        sizeDiff += 32;
                        box = insertBoxAfter(boxes.indexOf(ilst));
                        box.setType(tagTypeCode(key));
                    }
                    try {
                        String[] values = value.split("/");
                        if (values.length >= 1 && !values[0].isEmpty())
                            box.trackNumber = Integer.parseInt(values[0]);
                        else
                            box.trackNumber = 0;
                        if (values.length >= 2 && !values[1].isEmpty())
                            box.trackTotal = Integer.parseInt(values[1]);
                        else
                            box.trackTotal = 0;
                    } catch (NumberFormatException e) {
                        Log.e("", "editMetadata: NumberFormatException " + e.getMessage());
                        e.printStackTrace();
                    }
                } else if (key.equals("genre")) {
                    // All gnre boxes are removed and their sizes credited back, because the genre
                    // is rewritten as ©gen text.
                    while (box != null) {
                        sizeDiff -= box.size;
                        boxes.remove(box);
                        box = findBox(boxGnre, -1, 0);
                    }
                    BoxInfo gen = findBox(boxGen, -1, 0);
                    int oldSize = 0;
                    if (gen == null) {
                        gen = insertBoxAfter(boxes.indexOf(ilst));
                        gen.setType(boxGen);
                    } else
                        oldSize = gen.size;
                    // Growth is the new text bytes plus the 24-byte item overhead minus the old
                    // box; replacing a 29-byte ©gen with 'Rock' adds 4 + 24 - 29 = -1. It uses the
                    // same default-charset getBytes as writeTextTag, so the planned and written
                    // sizes agree.
                    sizeDiff += (value.getBytes().length + sampleDescSize - oldSize);
                    gen.pendingText = value;
                } else {
                    int oldSize = 0;
                    if (box == null) {
                        box = insertBoxAfter(boxes.indexOf(ilst));
                        box.setType(tagTypeCode(key));
                    } else
                        oldSize = box.size;
                    // Same rule for the other text tags: 'Hello' replacing an old 27-byte box adds
                    // 5 + 24 - 27 = 2.
                    sizeDiff += (value.getBytes().length + sampleDescSize - oldSize);
                    box.pendingText = value;
                }
            }
            // Every covr under ilst counts as removed, and a single new cover replaces them all;
            // writeUdta writes the new cover at the first covr entry and skips the rest.
            if (newCover != null && newCover.length > 0) {
                BoxInfo covr = null;
                int i = 0;
                int oldSize = 0;
                do {
                    covr = findBox(boxCovr, boxIlst, i);
                    if (covr != null) {
                        oldSize += covr.size;
                        i = boxes.indexOf(covr) + 1;
                    }
                } while (covr != null);
                sizeDiff += (newCover.length + sampleDescSize - oldSize);
                if (oldSize == 0) {
                    covr = insertBoxAfter(boxes.indexOf(ilst));
                    covr.setType(boxCovr);
                }
            }
            // The free box at the top level (parent code boxRoot, which is 0). Its payload is the
            // room moov can grow into.
            BoxInfo free = findBox(boxFree, 0, 0);
            int freeSize = 0;
            if (free != null)
                freeSize = free.size - headerSize;
            Log.d("", "editMetadata: sizeDiff " + sizeDiff + ", free " + freeSize);
            // The whole payload may be used, because the free box keeps at least its 8-byte
            // header: a 100-byte free box allows a sizeDiff of up to 92. A file without such a
            // free box is not edited here.
            if (freeSize == 0 || sizeDiff > freeSize) {
                Log.d("", "editMetadata: Not enough space to edit the file");
            } else if (writeUdta(false, newCover) == -1) {
                status = -1;
            } else
                status = 1;
        }
        return status;
    }

    /**
     * Rewrites the moov size and every entry from udta to the end of moov in list order, then a
     * new free box, all in place. A new container has no old size, so it gets the whole remaining
     * growth, since everything inside it is new, and its own header is subtracted before its child
     * is written. With a new udta, meta and ilst and a ©nam of 'Hi', sizeDiff = 8 + 46 + 8 + 26 =
     * 88, which gives udta 88, meta 80, ilst 34 and ©nam 26. Returns 0 on success and -1 when the
     * layout does not match.
     */
    public int writeUdta(boolean isNew, byte[] newCover) throws IOException {
        int diff = sizeDiff;
        BoxInfo moov = findBox(boxMoov, -1, 0);
        int moovIndex = boxes.indexOf(moov);
        seek(moov.offset);
        int newMoovSize = moov.size + diff;
        Log.d("", "writeUdta: moov st " + getFilePointer() + ", len " + newMoovSize);
        writeUint32(newMoovSize);
        // The new moov size is kept in trackNumber for the end-of-moov check below.
        moov.trackNumber = newMoovSize;
        BoxInfo udta = findBox(boxUdta, boxMoov, 0);
        seek(udta.offset);
        boolean coverAdded = false;
        // Runs from udta while entries still descend from moov. When the loop breaks, the first
        // entry outside moov is left in udta, and the check below expects it to be the free box.
        for (int i = boxes.indexOf(udta); i < boxes.size(); i++) {
            udta = boxes.get(i);
            if (!isAncestor(i, moovIndex))
                break;
            if (udta.typeCode == boxUdta || udta.typeCode == boxIlst) {
                if (udta.isNew) {
                    writeUint32(diff);
                    diff -= (headerSize);
                } else {
                    Log.d("", "" + udta.typeAsString() + "" + getFilePointer() + ", len " + (udta.size + diff));
                    writeUint32(udta.size + diff);
                }
                write(udta.type);
            } else if (udta.typeCode == boxMeta) {
                if (udta.isNew) {
                    writeUint32(diff);
                    write(udta.type);
                    writeUint32(0);
                    writeMetaHdlr();
                    diff -= (hdlrSoundSize + fullBoxSize);
                } else {
                    Log.d("", "" + udta.typeAsString() + "" + getFilePointer() + ", len " + (udta.size + diff));
                    writeUint32(udta.size + diff);
                    write(udta.type);
                    writeUint32(0);
                }
            } else if (udta.typeCode == boxNam || udta.typeCode == boxArt || udta.typeCode == boxAlb
                    || udta.typeCode == boxAart || udta.typeCode == boxGen) {
                // Edited text comes from pendingText. Untouched items are rewritten from the text
                // readBoxes read; both go through writeTextTag.
                if (udta.pendingText != null) {
                    Log.d("", "" + udta.typeAsString() + "" + getFilePointer() + ", old len " + udta.size + ", new len " + (udta.pendingText.getBytes().length + sampleDescSize));
                    writeTextTag(udta.type, udta.pendingText);
                } else
                    writeTextTag(udta.type, udta.text);
            } else if (udta.typeCode == boxTrkn || udta.typeCode == boxDisk) {
                // A trackNumber of -1 means no edit was asked for, so the values read from the
                // file are written back. New boxes are 32 bytes; existing ones keep their size,
                // padded with zeros.
                if (udta.trackNumber > -1) {
                    if (udta.isNew) {
                        Log.d("", "" + udta.typeAsString() + "" + getFilePointer() + ", len 32");
                        writeNumberTag(udta.type, 32, udta.trackNumber, udta.trackTotal);
                    } else {
                        Log.d("", "" + udta.typeAsString() + "" + getFilePointer() + ", len " + udta.size);
                        writeNumberTag(udta.type, udta.size, udta.trackNumber, udta.trackTotal);
                    }
                }
                else {
                    Log.d("", "" + udta.typeAsString() + " not changed st " + getFilePointer() + ", len " + udta.size);
                    writeNumberTag(udta.type, udta.isNew ? 32 : udta.size, udta.readTrackNumber, udta.readTrackTotal);
                }
            } else if (newCover != null && newCover.length > 0 && udta.typeCode == boxCovr) {
                if (!coverAdded) {
                    Log.d("", "writeUdta: cover st " + getFilePointer() + ", len " + (newCover.length+sampleDescSize));
                    writeCoverTag(newCover);
                    coverAdded = true;
                }
            }
            else {
                // Boxes not handled above are copied back from the payload kept by readBoxes. A
                // box without that payload stops the write.
                if (udta.data == null) {
                    Log.e("", "writeUdta: Tried to write ilst box " + udta.typeAsString() + " but no data bytes");
                    return -1;
                }
                Log.d("", "" + udta.typeAsString() + "" + getFilePointer() + ", len " + udta.size);
                // Only logged: the header still declares udta.size while data supplies the bytes.
                if (udta.data.length + headerSize != udta.size) {
                    Log.e("", "" + udta.data.length + ", len " + udta.size);
                }
                writeUint32(udta.size);
                write(udta.type);
                write(udta.data);
            }
        }
        // The pointer must land exactly at the new end of moov (the old offset plus the new size);
        // otherwise the sizes planned in editMetadata disagree with the bytes written.
        if (moov.offset + moov.trackNumber != getFilePointer()) {
            Log.e("", "writeUdta: Not at end of moov, FP " + getFilePointer() + ", expected " + (moov.offset + moov.trackNumber));
            return -1;
        }
        else {
            int newFreeSize;
            if (isNew) {
                // With isNew, a fresh free box of DEFAULT_BUFFER_SIZE is written, and the pointer
                // then skips its body.
                newFreeSize = DEFAULT_BUFFER_SIZE;
            }
            else {
                if (udta == null || udta.typeCode != boxFree) {
                    Log.e("", "writeUdta: Expected free box after moov, box is " + (udta == null ? "null" : udta.typeAsString()));
                    return -1;
                }
                // The free box shrinks by exactly the growth, so it still ends at its old end and
                // mdat does not move. For example, a 100-byte free box after 2 bytes of growth
                // becomes 98 bytes and starts 2 bytes later.
                newFreeSize = udta.size - sizeDiff;
                if (getFilePointer() + newFreeSize - 1 != udta.end) {
                    Log.e("", "writeUdta: Adjusted free box has bad endFP. FP " + getFilePointer() + ", new len " + newFreeSize + ", old end " + udta.end);
                    return -1;
                }
            }
            writeFreeBox(newFreeSize);
            if (isNew) {
                seek(getFilePointer() + newFreeSize - headerSize);
            }
            return 0;
        }
    }

    /**
     * Hands out the file from byte 0 up to the udta offset in buffer-sized pieces, and returns 0
     * once done. init restarts at byte 0 and needs a udta entry under moov, which editMetadata
     * inserts when it is missing. Shares remainingBytes with readRemaining.
     */
    public int readUntilUdta(byte[] buffer, boolean init) throws IOException {
        int bytesToRead = 0;
        if (init) {
            seek(0);
            remainingBytes = findBox(boxUdta, boxMoov, 0).offset;
            Log.d("", "readUntilUdta: init bytesRemaining " + remainingBytes);
        }
        if (remainingBytes == 0)
            bytesToRead = 0;
        else if (remainingBytes > buffer.length)
            bytesToRead = buffer.length;
        else
            bytesToRead = (int)remainingBytes;
        read(buffer, 0, bytesToRead);
        remainingBytes -= bytesToRead;
        return bytesToRead;
    }

    /**
     * Seeks to the byte after the top-level free box, or after moov when there is none, and sets
     * remainingBytes to the rest of the file. Returns how far past that point mdat starts, which
     * is 0 when mdat follows directly.
     */
    public long seekToSampleData() throws IOException {
        BoxInfo moov = findBox(boxMoov, -1, 0);
        BoxInfo free = findBox(boxFree, 0, 0);
        if (free == null)
            seek(moov.end+1);
        else
            seek(free.end+1);
        BoxInfo mdat = findBox(boxMdat, 0, 0);
        long diff = mdat.offset - getFilePointer();
        remainingBytes = length() - getFilePointer();
        return diff;
    }

    /**
     * Same piecewise read as readUntilUdta, continuing from wherever seekToSampleData left the
     * pointer.
     */
    public int readRemaining(byte[] buffer) throws IOException {
        int bytesToRead = 0;
        if (remainingBytes == 0)
            bytesToRead = 0;
        else if (remainingBytes > buffer.length)
            bytesToRead = buffer.length;
        else
            bytesToRead = (int)remainingBytes;
        read(buffer, 0, bytesToRead);
        remainingBytes -= bytesToRead;
        return bytesToRead;
    }

    /**
     * Rewrites each chunk offset in stco (or co64) in place, shifting them all by one amount
     * chosen so that the first becomes headerSize + chunkOffsetDiff. The old offsets come from the
     * payload saved by readBoxes, and the entries are overwritten in file order. For example, old
     * offsets 409600 and 420000 with chunkOffsetDiff 5000 shift by 5008 - 409600 = -404592, giving
     * 5008 and 15408. Returns 0, or -1 on a mismatch.
     */
    public int fixChunkOffsets(long chunkOffsetDiff) throws IOException {
        int status = 0;
        BoxInfo stco = findBox(boxStco, boxStbl, 0);
        boolean is64 = false;
        if (stco == null) {
            stco = findBox(boxCo64, boxStbl, 0);
            is64 = true;
        }
        if (stco == null) {
            Log.e("", "fixStco: stco/co64 box is null");
            status = -1;
        } else {
            seek(stco.offset);
            byte[] tsBytes = new byte[4];
            int boxSize = readInt();
            readExactlyBytes(tsBytes);
            // The saved offset must still point at a box of the expected type before anything is
            // written.
            if (!is64 && !typeEquals(tsBytes, 's', 't', 'c', 'o') || is64 && !typeEquals(tsBytes, 'c', 'o', '6', '4')) {
                Log.e("", "fixStco: not found stco/co64 at expected point");
                status = -1;
            } else {
                // version and flags
                readInt();
                // Reading version/flags and the count leaves the pointer on the first entry, where
                // the writes start.
                int entryCount = readInt();
                int offsetLength = is64 ? 8 : 4;
                long firstOffset = 0;
                long chunkOffset;

                byte[] dataBytes = stco.data;
                // The saved payload starts with the same 4-byte version/flags and 4-byte count, so
                // the entries begin at index 8.
                int offset = 8;
                if (dataBytes == null || dataBytes.length == 0) {
                    Log.e("", "fixStco: dataBytes is " + (dataBytes == null ? "null" : "empty"));
                    status = -1;
                } else if (entryCount < 0 || (long) entryCount * offsetLength > dataBytes.length - offset) {
                    Log.e("", "fixStco: entry count " + entryCount + " does not fit box data of " + dataBytes.length);
                    status = -1;
                } else {
                    for (int i = 0; i < entryCount; i++) {
                        if (is64) {
                            chunkOffset = (dataBytes[offset] & 0xffL) << 56 | (dataBytes[offset + 1] & 0xffL) << 48
                                    | (dataBytes[offset + 2] & 0xffL) << 40 | (dataBytes[offset + 3] & 0xffL) << 32
                                    | (dataBytes[offset + 4] & 0xffL) << 24 | (dataBytes[offset + 5] & 0xffL) << 16
                                    | (dataBytes[offset + 6] & 0xffL) << 8 | (dataBytes[offset + 7] & 0xffL);
                        } else
                            chunkOffset = (dataBytes[offset] & 0xff) << 24 | (dataBytes[offset + 1] & 0xff) << 16
                                    | (dataBytes[offset + 2] & 0xff) << 8 | (dataBytes[offset + 3] & 0xff);
                        offset += offsetLength;
                        if (i == 0)
                            firstOffset = headerSize + chunkOffsetDiff - chunkOffset;
                        chunkOffset += firstOffset;
                        if (is64)
                            writeLong(chunkOffset);
                        else
                            writeInt((int)chunkOffset);
                    }
                    // After the last entry, the pointer must be at the end of the box.
                    if (stco.offset + stco.size != getFilePointer()) {
                        Log.e("", "fixStco: fp " + getFilePointer() + ", expected " + (stco.offset + stco.size));
                        status = -1;
                    }
                }
            }
        }
        return status;
    }

    // walks up from the given box until one still contains the file pointer
    private int findParentIndex(int index) throws IOException {
        BoxInfo box = boxes.get(index);
        long fp = getFilePointer();
        // The root never closes, so the climb stops there at the latest. For example, with moov
        // ending at 1031 and the pointer at 1040, the search moves to moov's parent.
        while (box.typeCode != boxRoot && fp > box.end) {
            index = box.parentIndex;
            box = boxes.get(index);
        }
        return index;
    }

    /**
     * Builds prefixes such as 'moov->udta->' for log output by following parent links up to the
     * root.
     */
    private String boxPath(int index) {
        String result = "";
        if (index == 0)
            result = "";
        else {
            ArrayList<String> boxStrings = new ArrayList<String>();
            BoxInfo box = boxes.get(index);
            while (box.typeCode != boxRoot) {
                boxStrings.add(box.typeAsString());
                box = boxes.get(box.parentIndex);
            }
            for (int i = boxStrings.size()-1; i >= 0; i--)
                result += boxStrings.get(i) + "->";
        }
        return result;
    }

    /**
     * Returns the first box of boxType at or after index skipItems whose parent has code
     * parentType. -1 accepts any parent, and 0 means the top level, since the root's code is
     * boxRoot. Callers step past a hit by passing its index plus one.
     */
    private BoxInfo findBox(int boxType, int parentType, int skipItems) {
        BoxInfo result = null;
        for (BoxInfo info : boxes.subList(skipItems, boxes.size())) {
            if (info.typeCode == boxType) {
                if (parentType == -1) {
                    result = info;
                    break;
                } else {
                    BoxInfo parentBox = boxes.get(info.parentIndex);
                    if (parentBox != null && parentBox.typeCode == parentType) {
                        result = info;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * RandomAccessFile.read may return fewer bytes than asked for, so this loops until count bytes
     * have arrived, and throws EOFException at the end of the file.
     */
    private void readExactly(byte[] buffer, int start, int count) throws IOException {
        int totalBytesRead = 0;
        while (totalBytesRead < count) {
            int bytesRead = read(buffer, start+totalBytesRead, count-totalBytesRead);
            if (bytesRead == -1) {
                Log.e("", "readBytes: unexpected EOF");
                throw new EOFException();
            }
            totalBytesRead += bytesRead;
        }
    }

    private void readExactlyBytes(byte[] buffer) throws IOException {
        readExactly(buffer, 0, buffer.length);
    }

    /**
     * Rejects a declared size whose payload is below minPayload or longer than what is left in the
     * file, before any array of that size is allocated. For example, size 20 with minPayload 16
     * has a payload of 12 and throws. The long arithmetic keeps negative or very large sizes from
     * wrapping.
     */
    private void checkBoxSize(int boxSize, int minPayload) throws IOException {
        long payload = (long) boxSize - headerSize;
        if (payload < minPayload || payload > length() - getFilePointer()) {
            Log.e("", "readBoxes: invalid box size " + boxSize);
            throw new IOException("Invalid box size " + boxSize);
        }
    }


    /**
     * Writes an item box holding one data box of type 1, whose length is the text bytes plus 24.
     * It uses default-charset getBytes, the same encoding editMetadata used to plan the size.
     */
    private void writeTextTag(byte[] typeBytes, String text) throws IOException {
        byte[] bytes = text.getBytes();
        int boxLength = bytes.length + 24;
        writeUint32(boxLength);
        write(typeBytes);
        writeUint32(boxLength - 8);
        writeFourCC('d', 'a', 't', 'a');
        writeUint32(1);
        writeUint32(0);
        write(bytes);
    }

    /**
     * The fixed fields take 30 bytes (8 + 8 + 8 + three 16-bit values), so len - 30 zero bytes pad
     * the box to its declared size: 2 for a 32-byte box, none for a 30-byte one.
     */
    private void writeNumberTag(byte[] typeBytes, int len, int trackNumber, int trackTotal) throws IOException {
        writeUint32(len);
        write(typeBytes);
        writeUint32(len - headerSize);
        writeFourCC('d', 'a', 't', 'a');
        writeUint32(0);
        writeUint32(0);
        writeUint16(0);
        writeUint16(trackNumber);
        writeUint16(trackTotal);
        for (int i = 0; i < len-30; i++)
            writeByte(0);
    }

    /**
     * Cover item with data type 13, in the same layout writeMovie uses. Its size is the bytes plus
     * 24, as planned in editMetadata.
     */
    private void writeCoverTag(byte[] bytes) throws IOException {
        writeUint32(bytes.length + sampleDescSize);
        writeFourCC('c', 'o', 'v', 'r');
        writeUint32(bytes.length + sampleDescSize - 8);
        writeFourCC('d', 'a', 't', 'a');
        writeUint32(13);
        writeUint32(0);
        write(bytes);
    }

    /**
     * Maps editMetadata keys to box codes. 'genre' maps to gnre so that box can be found and
     * removed, and any other key gives boxUnknown.
     */
    private int tagTypeCode (String key) {
        return key.equals("track_title") ? boxNam :
                key.equals("artist") ? boxArt :
                        key.equals("album") ? boxAlb :
                                key.equals("album_artist") ? boxAart :
                                        key.equals("track_number") ? boxTrkn :
                                                key.equals("disc_number") ? boxDisk :
                                                        key.equals("genre") ? boxGnre : boxUnknown;
    }

    /**
     * True for meta and stco. headerSizeOf treats these as full boxes with a 12-byte header.
     */
    private boolean isContainerBox(int boxTypeCode) {
        return boxTypeCode == boxMeta || boxTypeCode == boxStco;
    }

    private int headerSizeOf(int boxTypeCode) {
        return isContainerBox(boxTypeCode) ? fullBoxSize : headerSize;
    }

    /**
     * Inserts a new box as the last child of the box at parentIndex, by skipping all of its
     * descendants in list order, so the list stays in the order writeUdta writes. Entries after
     * the insertion point move up one index.
     */
    private BoxInfo insertBoxAfter(int parentIndex) {
        int boxIndex = parentIndex + 1;
        while (boxIndex < boxes.size() && isAncestor(boxIndex, parentIndex))
            boxIndex++;
        BoxInfo newBox = new BoxInfo();
        newBox.parentIndex = parentIndex;
        newBox.isNew = true;
        boxes.add(boxIndex, newBox);
        return newBox;
    }

    /**
     * Follows parent links from childIndex. Returns true when parentIndex is reached, including
     * when childIndex equals it, and false once the root's -1 parent is passed.
     */
    private boolean isAncestor(int childIndex, int parentIndex) {
        int i = childIndex;
        while (i > -1 && i != parentIndex) {
            i = boxes.get(i).parentIndex;
        }
        return i == parentIndex;
    }

    /**
     * Compares the four bytes against chars cast to byte, so (char)169 matches 0xA9.
     */
    private boolean typeEquals(byte[] type, char a, char b, char c, char d) {
        if (type == null || type.length != 4) {
            Log.w("", "BoxInfo.typeEquals: Bad type");
            return false;
        }
        return type[0] == (byte)a && type[1] == (byte)b && type[2] == (byte)c && type[3] == (byte)d;
    }


    /**
     * One parsed or planned box: header position, inclusive end, type, payload and tag values.
     * Planned boxes have isNew set and no offset read from the file. trackNumber and trackTotal
     * hold requested numbers, -1 when unchanged, while readTrackNumber and readTrackTotal hold the
     * values read from the file.
     */
    private class BoxInfo {
        byte[] type;
        long offset;
        long end;
        int size = 0;
        int typeCode = boxUnknown;
        int parentIndex = boxUnknown;
        String text = null;
        byte[] data = null;
        int readTrackNumber = 0;
        int readTrackTotal = 0;
        int trackNumber = -1;
        int trackTotal = -1;
        boolean isNew = false;
        String pendingText;

        /**
         * end is inclusive: a 32-byte box at offset 100 ends at 131, so the next box starts at end
         * + 1.
         */
        public void parseHeader(int size, byte[] type, long offset) {
            this.size = size;
            this.offset = offset;
            this.end = size + offset - 1;
            this.type = Arrays.copyOf(type, 4);
            // 'skip' boxes are treated like free. A type not listed gets boxUnknown but the box is
            // still stored.
            if (typeEquals(type, 'f', 't', 'y', 'p')) typeCode = boxFtyp;
            else if (typeEquals(type, 'f', 'r', 'e', 'e')) typeCode = boxFree;
            else if (typeEquals(type, 's', 'k', 'i', 'p')) typeCode = boxFree;
            else if (typeEquals(type, 'm', 'o', 'o', 'v')) typeCode = boxMoov;
            else if (typeEquals(type, 'u', 'd', 't', 'a')) typeCode = boxUdta;
            else if (typeEquals(type, 'm', 'e', 't', 'a')) typeCode = boxMeta;
            else if (typeEquals(type, 'i', 'l', 's', 't')) typeCode = boxIlst;
            else if (typeEquals(type, (char)169, 'n', 'a', 'm')) typeCode = boxNam;
            else if (typeEquals(type, (char)169, 'A', 'R', 'T')) typeCode = boxArt;
            else if (typeEquals(type, (char)169, 'a', 'l', 'b')) typeCode = boxAlb;
            else if (typeEquals(type, 'a', 'A', 'R', 'T')) typeCode = boxAart;
            else if (typeEquals(type, 't', 'r', 'k', 'n')) typeCode = boxTrkn;
            else if (typeEquals(type, 'd', 'i', 's', 'k')) typeCode = boxDisk;
            else if (typeEquals(type, 'c', 'o', 'v', 'r')) typeCode = boxCovr;
            else if (typeEquals(type, 't', 'r', 'a', 'k')) typeCode = boxTrak;
            else if (typeEquals(type, 'm', 'd', 'i', 'a')) typeCode = boxMdia;
            else if (typeEquals(type, 'm', 'i', 'n', 'f')) typeCode = boxMinf;
            else if (typeEquals(type, 's', 't', 'b', 'l')) typeCode = boxStbl;
            else if (typeEquals(type, 's', 't', 'c', 'o')) typeCode = boxStco;
            else if (typeEquals(type, 'c', 'o', '6', '4')) typeCode = boxCo64;
            else if (typeEquals(type, 'm', 'd', 'a', 't')) typeCode = boxMdat;
            else if (typeEquals(type, 'g', 'n', 'r', 'e')) typeCode = boxGnre;
            else if (typeEquals(type, (char)169, 'g', 'e', 'n')) typeCode = boxGen;
            else {
                typeCode = boxUnknown;
            }
        }

        /**
         * Sets the type bytes for the box kinds editMetadata can insert. Any other code leaves
         * type unchanged and only logs.
         */
        public void setType (int boxType) {
            typeCode = boxType;
            switch (boxType) {
                case boxUdta:
                    type = new byte[] {'u', 'd', 't', 'a'};
                    break;
                case boxMeta:
                    type = new byte[] {'m', 'e', 't', 'a'};
                    break;
                case boxIlst:
                    type = new byte[] {'i', 'l', 's', 't'};
                    break;
                case boxNam:
                    type = new byte[] {(byte)169, 'n', 'a', 'm'};
                    break;
                case boxArt:
                    type = new byte[] {(byte)169, 'A', 'R', 'T'};
                    break;
                case boxAlb:
                    type = new byte[] {(byte)169, 'a', 'l', 'b'};
                    break;
                case boxAart:
                    type = new byte[] {'a', 'A', 'R', 'T'};
                    break;
                case boxTrkn:
                    type = new byte[] {'t', 'r', 'k', 'n'};
                    break;
                case boxDisk:
                    type = new byte[] {'d', 'i', 's', 'k'};
                    break;
                case boxCovr:
                    type = new byte[] {'c', 'o', 'v', 'r'};
                    break;
                case boxGen:
                    type = new byte[] {(byte)169, 'g', 'e', 'n'};
                    break;
                default:
                    Log.e("", "setType: typeCode " + boxType + " not dealt with.");
            }
        }

        /**
         * Gives the type for log output, or an empty string when the type is missing or not 4
         * bytes.
         */
        public String typeAsString() {
            if (type == null || type.length != 4) {
                Log.w("", "BoxInfo.typeAsString: Bad type");
                return "";
            }
            return "" + (char)type[0] + (char)type[1] + (char)type[2] + (char)type[3];
        }

    }
}

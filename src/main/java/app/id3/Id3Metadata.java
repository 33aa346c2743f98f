/*
 * Parses, edits and re-serializes an ID3v2.3 tag held in memory. readMetadata walks the tag header
 * and each frame header into a list of Frame objects, keeping each frame's encoded bytes as read.
 * Getters decode those bytes on demand, and setters replace or append a whole Frame built from
 * newly encoded text or picture bytes. updateTags applies a batch of non-empty values and returns
 * computeSize, the tag length without padding. toBytes writes the header, every frame verbatim and
 * the padding, so the frame list and padding are state shared by all these calls, and readMetadata
 * must run before edits if existing frames are to be kept.
 */
package app.id3;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/* 
 * Class representing ID3 tags.
 * Limited to version 2.3.
 */
public class Id3Metadata
{
    /**
     * Per-frame header length: 4 id bytes, 4 size bytes and 2 flag bytes, as read in readMetadata
     * and written by writeFrame.
     */
    public final static int HEADER_SIZE = 10;  //frame header size
    public final static int BUFFER_SIZE = 512;
    private static final String TAG = "ID3Tags"; // tag for logging

    /**
     * Tag header length: the three bytes "ID3", two version bytes, one flags byte and four
     * syncsafe size bytes.
     */
    private static final int HEADER_LENGTH = 10; // ID3V2 header size
    /**
     * Returned by indexOfFrame when no frame matches and by getTagSize when there is no valid
     * header.
     */
    private static final int NOT_FOUND = -1; 
    
    //frame type codes
    private static final int FRAME_TIT2 = 0; 
    /**
     * These codes are internal indices only; toIdBytes maps each one to the four-byte id that is
     * actually written, and -1 marks a frame whose id matched none of them.
     */
    private static final int FRAME_TALB = 1;
    private static final int FRAME_TPE1 = 2;
    private static final int FRAME_TPE2 = 3;
    private static final int FRAME_TLEN = 4;
    private static final int FRAME_TPOS = 5;
    private static final int FRAME_TCOM = 6;
    private static final int FRAME_TCON = 7;
    private static final int FRAME_TRCK = 8;
    private static final int FRAME_TYER = 9;
    private static final int FRAME_TENC = 10;
    private static final int FRAME_TIT1 = 11;
    private static final int FRAME_TPE3 = 12;
    private static final int FRAME_APIC = 13;
    
    /** Class representing a single ID3 frame. This class helps the metadata class keep track
     *  of file contents. It is not intended to be accessed externally.
     */
    private static class Frame
    {
        byte[] id;         //four letter code, see encoder version 2.3
        /**
         * Counts data bytes only; computeSize adds HEADER_SIZE for each frame.
         */
        int size;          //frame length in bytes, not including 10 bytes for header
        int flags;
        /**
         * Counted from the first frame, which is at 0, just after the 10-byte tag header; frames
         * built by the setters leave it at 0.
         */
        long position;     //offset of the frame within the tag
        /**
         * Example: position 0 and size 20 give end 19; only parse sets it.
         */
        long end;          //inclusive position (i.e. position+size-1) 
        int typeCode=-1;
        /**
         * For text frames the first byte is the encoding code read by decodeText; writeFrame
         * writes the whole array, so its length must equal size.
         */
        byte[] data = null;   //encoded frame data, use decodeText()
        
        /**
         * The order in which parse tries the known ids; the ids are distinct, so the order changes
         * only how many comparisons are made.
         */
        private int typeOrder[] = new int[] {FRAME_APIC, FRAME_TIT1, FRAME_TIT2, FRAME_TALB, FRAME_TPE1, 
                FRAME_TPE2, FRAME_TPE3, FRAME_TLEN, FRAME_TPOS, FRAME_TCOM, FRAME_TCON, FRAME_TRCK, FRAME_TYER, FRAME_TENC, };
        
        /**
         * Each call builds a new array, so setType can keep it as the frame id; an unknown code
         * logs a warning and gives four space bytes (0x20).
         */
        public static byte[] toIdBytes(int typeCode) 
        {
        	byte[] rv = null; // return buffer
            switch(typeCode) {
                case FRAME_TIT2: rv = new byte[] {'T','I','T','2'}; break;
                case FRAME_TALB: rv = new byte[] {'T','A','L','B'}; break;
                case FRAME_TPE1: rv = new byte[] {'T','P','E','1'}; break;
                case FRAME_TPE2: rv = new byte[] {'T','P','E','2'}; break;
                case FRAME_TPE3: rv = new byte[] {'T','P','E','3'}; break;
                case FRAME_APIC: rv = new byte[] {'A','P','I','C'}; break;
                case FRAME_TLEN: rv = new byte[] {'T','L','E','N'}; break;
                case FRAME_TPOS: rv = new byte[] {'T','P','O','S'}; break;
                case FRAME_TCOM: rv = new byte[] {'T','C','O','M'}; break;
                case FRAME_TCON: rv = new byte[] {'T','C','O','N'}; break;
                case FRAME_TRCK: rv = new byte[] {'T','R','C','K'}; break;
                case FRAME_TYER: rv = new byte[] {'T','Y','E','R'}; break;
                case FRAME_TENC: rv = new byte[] {'T','E','N','C'}; break;
                case FRAME_TIT1: rv = new byte[] {'T','I','T','1'}; break;
                default: Log.w(TAG, "undefined typeCode " +typeCode); rv = new byte[] {0x20,0x20,0x20,0x20};
            }
            return rv;
        }

        /** Defined frames that can have text encoded in Latin1: TLEN, TCON, TRCK, TYER, TPOS, TENC*/
        public static boolean canUseLatin1(int typeCode) {
            // setFrameText writes these six types with encoding byte 0 and Latin-1 text; every
            // other type gets encoding byte 1 and UTF-16 with a byte-order mark.
            return (typeCode == FRAME_TLEN) || (typeCode == FRAME_TCON) || (typeCode == FRAME_TRCK) ||
                (typeCode == FRAME_TYER) || (typeCode == FRAME_TPOS) || (typeCode == FRAME_TENC);
        }

        /**
         * Records the header fields from readMetadata and finds the type code by comparing the id
         * with each known id; frames with other ids keep -1 but stay in the list and are written
         * back unchanged.
         */
        public void parse(int size, byte id[], int flags, long position) {
            this.size = size;
            this.flags = flags;
            this.position = position;
            this.end = position+size-1;
            this.id = Arrays.copyOf(id,4);
            typeCode = -1; //unknown frame type
            for(int frame : typeOrder)	{
                if(Arrays.equals(id,toIdBytes(frame))) {
                    typeCode = frame;  //known frame type
                    break;
                }
            }
        }
        
        /**
         * Sets the code and the id together so that writeFrame emits the id matching the type.
         */
        public void setType(int frameType) {
            typeCode = frameType;
            id = toIdBytes(frameType);
        }
        
        /* Return the four letter id of the frame. */
        public String getIdString() 
        {
            String rv = "";
            // An id that is null or not four bytes long gives "" and a warning.
            if(id == null || id.length != 4) { Log.w(TAG,"FrameInfo.typeAsString: Bad type"); }
            else { rv = ""+(char)id[0]+(char)id[1]+(char)id[2]+(char)id[3]; }
            return rv;
        }
        
        /* Return decoded text content of the frame. */
        public String decodeText() 
        {
            // Chooses the decoding from the encoding byte data[0]: 0 Latin-1, 1 UTF-16 with a
            // byte-order mark, 2 UTF-16BE, 3 UTF-8; any other value gives "". Null or empty data
            // throws inside the try, and the catch below returns "".
            String rv = "";
            try {
                int end = data.length - 1; // = offset of last character.
                if(data[0] == 0) { //null terminated string, encoding method
                    // Strips trailing zero bytes; example {0,'A','B',0}: end goes from 3 to 2, and
                    // 2 bytes from offset 1 decode to "AB". Data of only zeros gives "".
                    while(end >= 1 && data[end] == 0) { 
                        end--; 
                    }
                    rv = new String(data, 1, (end-1+1), "ISO-8859-1"); //decode chars
                }
                else if(data[0] == 1) { //null terminated UTF-16 string, with BOM
                
                    // Makes end even, so the bytes after the encoding byte, data[1..end], come in
                    // whole two-byte units; a length of 10 gives end 9, cut to 8.
                    if(end % 2 == 1) { end--; } //truncate last byte if odd number of bytes
                    // Drops trailing 0,0 pairs, the UTF-16 terminator.
                    while(end >= 2 && data[end-1]==0 && data[end]==0) { //looking for double 0
                        end -= 2;
                    }         
                    // At least one code unit must follow the two mark bytes, or the result stays
                    // "".
                    if(end > 2) { // skip 2 char BOM, stop at first 0,0
                        if(data[1] == (byte)0xFF && data[2] == (byte)0xFE) { //flip if little-endian
                            // Little-endian text is rebuilt big-endian; example
                            // {1,FF,FE,'A',0,0,0}: end goes 6 to 4, swapdata gets 2 bytes {0,'A'},
                            // which decode to "A".
                            byte[] swapdata = new byte[end-2];
                            for(int i=0;i<swapdata.length;i+=2) {
                                swapdata[i] = data[i+4];
                                swapdata[i+1] = data[i+3];
                            }
                            rv = new String(swapdata, "UTF-16BE"); //decode string, big endian
                        }
                        else {
                            // When the mark is not FF FE, decoding starts at offset 3 with end-2
                            // bytes; example {1,FE,FF,0,'A'} gives end 2 and decodes "A".
                            end -= 2;
                            rv = new String(data, 3, end, "UTF-16BE"); //decode string, big endian
                        }
                    }
                }
                else if(data[0] == 2) { //null terminated UTF-16BE string
                    if(end % 2 == 1) { end--; } //truncate last byte if odd number of bytes
                    while(end >= 2 && data[end-1]==0 && data[end]==0) { //looking for double 0
                        end -= 2;
                    }         
                    // This encoding has no byte-order mark, so text starts at offset 1, and end is
                    // even here, giving whole code units.
                    rv = new String(data, 1, end, "UTF-16BE"); //decode string, big endian
                }
                else if(data[0] == 3) {
                    // Same trailing-zero stripping as the Latin-1 case.
                    while(end >= 1 && data[end] == 0) { 
                        end--; 
                    }
                    rv = new String(data, 1, (end-1+1), "UTF-8"); //decode chars
                }
            }
            
            catch(Exception ex) {
                // Any decoding failure is printed, and the method returns "".
                ex.printStackTrace();
            }
            return rv;
        }
        
        public void logFrame() {
            // Only frames whose id starts with T are decoded, since APIC data is a picture, not
            // text.
            String txt = getIdString().startsWith("T") ? decodeText() : "";
            Log.i(TAG,"frame "+getIdString() + " at " +position+ " len "+size + " "+txt);
        }
    }
    
    /**
     * Frames keep file order; a setter replaces the first frame of its type in place or appends a
     * new one, and toBytes writes this order.
     */
    private ArrayList<Frame> frames = new ArrayList<Frame>();
    /**
     * Count of zero bytes written after the last frame; readMetadata sets it from the unused tag
     * size and setPadding can change it.
     */
    private int padding = 0;
    
    /**
     * Checks only the three bytes 'I','D','3' and logs the reason on failure; a null buffer throws
     * NullPointerException.
     */
    public static boolean hasId3Header(byte[] buf) {
        boolean rv = true;
        if (buf.length < 3 || buf[0] != 0x49 || buf[1] != 0x44 || buf[2] != 0x33) { //ID3
            if (buf.length < 3) {
                Log.e(TAG, "isHdr: Bad file start, buffer too short.");
            }
            else {
                Log.e(TAG, String.format(Locale.UK ,"isHdr: Bad file start, got %c%c%c (0x%02x%02x%02x), expected ID3 (0x494433).", 
                            buf[0],buf[1],buf[2],buf[0],buf[1],buf[2]));
            }
            rv = false;
        }
        return rv;
    }
    
    /**
     * Decodes the four syncsafe size bytes, 7 bits each, and adds the 10-byte header; example
     * bytes 00 00 02 01 give (2<<7)|1 = 257, so 267. Returns -1 without a header or with fewer
     * than 10 bytes.
     */
    public static int getTagSize(byte[] data) {
        int tagSize = 0;
        if (hasId3Header(data) && data.length >= 10) { 
            tagSize = 0;
            tagSize = (tagSize << 7) | (data[6] & 0x7f);
            tagSize = (tagSize << 7) | (data[7] & 0x7f);
            tagSize = (tagSize << 7) | (data[8] & 0x7f);
            tagSize = (tagSize << 7) | (data[9] & 0x7f);
            tagSize = tagSize+HEADER_LENGTH;
        }
        else { tagSize = NOT_FOUND; }
        return tagSize;
    }
    
    /**
     * Returns the first match only, so with duplicate frames a setter replaces the first and later
     * copies stay.
     */
    private int indexOfFrame(int typeCode) 
    {
        int rv = NOT_FOUND;
        for(int i=0;i < frames.size();i++) {
            if(frames.get(i).typeCode == typeCode) { rv = i; break; }
        }
        return rv;
    }
    
    /**
     * Appends one zero terminator; example "abc" becomes 61 62 63 00. String.getBytes turns
     * characters outside Latin-1 into '?', and a failed encoding leaves just the terminator.
     */
    private byte[] encodeLatin1(String text) {
        byte[] rv = null;
        try {
            byte[] tmp = text.getBytes("ISO-8859-1"); //encode string
            rv = new byte[tmp.length+1];
            System.arraycopy(tmp, 0, rv, 0, tmp.length);
        }
        catch(UnsupportedEncodingException ex) {
            rv = new byte[1];
        }
        rv[rv.length-1] = 0;
        return rv;
    }
    
    /**
     * Produces FF FE, then each code unit low byte first, then 00 00; example "A" encodes
     * big-endian as 00 41, so the result is FF FE 41 00 00 00.
     */
    private byte[] encodeUtf16(String text) {
        byte[] rv = null;
        try {
            //NOTE: Don't use UTF-16, because it will add BOM, which we don't want;
            // nor UTF-16LE, because it won't add the BOM that we do want.
            byte[] tmp = text.getBytes("UTF-16BE"); //encode string, big endian, no BOM
            rv = new byte[tmp.length+4]; // insert BOM in UTF-16 format
            for(int i=0;i < tmp.length;i+=2) {
                rv[i+3] = tmp[i];
                rv[i+2] = tmp[i+1];
            }
        }
        catch(UnsupportedEncodingException ex) {
            rv = new byte[4];
        }
        rv[0] = (byte)0xFF; rv[1] = (byte)0xFE; //BOM, little endian
        // Set last, so even the 4-byte fallback becomes FF FE 00 00.
        rv[rv.length-1] = rv[rv.length-2] = 0; //null terminators
        return rv;
    }
    
    /**
     * Gives "" for an absent frame, so the setters can compare with equals without a null check.
     */
    public String getFrameText(int typeCode) 
    {
        String rv = "";
        int pos = indexOfFrame(typeCode);
        if(pos >= 0) {
            rv = frames.get(pos).decodeText();
        }
        return rv;
    }
    
    /**
     * The argument is the encoding byte chosen in setFrameText, not a frame type.
     */
    private byte[] encodeText(int typeCode, String text) {
        byte[] rv = null;
        if(typeCode == 0) { rv = encodeLatin1(text); } 
        else { rv = encodeUtf16(text); } 
        return rv;
    }
    
    /**
     * Frame data is the encoding byte followed by the encoded text; example title "A": code 1, 6
     * encoded bytes, size 7, data 01 FF FE 41 00 00 00. Flags stay 0, and text must not be null,
     * since getBytes would throw.
     */
    private void setFrameText(int typeCode, String text) {
        Frame frame = new Frame();            
        int code = Frame.canUseLatin1(typeCode) ? 0 : 1; //other types use UTF-16
        byte[] dataItem = encodeText(code, text);
        frame.size = dataItem.length+1;
        frame.setType(typeCode);
        frame.data = new byte[frame.size];
        frame.data[0] = (byte)code;
        System.arraycopy(dataItem, 0, frame.data, 1, dataItem.length);
        int index = indexOfFrame(typeCode);
        if(index < 0) {
            frames.add(frame);  
        }
        else {
            frames.set(index, frame);
        }
    }
    
    /**
     * Replaces the first APIC frame or appends one, as setFrameText does, with flags 0.
     */
    private void setPicture(byte[] pictureData) {
        Frame frame = new Frame();
        byte[] text = encodeLatin1("image/jpeg");
        // APIC layout: encoding byte, null-terminated MIME type, picture type byte, empty
        // description terminator, then the image. With "image/jpeg" (11 bytes with its null) the
        // header adds 1+11+1+1 = 14 bytes.
        frame.size = 1+text.length+1+1+pictureData.length;
        frame.setType(FRAME_APIC);
        frame.data = new byte[frame.size];
                                            // Encoding byte 0: the MIME type and the empty
                                            // description are Latin-1.
                                            frame.data[0] = 0;
        System.arraycopy(text,0, frame.data, 1, text.length);
                                            // Picture type 3, which ID3v2 defines as the front
                                            // cover.
                                            frame.data[text.length+1] = 3;
                                            frame.data[text.length+1+1] = 0;
        System.arraycopy(pictureData,0, frame.data, 1+text.length+1+1, pictureData.length);
        
        int index = indexOfFrame(FRAME_APIC);
        if(index < 0) {
            frames.add(frame);  
        }
        else {
            frames.set(index, frame);
        }
    }
    
 
    /**
     * A value that parses as an integer becomes a numeric genre reference: "17" and "017" both
     * give "(17)". Any other value is returned unchanged.
     */
    private String formatGenre(String genre) 
    {
        String genre2 = genre;
        try {
            int code = Integer.parseInt(genre);
            genre2 = "("+code + ")";
            Log.i(TAG,"genre "+genre+" changed to "+genre2);
        } catch(Exception x) {
            //leave as string
        }
        return genre2;
    }

    /**
     * Keeps the first four characters of any value at least four long without checking that they
     * are digits; shorter values are returned unchanged.
     */
    private String truncateYear(String yearRaw)
    {
        String yearStr = yearRaw;
        if(yearRaw.length() >= 4) { //YYYY from YYYY-MM-DDTHH:MM:SS
            yearStr = yearRaw.substring(0, 4); 
            Log.i(TAG,"year "+yearRaw+" changed to "+yearStr);
        }
        return yearStr;
    }
    
    //-----------------------------------------------------------------------------------------------------------------
    //public Setter/Getter methods
    //-----------------------------------------------------------------------------------------------------------------

    public String getTitle() { return getFrameText(FRAME_TIT2); }
    /**
     * Each setter rebuilds a frame only when the new text differs from the decoded current text,
     * so an unchanged value keeps the original bytes and encoding.
     */
    public void setTitle(String title) {
        if(!getTitle().equals(title)) { setFrameText(FRAME_TIT2, title); }
    }
    
    public String getAlbum() { return getFrameText(FRAME_TALB); }    
    public void setAlbum(String album) {
        if(!getAlbum().equals(album)) { setFrameText(FRAME_TALB, album); }
    }
    
    public String getArtist() { return getFrameText(FRAME_TPE1); }    
    public void setArtist(String artist) {
        if(!getArtist().equals(artist)) { setFrameText(FRAME_TPE1, artist); }
    }
    
    public String getAlbumArtist() { return getFrameText(FRAME_TPE2); }
    public void setAlbumArtist(String albumArtist) {
        if(!getAlbumArtist().equals(albumArtist)) { setFrameText(FRAME_TPE2, albumArtist); }
    }
    
    public String getConductor() { return getFrameText(FRAME_TPE3); }
    public void setConductor(String conductor) {
        if(!getConductor().equals(conductor)) { setFrameText(FRAME_TPE3, conductor); }
    }   
    
    public String getTrack() { return getFrameText(FRAME_TRCK); }
    public void setTrack(String track) {
        if(!getTrack().equals(track)) { setFrameText(FRAME_TRCK, track); }
    }
    
    public String getGenre() { return getFrameText(FRAME_TCON); }
    /**
     * Stores the value as given; only updateTags applies formatGenre first.
     */
    public void setGenre(String genre) {
        if(!getGenre().equals(genre)) { setFrameText(FRAME_TCON, genre); }
    }
    
    public String getYear() { return getFrameText(FRAME_TYER); }
    public void setYear(String year) {
        if(!getYear().equals(year)) setFrameText(FRAME_TYER, year);
    }
    
    public String getDiscNumber() { return getFrameText(FRAME_TPOS); }
    public void setDiscNumber(String discNumber) {
        if(!getDiscNumber().equals(discNumber)) { setFrameText(FRAME_TPOS, discNumber); }
    }

    public String getComposer() { return getFrameText(FRAME_TCOM); }
    public void setComposer(String composer) {
        if(!getComposer().equals(composer)) { setFrameText(FRAME_TCOM, composer); }
    }   
    
    public String getDuration() { return getFrameText(FRAME_TLEN); }
    /**
     * updateTags passes milliseconds as a decimal string, e.g. 215000 becomes "215000".
     */
    public void setDuration(String duration) {
        if(!getDuration().equals(duration)) { setFrameText(FRAME_TLEN, duration); }
    }
    
    public String getEncoder() { return getFrameText(FRAME_TENC); }
    public void setEncoder(String encoder) {
        if(!getEncoder().equals(encoder)) { setFrameText(FRAME_TENC, encoder); }
    }
    
    /** Update cover art frame, if path present */
    public void setCoverArt(String path) {
        // A null result leaves any existing picture frame as it is; exceptions from loading or
        // building the frame are printed and swallowed.
        byte[] jpegBytes = null;
        try {
            jpegBytes = MediaFileUtils.loadJpegBytes(path);
            if(jpegBytes != null) { 
                setPicture(jpegBytes); 
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /** Update all tags that have defined values.
     *  THIS IS OVERWRITING ID3 TAGS WITH METADATA
     * */
    public int updateTags(String title, String artist, 
                          String album, String albumArtist, String composer, String genre, 
                          String year, String discNum, String trackNum, int durationMs, String coverArtPath)
    {
        // A null or empty argument keeps the existing frame; on an empty tag the call order fixes
        // the appended frame order: TIT2, TALB, TPE1, TRCK, TPE2, TPOS, TCON, TCOM, TYER, TLEN,
        // TENC, APIC.
        String  genreCompat = null;
        if(genre != null && genre.length() > 0) {
            genreCompat = formatGenre(genre);
        }
        
        //null indicates use existing metadata, otherwise set to new value.
        String yearCompat = null;
        if(year != null && year.length() > 0) {
            yearCompat = truncateYear(year);
        }
        if(title != null && title.length() > 0) {
            setTitle(title);
        }
        if(album != null && album.length() > 0) {
            setAlbum(album);
        }
        if(artist != null && artist.length() > 0) {
            setArtist(artist);
        }
        if(trackNum != null && trackNum.length() > 0) { 
            setTrack(trackNum);
        }
        if(albumArtist != null && albumArtist.length() > 0) {
            setAlbumArtist(albumArtist);
        }
        if(discNum != null && discNum.length() > 0) { 
            setDiscNumber(discNum);
        }
        if(genreCompat != null && genreCompat.length() > 0) { 
            setGenre(genreCompat);
        }
        if(composer != null && composer.length() > 0) { 
            setComposer(composer);
        }
        if(yearCompat != null && yearCompat.length() > 0) { 
            setYear(yearCompat);
        }
        // Zero or negative durations leave any existing TLEN frame untouched.
        if(durationMs > 0) { 
            setDuration(""+durationMs);
        }
        
        // Runs on every call, whatever the arguments, so the TENC frame is always present
        // afterwards.
        setEncoder("Acme Media Co."); //! always set

        // Unlike the text fields, an empty path still reaches setCoverArt; only null skips it.
        if(coverArtPath != null) {
            setCoverArt(coverArtPath);
        }

        // The returned size excludes padding.
        return computeSize();
    }

    /**
     * Example: two frames with 7 and 5 data bytes give 10 + (10+7) + (10+5) = 42.
     */
    public int computeSize() {
        int frameSize = HEADER_LENGTH; //id3 header
        for(Frame frame : frames) {
            frameSize += (Id3Metadata.HEADER_SIZE+frame.size); //frame header plus data
        }
        return frameSize;
    }
    
    /**
     * Big-endian; at end of stream read returns -1, and the mask turns it into 0xFF.
     */
    private int readUnsignedShort(InputStream is) throws IOException {
        int byte0 = is.read();
        int byte1 = is.read();
        return ((byte0 & 0xff) << 8) | (byte1 & 0xff);
    }

    /**
     * Frame sizes in version 2.3 are plain 32-bit values, not syncsafe; a set top bit makes the
     * result negative, which readMetadata rejects.
     */
    private int readUnsignedInt(InputStream is) throws IOException 
    {
        int byte0 = is.read();
        int byte1 = is.read();
        int byte2 = is.read();
        int byte3 = is.read();
        return ((byte0 & 0xff) << 24) | ((byte1 & 0xff) << 16) | ((byte2 & 0xff) << 8) | (byte3 & 0xff);
    }
    
    /**
     * Read ID3 metadata from an input byte array and store it.
     * @param data the input file containing metadata to read.
     * @return true if data was successfully read, else false.
     */
    public boolean readMetadata(byte[] data) {
        // Appends to the frame list without clearing it. Returns false on a bad start or any
        // exception, and frames parsed before an exception stay in the list.
        boolean rv = false;
        InputStream memBuffer = new ByteArrayInputStream(data);
        try {
            byte[] header = new byte[3];
            byte[] ver = new byte[2];
            byte[] size = new byte[4];
            padding = 0;
            
            // Read counts are not checked; bytes past the end of the input stay 0, so input under
            // three bytes fails the ID3 test.
            memBuffer.read(header);
            if (header[0] != 0x49 || header[1] != 0x44 || header[2] != 0x33) { //ID3
                Log.e(TAG, String.format(Locale.UK ,"readMetadata: Bad file start, got %c%c%c (0x%02x%02x%02x), expected ID3 (0x494433).", 
                                                    header[0],header[1],header[2],header[0],header[1],header[2]));
                rv = false;
                return rv;
            }

            // Version and flags are read and ignored, and no extended header or unsynchronisation
            // is handled.
            memBuffer.read(ver);
            memBuffer.read(); //flags
            memBuffer.read(size);
     
            // Same syncsafe decoding as getTagSize, without adding the header: the bytes that
            // follow the tag header.
            int dataLength = 0;
            for(int i=0;i<size.length;i++) {
                dataLength = (dataLength << 7) | (size[i] & 0x7f);
            }
            
            int frameStartPosition = 0;
            while(dataLength >= 4) { //room left for a frame id
            	byte[] id = new byte[4];
                memBuffer.read(id);
                
                // Four zero bytes start the padding; everything left, including these four bytes,
                // becomes padding below.
                if(id[0]==0 && id[1]==0 && id[2]==0 && id[3]==0) { // hit padding block
                    break;
                }
                int frameSize = readUnsignedInt(memBuffer);
                int flags = readUnsignedShort(memBuffer);
                // Frame data must fit both in the tag size left after its 10-byte header and in
                // the bytes left in the input. With 4 to 9 bytes left the limit is negative, so
                // any frame there fails, and the catch returns false.
                if(frameSize < 0 || frameSize > dataLength - HEADER_SIZE || frameSize > memBuffer.available()) {
                    throw new IOException("readMetadata: frame size " + frameSize + " exceeds remaining tag data");
                }
                Frame newFrame = new Frame();
                newFrame.parse(frameSize, id, flags, frameStartPosition);
                
                newFrame.data = new byte[frameSize];
                memBuffer.read(newFrame.data);
                frames.add(newFrame);
                
                // Example: a 20-byte frame takes 30 bytes of the remaining size.
                dataLength -= (HEADER_SIZE+frameSize);
                frameStartPosition += (HEADER_SIZE+frameSize);
            }
            
            // Also counts a leftover of fewer than 4 bytes that ended the loop; e.g. a 1000-byte
            // tag with 600 bytes of frames gives 400.
            padding += dataLength; //checks out in hexdump
        }
        catch (Exception ex) {
            ex.printStackTrace();
            rv = false;
            return rv;
        }
        logFrames();
        rv = true;
        return rv;
    }

    public int getPadding() { return padding; }
    /**
     * toBytes writes this many zero bytes and counts them in the header size.
     */
    public void setPadding(int padding) { this.padding = padding; }
    
    /**
     * Big-endian, low 16 bits only.
     */
    private void writeShort(OutputStream os, int num) throws IOException 
    {
        os.write((num>>8)&0xff);
        os.write((num   )&0xff);
    }
    
    /**
     * Big-endian 32-bit value, the form readUnsignedInt reads.
     */
    private void writeInt(OutputStream os, int num) throws IOException 
    {
        os.write((num>>24)&0xff);
        os.write((num>>16)&0xff);
        os.write((num>>8 )&0xff);
        os.write((num    )&0xff);
    }
    
    private int currentTimestamp()
    {
        // Adds 66 years of 365 days plus 17 leap days, in seconds, to Unix seconds; the int cast
        // keeps the low 32 bits.
        int now = (int)(new java.util.Date().getTime() / 1000L + (66*365+17)*86400L); //seconds, epoch 1904
        return now;
    }
    
    private void writeLanguage(OutputStream os, char first, char second, char third) 
    throws IOException 
    {
        // Packs three letters into 5 bits each, 'a' being 1; example "eng": (5<<10)|(14<<5)|7 =
        // 5575, 0x15C7. Only lowercase a to z fits in 5 bits.
        short short1 = (short)( (((first -'a')+1) << 10)
                               |(((second-'a')+1) << 5)
                               | ((third -'a')+1) );
        writeShort(os, short1);
    }
    
    /**
     * frameSize is the tag size after the 10-byte header, written syncsafe; example 300 gives 00
     * 00 02 2C. Bits above 28 are lost.
     */
    private void writeHeader(OutputStream os, int frameSize) 
    throws IOException 
    {
        os.write((byte)'I');
        os.write((byte)'D');
        os.write((byte)'3');
        // Major version 3 marks ID3v2.3; the zero after it is the revision.
        os.write((byte)3);
        os.write((byte)0);    // version
        os.write((byte)0);    // flags
        os.write((int)((frameSize>>21)&0x7f));
        os.write((int)((frameSize>>14)&0x7f));
        os.write((int)((frameSize>> 7)&0x7f));
        os.write((int)((frameSize    )&0x7f));
    }
    
    private void writeFrame(OutputStream os, Frame frame) 
    throws IOException 
    {
        os.write(frame.id);        // frame id
        // Plain 32-bit size, matching readUnsignedInt and the size computeSize counts.
        writeInt(os, frame.size);
        writeShort(os, frame.flags);
        os.write(frame.data);
    }

    /**
     * Convert metadata to a byte array.
     */
    public byte[] toBytes() {
        // Example: computeSize 42 and padding 100 give a header size of 132 and 142 output bytes.
        int m4aUsedSize = computeSize();
        ByteArrayOutputStream memBuf = new ByteArrayOutputStream(padding + m4aUsedSize); //length + padding
        try {
            writeHeader(memBuf, m4aUsedSize+padding-HEADER_LENGTH); //padding counted in header
            for(Frame frame : frames) {
                writeFrame(memBuf, frame);
            }
            for(int i=0;i < padding;i++) { memBuf.write(0); } //add padding
        }
        catch (Exception ex) {
        }
        // Any exception while writing stops output, and only the bytes written so far are
        // returned.
        return memBuf.toByteArray();
    }
    
    public void logFrames() {
        // Also called at the end of each successful readMetadata.
        for(Frame frame : frames) { frame.logFrame(); }
    }
}

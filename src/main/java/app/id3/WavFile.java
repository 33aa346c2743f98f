package app.id3;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

//
// A .wav file consists of a RIFF (Resource Interchange File Format) of type "WAVE"
// containing a series of chunks. Each chunk consists of a chunk id, its length in bytes
// and a series of bytes containing data. For a simple wav file there is a format chunk,
// (describing the number of channels, sample rate and bits per sample), and a data chunk
// containing the raw samples. An optional INFO chunk can contain metadata tags such as
// album, year and genre. An optional id3 chunk contains a mimimal id3 tag.
//
public class WavFile {

  private final static String TAG = "Wav";

  // size of a chunk header, 4 byte fourcc plus 4 byte length
  private final static int CHUNK_HEADER_SIZE = 8;

  // size of the output stream buffer
  private final static int BUFFER_SIZE = 8192;

  // length of fmt chunk
  private final static int FMT_CHUNK_SIZE = 16;

  // length of RIFF LIST chunk header
  private final static int LIST_HEADER_SIZE = 8;

  // size of temporary buffer to skip chunks
  private final static int SKIP_BUFFER_SIZE=512;

  private final static int DATA_CHUNK_SIZE = 0;

  private final static int NOT_FOUND = -1;

  // chunk identifiers, (numbers are just indexes in the array, not any sort of fourcc)
  private final static int CHUNK_RIFF = 0; // RIFF header
  private final static int CHUNK_FORMAT = 1; // format chunk
  private final static int CHUNK_DATA = 2; // data chunk
  private final static int CHUNK_LIST = 3; // INFO list header
  private final static int CHUNK_ID3 = 4; // id3 chunk
  private final static int CHUNK_JUNK = 5; // blank padding chunk
  private final static int CHUNK_CSET = 6; // code page chunk
  private final static int CHUNK_INFO = 7; // INFO list type
  private final static int CHUNK_TITLE = 11;
  private final static int CHUNK_COMMENT = 12;
  private final static int CHUNK_ARTIST = 13;
  private final static int CHUNK_ALBUM = 14;
  private final static int CHUNK_GENRE = 15;
  private final static int CHUNK_YEAR = 16;
  private final static int CHUNK_COPYRIGHT = 17;
  private final static int CHUNK_SOFTWARE = 18;
  private final static int CHUNK_TRACK = 19;

  private ArrayList<Chunk> chunks      = new ArrayList<Chunk>();
  private InfoList         infoList;                               // list of metadata
  private Id3Metadata      id3Tag;                                 // id3 tag
  private byte[]           buffer;
  private int              offset = 0;
  private int              codePage = 0; // text code page, 1252 is Windows Latin 1, otherwise ISO8859-1

  // all known chunk identifiers
  private int[] chunkIds = {CHUNK_RIFF,
                            CHUNK_FORMAT,
                            CHUNK_DATA,
                            CHUNK_LIST,
                            CHUNK_ID3,
                            CHUNK_JUNK,
                            CHUNK_CSET,
                            CHUNK_INFO,
                            CHUNK_TITLE,
                            CHUNK_COMMENT,
                            CHUNK_ARTIST,
                            CHUNK_ALBUM,
                            CHUNK_GENRE,
                            CHUNK_YEAR,
                            CHUNK_COPYRIGHT,
                            CHUNK_SOFTWARE,
                            CHUNK_TRACK};


  // Wav file outputstream
  public WavOutputStream mWavOutputStream = null;


  public void open (File wavFile) throws FileNotFoundException
  {
    mWavOutputStream = new WavOutputStream(wavFile, BUFFER_SIZE);
  }


  // Close the wav file
  public void close()
  {
    if (mWavOutputStream != null)
    {
      try {
        mWavOutputStream.close();
      } catch (IOException ignore) {}
    }

    mWavOutputStream = null;
  }


  // Convert 4 bytes, (passed in a-d in network (Big Endian) order), into a 32 bit int.
  private int bytesToInt(byte a, byte b, byte c, byte d)
  {
    int val = (a << 24) & 0xff000000 |
              (b << 16) &   0xff0000 |
              (c << 8)  &     0xff00 |
              (d)       &       0xff;

    return val;
  }


  // These are the canonical fourcc identifiers for possible chunks in a .wav file. Placed in a separate
  // function to simplify access by callers.
  public byte[] fourccForId(final int id)
  {
    byte[] fourcc;

    switch (id) {
      case CHUNK_RIFF:      fourcc = new byte[] {'R', 'I', 'F', 'F'}; break;
      case CHUNK_FORMAT:    fourcc = new byte[] {'f', 'm', 't', ' '}; break;
      case CHUNK_DATA:      fourcc = new byte[] {'d', 'a', 't', 'a'}; break;
      case CHUNK_LIST:      fourcc = new byte[] {'L', 'I', 'S', 'T'}; break;
      case CHUNK_ID3:       fourcc = new byte[] {'i', 'd', '3', ' '}; break;
      case CHUNK_JUNK:      fourcc = new byte[] {'J', 'U', 'N', 'K'}; break;
      case CHUNK_CSET:      fourcc = new byte[] {'C', 'S', 'E', 'T'}; break;
      case CHUNK_INFO:      fourcc = new byte[] {'I', 'N', 'F', 'O'}; break;

      case CHUNK_TITLE:     fourcc = new byte[] {'I', 'N', 'A', 'M'}; break; // LIST sub-chunk
      case CHUNK_COMMENT:   fourcc = new byte[] {'I', 'C', 'M', 'T'}; break; // LIST sub-chunk
      case CHUNK_ARTIST:    fourcc = new byte[] {'I', 'A', 'R', 'T'}; break; // LIST sub-chunk
      case CHUNK_ALBUM:     fourcc = new byte[] {'I', 'P', 'R', 'D'}; break; // LIST sub-chunk
      case CHUNK_GENRE:     fourcc = new byte[] {'I', 'G', 'N', 'R'}; break; // LIST sub-chunk
      case CHUNK_YEAR:      fourcc = new byte[] {'I', 'C', 'R', 'D'}; break; // LIST sub-chunk
      case CHUNK_COPYRIGHT: fourcc = new byte[] {'I', 'C', 'O', 'P'}; break; // LIST sub-chunk
      case CHUNK_SOFTWARE:  fourcc = new byte[] {'I', 'S', 'F', 'T'}; break; // LIST sub-chunk
      case CHUNK_TRACK:     fourcc = new byte[] {'I', 'T', 'R', 'K'}; break; // LIST sub-chunk

      default:              Log.w(TAG, "undefined CKID " + id);
                            final byte b = (byte) 0x20;
                            fourcc = new byte[] {b, b, b, b};    break; // blanks if id not recognised
    }

    return fourcc;
  }


  // Check a 4 char fourcc matches 4 characters provided as parameters
  private boolean fourccEquals(final byte[] fourcc,
                               final char a,
                               final char b,
                               final char c,
                               final char d)
  {
    boolean matches = false;

    if ((fourcc == null) ||
        (fourcc.length != 4))
    {
      Log.w(TAG, "fourccEquals: Bad fourcc");
    }
    else
    {
      if (fourcc[0] != (byte)a)      matches = false;
      else if (fourcc[1] != (byte)b) matches = false;
      else if (fourcc[2] != (byte)c) matches = false;
      else if (fourcc[3] != (byte)d) matches = false;
      else                           matches = true;
    }

    return matches;
  }


  // INFO chunks have variable length data so any fields seen in the data must be loaded
  // into a buffer, then written out including a newly computed header
  private class InfoList {

    private ArrayList<Chunk> chunks = new ArrayList<Chunk>(); // list of info chunks
    private int extraSpace = 0;                               // empty space in list


    private int indexOfChunk(final int id)
    {
      int index;
      for (index=0; index < chunks.size(); index++)
      {
        if (chunks.get(index).id == id)
        {
          return index;
        }
      }

      return -1;
    }


    // Add a new chunk to the list chunks
    public void addChunk(final Chunk chunk)
    {
      chunks.add(chunk);
    }


    // Return the true length of a string, padded for a terminating null and used
    // so the string will fill an aligned number of words
    private int paddedSize(final byte[] bytes)
    {
      int paddedSize = bytes.length + 1;
      paddedSize = ((paddedSize & 1) == 1) ? paddedSize + 1 : paddedSize;
      return paddedSize;
    }


    // Encode a string as a sequence of bytes in either ISO8859-1 or Windows Latin 1
    private byte[] encodeText(final String text)
    {
      byte[] encText = "".getBytes();

      try
      {
        if (codePage == 1252)
            encText = text.getBytes("Windows-1252");
        else
            encText = text.getBytes("ISO8859-1");
      }
      catch (UnsupportedEncodingException e)
      {
        // do nothing
      }

      return encText;
    }


    // Get the text for the chunk with the matching id.
    public String getChunkText(final int id)
    {
      String text = "";
      int index = indexOfChunk(id);
      if (index >= 0)
      {
        text = chunks.get(index).getText();
      }
      return text;
    }


    // Set the text for the chunk with the matching id.
    // Update the text if necessary and set the chunk as 'packed', (ie no junk at end of chunk data).
    public void setChunkText(final int id, final String text)
    {
      final Chunk chunk=new Chunk();
      final byte[] bytes = encodeText(text);

      chunk.size = paddedSize(bytes);
      chunk.setId(id);

      chunk.data = new byte[chunk.size];
      System.arraycopy(bytes, 0, chunk.data, 0, bytes.length);

      // search for an existing chunk and replace otherwise add a new chunk
      int index = indexOfChunk(id);
      if (index < 0) chunks.add(chunk);
      else           chunks.set(index, chunk);
    }


    // Convert a numeric genre to 'player' compatible format
    private String convertGenre(final String genre)
    {
      String newGenre = genre;

      try
      {
        int index = Integer.parseInt(genre);
        newGenre= "(" + index + ")";
        Log.i(TAG, "genre " + genre + " changed to " + newGenre);
      }
      catch (Exception e)
      {
        // if it isn't a straight number, just keep it as is
      }

      return newGenre;
    }


    // Truncate a year that exceeds the maximum size
    private String truncateYear(final String year)
    {
      String shorterYear = year;

      if (year.length() >= 4)
      {
        shorterYear = year.substring(0, 4);
        Log.i(TAG, "year " + year + " changed to " + shorterYear);
      }

      return shorterYear;
    }

    // Get/set functions for the INFO tags
    public String getTitle()                 { return getChunkText(CHUNK_TITLE); }
    public void   setTitle(final String txt) { if (! getTitle().equals(txt)) setChunkText(CHUNK_TITLE, txt); }

    public String getArtist()                { return getChunkText(CHUNK_ARTIST); }
    public void   setArtist(final String txt){ if (! getArtist().equals(txt)) setChunkText(CHUNK_ARTIST, txt); }

    public String getComment()                { return getChunkText(CHUNK_COMMENT); }
    public void   setComment(final String txt){ if (! getComment().equals(txt)) setChunkText(CHUNK_COMMENT, txt); }

    public String getCopyright()                { return getChunkText(CHUNK_COPYRIGHT); }
    public void   setCopyright(final String txt){ if (! getCopyright().equals(txt)) setChunkText(CHUNK_COPYRIGHT, txt); }

    public String getSoftware()                { return getChunkText(CHUNK_SOFTWARE); }
    public void   setSoftware(final String txt){ if (! getSoftware().equals(txt)) setChunkText(CHUNK_SOFTWARE, txt); }

    public String getAlbum()                 { return getChunkText(CHUNK_ALBUM); }
    public void   setAlbum(final String txt) { if (! getAlbum().equals(txt)) setChunkText(CHUNK_ALBUM, txt); }

    public String getGenre()                 { return getChunkText(CHUNK_GENRE); }
    public void   setGenre(final String txt) { if (! getGenre().equals(txt)) setChunkText(CHUNK_GENRE, txt); }

    public String getYear()                  { return getChunkText(CHUNK_YEAR); }
    public void   setYear(final String txt)  { if (! getYear().equals(txt)) setChunkText(CHUNK_YEAR, txt); }


    // Update the INFO tags using the values provided in the parameters
    public int setFields(final String title,
                         final String artist,
                         final String album,
                         final String albumArtist, // ignored
                         final String composer,    // ignored
                         final String genre,
                         final String year,
                         final String discNumber,  // ignored
                         final String trackNumber,
                         final int    durationMs,  // ignored
                         final String coverArt)    // ignored
    {
      // Note not all metadata strings are supported by the INFO tags, they may be
      // changed / truncated / ignored in order to support the format
      String newGenre = null;
      String newYear = null;

      if ((genre != null) && (genre.length() > 0)) newGenre    = convertGenre(genre);
      if ((year != null)  && (year.length() > 0))  newYear     = truncateYear(year);

      if ((title != null) && (title.length() > 0))         setTitle(title);
      if ((artist != null) && (artist.length() > 0))       setArtist(artist);
      if ((album != null) && (album.length() > 0))         setAlbum(album);
      if ((trackNumber != null) && (trackNumber.length() > 0)) setChunkText(CHUNK_TRACK, trackNumber);
      if ((newGenre != null) && (newGenre.length() > 0))   setGenre(newGenre);
      if ((newYear != null) && (newYear.length() > 0))     setYear(newYear);

      return getSize();
    }


    // Get extra space
    public int getExtraSpace()
    {
      return extraSpace;
    }


    // Set the amount of empty space to append to the list
    public void setExtraSpace(final int extraSpace)
    {
      this.extraSpace = extraSpace;
    }


    // Return the current size of the INFO chunks, including sub-chunk size fields and associated data
    public int getSize()
    {
      int size = 4; // space for the 4 byte list type identifier

      for (Chunk chunk: chunks)
      {
        size += (CHUNK_HEADER_SIZE + chunk.data.length);
      }

      return size;
    }


    // get a little endian sized field from an input stream
    private int readInt(final InputStream is) throws IOException
    {
      return 0 |
             (is.read() & 0xff) |
             (is.read() & 0xff) << 8 |
             (is.read() & 0xff) << 16 |
             (is.read() & 0xff) << 24;
    }


    // Read INFO chunks from a buffer and add them to the info list.
    // Abort if the buffer doesn't start with the 'INFO' identifier.
    public boolean load(final byte[] buffer)
    {
      final InputStream in = new ByteArrayInputStream(buffer);

      try
      {
        // load the first 4 bytes and check this is an INFO list start
        final byte[] id = new byte[4];
        final int   size = buffer.length; int address = 4;
        in.read(id);

        if (! fourccEquals(id, 'I', 'N', 'F', 'O'))
        {
          Log.e(TAG, String.format(java.util.Locale.UK, "load: Bad file start, got %c%c%c%c (0x%02x%02x%02x%02x), expected INFO (0x494E464F).", id[0], id[1], id[2], id[3], id[0], id[1], id[2], id[3]));
          return false;
        }

        int remaining = size - 4;

        while (remaining > 0)
        {
          // get the chunk header data
          in.read(id);

          // chunk size can be variable length, 32 bit little endian always word aligned
          int dataSize = readInt(in);
          if ((dataSize < 0) || (dataSize > remaining - CHUNK_HEADER_SIZE))
          {
            Log.e(TAG, "load: chunk size " + dataSize + " exceeds remaining list size " + (remaining - CHUNK_HEADER_SIZE));
            return false;
          }
          int paddedSize = dataSize + (dataSize % 2);

          final Chunk chunk=new Chunk();
          chunk.load(dataSize, id, address);

          chunk.data = new byte[paddedSize];
          in.read(chunk.data);

          // add the chunk to the info list
          addChunk(chunk);

          // remaining bytes to load, minus the header size and data size
          remaining -= paddedSize + CHUNK_HEADER_SIZE;
          address += paddedSize + CHUNK_HEADER_SIZE;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return false;
      }

      logChunks();
      return true;
    }


    // a chunk size as 4 little endian bytes
    private byte[] littleEndian32(final int size)
    {
      return new byte[] {(byte) size, (byte) (size >> 8), (byte) (size >> 16), (byte) (size >> 24)};
    }


    // Return the chunk list in byte array format that can be written to the wav file
    public byte[] toBytes()
    {
      final ByteArrayOutputStream out = new ByteArrayOutputStream(getSize() + extraSpace);

      try
      {
        // write out the list 'type' code
        out.write(fourccForId(CHUNK_INFO));

        // rewrite the chunks vector
        for (Chunk chunk: chunks)
        {
          // write out the type id and data length for each chunk
          out.write(chunk.fourcc);
          out.write(littleEndian32(chunk.size));
          out.write(chunk.data);
        }

        // add any padding space
        for (int i=0; i<extraSpace; i++)
        {
          out.write(0);
        }
      } catch (Exception e) {
      }
      return out.toByteArray();
    }


    public void logChunks()
    {
      for (Chunk chunk: chunks)
      {
        final String tag = chunk.fourccString();
        Log.i(TAG, "tag " + tag + "" + chunk.offset + " len " + chunk.size + "(" + chunk.data.length + ") " + chunk.getText());
      }
    }
  }


  // INFO list chunk is stored as an array of these
  private class Chunk {

    byte[] fourcc;         // 4 byte type of the chunk
    int    size    = 0;    // data size after any encoding
    int    id      = -1;   // chunk id, or -1 if an unknown chunk
    int    index   = -1;

    long   offset;
    byte[] data = null;    // data for the chunk


    // load the chunk header
    public void load(final int dataSize, final byte[] fourcc, final long offset) {
      this.size = dataSize;
      this.offset = offset;

      // the type used for the chunk
      this.fourcc = Arrays.copyOf(fourcc, 4);
      this.id = -1;

      for (int id : chunkIds) {
        if (Arrays.equals(fourcc, fourccForId(id)))
        {
          this.id = id;
          break;
        }
      }
    }


    // Set the id to the specified value and write the corresponding fourcc to the chunk fourcc.
    public void setId(final int id) {
      this.id    = id;
      this.fourcc = fourccForId(id);
    }


    // return the chunk as a printable 4 char string
    public String fourccString() {
      String str;

      if ((fourcc == null) ||
          (fourcc.length != 4))
      {
        Log.w(TAG, "ChunkInfo.fourccAsString: Bad fourcc");
        str="";
      } else {
        str = "" + (char)fourcc[0] + (char)fourcc[1] + (char)fourcc[2] + (char)fourcc[3];
      }

      return str;
    }


    // Decode the chunk data as text in the current code page, ignoring trailing nulls
    public String getText()
    {
      String text;

      try
      {
        // strip the trailing nulls from the data
        int s = data.length;
        while ((s >= 1) &&
               (data[s-1] == 0))
        {
          --s;
        }

        if (codePage == 1252)
          text = new String(data, 0, s, "Windows-1252");
        else
          text = new String(data, 0, s, "ISO8859-1");
      }
      catch (Exception e)
      {
        e.printStackTrace();
        text = "";
      }

      return text;
    }
  }


  // Subclass of FileInputStream that adds routines required when reading pcm data from wav file.
  public class WavInputStream extends FileInputStream
  {
    int    channels, sampleRate, bitsPerSample, dataLength;
    byte[] pcmBuffer;
    String fileName;

    public WavInputStream(final File inputFile, final int buffLen) throws FileNotFoundException
    {
      super(inputFile);
      pcmBuffer = new byte[buffLen];
      fileName = inputFile.getName();
    }


    public void readHeader(final long fileSize) throws IOException
    {
      final byte[] header = new byte[52];

      // first read the 44 byte base header, then skip the INFO list and read the data chunk header
      if (read(header, 0, 44) != -1)
      {
        channels      = header[22];
        sampleRate    = bytesToInt(header[27], header[26], header[25], header[24]);
        bitsPerSample = header[34];
        final int infoLen = bytesToInt(header[43], header[42], header[41], header[40]);

        // skip over any metadata
        if ((skipBytes(infoLen) != -1) &&
            (read(header, 44, CHUNK_HEADER_SIZE) != -1))
        {
          dataLength = bytesToInt(header[51], header[50], header[49], header[48]);

          if ((dataLength + 44 + CHUNK_HEADER_SIZE + infoLen) != (int)fileSize)
          {
            // data chunk length mismatch, use the length from the file size instead
            Log.d(TAG, "WavFileInputStream: readHeader - file " + fileName + ", dataLen (" + dataLength + ") did not match fileLen - header (" + fileSize + " - " + (infoLen + 44 + CHUNK_HEADER_SIZE) + ")");
            dataLength = (int)fileSize - 44 - CHUNK_HEADER_SIZE - infoLen;
          }
        }
      }
    }


    public int getChannels() {
      return channels;
    }

    public int getSampleRate() {
      return sampleRate;
    }

    public int getBitsPerSample() {
      return bitsPerSample;
    }

    public int getDataLength() {
      return dataLength;
    }


    public int readPcm(final byte[] pcm, final int offset, final int frameCount) throws IOException {
      int bytes = channels * frameCount * (bitsPerSample / 8);
      int bytesRead = NOT_FOUND;

      if (bytes > pcm.length - offset) {
        Log.e(TAG,"readPcm: buffer length " + pcm.length + " with offset " + offset + " too small for " + bytes + " bytes (" + frameCount + " frames)");
      }
      else
      {
        bytesRead = this.read(pcm, offset, bytes);
      }

      return bytesRead;
    }


    // Read a set of frames from a pcm buffer, expanding the returned values to 32 bits if necessary
    public int readPcmFramesExpanded(final byte[] pcm, int offset, final int frameCount) throws IOException
    {
      int bytesRead    = NOT_FOUND;
      final int bytesPerSample = bitsPerSample / 8;
      final int reqBytes      = channels * frameCount * bytesPerSample;

      if (bytesPerSample == 2)
      {
        if (reqBytes > pcm.length - offset)
        {
          Log.e(TAG,"readPcmFramesExpFlac: buffer length " + pcm.length + " with offset " + offset + " too small for " + frameCount + " frames at 16 bits per sample");
        }
        else
        {
          bytesRead = this.read(pcm, offset, reqBytes);
        }
      }
      else if (bytesPerSample == 3)
      {
        if (channels * frameCount * 4 > pcm.length - offset)
        {
          Log.e(TAG,"readPcmFramesExpFlac: buffer length " + pcm.length + " with offset " + offset + " too small for " + frameCount + " frames expanded to 32 bits per sample");
        }
        else if (reqBytes > pcmBuffer.length)
        {
          Log.e(TAG,"readPcmFramesExpFlac: frameCount " + frameCount + " needs " + reqBytes + " bytes but pcm array size is " + pcmBuffer.length);
        }
        else
        {
          bytesRead = this.read(pcmBuffer, 0, reqBytes);

          // read 3 bytes at a time and append an extra byte at the msb then write back to pcm buffer
          for (int inId=0; inId + bytesPerSample <= bytesRead; inId+=bytesPerSample)
          {
            // read 3 bytes, sign extend the last byte
            pcm[offset++] = pcmBuffer[inId];
            pcm[offset++] = pcmBuffer[inId + 1];
            pcm[offset++] = pcmBuffer[inId + 2];
            pcm[offset++] = (pcmBuffer[inId + 2] & 0x80) > 0 ? (byte) 0xff : 0;
          }
        }
      }
      else
      {
        Log.e(TAG,"readPcmFramesExpFlac: bitsPerSample=" + bitsPerSample + ", expecting 16 or 24");
      }

      return bytesRead;
    }


    // Read and discard the given number of bytes, returns -1 on an unexpected end of file
    public int skipBytes(final int bytes) throws IOException {
      final byte[] temp = new byte[SKIP_BUFFER_SIZE];
      int total = 0;

      // read in chunks until we have at least as many bytes as needed
      while (total < bytes) {

        // set the length to the smaller of either the temp buffer size or the remaining bytes required
        int len = ((bytes - total) > temp.length) ? temp.length : (bytes - total);

        for (int pos=0; pos < len; ) {
          int actual = this.read(temp, pos, len - pos);
          if (actual == -1) {
            Log.e(TAG, "WavFileInputStream: skipBytes unexpected end of file");
            return -1;
          }
          else pos += actual;
        }
        total += len;
      }

      if (total != bytes)
      {
        Log.d(TAG, "WavFileInputStream: skipped too much, req " + bytes + ", actual " + total);
      }

      return total;
    }
  }


  // create a subclass of FileOutputStream so helper functions for writing wav file data
  // can be added
  public class WavOutputStream extends FileOutputStream
  {
    private byte[] buffer;
    private int    remainingData = 0;
    private int    bitsPerSample = 0;

    public WavOutputStream(File outputFile, int buffLen) throws FileNotFoundException
    {
      super(outputFile);
      buffer = new byte[(buffLen * 3) / 2];
    }


    // Write a 16 bit little endian field
    private void writeLittleEndian16(final int value) throws IOException
    {
      write(new byte[] {(byte) value, (byte) (value >> 8)});
    }


    // Write a 32 bit little endian field
    private void writeLittleEndian32(final int value) throws IOException
    {
      write(new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)});
    }


    // pass a 4 char fourcc as the parameters, these functions are used when writing
    // out chunk headers
    private void writeFourcc(final char a, final char b, final char c, final char d) throws IOException
    {
      write(new byte[] { (byte)a, (byte)b, (byte)c, (byte)d });
    }


    // write out a chunk of header of a particular length
    private void writeChunk(final int id, final int length) throws IOException
    {
      write(fourccForId(id));
      writeLittleEndian32(length);
    }


    // Write the overall wav file header
    private void writeRiffHeader(final int fileDataLen) throws IOException
    {
      writeChunk(CHUNK_RIFF, fileDataLen);
      writeFourcc('W', 'A', 'V', 'E');
    }


    // Write the format sub-chunk header containing the PCM format
    private void writeFormatChunk(final int sampleRate, final int channels, final int bitsPerSample) throws IOException
    {
      // Calculate other fields from supplied parameters
      final int byteRate       = channels * bitsPerSample / 8 * sampleRate;
      final int blockAlign     = channels * bitsPerSample / 8;
      final int audioFormat = 1;  // PCM uncompressed

      // Write fmt chunk header
      writeChunk(CHUNK_FORMAT, FMT_CHUNK_SIZE);

      // Write fmt data
      writeLittleEndian16(audioFormat);
      writeLittleEndian16(channels);
      writeLittleEndian32(sampleRate);
      writeLittleEndian32(byteRate);
      writeLittleEndian16(blockAlign);
      writeLittleEndian16(bitsPerSample);
    }


    // Write a code page subchunk, the actual code page is written as the first field.
    private void writeCodePageChunk() throws IOException
    {
      final int chunkSize = 8;

      // write out the chunk header
      writeChunk(CHUNK_CSET, chunkSize);

      writeLittleEndian16(codePage);
      writeLittleEndian16(0);
      writeLittleEndian16(0);
      writeLittleEndian16(0);
    }


    // Write a INFO sub-chunk, contains metadata tags such as title, album and year.
    // First the list type code, then a list of id chunks, then any extra space
    private void writeInfoChunk() throws IOException
    {
      writeChunk(CHUNK_LIST, infoList.getSize() + infoList.getExtraSpace());

      // write out all of the tag chunks used plus any additional empty space
      write(infoList.toBytes());
    }


    // Write a blank sub-chunk of the given size filled with zeros
    private void writeBlankChunk(final int size) throws IOException
    {
      writeChunk(CHUNK_JUNK, size);
      for (int i=0; i < size; i++) {
        write(0);
      }
    }


    private void writeId3Chunk() throws IOException
    {
      int dataLen = id3Tag.computeSize() + id3Tag.getPadding();
      final int extra = dataLen % 2;
      dataLen +=  extra;

      // write out the id3 chunk header
      writeChunk(CHUNK_ID3, dataLen);

      // write out the id3 tag data
      write(id3Tag.toBytes());

      // post write the chunk needs to be word aligned - do this by advancing a byte if needed
      if (extra == 1)
      {
        write(0);
      }
    }


    // write a new wav file header, note its critical that all the RIFF 'chunk' sizes accumulate
    // correctly so beware of changing the header contents.
    public void writeFile(final int sampleRate,
                          final int channels,
                          final int bitsPerSample,
                          final int samples,

                          final String title,
                          final String artist,
                          final String album,
                          final String albumArtist,

                          final String composer,
                          final String genre,
                          final String year,
                          final String discNumber,

                          final String trackNumber,
                          final int    durationMs,
                          final String coverArt) throws IOException
    {
      int totalLen;

      // note the data length and remaining data depends on the # samples to be encoded
      int dataLen   = samples * (channels * bitsPerSample / 8);
      remainingData = dataLen;
      this.bitsPerSample = bitsPerSample;

      // text is encoded using Windows-1252
      codePage = 1252;
      infoList = new InfoList();

      // set the INFO list tags (if provided), note that INFO tags don't support ALL the fields
      final int iLen = infoList.setFields(title, artist, album, albumArtist, composer, genre, year, discNumber, trackNumber, durationMs, coverArt);

      // create the ID3 tags and compute their size
      id3Tag = new Id3Metadata();
      final int tLen = id3Tag.updateTags(title, artist, album, albumArtist, composer, genre, year, discNumber, trackNumber, durationMs, coverArt);

      // no extra padding for the id3 tag
      id3Tag.setPadding(0);

      // 4 bytes for 'WAVE' and 16 for the code page chunk, plus the INFO list if present
      totalLen = 20;
      if (iLen != 0) totalLen = iLen + CHUNK_HEADER_SIZE + 20;

      // 520 bytes for the blank chunk and 24 for the format chunk
      totalLen += 520;
      totalLen += 24;

      // id3 chunk written at the end of the file
      if (tLen != 0) {
        totalLen += tLen + (tLen % 2) + CHUNK_HEADER_SIZE;
      }

      final int riffLen = totalLen + dataLen + CHUNK_HEADER_SIZE;

      writeRiffHeader(riffLen);

      writeCodePageChunk();

      // only write chunk if there is any meta data to include
      if (iLen != 0) writeInfoChunk();

      // reserved space
      writeBlankChunk(512);

      // now write the format
      writeFormatChunk(sampleRate, channels, bitsPerSample);

      // lastly the section for the data itself
      writeChunk(CHUNK_DATA, dataLen);
    }


    public void writeFileWithInfo(final String aTitle,
                                  final String aArtist,
                                  final int aTrackNumber,
                                  final int sampleRate,
                                  final int channels,
                                  final int bitsPerSample,
                                  final int totalSamples) throws IOException
    {
      int encoderLen;
      int         totalLen;
      final int dataLen      = totalSamples * (channels * bitsPerSample / 8);

      this.bitsPerSample = bitsPerSample;

      String trackNumber = Integer.toString(aTrackNumber);

      // set the 3 INFO list tags, the track number is stored in the album tag
      infoList = new InfoList();
      infoList.setTitle(aTitle);
      infoList.setArtist(aArtist);
      infoList.setAlbum(trackNumber);

      encoderLen = infoList.getSize();

      // 4 bytes for 'WAVE' and 24 for the format chunk, plus the INFO list if present
      totalLen = 28;
      if (encoderLen != 0) totalLen += encoderLen + LIST_HEADER_SIZE;

      final int riffLen = totalLen + dataLen + CHUNK_HEADER_SIZE;

      writeRiffHeader(riffLen);

      writeFormatChunk(sampleRate, channels, bitsPerSample);

      // only write chunk if there is data to write
      if (encoderLen != 0) writeInfoChunk();

      writeChunk(CHUNK_DATA, dataLen);
    }


    public void writeSamples(final byte[] pcmBuf, final int off, final int length) throws IOException {

      // to save mem allocs write samples into pre-allocated array before saving
      int len = 0;

      if (bitsPerSample == 24) {
        int pcm32len = length * 3 / 4;
        int pcmLen = 0;

        for (int pos = 0; pos < length; pos += 4) {
          buffer[pcmLen++] = pcmBuf[off + pos];
          buffer[pcmLen++] = pcmBuf[off + pos + 1];
          buffer[pcmLen++] = pcmBuf[off + pos + 2];
        }
        write(buffer, 0, pcm32len);
        len = pcm32len;
      } else {
        int pcm32len = length / 2;
        int pcmLen = 0;

        for (int pos = 0; pos < length; pos += 4) {
          buffer[pcmLen++] = pcmBuf[off + pos + 1];
          buffer[pcmLen++] = pcmBuf[off + pos + 2];
        }
        write(buffer, 0, pcm32len);
        len = pcm32len;
      }

      remainingData -= len;
    }


    public void writeSamplesExpanded(final byte[] pcmBuf, final int off, final int length) throws IOException
    {
      // to save mem allocs write samples into pre-allocated array before saving
      int len = 0;

      if (bitsPerSample == 24)
      {
        // input samples are 16 bit, write them out as 24 bit
        int pcm24len = length * 3 / 2;
        int pcmLen = 0;

        // Expand 16 bit data to 24 bit, storing 0 in the least significant byte of output.
        for (int inId=0; inId < length; inId+=2)
        {
          buffer[pcmLen++] = 0;
          buffer[pcmLen++] = pcmBuf[off + inId];
          buffer[pcmLen++] = pcmBuf[off + inId + 1];
        }
        write(buffer, 0, pcm24len);
        len = pcm24len;

        remainingData -= len;
      }
      else
      {
        write(pcmBuf, off, length);
        remainingData -= length;
      }
    }


    @Override
    public void flush()  throws IOException
    {
      // if id3 data to be written, fill the rest of the data and write a new chunk
      if (id3Tag != null)
      {
        Log.i(TAG, "writing mDataRemaining " + remainingData);

        for (int i = 0; i < remainingData; i++)
        {
          write(0);
        }

        writeId3Chunk();
      }
    }
  }
}

/*
 * Builds destination paths for ripped or tagged music files, checks which container and codec
 * pairs can be written, reads a track's position from an XML log, and loads cover images as
 * Bitmaps or JPEG bytes. The public path builders check their arguments and then share
 * buildMusicFile, which lays out directory/artist/album/[disc-][track ]title.ext and passes every
 * name part through sanitizeName. createTrackFile joins these steps: it derives the album folder
 * from disc metadata, creates that folder and names the track file inside it. All methods are
 * static and share no mutable state.
 */
package app.id3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.torlemex.cdripperapi.CdRipperClient;
import com.torlemex.cdripperapi.CdRipperClient.CdMetadata;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MediaFileUtils {

    private static final String LOG_TAG = "MediaFileUtils";

    /**
     * Default root for buildMusicFile when no directory is given; resolved once, when the class
     * loads.
     */
    private static final String MUSIC_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Music";
    
    public static final int FLAG_BIT_65536 = 0x10000;
    public static final int FLAG_BIT_32 = 0x20;
    public static final int FLAG_BIT_16  = 0x10;
    public static final int FLAG_BIT_8 =  0x8;
    public static final int FLAG_BIT_4 =  0x4;
    public static final int FLAG_BIT_2 =  0x2;
    public static final int FLAG_BIT_1 =  0x1;
    
    /**
     * True only for FLAC, or for an MP4 container whose codec is AAC or ALAC. FLAC ignores
     * codecMimeType, so a null codec still passes for it.
     */
    public static boolean isSupportedForWrite(String mimetype, String codecMimeType) {
        boolean isSupported = false;
        boolean isSupportedAac = isAacInMp4(mimetype, codecMimeType);
        boolean isSupportedAlac = isAlacInMp4(mimetype, codecMimeType);
        boolean isFlac = isFlac(mimetype);
        if (isFlac || isSupportedAac || isSupportedAlac)
            isSupported = true;
        Log.d(LOG_TAG, "isSupportedForWrite: mimeType " + mimetype + (isSupportedAac||isSupportedAlac? ", " + codecMimeType : "") + ", supported " + isSupported);
        return isSupported;
    }
    
    public static boolean isFlac(String mimetype) {
        if (mimetype == null)
            return false;
        boolean isFlac = mimetype.equalsIgnoreCase("audio/flac");

        return isFlac;
    }
    public static boolean isAacInMp4(String mimetype, String codecMimeType) {
        if (mimetype == null || codecMimeType == null)
            return false;
        boolean isAac = mimetype.equalsIgnoreCase("audio/mp4");
        isAac = isAac && codecMimeType.equalsIgnoreCase("audio/mp4a-latm");

        return isAac;
    }
    public static boolean isAlacInMp4(String mimetype, String codecMimeType) {
        if (mimetype == null || codecMimeType == null)
            return false;
        boolean isAlac = mimetype.equalsIgnoreCase("audio/mp4");
        isAlac = isAlac && codecMimeType.equalsIgnoreCase("audio/alac");

        return isAlac;
    }
    
    /**
     * Only builds the path dir/artist/album and creates nothing on disk; createTrackFile calls
     * mkdirs itself. A null or empty artist or album becomes "Unknown" before sanitizing, so
     * ("/sdcard/Music", null, "Best Of") gives /sdcard/Music/Unknown/Best Of.
     */
    public static File createMusicFolder(String dir, String albumArtist, String album) {
        String dirHierarchy;
        if (dir == null || dir.isEmpty()) {
        	Log.e(LOG_TAG, "createMusicFoldername: dir is null/empty.");
        	return null;
        }
        if (albumArtist == null || albumArtist.isEmpty())
        	albumArtist = "Unknown";
        if (album == null || album.isEmpty())
        	album = "Unknown";
        String sanArtistname = sanitizeName(albumArtist);
        String sanAlbumname = sanitizeName(album);
        dirHierarchy = dir + "/" + sanArtistname + "/" + sanAlbumname;
        
		File newDir = new File(dirHierarchy);
		return newDir;
    }

    /**
     * Fills gaps from where the source file sits: a missing album comes from the parent folder's
     * name and a missing artist from the grandparent's, which matches the artist/album layout
     * buildMusicFile creates. Without a title, the source file name is reused with its own
     * extension, and the track, disc and extension arguments are dropped. The result always goes
     * under MUSIC_DIR.
     */
    public static File createMusicFileWithSrc(File src, String albumArtist, String album, String trackTitle,
    		String inTrackNumber, String inDiscNumber, String extension) {
    	if (src == null) {
        	Log.e(LOG_TAG, "createMusicFilenameWithSrc: src file is null.");
        	return null;
    	}
    	if (trackTitle == null || trackTitle.isEmpty()) {
    		trackTitle = src.getName();
    		inTrackNumber = null;
    		inDiscNumber = null;
    		extension = null;
    	}
    	if (album == null || album.isEmpty()) {
    		album = src.getParentFile().getName();
    	}
    	if (albumArtist == null || albumArtist.isEmpty()) {
    		albumArtist = src.getParentFile().getParentFile().getName();
    	}
    	return buildMusicFile(null, albumArtist, album,
				trackTitle, inTrackNumber, inDiscNumber, extension);	
    }
    
    public static File createMusicFilename(String albumArtist, String album, String trackTitle,
    		String inTrackNumber, String inDiscNumber, String extension) {
    	if (albumArtist == null || albumArtist.isEmpty() ||
    		album == null || album.isEmpty() ||
    		trackTitle == null || trackTitle.isEmpty()) {
        	Log.e(LOG_TAG, "createMusicFilename: albumArtist/album/trackTitle is null/empty.");
        	return null;
    	}
    	return buildMusicFile(null, albumArtist, album,
				trackTitle, inTrackNumber, inDiscNumber, extension);	
    }

    /**
     * dir is used as given, unsanitized, with no artist or album levels below it.
     */
    public static File createMusicFilenameInDir(String dir, String trackTitle,
    		String inTrackNumber, String inDiscNumber, String extension) {
    	if (dir == null || dir.isEmpty() ||
    		trackTitle == null || trackTitle.isEmpty()) {
        	Log.e(LOG_TAG, "createMusicFilename: dir/trackTitle is null/empty.");
        	return null;
    	}
    	return buildMusicFile(dir, null, null,
				trackTitle, inTrackNumber, inDiscNumber, extension);	
    }

    /**
     * Uses dir when it is given, otherwise MUSIC_DIR/artist/album; artist and album must be
     * non-null in that case, because sanitizeName dereferences them. Example: disc "1/2", track
     * "3/12", title "Hello World!" and extension "flac" give "1-03 Hello World_.flac".
     */
    private static File buildMusicFile(String dir, String albumArtist, String album,
    		String trackTitle, String inTrackNumber, String inDiscNumber, String extension) {
        String dirHierarchy;
        if (dir == null) {
	        String sanArtistname = sanitizeName(albumArtist);
	        String sanAlbumname = sanitizeName(album);
        	dirHierarchy = MUSIC_DIR + "/" + sanArtistname + "/" + sanAlbumname;
        } else {
        	dirHierarchy = dir;
        }
        String sanTitle = sanitizeName(trackTitle);
		String str = null;
		// A dot is added only when it is missing, so "flac" and ".flac" both end as ".flac".
		if (extension == null)
			extension = "";
		else if (!extension.isEmpty() && !extension.startsWith(".")) {
			extension = "." + extension;
		}
// Track number format is % (%/%)
        int numTracks = 2;
        int trackNumber = 0;
        int discNumber = 0;
        String fileDiscNumber = "";
        String fileTrackNumber = "";
        if (inDiscNumber != null && !inDiscNumber.isEmpty()) {
	        String [] discSplit;
	        // String.split drops trailing empty strings, so "1/" yields one element and "1/2/3"
	        // yields three; both fail the length check and get no disc prefix.
	        if (inDiscNumber.contains("/"))
	        	discSplit = inDiscNumber.split("/");
	        else
	        	discSplit = new String[] {inDiscNumber, ""};
	        if (discSplit.length == 2) {
		        // A non-numeric disc number or total throws NumberFormatException, which is
		        // ignored and leaves no disc prefix.
		        try {
		        	// a disc number without a total keeps its prefix
		        	numTracks = (!discSplit[1].isEmpty() ? Integer.valueOf(discSplit[1]) : numTracks);
		        	if (numTracks > 1) {
			        	discNumber = Integer.valueOf(discSplit[0]);
			        	fileDiscNumber = discNumber + "-";
		        	}
		        } catch (NumberFormatException e) {
		        }
	        }
        }
        if (inTrackNumber != null && !inTrackNumber.isEmpty()) {
	        String [] trackSplit;
	        if (inTrackNumber.contains("/")) {
	        	trackSplit = inTrackNumber.split("/");
	        } else
	        	trackSplit = new String[] {inTrackNumber};
	        // Only the part before any slash is used, padded to at least two digits: "3/12" gives
	        // "03 " and "123" gives "123 ". A first part that is empty or non-numeric, as in "/5"
	        // or "A1", leaves no track prefix.
	        if (trackSplit.length >= 1) {
		        try {
		        	trackNumber = Integer.valueOf(trackSplit[0]);
		        	fileTrackNumber = String.format(Locale.US, "%02d ", trackNumber);
		        } catch (NumberFormatException e) {
		        }
	        }
        }
        // Without a parsed track number, a disc prefix alone would give names like "1-Title", so
        // it is dropped as well.
        if (fileTrackNumber.isEmpty()) {
        	// reset track prefix and disc number
        	fileTrackNumber = "";
        	fileDiscNumber = "";
        }
		String strPostfix = fileDiscNumber + fileTrackNumber + sanTitle + extension;
		str = new String(strPostfix);
		
		File newFile = new File(dirHierarchy, str);
		return newFile;
    }

	/**
	 * Cleans one path part. Non-breaking spaces become spaces and the ends are trimmed. Leading
	 * characters that are not ASCII letters or digits are removed. Any other character outside
	 * letters, digits, space, dot and hyphen becomes an underscore, and trailing dots are cut.
	 * Example: "  ...Abc: Déf.." gives "Abc_ D_f". Slashes become underscores, so a name adds no
	 * directory levels; the result may be empty.
	 */
	private static String sanitizeName(String trackTitle) {
		String str = trackTitle.replace(String.valueOf('\u00A0'), " ")
				  .trim()
				  .replaceAll("^[^a-zA-Z0-9]+","")
				  .replaceAll("[^a-zA-Z0-9 .-]", "_")
				  .replaceAll("[.]+$", "");
		
		return str;
	}

	/**
	 * The returned extension has no dot and matching is case-sensitive; "aac" maps to "m4a".
	 * Unknown formats give null, which the path builders treat as no extension.
	 */
	public static String extensionFor(String format) {
        if ("mp3".equals(format))
        	return "mp3";
        if ("flac".equals(format))
        	return "flac";
        if ("aac".equals(format))
        	return "m4a";
        if ("wav".equals(format))
        	return "wav";
        return null;
	}

	/**
	 * With isRip set, " DEMO" is appended, so these tracks go to a separate album folder from the
	 * same disc written without it.
	 */
	public static String getAlbumName(CdRipperClient.CdMetadata disc, boolean isRip) {
		String albumName = disc.getString(CdMetadata.KEY_ALBUM);
        if (isRip)
        	albumName += " DEMO";
        return albumName;
	}

	/**
	 * Only the album folder is created; the track file itself is not. Any failure along the way,
	 * such as a null musicDir, or a missing title that makes the log line dereference null, is
	 * logged and null is returned.
	 */
	public static File createTrackFile(File musicDir, CdRipperClient.CdMetadata disc, CdRipperClient.CdMetadata track, String outType, boolean isRip) {
    	File trackFile = null;
    	try {
			File rootFile = createMusicFolder(musicDir.getAbsolutePath(), 
					disc.getString(CdMetadata.KEY_ALBUM_ARTIST), getAlbumName(disc, isRip));
	        if (!rootFile.exists())
	        	rootFile.mkdirs();
	        trackFile = createMusicFilenameInDir(rootFile.getAbsolutePath(),
	        		track.getString(CdMetadata.KEY_TITLE), track.getString(CdMetadata.KEY_TRACK_NUMBER),
	        		disc.getString(CdMetadata.KEY_DISC_NUMBER), outType);
	        Log.d(LOG_TAG, "Getting temp file: " + trackFile.getAbsolutePath());
        	
        } catch (Exception e) {
        	Log.e(LOG_TAG, "Error while creating file, " + e);
        }
		return trackFile;
	}

	/* Returns { frameRate or -1, fileNo, frameNo, duration } if the entry for the
	 * audio file is found, { frameRate } if only the record log's frame rate is
	 * known, and null otherwise
	 */
	public static int[] readLogXml(boolean isOriginalLog, String cdMusicDir, String cueAudioFile) {
		// The frame rate is read only from the record log; the modified log contributes track
		// entries alone.
		String info = isOriginalLog? "record_log.xml" : "modified_log.xml";
		// byteRate takes the cacheDir frameRate attribute and encodedBytes the track's duration
		// attribute; -1 marks a value not yet found.
		int byteRate = -1;
		int fileNo = -1;
		int frameNo = -1;
		int encodedBytes = -1;
		File f = new File(cdMusicDir, info);
		if (f.exists()) {
			try {
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.
						newInstance();
				try {
					// Refusing DOCTYPE declarations keeps the parser from processing external
					// entities in the log; a parser that lacks the feature goes on without it.
					dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException pce) {
					// feature not supported by this parser
				}
				DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				Document doc = dBuilder.parse(f);
				if (isOriginalLog) {
					NodeList cacheDirList = doc.getElementsByTagName("cacheDir");
					if (cacheDirList.getLength() > 0) {
						Element cacheDirE = (Element) cacheDirList.item(0);
						// A missing or non-numeric attribute makes Integer.valueOf throw, which
						// jumps to the catch below. Values parsed before the throw are kept and
						// still decide the result.
						byteRate = Integer.valueOf(cacheDirE.getAttribute("frameRate"));
					}
				}

				NodeList list = doc.getElementsByTagName("Track");
				for (int i = 0; i < list.getLength(); i++) {
				    Element trackE = (Element) list.item(i);
					String path = trackE.getAttribute("path");
					if (path != null && path.equals(cueAudioFile)) {
				    	Log.d(LOG_TAG, "readLogXml: Found entry in " + f.getParentFile().getName() + "/" + f.getName());
				    	fileNo = Integer.valueOf(trackE.getAttribute("fileNo"));
				    	frameNo = Integer.valueOf(trackE.getAttribute("frameNo"));
				    	encodedBytes = Integer.valueOf(trackE.getAttribute("duration"));
				    	// the record log uses the first entry, the modified log its last one
				    	if (isOriginalLog)
				    		break;
				    }
	            }
		    } catch (Exception e) {
		    	Log.e(LOG_TAG, "readLogXml: Exception "+e.getMessage());
		    }
			// A record-log result needs the frame rate, so a record log whose cacheDir has none
			// returns null even when the track entry was found.
			if (isOriginalLog) {
				if (byteRate > -1) {
					if (fileNo > -1 && frameNo > -1 && encodedBytes > -1)
						return new int[] { byteRate, fileNo, frameNo, encodedBytes };
					return new int[] { byteRate };
				}
			} else if (fileNo > -1 && frameNo > -1 && encodedBytes > -1)
				return new int[] { -1, fileNo, frameNo, encodedBytes };
		}
		return null;
	}

    /**
     * Any uri not starting with "http:" or "https:" (case-sensitive) is decoded as a local path.
     * Network loads build a new OkHttpClient on each call, with 30-second connect, write and read
     * timeouts; failures are printed and give null instead of throwing. uri must be non-null.
     */
    public static Bitmap loadBitmap(String uri ) throws IOException {
        Bitmap bitmap=null;
        if (!isHttpUrl(uri)) {
        	bitmap = BitmapFactory.decodeFile(uri);
        } else {
        	try {
        		OkHttpClient client = new OkHttpClient.Builder()
	        		.connectTimeout(30, TimeUnit.SECONDS)
	        		.writeTimeout(30, TimeUnit.SECONDS)
	        		.readTimeout(30, TimeUnit.SECONDS)
	        		.build();
        		Request.Builder requestBuilder = new Request.Builder()
        			.url(uri);
        		Request request = requestBuilder.build();
        		Call call = client.newCall(request);
        		try (Response response = call.execute()) {
        			// Any response body goes to the decoder, which returns null when it is not an
        			// image; try-with-resources closes the response afterwards.
        			bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        		}
	        } catch( Exception ex ) {
	            ex.printStackTrace();
	        }
        }
        return bitmap;
    }
    
    private static boolean isHttpUrl(String uri) {
    	return uri.startsWith("http:") || uri.startsWith("https:");
    }

    /**
     * Whatever loadBitmap returns, PNG included, is re-encoded as JPEG at quality 75; null when
     * the image cannot be loaded.
     */
    public static byte[] loadJpegBytes(String uri) throws IOException {
    	Bitmap bitmap = loadBitmap(uri );
    	byte[] jpegBytes = null;
    	if (bitmap != null) {
    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
    		bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
    		jpegBytes = baos.toByteArray();
    	}
    	return jpegBytes;
    }
}

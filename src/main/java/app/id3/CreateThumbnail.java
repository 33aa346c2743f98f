/*
 * Decodes an image from a file path or a byte array into a Bitmap shrunk by a power-of-two factor
 * toward a requested size, and saves bitmaps as JPEG files. decodeScaled makes a bounds-only pass
 * to read the image size, computeSampleSize turns that into inSampleSize, and a second pass
 * decodes the pixels; the four wrappers only supply the arguments or the 300 by 300 default.
 * saveBitmapAs writes a quality-75 JPEG and returns its absolute path, or null on failure.
 */
package app.id3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class CreateThumbnail {
	private static final String TAG = "CreateThumbnail";
	
	public static final int DEFAULT_WIDTH = 300;
	public static final int DEFAULT_HEIGHT = 300;

    public CreateThumbnail() {

    }

    public static Bitmap decodeFileScaled(String file, int width, int height){
    	return decodeScaled(file, null, width, height);
    }

    public static Bitmap decodeFile(String file){
        return decodeScaled(file, null, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }
    
    public static Bitmap decodeBytesScaled(byte[] data, int width, int height){
    	return decodeScaled(null, data, width, height);
    }

    public static Bitmap decodeBytes(byte[] data){
    	return decodeScaled(null, data, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    /**
     * A non-null file wins over data. Returns null when the file is missing, data is null or
     * empty, or decoding fails or throws.
     */
    public static Bitmap decodeScaled(String file, byte[] data, int width, int height) {
        Bitmap b = null;
        if (file != null) {
        	File f = new File(file);
        	if(!f.exists()) {
        		Log.w(TAG, "Bitmap: File " + file + " doesn't exist.");
        		return b;
        	}
        } else if (data == null || data.length == 0) {
        	Log.w(TAG, "Bitmap: data is null or empty.");
        	return b;
        }
        try{
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            if (file != null) {
                BitmapFactory.decodeFile(file, o);
            }
            else { 
            	BitmapFactory.decodeByteArray(data, 0, data.length, o);
            }
            
            // Height is passed before width, matching the parameter order of computeSampleSize.
            o.inSampleSize = computeSampleSize(o, height, width);
            
            o.inJustDecodeBounds = false;
            if (file != null) b = BitmapFactory.decodeFile(file, o);
            else
            	b = BitmapFactory.decodeByteArray(data, 0, data.length, o);
            // A bitmap whose config is null is copied to an immutable ARGB_8888 one.
            if (b != null && b.getConfig() == null) 
            	b = b.copy(Bitmap.Config.ARGB_8888, false);
        } catch (Exception e){
            e.printStackTrace();	    
        }
        return b;
    }
    
    /**
     * Doubles the factor while both halved dimensions divided by it stay above the request, so the
     * decoded image stays larger than requested in both dimensions. Example: 4000x3000 to 300x300
     * halves to 2000 and 1500; factors 2, 4 and 8 are reached, then 2000 / 8 = 250 stops the loop,
     * so 8 gives 500x375. An image not larger in either dimension gets 1.
     */
    private static int computeSampleSize(BitmapFactory.Options options,
            int rqstdHeight, int rqstdWidth) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > rqstdHeight || width > rqstdWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > rqstdHeight
                    && (halfWidth / inSampleSize) > rqstdWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
    
    /**
     * The file name is the current time in milliseconds plus ".jpg".
     */
    public static String saveBitmap(Bitmap b, String path) {
    	String name = String.valueOf(System.currentTimeMillis()) + ".jpg";
    	return saveBitmapAs(b, path, name);
    }
    
    /**
     * Missing directories are created first; if that fails, opening the stream throws and null is
     * returned.
     */
    public static String saveBitmapAs(Bitmap b, String path, String name) {
    	File dirs = new File(path);
    	if (!dirs.exists())
    		dirs.mkdirs();

    	File file = new File(path, name);

    	try {
    		OutputStream os = new FileOutputStream(file);
    		b.compress(Bitmap.CompressFormat.JPEG, 75, os);
    		os.close();
        } 
    	catch (Exception e) {
        	Log.e(TAG, "writeBitmapToFile: Exception - " + e.getMessage());
        	return null;
        }
        return file.getAbsolutePath();
    }

}

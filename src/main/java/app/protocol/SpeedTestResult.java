/*
 * Reads a big-endian length header, then logs one line per 16-byte entry, each entry holding four
 * big-endian ints. The returned object keeps only totalLength, and its toBundle gives an empty
 * Bundle.
 */
package app.protocol;

import android.os.Bundle;
import android.util.Log;

public class SpeedTestResult extends ScsiResponse {

    private boolean flagged;
    private int count;
    private int padding;
    private int totalLength;

    private SpeedTestResult() {
    }

    public static SpeedTestResult parse(byte[] data) {
        SpeedTestResult result = new SpeedTestResult();

        result.totalLength = ((data[0] & 0xFF) << 24) +  ((data[1] & 0xFF) << 16) +  ((data[2] & 0xFF) << 8) + (data[3] & 0xFF);

        // given size, compute number of entries
        int size = (result.totalLength - 4) / 16;

        // size is (totalLength - 4) / 16 with integer division. A totalLength of 36 gives 2
        // entries at offsets 8 and 24, and any totalLength below 20 gives 0 and skips the loop.
        // data must hold at least 8 + 16 * size bytes.
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                int idx = 8 + (i * 16);

                int elapsedStart =  ((data[idx] & 0xFF) << 24) +  ((data[idx + 1] & 0xFF) << 16) +  ((data[idx + 2] & 0xFF) << 8) + (data[idx + 3] & 0xFF);
                int bytesStart =  ((data[idx + 4] & 0xFF) << 24) +  ((data[idx + 5] & 0xFF) << 16) +  ((data[idx + 6] & 0xFF) << 8) + (data[idx + 7] & 0xFF);
                int elapsedEnd =  ((data[idx + 8] & 0xFF) << 24) +  ((data[idx + 9] & 0xFF) << 16) +  ((data[idx + 10] & 0xFF) << 8) + (data[idx + 11] & 0xFF);
                int bytesEnd =  ((data[idx + 12] & 0xFF) << 24) +  ((data[idx + 13] & 0xFF) << 16) +  ((data[idx + 14] & 0xFF) << 8) + (data[idx + 15] & 0xFF);

                Log.i("GetPerf", "start " + elapsedStart + " " + bytesStart + "kb/s, end " + elapsedEnd + " " + bytesEnd + "kb/s");
            }
        }

        return result;
    }

    @Override
    public Bundle toBundle() {
        return new Bundle();
    }

}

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

    /**
     * Header: a 4-byte big-endian total length, followed by 16-byte entries that start at offset
     * 8.
     */
    public static SpeedTestResult parse(byte[] data) {
        SpeedTestResult result = new SpeedTestResult();

        // Java bytes are signed, so any byte of 0x80 or more is sign-extended here and changes the
        // sum.
        result.totalLength = (data[0] << 24) +  (data[1] << 16) +  (data[2] << 8) +  data[3];

        // given size, compute number of entries
        int size = (result.totalLength - 4) / 16;

        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Each entry holds four big-endian ints: elapsed start, bytes start, elapsed end,
                // bytes end.
                int idx = 8 + (i * 16);

                int elapsedStart =  (data[idx] << 24) +  (data[idx + 1] << 16) +  (data[idx + 2] << 8) +  data[idx + 3];
                int bytesStart =  (data[idx + 4] << 24) +  (data[idx + 5] << 16) +  (data[idx + 6] << 8) +  data[idx + 7];
                int elapsedEnd =  (data[idx + 8] << 24) +  (data[idx + 9] << 16) +  (data[idx + 10] << 8) +  data[idx + 11];
                int bytesEnd =  (data[idx + 12] << 24) +  (data[idx + 13] << 16) +  (data[idx + 14] << 8) +  data [idx + 15];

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

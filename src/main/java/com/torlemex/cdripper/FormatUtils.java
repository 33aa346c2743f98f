/*
 * Static helpers that turn track-number strings and ints, millisecond durations and byte arrays
 * into display text, read a character stream into one string, and pick a non-loopback IPv4 address
 * for the device. The methods share no state beyond the log tag, so they can be called in any
 * order and from any thread.
 */
package com.torlemex.cdripper;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Formatter;
import java.util.Locale;

public class FormatUtils {


    private static final String tag = "Utils";

    /**
     * Accepts "7" or "7/12" forms: for "7/12" the slash is at index 1, so only "7" is parsed and 7
     * is returned. Null, non-numeric text or a leading slash (index 0 falls through to parsing the
     * whole string) all yield 0, and parse failures are logged.
     */
    public static int parseTrackNumber(String trackNumber) {
        int track = 0;
        if (trackNumber != null) {
            try {
                int index = trackNumber.indexOf((int) '/');
                if (index > 0) {
                    track = Integer.valueOf(trackNumber.substring(0, index)).intValue();
                } else {
                    track = Integer.valueOf(trackNumber).intValue();
                }
            } catch (Exception e) {
                Log.e(tag, "Error converting " + trackNumber + " ro track number ", e);
                track = 0;
            }
        }
        return track;
    }

    public static String formatTrackNumber(int trackNumber) {
        String number = "";
        // Values above 1000 are read as disc*1000+track, so 2005 gives "2:5"; exactly 1000 is not
        // split and prints "1000", and the track part is never zero-padded.
        if (trackNumber > 1000) {
            int track = trackNumber % 1000;
            int disc = trackNumber / 1000;
            number = "" + disc + ":" + track;
        } else {
            number = Integer.toString(trackNumber);
        }

        return number;
    }

    public static String formatFraction(int frac) {
        // Keeps only the last three digits with no padding: 12345 gives "345" and 5 gives "5".
        int ms = frac % 1000;
        return "" + ms;
    }


    public static String formatDuration(int duration) {
        // Input is in milliseconds and the sub-second part is dropped; 3,725,000 ms is 3725 s,
        // which is 1 h, 2 min and 5 s and prints "1:02:05", while 65,000 ms prints "01:05". Hours
        // are not wrapped, so long durations keep growing in the first field.
        int totalSeconds = duration / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        String text = "";
        if (hours > 0) {
            text = mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            text = mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
        mFormatter.close();
        return text;
    }

    public static String getLocalIpAddress() {
        String ip = "127.0.0.1";
        try {
            // The loop does not break, so when several interfaces have IPv4 addresses the last one
            // found is returned; if none is found or enumeration throws, the loopback default
            // stays.
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (intf.isLoopback() || intf.isPointToPoint()) {
                    continue;
                }
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        ip = addr.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } // for now eat exceptions
        return ip;
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // OR-ing with 0x100 guarantees at least three hex digits, so the last two are always
            // the byte's own digits with a leading zero kept: 0x0A becomes "10a" and yields "0A".
            // A negative byte sign-extends to "ffffff.." and its last two digits are still
            // correct, for example -1 yields "FF". An empty array gives "".
            String s = java.lang.Integer.toHexString((int) b | 0x100);
            sb.append(s.substring(s.length() - 2, s.length()).toUpperCase());
        }
        return sb.toString();
    }

    /**
     * read the contents of a String Stream.
     *
     * @param context  not used
     * @param in       stream to read data from
     * @return String data
     */
    static public CharSequence readStream(Context context, InputStream in) {
        BufferedReader stream = null;
        try {
            // No charset is given, so the platform default charset decodes the bytes.
            stream = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            String line = "";
            // Every line ends up terminated by '\n', including the last one even when the input
            // had no trailing newline.
            while ((line = stream.readLine()) != null) {
                sb.append(line).append('\n');
            }
            return sb;
        } catch (IOException e) {
            // A read error discards any text already collected and returns an empty string
            // instead.
            return "";
        } finally {
            // Closing the reader also closes the caller's input stream.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
               /* ignore */
                }
            }
        }
    }

}

package host;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.robolectric.Shadows;

/**
 * Stand-in for the USB CD drive, a device: the drive's USB descriptors (mass storage, class 8,
 * subclass 2, bulk-only transport with a bulk-in and a bulk-out endpoint), plugging it in and out
 * through Robolectric's UsbManager and the attach and detach broadcasts, and its disc: an audio CD
 * made of the WAV files of a folder, one track per file in name order, each starting on a sector.
 * {@link ShadowCdDriveConnection} answers the drive's SCSI commands.
 */
public final class UsbCdDriveStandIn {
    public static final String DEVICE_NAME = "/dev/bus/usb/001/002";
    private static final int SECTOR = 2352;

    private static Disc disc;
    private static boolean trayOpen;
    private static volatile int stallAt;
    private static volatile CountDownLatch stall;

    private UsbCdDriveStandIn() { }

    /** The drive: vendor 0x0E8D, product 0x1887, one mass-storage interface. */
    public static UsbDevice device() {
        UsbInterface usbInterface = new UsbInterface(0, 0, "Mass Storage", 8, 2, 0x50);
        usbInterface.setEndpoints(new Parcelable[] {
                new UsbEndpoint(0x81, 2, 512, 0), new UsbEndpoint(0x02, 2, 512, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "", 0x80, 250);
        configuration.setInterfaces(new Parcelable[] {usbInterface});
        return new UsbDevice.Builder(DEVICE_NAME, 0x0E8D, 0x1887, 0, 0, 0, "StandIn", "USB CD Drive", "1.0",
                new UsbConfiguration[] {configuration}, "0001", false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
    }

    /** Attaches the drive, with or without the app's permission, and broadcasts the attach. */
    public static UsbDevice plugIn(Context context, boolean permitted) {
        UsbDevice device = device();
        Shadows.shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, permitted);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        return device;
    }

    /**
     * Answers the app's permission request for the drive as the system does when the user allows
     * it: the permission is held and the request's PendingIntent comes back with the device.
     */
    public static void grantPermission(Context context, UsbDevice device) throws PendingIntent.CanceledException {
        Shadows.shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        ShadowUsbHostManager.permissionReply().send(context, 0, new Intent()
                .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
    }

    /**
     * Answers the app's permission request for the drive as the system does when the user declines
     * it, and forgets the request, so that {@link #permissionRequested} tells whether the app asks
     * again.
     */
    public static void denyPermission(Context context, UsbDevice device) throws PendingIntent.CanceledException {
        PendingIntent reply = ShadowUsbHostManager.permissionReply();
        ShadowUsbHostManager.resetReply();
        reply.send(context, 0, new Intent()
                .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
    }

    public static boolean permissionRequested() {
        return ShadowUsbHostManager.permissionReply() != null;
    }

    /** Detaches the drive and broadcasts the detach. */
    public static void unplug(Context context, UsbDevice device) {
        Shadows.shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).removeUsbDevice(device);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
    }

    /** Puts a disc made of the folder's WAV files (44.1 kHz, 16 bit, stereo) in the closed tray. */
    public static void insertDisc(File folder) throws IOException {
        File[] files = folder.listFiles((dir, name) -> name.toLowerCase().endsWith(".wav"));
        Arrays.sort(files);
        List<byte[]> tracks = new ArrayList<>();
        for (File file : files) {
            tracks.add(readPcm(file));
        }
        disc = new Disc(tracks);
        trayOpen = false;
    }

    /** Makes reads that reach the sector wait until {@link #resumeReads}, as a drive stalling there. */
    public static void stallReadsAt(int lba) {
        stallAt = lba;
        stall = new CountDownLatch(1);
    }

    public static void resumeReads() {
        stall.countDown();
    }

    public static boolean isTrayOpen() {
        return trayOpen;
    }

    /** Whether the tray is locked by PREVENT MEDIUM REMOVAL. */
    public static boolean isLocked() {
        return ShadowCdDriveConnection.isLocked();
    }

    static void openTray() {
        trayOpen = true;
    }

    static void closeTray() {
        trayOpen = false;
    }

    /** The disc the drive can read: present with the tray closed. */
    static Disc loadedDisc() {
        return trayOpen ? null : disc;
    }

    public static void reset() {
        disc = null;
        trayOpen = false;
        stall = null;
        ShadowCdDriveConnection.reset();
    }

    private static byte[] readPcm(File file) throws IOException {
        try (AudioInputStream in = AudioSystem.getAudioInputStream(file)) {
            AudioFormat format = in.getFormat();
            if (format.getSampleRate() != 44100 || format.getChannels() != 2 || format.getSampleSizeInBits() != 16
                    || format.isBigEndian()) {
                throw new IOException(file + " is not CD audio: " + format);
            }
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            in.transferTo(pcm);
            return pcm.toByteArray();
        } catch (UnsupportedAudioFileException e) {
            throw new IOException(file + " is not a WAV file", e);
        }
    }

    /** An audio CD: the tracks' PCM laid end to end, each padded with silence to whole sectors. */
    static final class Disc {
        private final int[] starts;
        private final byte[] image;

        Disc(List<byte[]> tracks) {
            starts = new int[tracks.size() + 1];
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (int i = 0; i < tracks.size(); i++) {
                starts[i] = all.size() / SECTOR;
                byte[] pcm = tracks.get(i);
                all.write(pcm, 0, pcm.length);
                all.write(new byte[ShadowCdDriveConnection.sectorsOf(pcm.length) * SECTOR - pcm.length], 0,
                        ShadowCdDriveConnection.sectorsOf(pcm.length) * SECTOR - pcm.length);
            }
            starts[tracks.size()] = all.size() / SECTOR;
            image = all.toByteArray();
        }

        int sectors() {
            return starts[starts.length - 1];
        }

        byte[] read(int lba, int count) {
            CountDownLatch waiting = stall;
            if (waiting != null && lba + count > stallAt) {
                try {
                    waiting.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return Arrays.copyOfRange(image, lba * SECTOR, (lba + count) * SECTOR);
        }

        /**
         * READ TOC format 0 from the given track (0xAA: the lead-out alone), or null for a track
         * past the last.
         */
        byte[] toc(int fromTrack, boolean msf) {
            int last = starts.length - 1;
            int first = fromTrack == 0xAA ? last : Math.max(fromTrack, 1) - 1;
            if (fromTrack != 0xAA && first >= last) return null;
            ByteBuffer toc = ByteBuffer.allocate(4 + 8 * (last - first + 1));
            toc.putShort((short) (toc.capacity() - 2)).put((byte) 1).put((byte) last);
            for (int i = first; i <= last; i++) {
                int lba = starts[i];
                toc.put((byte) 0).put((byte) 0x10).put((byte) (i == last ? 0xAA : i + 1)).put((byte) 0);
                toc.putInt(msf ? ((lba + 150) / 4500 << 16) | ((lba + 150) / 75 % 60 << 8) | (lba + 150) % 75 : lba);
            }
            return toc.array();
        }
    }
}

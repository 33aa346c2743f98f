package com.torlemex.cdripper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.IBinder;

import com.torlemex.cdripper.c.CdWavStream;

import host.UsbCdDriveStandIn;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UsbCdDriveTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The service whose context UsbCdManager runs in. */
    public static class HostService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            // Null binder: these tests never bind, and the service only gives the manager a
            // context.
            return null;
        }
    }

    private final List<UsbCdDrive> added = new ArrayList<>();
    private final List<UsbCdDrive> removed = new ArrayList<>();
    /**
     * A blocking queue lets the test thread wait, with a timeout, for states the drive reports.
     */
    private final BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
    private Service service;
    private UsbCdManager manager;
    private UsbCdDrive mounted;

    private final UsbCdManager.UsbCdListener listener = new UsbCdManager.UsbCdListener() {
        @Override
        public void onDeviceAdded(UsbCdDrive usbDevice) {
            added.add(usbDevice);
        }

        @Override
        public void onDeviceRemoved(UsbCdDrive usbDevice) {
            removed.add(usbDevice);
        }
    };

    private final UsbCdDrive.StatusListener status = new UsbCdDrive.StatusListener() {
        @Override
        void onState(int state) {
            states.add(state);
        }
    };

    @Before
    public void setUp() {
        UsbCdDriveStandIn.reset();
        service = Robolectric.setupService(HostService.class);
        manager = new UsbCdManager(service);
    }

    @After
    public void tearDown() {
        if (mounted != null) mounted.unmount();
        manager.setListener(null);
    }

    /**
     * Takes states in arrival order and drops any that differ, so a queue of IDLE, READING, READY
     * satisfies awaitState(READY) on the third. Each poll allows 10 s, and a longer gap fails the
     * test. The Integer is unboxed for the comparison, so values are compared, not identities.
     */
    private void awaitState(int expected) throws InterruptedException {
        Integer state;
        do {
            state = states.poll(10, TimeUnit.SECONDS);
            assertNotNull("no state " + expected, state);
        } while (state != expected);
    }

    private UsbCdDrive mountDrive() throws Exception {
        // Plugged in with permission before the listener is set, so setListener reports it. Idling
        // delivers any pending events before added.get(0) is read.
        UsbCdDriveStandIn.plugIn(service, true);
        manager.setListener(listener);
        ShadowLooper.idleMainLooper();
        mounted = added.get(0);
        assertTrue(mounted.mount(status));
        awaitState(UsbCdDrive.STATE_IDLE);
        return mounted;
    }

    @Test
    public void loadsTheDiscTocAndReadsItsPcmThenEjects() throws Exception {
        // Frames 23520, 30000 and 14800 give 94080, 120000 and 59200 bytes, so 40, 52 and 26
        // sectors: starts 0, 40 and 92, and the lead-out at 118. The disc is inserted before
        // mounting, so after IDLE the drive reads it (READING) and then reports READY.
        byte[][] pcm = TestAudio.disc(folder.getRoot());
        UsbCdDriveStandIn.insertDisc(folder.getRoot());
        UsbCdDrive drive = mountDrive();
        awaitState(UsbCdDrive.STATE_READING);
        awaitState(UsbCdDrive.STATE_READY);

        ArrayList<UsbCdDrive.TocTrack> tracks = drive.getTracks();
        assertEquals(3, tracks.size());
        int[] starts = TestAudio.starts(pcm);
        int start = starts[3];
        for (int i = 0; i < 3; i++) {
            assertEquals(starts[i], tracks.get(i).getStart());
            assertEquals((pcm[i].length + 2351) / 2352, tracks.get(i).getLength());
            assertTrue(tracks.get(i).isSelected());
        }
        assertEquals(TestAudio.discId(Arrays.copyOf(starts, 3), start), drive.getMountedPath());

        // 52 sectors are 122304 bytes, and the 2304 bytes beyond the 120000 of PCM read as zeros,
        // hence the zero last byte.
        byte[] second = drive.readSectors(starts[1], tracks.get(1).getLength());
        assertArrayEquals(pcm[1], Arrays.copyOf(second, pcm[1].length));
        assertEquals(0, second[second.length - 1]);
        // Sectors 116 to 123 run past the lead-out at 118, so the read gives null.
        assertEquals(null, drive.readSectors(start - 2, 8)); // past the lead-out
        // Track 1 starts at sector 0, so sectors 1 and 2 are bytes 2352 to 7055 of its PCM.
        assertArrayEquals(Arrays.copyOfRange(pcm[0], 2352, 3 * 2352), drive.readSectors(1, 2));
        // the track's WAV stream read whole, as readAllBytes does it, zero-length reads included
        try (CdWavStream wav = new CdWavStream(drive, drive.getTrackFile(drive.getMountedPath() + "/Track1.wav"), false)) {
            byte[] all = wav.readAllBytes();
            // 44 bytes precede the PCM, then all 40 sectors: 44 + 94080 = 94124 bytes.
            assertEquals(44 + tracks.get(0).getLength() * 2352, all.length);
            assertArrayEquals(pcm[0], Arrays.copyOfRange(all, 44, 44 + pcm[0].length));
        }

        assertTrue(drive.ejectAsync());
        awaitState(UsbCdDrive.STATE_IDLE);
        assertTrue(UsbCdDriveStandIn.isTrayOpen());
        assertFalse(UsbCdDriveStandIn.isLocked());
        // After the eject, no further state arrives within 2.5 s.
        assertEquals(null, states.poll(2500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void aDriveWithoutADiscStaysIdle() throws Exception {
        mountDrive();
        // Without a disc, nothing follows IDLE and no path is mounted.
        assertEquals(null, states.poll(2500, TimeUnit.MILLISECONDS));
        assertEquals(null, mounted.getMountedPath());
    }

    @Test
    public void reportsDrivesFoundByScanAttachAndPermissionAndTheirRemoval() throws Exception {
        // Reported by setListener itself, with no looper run, because the drive is already
        // attached with permission.
        UsbDevice scanned = UsbCdDriveStandIn.plugIn(service, true);
        manager.setListener(listener);
        assertEquals(1, added.size());
        UsbCdDriveStandIn.plugIn(service, true);
        ShadowLooper.idleMainLooper();
        assertEquals("a drive is reported once", 1, added.size());
        UsbCdDriveStandIn.unplug(service, scanned);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(added.get(0)), removed);

        // attached after start, without permission: reported once permission is granted
        UsbDevice device = UsbCdDriveStandIn.plugIn(service, false);
        ShadowLooper.idleMainLooper();
        assertEquals(1, added.size());
        UsbCdDriveStandIn.grantPermission(service, device);
        ShadowLooper.idleMainLooper();
        assertEquals(2, added.size());
        // a listener set again after none is told of the drive still attached
        manager.setListener(null);
        manager.setListener(listener);
        assertEquals(3, added.size());
        UsbCdDriveStandIn.unplug(service, device);
        ShadowLooper.idleMainLooper();
        // The removal reports the same object that the re-set listener was given.
        assertSame(added.get(2), removed.get(1));

        // a declined permission is not asked for again
        UsbDevice declined = UsbCdDriveStandIn.plugIn(service, false);
        ShadowLooper.idleMainLooper();
        UsbCdDriveStandIn.denyPermission(service, declined);
        ShadowLooper.idleMainLooper();
        // After the denial, permissionRequested reads false and no drive is added.
        assertFalse(UsbCdDriveStandIn.permissionRequested());
        assertEquals(3, added.size());
    }
}

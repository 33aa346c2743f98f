package host;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the USB CD drive, a device: a Robolectric shadow of UsbDeviceConnection that acts as
 * a bulk-only transport optical drive holding the disc of {@link UsbCdDriveStandIn}. It answers
 * TEST UNIT READY, REQUEST SENSE, INQUIRY, PREVENT ALLOW MEDIUM REMOVAL, START STOP UNIT, READ TOC
 * (format 0), READ CD (CD-DA user data) and SET CD SPEED; any other command, and any command that
 * needs a disc while there is none, ends in CHECK CONDITION with its sense data kept for REQUEST
 * SENSE.
 */
@Implements(UsbDeviceConnection.class)
public class ShadowCdDriveConnection {
    private static final int CBW_SIGNATURE = 0x43425355;
    private static final int CSW_SIGNATURE = 0x53425355;
    private static final int SECTOR = 2352;
    private static final int PACKET = 512;

    private static final int PHASE_COMMAND = 0;
    private static final int PHASE_DATA_IN = 1;
    private static final int PHASE_DATA_OUT = 2;
    private static final int PHASE_STATUS = 3;

    /** Sense key, additional sense code and qualifier of the last failed command. */
    private static int[] sense = {0, 0, 0};
    private static boolean locked;

    private int phase = PHASE_COMMAND;
    private int tag;
    private int requested;
    private byte[] dataIn = new byte[0];
    private int sent;
    private int dataOutLeft;
    private boolean ended;
    private boolean good;

    @Resetter
    public static void reset() {
        sense = new int[] {0, 0, 0};
        locked = false;
    }

    static boolean isLocked() {
        return locked;
    }

    @Implementation
    protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
        return true;
    }

    @Implementation
    protected boolean releaseInterface(UsbInterface usbInterface) {
        return true;
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }

    @Implementation
    protected synchronized int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        boolean in = (endpoint.getAddress() & 0x80) != 0;
        if (!in && phase == PHASE_COMMAND) {
            return command(Arrays.copyOfRange(buffer, offset, offset + length));
        }
        if (!in && phase == PHASE_DATA_OUT) {
            dataOutLeft -= length;
            if (dataOutLeft <= 0) phase = PHASE_STATUS;
            return length;
        }
        if (in && phase == PHASE_DATA_IN) {
            int count = Math.min(length, dataIn.length - sent);
            System.arraycopy(dataIn, sent, buffer, offset, count);
            sent += count;
            // the phase ends with all data, a short packet, or an empty packet after a full one
            if (sent == requested || count % PACKET != 0 || count == 0) phase = PHASE_STATUS;
            return count;
        }
        if (in && phase == PHASE_STATUS && length >= 13) {
            ByteBuffer csw = ByteBuffer.wrap(buffer, offset, 13).order(ByteOrder.LITTLE_ENDIAN);
            csw.putInt(CSW_SIGNATURE).putInt(tag).putInt(requested - sent).put((byte) (good ? 0 : 1));
            phase = PHASE_COMMAND;
            return 13;
        }
        return -1; // stall
    }

    private int command(byte[] cbw) {
        ByteBuffer wrapper = ByteBuffer.wrap(cbw).order(ByteOrder.LITTLE_ENDIAN);
        if (cbw.length != 31 || wrapper.getInt() != CBW_SIGNATURE) {
            return -1;
        }
        tag = wrapper.getInt();
        requested = wrapper.getInt();
        boolean dataPhaseIn = (cbw[12] & 0x80) != 0;
        byte[] cdb = Arrays.copyOfRange(cbw, 15, 15 + (cbw[14] & 0x1F));
        sent = 0;
        dataIn = new byte[0];
        good = execute(cdb);
        if (requested == 0) {
            phase = PHASE_STATUS;
        } else if (dataPhaseIn) {
            dataIn = Arrays.copyOf(dataIn, Math.min(dataIn.length, requested));
            phase = PHASE_DATA_IN;
        } else {
            dataOutLeft = requested;
            phase = PHASE_DATA_OUT;
        }
        return cbw.length;
    }

    private boolean execute(byte[] cdb) {
        int opcode = cdb[0] & 0xFF;
        UsbCdDriveStandIn.Disc disc = UsbCdDriveStandIn.loadedDisc();
        switch (opcode) {
            case 0x00: // TEST UNIT READY
                // Ready at once after a disc goes in, with no UNIT ATTENTION or becoming-ready
                // sense as a real drive reports.
                return disc != null || fail(2, 0x3A, 0);
            case 0x03: { // REQUEST SENSE
                dataIn = new byte[18];
                dataIn[0] = 0x70;
                dataIn[2] = (byte) sense[0];
                dataIn[7] = 10;
                dataIn[12] = (byte) sense[1];
                dataIn[13] = (byte) sense[2];
                sense = new int[] {0, 0, 0};
                return true;
            }
            case 0x12: // INQUIRY
                if ((cdb[1] & 1) != 0) return fail(5, 0x24, 0);
                dataIn = new byte[36];
                dataIn[0] = 0x05; // CD/DVD device
                dataIn[1] = (byte) 0x80; // removable
                dataIn[3] = 0x02;
                dataIn[4] = 31;
                System.arraycopy("StandIn USB CD Drive    0.1 ".getBytes(), 0, dataIn, 8, 28);
                return true;
            case 0x1E: // PREVENT ALLOW MEDIUM REMOVAL
                locked = (cdb[4] & 1) != 0;
                return true;
            case 0x1B: { // START STOP UNIT
                boolean loadEject = (cdb[4] & 2) != 0;
                boolean start = (cdb[4] & 1) != 0;
                if (loadEject && !start) {
                    if (locked) return fail(5, 0x53, 2);
                    UsbCdDriveStandIn.openTray();
                } else if (loadEject) {
                    UsbCdDriveStandIn.closeTray();
                } else if (start && disc == null) {
                    return fail(2, 0x3A, 0);
                }
                return true;
            }
            case 0x43: // READ TOC
                if (disc == null) return fail(2, 0x3A, 0);
                if ((cdb[2] & 0x0F) != 0) return fail(5, 0x24, 0);
                dataIn = disc.toc(cdb[6] & 0xFF, (cdb[1] & 2) != 0);
                return dataIn != null || fail(5, 0x24, 0);
            case 0xBE: { // READ CD
                if (disc == null) return fail(2, 0x3A, 0);
                int type = (cdb[1] >> 2) & 7;
                if (type > 1) return fail(5, 0x64, 0);
                int lba = ByteBuffer.wrap(cdb, 2, 4).getInt();
                int count = ((cdb[6] & 0xFF) << 16) | ((cdb[7] & 0xFF) << 8) | (cdb[8] & 0xFF);
                if (lba < 0 || lba + count > disc.sectors()) return fail(5, 0x21, 0);
                dataIn = (cdb[9] & 0x10) != 0 ? disc.read(lba, count) : new byte[0];
                return true;
            }
            case 0xBB: // SET CD SPEED
                // Any speed is accepted and nothing changes.
                return true;
            default:
                return fail(5, 0x20, 0);
        }
    }

    private static boolean fail(int key, int asc, int ascq) {
        sense = new int[] {key, asc, ascq};
        return false;
    }

    /** Sector count of a PCM length, rounded up. */
    static int sectorsOf(int bytes) {
        return (bytes + SECTOR - 1) / SECTOR;
    }
}

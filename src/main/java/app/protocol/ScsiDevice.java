package app.protocol;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import transport.DataTransferPacket;

/**
 * An optical drive behind USB mass-storage bulk-only transport. Each command runs on a worker
 * thread: the command block wrapper goes out, the data phase follows, then the 13-byte status
 * wrapper is read. The listener gets the parsed reply through onResult, then onProgress(0, ..) for
 * success or onProgress with the failing status for failure.
 */
public class ScsiDevice {
    private static final String TAG = ScsiDevice.class.getSimpleName();
    private static final int TIMEOUT_MS = 10000;
    /**
     * Signature, tag, data residue and status: little-endian fields of 4, 4, 4 and 1 bytes.
     */
    private static final int STATUS_LENGTH = 13;
    private static final int STATUS_SIGNATURE = 0x53425355; // "USBS"
    /** Status for a transfer that failed before a status wrapper came back. */
    private static final int STATUS_TRANSPORT_ERROR = -1;

    private static final int REPLY_NONE = 0;
    private static final int REPLY_INQUIRY = 1;
    private static final int REPLY_TOC = 2;
    private static final int REPLY_DATA = 3;

    /** READ CD sector flag: the user data of each sector, 2352 bytes for CD-DA. */
    private static final int USER_DATA = 2;
    /** START STOP UNIT byte 4: Start and LoEj bits. */
    private static final int START = 1;
    private static final int LOAD_EJECT = 2;
    private static final int STREAMING_DESCRIPTOR_LENGTH = 28;

    private final UsbDevice device;
    private final UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint in;
    private UsbEndpoint out;
    private ResultListener listener;
    private ExecutorService executor;
    /** Changed by every command and by cancel, so a cancelled command's completion is dropped. */
    private final AtomicInteger commandId = new AtomicInteger();
    /**
     * Bulk-only tag, increased per command and compared with the status wrapper; used only on the
     * worker thread.
     */
    private int tag;
    /**
     * Last status byte, or -1; written and read on the worker thread only.
     */
    private int status;

    public ScsiDevice(UsbDevice device, UsbDeviceConnection connection) {
        this.device = device;
        this.connection = connection;
    }

    /**
     * Claims the first interface and finds its bulk endpoints; false when that fails.
     */
    public boolean open(ResultListener listener) {
        if (connection == null || device.getInterfaceCount() == 0) {
            return false;
        }
        usbInterface = device.getInterface(0);
        // With several bulk endpoints in one direction, the last one found is used.
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    in = endpoint;
                } else {
                    out = endpoint;
                }
            }
        }
        // Claimed with force, which detaches any kernel driver bound to the interface.
        if (in == null || out == null || !connection.claimInterface(usbInterface, true)) {
            Log.w(TAG, "open: no bulk endpoints or interface busy");
            return false;
        }
        this.listener = listener;
        // A single thread, so commands run one at a time in the order they were issued.
        executor = Executors.newSingleThreadExecutor();
        return true;
    }

    public void testUnitReady() {
        // Six zero bytes are TEST UNIT READY, opcode 0x00, with no data phase.
        run(new BlockCommand(new byte[6], null), REPLY_NONE);
    }

    public void inquiry(boolean evpd, int pageCode, int allocationLength) {
        run(new WriteParamCommand(evpd, pageCode, allocationLength), REPLY_INQUIRY);
    }

    public void readToc(boolean msf, int format, int track, int allocationLength) {
        run(new ReadTocCommand(msf, track, format, allocationLength), REPLY_TOC);
    }

    /**
     * Reads CD-DA sectors, 2352 bytes of PCM each.
     */
    public void readCd(int startBlock, int blockCount) {
        run(new ReadCdCommand(ReadCdCommand.SECTOR_TYPE_CDDA, false, startBlock, USER_DATA, 0, 0, blockCount),
                REPLY_DATA);
    }

    public void preventMediumRemoval(int lun, boolean prevent) {
        run(new ChannelCommand(lun, prevent), REPLY_NONE);
    }

    /**
     * START STOP UNIT with LoEj set: stop ejects the disc, otherwise it is loaded and started.
     */
    public void startStopUnit(int lun, boolean immed, boolean stop) {
        run(startStop(lun, immed, stop ? LOAD_EJECT : LOAD_EJECT | START), REPLY_NONE);
    }

    /**
     * START STOP UNIT with the state as its Start and LoEj bits: 1 spins the disc up.
     */
    public void setTrayState(int state) {
        run(startStop(0, false, state), REPLY_NONE);
    }

    /**
     * SET CD SPEED, speeds in kilobytes per second.
     */
    public void setCdSpeed(int readSpeed, int writeSpeed) {
        byte[] cdb = new byte[12];
        cdb[0] = (byte) 0xBB;
        // Read speed goes in bytes 2..3 and write speed in 4..5, most significant first.
        System.arraycopy(ScsiCommand.intToBytes(readSpeed, 2), 0, cdb, 2, 2);
        System.arraycopy(ScsiCommand.intToBytes(writeSpeed, 2), 0, cdb, 4, 2);
        run(new BlockCommand(cdb, null), REPLY_NONE);
    }

    /**
     * SET STREAMING from block 0 to endLba, speeds in kilobytes per second.
     */
    public void setStreaming(int readSpeed, int writeSpeed, int endLba) {
        byte[] cdb = new byte[12];
        cdb[0] = (byte) 0xB6;
        // The parameter list length spans bytes 9..10; 28 fits in the low byte.
        cdb[10] = STREAMING_DESCRIPTOR_LENGTH;
        ByteBuffer descriptor = ByteBuffer.allocate(STREAMING_DESCRIPTOR_LENGTH);
        // ByteBuffer is big-endian by default, as SCSI fields are. Each speed is a size per 1000
        // ms, so readSpeed 1764 means 1764 KB in one second.
        descriptor.putInt(4, 0).putInt(8, endLba).putInt(12, readSpeed).putInt(16, 1000)
                .putInt(20, writeSpeed).putInt(24, 1000);
        // The descriptor is sent as this command's data-out phase.
        run(new BlockCommand(cdb, descriptor.array()), REPLY_NONE);
    }

    /**
     * Drops the completion of the command under way; its transfer still runs to its end.
     */
    public void cancel() {
        commandId.incrementAndGet();
    }

    /**
     * Stops taking commands and releases the interface.
     */
    public void close() {
        if (executor != null) {
            // Tries to interrupt the command under way; commands issued afterwards are rejected
            // and logged in run().
            executor.shutdownNow();
        }
        if (usbInterface != null) {
            connection.releaseInterface(usbInterface);
        }
    }

    /**
     * Closes the USB connection.
     */
    public void release() {
        if (connection != null) {
            connection.close();
        }
    }

    private static BlockCommand startStop(int lun, boolean immed, int flags) {
        // Byte 1 holds the LUN in bits 5..7 and Immed in bit 0; byte 4 holds the Start and LoEj
        // flags.
        return new BlockCommand(new byte[] { 0x1B, (byte) ((lun << 5) | (immed ? 1 : 0)), 0, 0, (byte) flags, 0 }, null);
    }

    private void run(final ScsiCommand command, final int reply) {
        // Issuing a command also supersedes any still queued or running, so only the latest issued
        // command reports to the listener.
        final int id = commandId.incrementAndGet();
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    execute(command, reply, id);
                }
            });
        } catch (RejectedExecutionException e) {
            Log.w(TAG, "device closed, command dropped");
        }
    }

    private void execute(ScsiCommand command, int reply, int id) {
        byte[] data = transfer(command);
        // Superseded by cancel or by a newer command: the listener gets no call at all, not even
        // onProgress.
        if (id != commandId.get()) {
            return;
        }
        if (data != null) {
            ScsiResponse response = null;
            if (reply == REPLY_INQUIRY) {
                response = InquiryResponse.parse(data);
            } else if (reply == REPLY_TOC) {
                response = ReadTocResponse.parse(data);
            } else if (reply == REPLY_DATA) {
                response = ReadBufferResponse.allocateAndFill(data, data.length);
            }
            // REPLY_NONE commands get no onResult, only onStatus and onProgress.
            if (response != null) {
                listener.onResult(response);
            }
        }
        listener.onStatus(data != null);
        // 0 means passed; otherwise the drive's status byte, or -1 when the transfer itself
        // failed.
        listener.onProgress(data != null ? 0 : status, 0);
    }

    /**
     * One bulk-only transaction; returns the data read (empty without a data-in phase), or null
     * when the transfer fails or the status is not "passed".
     */
    private byte[] transfer(ScsiCommand command) {
        // Reset first so every early return reports a transport error rather than the previous
        // command's status.
        status = STATUS_TRANSPORT_ERROR;
        DataTransferPacket packet = command.toDataPacket();
        // Pre-incremented so each wrapper carries a fresh tag for the status check below.
        packet.setTag(++tag);
        byte[] wrapper = packet.toBytes();
        if (connection.bulkTransfer(out, wrapper, wrapper.length, TIMEOUT_MS) != wrapper.length) {
            return null;
        }
        int length = packet.getDataTransferLength();
        byte[] data = new byte[0];
        // The payload is sent only when there is no data-in phase.
        if (length > 0 && packet.isDataIn()) {
            data = new byte[length];
            int received = 0;
            while (received < length) {
                // Reads into the unfilled tail, so a reply split over several transfers lands in
                // one contiguous array.
                int count = connection.bulkTransfer(in, data, received, length - received, TIMEOUT_MS);
                if (count < 0) {
                    // a stalled pipe is cleared (CLEAR_FEATURE ENDPOINT_HALT) before the status is read
                    connection.controlTransfer(0x02, 0x01, 0, in.getAddress(), null, 0, TIMEOUT_MS);
                }
                // On an error or zero bytes the data phase ends, but the status wrapper is still
                // read.
                if (count <= 0) {
                    break;
                }
                received += count;
                // A full multiple of the packet size means more may follow: with 512-byte packets,
                // 1024 continues and 300 stops.
                if (count % in.getMaxPacketSize() != 0) {
                    break; // a short packet ends the data phase
                }
            }
            // Trimmed to what arrived, so a short reply gives a shorter array rather than zero
            // padding.
            data = Arrays.copyOf(data, received);
        } else if (length > 0 && command.getPayload() != null) {
            byte[] payload = command.getPayload();
            if (connection.bulkTransfer(out, payload, payload.length, TIMEOUT_MS) != payload.length) {
                return null;
            }
        }
        byte[] wrapperStatus = new byte[STATUS_LENGTH];
        if (connection.bulkTransfer(in, wrapperStatus, STATUS_LENGTH, TIMEOUT_MS) != STATUS_LENGTH) {
            return null;
        }
        ByteBuffer reply = ByteBuffer.wrap(wrapperStatus).order(ByteOrder.LITTLE_ENDIAN);
        // The tag must be the one just sent, so a status left over from an earlier transaction is
        // rejected.
        if (reply.getInt() != STATUS_SIGNATURE || reply.getInt() != tag) {
            return null;
        }
        reply.getInt(); // data residue
        status = reply.get();
        // Only status 0 yields data; any other value stays in status for onProgress.
        return status == 0 ? data : null;
    }

    /**
     * A command given by its descriptor block alone, with optional data to the device.
     */
    private static class BlockCommand extends ScsiCommand {
        private final byte[] cdb;
        private final byte[] payload;

        BlockCommand(byte[] cdb, byte[] payload) {
            this.cdb = cdb;
            this.payload = payload;
        }

        @Override
        public byte[] toBytes() {
            return cdb;
        }

        @Override
        public void parseBytes(byte[] raw) {
        }

        @Override
        public byte[] getPayload() {
            return payload;
        }

        @Override
        public DataTransferPacket toDataPacket() {
            // The data length is the payload's, zero when there is none.
            DataTransferPacket packet = new DataTransferPacket(payload == null ? 0 : payload.length, (byte) 0,
                    (byte) 0, (byte) cdb.length);
            packet.setCommandBlock(toCommandBlock(cdb));
            return packet;
        }
    }
}

/*
 * Checks the protocol layer against expected bytes: each command class must give a set SCSI
 * command block and a 31-byte USB mass-storage command wrapper around it, and each reply parser
 * must read hand-built replies. A ScsiDevice opened on UsbCdDriveStandIn under Robolectric must
 * also deliver replies through its listener. The helper bytes turns int literals into byte arrays,
 * and assertCommand checks block and wrapper for one command. The device test sees results only
 * through a queue the listener fills, so it relies on the order of callbacks for each command.
 */
package app.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.usb.UsbManager;

import host.UsbCdDriveStandIn;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.torlemex.cdripper.TestAudio;

import transport.DataTransferPacket;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        // Each int is cut to its low eight bits, so literals such as 0xE8 can be written unsigned.
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    /** The command block and the wrapper's length, direction and block length. */
    private static void assertCommand(ScsiCommand command, int dataLength, boolean in, int... cdb) {
        assertArrayEquals(bytes(cdb), command.toBytes());
        DataTransferPacket packet = command.toDataPacket();
        packet.setTag(0x01020304);
        ByteBuffer cbw = ByteBuffer.wrap(packet.toBytes()).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(31, cbw.capacity());
        // The wrapper is little-endian: signature 0x43425355, the tag set above, the transfer
        // length, a flags byte with 0x80 for data to the host, LUN 0 and the block length.
        assertEquals(0x43425355, cbw.getInt());
        assertEquals(0x01020304, cbw.getInt());
        assertEquals(dataLength, cbw.getInt());
        assertEquals(in ? (byte) 0x80 : 0, cbw.get());
        assertEquals(0, cbw.get());
        assertEquals(cdb.length, cbw.get());
        byte[] block = new byte[16];
        cbw.get(block);
        // The block field is always 16 bytes; Arrays.copyOf pads the expected block with zeros, so
        // a 6-byte block is compared with 10 trailing zeros.
        assertArrayEquals(Arrays.copyOf(bytes(cdb), 16), block);
    }

    @Test
    public void encodersGiveTheMmcAndSpcCommandBlocks() {
        // INQUIRY: EVPD, page code, allocation length
        assertCommand(new WriteParamCommand(false, 0, 40), 40, true, 0x12, 0, 0, 0, 40, 0);
        // 0x120 is split big-endian into allocation length bytes 1 and 0x20.
        assertCommand(new WriteParamCommand(true, 0x80, 0x120), 0x120, true, 0x12, 1, 0x80, 1, 0x20, 0);
        // READ TOC: MSF, format in byte 2, track in byte 6
        assertCommand(new ReadTocCommand(false, 5, 0, 12), 12, true, 0x43, 0, 0, 0, 0, 0, 5, 0, 12, 0);
        assertCommand(new ReadTocCommand(true, 0xAA, 1, 0x104), 0x104, true, 0x43, 2, 1, 0, 0, 0, 0xAA, 1, 4, 0);
        // READ CD: CD-DA, LBA 1000, 8 blocks, user data
        assertCommand(new ReadCdCommand(ReadCdCommand.SECTOR_TYPE_CDDA, false, 1000, 2, 0, 0, 8), 8 * 2352, true,
                0xBE, 0x04, 0, 0, 0x03, 0xE8, 0, 0, 8, 0x10, 0, 0);
        // One Mode 1 block expects a 2048-byte transfer instead of 2352.
        assertCommand(new ReadCdCommand(ReadCdCommand.SECTOR_TYPE_MODE1, true, 16, ReadCdCommand.ALL_FLAGS, 2, 1, 1), 2048, true,
                0xBE, 0x0A, 0, 0, 0, 16, 0, 0, 1, 0xFA, 2, 0);
        assertEquals(4, new ReadCdCommand(ReadCdCommand.SECTOR_TYPE_CDDA, false, 0, 2, 4, 0, 1).toBytes()[10]); // R-W
        // PREVENT ALLOW MEDIUM REMOVAL: LUN in bits 7..5, prevent bit
        assertCommand(new ChannelCommand(0, true), 0, false, 0x1E, 0, 0, 0, 1, 0);
        // The LUN sits in bits 7..5, so 2 << 5 = 0x40, 3 gives 0x60 and 5 gives 0xA0.
        assertCommand(new ChannelCommand(2, false), 0, false, 0x1E, 0x40, 0, 0, 0, 0);
        assertCommand(new ChannelCommand(3, true), 0, false, 0x1E, 0x60, 0, 0, 1, 0);
        assertCommand(new ChannelCommand(5, true), 0, false, 0x1E, 0xA0, 0, 0, 1, 0);
        // READ CAPACITY(10): LBA, PMI
        assertCommand(new ParamCommand(0x1234, true), 8, true, 0x25, 0, 0, 0, 0x12, 0x34, 0, 0, 1, 0);
        // READ(10): RDPROTECT, DPO, FUA, FUA_NV, LBA, group, transfer length in 512-byte blocks
        assertCommand(new ExtendedConfigCommand(3, true, true, true, 0x100, 0, 4), 2048, true,
                0x28, 0x7A, 0, 0, 1, 0, 0, 0, 4, 0);
        // MODE SENSE(10): LLBAA, DBD, PC and page code, subpage, allocation length in bytes 7..8
        assertCommand(new ConfigCommand(true, true, 1, 0x2A, 0, 0x100), 0x100, true,
                0x5A, 0x18, 0x6A, 0, 0, 0, 0, 1, 0, 0);
        // MODE SELECT(10): PF, SP, parameter list length in bytes 7..8
        assertCommand(new StatusCommand(true, false, 24), 24, false, 0x55, 0x10, 0, 0, 0, 0, 0, 0, 24, 0);
        // GET PERFORMANCE: data type, maximum descriptors, type
        assertCommand(new SetPositionCommand(0, 0, 1, 24), 24, true, 0xAC, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0);
        // FORMAT UNIT: FMTDATA, CMPLST, defect list format
        assertCommand(new ModeConfigCommand(false, false, false, true, true, 5), 0, false, 0x04, 0x1D, 0, 0, 0, 0);
        // REQUEST SENSE: DESC, allocation length
        assertCommand(new RequestSenseCommand(false, 18), 18, true, 0x03, 0, 0, 0, 18, 0);
    }

    @Test
    public void readTocResponseReadsHeaderAndTrackDescriptors() {
        // A 4-byte header (data length 26, first 1, last 2) and three 8-byte descriptors; the
        // length excludes its own two bytes, so 26 + 2 = 28 bytes in all.
        byte[] raw = bytes(0, 26, 1, 2,
                0, 0x10, 1, 0, 0, 0, 0, 0,
                0, 0x14, 2, 0, 0, 0x01, 0xA0, 0xF0,
                0, 0x10, 0xAA, 0, 0, 0x02, 0x8E, 0x80);
        ReadTocResponse toc = ReadTocResponse.parse(raw);
        assertEquals(26, toc.getDataLength());
        assertEquals(1, toc.getFirstTrackSession());
        assertEquals(2, toc.getLastTrackSession());
        assertEquals(3, toc.getTrackCount());
        assertFalse(toc.isFirstTrackData());
        // Descriptors are indexed from 0; byte 1 holds ADR in the high nibble and control in the
        // low one, and control 4 in 0x14 marks the second descriptor as data.
        assertTrue(toc.isDataTrack(1));
        assertEquals(0x01A0F0, toc.getTrackStartAddress(1));
        assertEquals(0x028E80, toc.getTrackStartAddress(2));
        assertEquals(1, toc.getTrackAdr(1));
        assertEquals(0xAA, toc.getTrackNumber(2)); // lead-out
        assertEquals(-1, toc.getTrackStartAddress(3));
        // a reply cut to the allocation length keeps the whole descriptors it holds
        assertEquals(1, ReadTocResponse.parse(Arrays.copyOf(raw, 12)).getTrackCount());
    }

    @Test
    public void otherReplyParsersReadTheirFields() {
        // Big-endian 0x00008CA0 = 36000 and 0x00000800 = 2048.
        ReadCapacityResponse capacity = ReadCapacityResponse.fromBytes(bytes(0, 0, 0x8C, 0xA0, 0, 0, 8, 0));
        assertEquals(36000, capacity.getLogicalBlockAddress());
        assertEquals(2048, capacity.getBlockLength());

        AddressListResponse list = AddressListResponse.parse(bytes(0, 0, 0, 2, 0, 0, 0, 0,
                0x80, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0xFF, 0xFF, 0xFF, 0xFF));
        assertEquals(2, list.getEntryCount());
        // 0xFFFFFFFFL shows entries are read as 8-byte longs, not sign-extended ints.
        assertArrayEquals(new long[] {0x8000000000000001L, 0xFFFFFFFFL}, list.getAddresses());
        // The header claims 9 entries but only one 8-byte entry follows, so the count is limited
        // by the bytes present.
        assertEquals(1, AddressListResponse.parse(bytes(0, 0, 0, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5)).getEntryCount());

        byte[] inquiry = Arrays.copyOf(bytes(5, 0x80, 0, 2, 31), 36);
        // Vendor fills bytes 8..15, product 16..31 and revision 32..35.
        System.arraycopy("VENDOR  PRODUCT NAME    1.02".getBytes(), 0, inquiry, 8, 28);
        InquiryResponse response = InquiryResponse.parse(inquiry);
        assertEquals("VENDOR  ", new String(response.getVendor()));
        assertEquals("PRODUCT NAME    ", new String(response.getProduct()));
        assertEquals("1.02", new String(response.getRevision()));
        // The bundle value drops the trailing spaces the raw getter keeps.
        assertEquals("PRODUCT NAME", response.toBundle().getString("product"));
        // A reply cut to 20 bytes keeps only product bytes 16..19.
        assertEquals("PROD", new String(InquiryResponse.parse(Arrays.copyOf(inquiry, 20)).getProduct()));

        ReadBufferResponse buffer = ReadBufferResponse.allocateAndFill(bytes(1, 0xAB), 4);
        buffer.append(bytes(0x7F));
        // The 4-byte buffer holds the initial bytes, then the appended one, with the last byte
        // left at zero.
        assertEquals("01 AB 7F 00", buffer.toBundle().getString("readBuffer"));
        ReadBuffer read = ReadBuffer.create(bytes(0xFF), 2);
        assertEquals("FF 00", read.toBundle().getString("readBuffer"));
    }

    @Test
    public void performanceReplyIsReadUnsigned() {
        ShadowLog.clear();
        // After the 8-byte header: start LBA 0, start speed 0x1B90 = 7056, end LBA 0x38E5F =
        // 233055, end speed 7056; bytes 0x90 and 0x8E would turn negative if read signed.
        SpeedTestResult.parse(bytes(0, 0, 0, 20, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0x1B, 0x90, 0, 3, 0x8E, 0x5F, 0, 0, 0x1B, 0x90));
        assertEquals("start 0 7056kb/s, end 233055 7056kb/s", ShadowLog.getLogsForTag("GetPerf").get(0).msg);
    }

    /** A ScsiDevice on the stand-in drive, through its own listener's queue of results. */
    @Test
    public void scsiDeviceCarriesCommandsAndTheirReplies() throws Exception {
        TestAudio.disc(folder.getRoot());
        // reset runs before insertDisc and again at the end, so the test starts and leaves the
        // drive in its reset state.
        UsbCdDriveStandIn.reset();
        UsbCdDriveStandIn.insertDisc(folder.getRoot());
        Context context = RuntimeEnvironment.getApplication();
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        android.hardware.usb.UsbDevice device = UsbCdDriveStandIn.device();
        final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        ScsiDevice scsi = new ScsiDevice(device, usbManager.openDevice(device));
        // open must succeed before commands are sent; the listener queues progress values and
        // results and ignores status.
        assertTrue(scsi.open(new ResultListener() {
            @Override
            public void onProgress(int progress, int progressMax) {
                results.add(progress);
            }

            @Override
            public void onResult(ScsiResponse result) {
                results.add(result);
            }

            @Override
            public void onStatus(boolean success) {
            }
        }));

        scsi.readToc(false, 0, 0, 12);
        // poll waits up to five seconds, so a missing reply fails the assertions with null instead
        // of hanging the test.
        ReadTocResponse toc = (ReadTocResponse) results.poll(5, TimeUnit.SECONDS);
        // Each command's result arrives before a progress value of 0.
        assertEquals(0, results.poll(5, TimeUnit.SECONDS));
        // The inserted disc's TOC gives 3 as the last track, unlike the 2 of the hand-built reply.
        assertEquals(3, toc.getLastTrackSession());
        scsi.inquiry(false, 0, 36);
        assertTrue(results.poll(5, TimeUnit.SECONDS) instanceof InquiryResponse);
        assertEquals(0, results.poll(5, TimeUnit.SECONDS));
        scsi.close();
        scsi.release();
        UsbCdDriveStandIn.reset();
    }
}

/*
 * Drives CdRipperService through CdRipperClient under Robolectric. start() writes a disc, plugs in
 * UsbCdDriveStandIn, starts ServiceHost, connects and asks for disc data. Each description the
 * service sends is appended to descs, and each rip report to progress as a status, percent, track
 * triple. The tests read the release the service builds, fetch track WAVs and byte ranges over
 * HTTP on port 8090, rip as WAV and as a FLAC demo, and check ReleaseFetcher's request URLs
 * against a local NanoHTTPD server.
 */
package com.torlemex.cdripper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torlemex.cdripperapi.CdRipperClient;

import host.UsbCdDriveStandIn;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import fi.iki.elonen.NanoHTTPD;

/** CdRipperService driven through CdRipperClient, with the stand-in drive plugged in. */
@RunWith(RobolectricTestRunner.class)
public class CdRipperServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ServiceHost host;
    private CdRipperClient client;
    /**
     * Grows with every description the service sends. last() is the newest; the eject test waits
     * for a later one that reports the disc unloaded.
     */
    private final List<CdRipperClient.CdDesc> descs = new ArrayList<>();
    private final List<int[]> progress = new ArrayList<>();
    private boolean connected;
    private byte[][] pcm;
    private int[] starts;

    private final CdRipperClient.RipCdCallback ripCallback = new CdRipperClient.RipCdCallback() {
        @Override
        public void onProgress(int status, int percent, int trackNum) {
            // Records each report in arrival order; a track number of 0 is what the tests wait for
            // as the end of a rip.
            progress.add(new int[] {status, percent, trackNum});
        }
    };

    /** Inserts a disc made of tracks of these frame counts, starts the service and connects. */
    private void start(int... frames) throws Exception {
        File discFolder = folder.newFolder("disc");
        // pcm holds each track's sample bytes.
        pcm = TestAudio.disc(discFolder, frames);
        // starts holds one entry more than pcm: track i spans sectors starts[i] to starts[i + 1],
        // and the extra entry marks the end of the last track.
        starts = TestAudio.starts(pcm);
        UsbCdDriveStandIn.reset();
        UsbCdDriveStandIn.insertDisc(discFolder);
        UsbCdDriveStandIn.plugIn(RuntimeEnvironment.getApplication(), true);
        host = new ServiceHost();
        client = new CdRipperClient(RuntimeEnvironment.getApplication(), host.component,
                new CdRipperClient.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        connected = true;
                    }
                });
        client.connect();
        // Waits for onConnected before any call is made on the client.
        ServiceHost.await("connection", 5000, () -> connected);
        assertTrue(client.isConnected());
        client.getCdData(new CdRipperClient.CdDataCallback() {
            @Override
            public void onDataLoaded(CdRipperClient.CdDesc cdDesc) {
                descs.add(cdDesc);
            }
        });
    }

    private CdRipperClient.CdRelease awaitRelease() {
        // Waits until the newest description carries releases. The last release in the list is the
        // one used.
        ServiceHost.await("disc description", 10000, () -> !descs.isEmpty() && last() != null && last().getReleases() != null);
        ArrayList<CdRipperClient.CdRelease> releases = last().getReleases();
        return releases.get(releases.size() - 1);
    }

    private CdRipperClient.CdDesc last() {
        return descs.get(descs.size() - 1);
    }

    private String discId() throws Exception {
        // The disc id is computed from the track start sectors and the end sector.
        return TestAudio.discId(Arrays.copyOf(starts, pcm.length), starts[pcm.length]);
    }

    @After
    public void tearDown() {
        if (client != null) client.disconnect();
        if (host != null) host.destroy();
    }

    private static HttpURLConnection get(String path, String range) throws Exception {
        // The service listens on the fixed port 8090, the one MEDIA_URI names.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8090" + path).openConnection();
        if (range != null) connection.setRequestProperty("Range", range);
        return connection;
    }

    private static byte[] body(HttpURLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void describesTheDiscStreamsItsTracksAndEjects() throws Exception {
        // The first track is exactly 40 sectors. The other two end with a partly filled sector: 25
        // sectors plus 300 frames, and 3 sectors plus 1 frame.
        start(588 * 40, 588 * 25 + 300, 588 * 3 + 1);
        CdRipperClient.CdRelease unknown = awaitRelease();
        assertTrue(unknown.getAlbum().getString("cdm.ALBUM").startsWith("Unknown "));
        assertEquals(3, unknown.getTracks().size());
        String discId = discId();
        for (int i = 0; i < 3; i++) {
            CdRipperClient.CdMetadata track = unknown.getTracks().get(i);
            assertEquals("Track " + (i + 1), track.getString("cdm.TITLE"));
            // Duration in ms is sectors * 1000 / 75, so 40 sectors gives 533 after integer
            // division.
            assertEquals((starts[i + 1] - starts[i]) * 1000 / 75, (int) track.getInt("cdm.DURATION"));
            assertEquals("CD/" + discId + "/Track" + (i + 1), track.getString("cdm.MEDIA_ID"));
            assertTrue(track.getString("cdm.MEDIA_URI").endsWith(":8090/CD/" + discId + "/Track" + (i + 1) + ".wav"));
        }

        for (int track = 2; track <= 3; track++) {
            HttpURLConnection full = get("/CD/" + discId + "/Track" + track + ".wav", null);
            assertEquals(200, full.getResponseCode());
            assertEquals("audio/x-wav", full.getContentType());
            byte[] wav = body(full);
            int sectors = starts[track] - starts[track - 1];
            // A 44-byte header followed by whole sectors of 2352 bytes each. The data chunk size
            // at offset 40 counts only the sector bytes.
            assertEquals(44 + sectors * 2352, wav.length);
            assertEquals(Arrays.asList("" + wav.length), full.getHeaderFields().get("Content-Length"));
            assertEquals(sectors * 2352, ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).getInt(40));
            try (AudioInputStream in = AudioSystem.getAudioInputStream(new java.io.ByteArrayInputStream(wav))) {
                assertEquals(44100f, in.getFormat().getSampleRate(), 0f);
                byte[] samples = in.readAllBytes();
                // Only the track's own samples are compared, not what fills out its last sector.
                assertArrayEquals(pcm[track - 1], Arrays.copyOf(samples, pcm[track - 1].length));
            }
        }
        HttpURLConnection range = get("/CD/" + discId + "/Track2.wav", "bytes=100-199");
        assertEquals(206, range.getResponseCode());
        assertEquals("bytes 100-199/" + (44 + (starts[2] - starts[1]) * 2352), range.getHeaderField("Content-Range"));
        // The 44-byte header shifts the request, so file bytes 100 to 199 are sample bytes 56 to
        // 155: 100 bytes with status 206.
        assertArrayEquals(Arrays.copyOfRange(pcm[1], 56, 156), body(range));
        // a range past the end is cut at the end
        int wavLength = 44 + (starts[2] - starts[1]) * 2352;
        range = get("/CD/" + discId + "/Track2.wav", "bytes=100-" + (wavLength + 5000));
        // The end is clipped to wavLength - 1, and the body is wavLength - 100 bytes long.
        assertEquals("bytes 100-" + (wavLength - 1) + "/" + wavLength, range.getHeaderField("Content-Range"));
        byte[] rest = body(range);
        assertEquals(wavLength - 100, rest.length);
        assertArrayEquals(Arrays.copyOfRange(pcm[1], 56, pcm[1].length), Arrays.copyOf(rest, pcm[1].length - 56));
        assertEquals(404, get("/CD/" + discId + "/Track9.wav", null).getResponseCode());
        assertEquals(404, get("/other", null).getResponseCode());

        client.ejectCd();
        ServiceHost.await("unload", 10000, () -> "UNLOADED".equals(last().getToc()));
        assertNull(last().getReleases());
        // After the eject, the TOC reads UNLOADED, releases are null and the tray is open.
        assertTrue(UsbCdDriveStandIn.isTrayOpen());
    }

    @Test
    public void ripsSelectedTracksAndDemos() throws Exception {
        // Track 3 is 588 * 75 * 33 frames, which is 33 s.
        start(588 * 40, 588 * 25, 588 * 75 * 33);
        CdRipperClient.CdRelease release = awaitRelease();
        File music = folder.newFolder("music");

        client.setRipCdCallback(ripCallback);
        // Setting the callback alone starts nothing: after 300 ms and idling, no report has
        // arrived and no file exists.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(progress.isEmpty());
        assertEquals(0, music.list().length);

        release.getTracks().get(0).setSelection(true);
        release.getTracks().get(1).setSelection(true);
        // -1 rips only the tracks marked selected, so exactly two files appear.
        client.ripCd(release, -1, music, "wav", ripCallback);
        ServiceHost.await("rip", 20000, () -> !progress.isEmpty() && progress.get(progress.size() - 1)[2] == 0);
        // The final report must be status 0 at 100 percent.
        assertArrayEquals(new int[] {0, 100, 0}, progress.get(progress.size() - 1));
        String album = release.getAlbum().getString("cdm.ALBUM");
        File albumFolder = new File(music, "Unknown/" + album);
        assertEquals(Arrays.asList("01 Track 1.wav", "02 Track 2.wav"), sorted(albumFolder.list()));
        for (int i = 0; i < 2; i++) {
            try (AudioInputStream in = AudioSystem.getAudioInputStream(new File(albumFolder, "0" + (i + 1) + " Track " + (i + 1) + ".wav"))) {
                assertArrayEquals(pcm[i], in.readAllBytes());
            }
        }

        progress.clear();
        // 3 rips track 3 alone, and "flac;DEMO" writes it as FLAC into the DEMO folder.
        client.ripCd(release, 3, music, "flac;DEMO", ripCallback);
        ServiceHost.await("demo rip", 30000, () -> !progress.isEmpty() && progress.get(progress.size() - 1)[2] == 0);
        File demo = new File(music, "Unknown/" + album + " DEMO/03 Track 3.flac");
        byte[] flac = Files.readAllBytes(demo.toPath());
        // STREAMINFO's total samples: 30 s
        assertEquals(30 * 44100, ByteBuffer.wrap(flac, 8 + 10, 8).getLong() & 0xFFFFFFFFFL);
        // The drive is unlocked again once the rip has ended.
        assertFalse(UsbCdDriveStandIn.isLocked());
    }

    private static List<String> sorted(String[] names) {
        // Sorts a copy, because File.list returns names in no set order.
        List<String> list = new ArrayList<>(Arrays.asList(names));
        java.util.Collections.sort(list);
        return list;
    }

    /** A local server that answers every request with its path and query. */
    private static class EchoServer extends NanoHTTPD {
        EchoServer() throws Exception {
            // Port 0 lets the system pick a free port, which getListeningPort reports. true runs
            // the server on daemon threads.
            super("127.0.0.1", 0);
            start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        }

        @Override
        public Response serve(IHTTPSession session) {
            if (session.getUri().endsWith("/missing")) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "none");
            }
            // The body is the path, "?", the query, then the User-Agent header, so the fetcher's
            // whole request can be checked as one string.
            return newFixedLengthResponse(session.getUri() + "?" + session.getQueryParameterString()
                    + " " + session.getHeaders().get("user-agent"));
        }
    }

    @Test
    public void fetchesFromTheLookupServer() throws Exception {
        EchoServer server = new EchoServer();
        String base = "http://127.0.0.1:" + server.getListeningPort();
        // BASE_URL is static and shared, so it is restored in finally, along with stopping the
        // server, even if an assertion fails.
        String savedBase = ReleaseFetcher.BASE_URL;
        try {
            ReleaseFetcher.BASE_URL = base + "/ws/2";
            ReleaseFetcher fetcher = new ReleaseFetcher();
            String agent = " CDRipper/1.0.0 ( developer@mail.example )";
            // toc is first track 1, track count 3, end sector 4000, then the track offsets.
            // queryToc below puts "-" where the disc id goes, and each expected body ends with the
            // user agent the fetcher sends.
            assertEquals("/ws/2/discid/abc?toc=1+3+4000+150+2000+3000&inc=artist-credits+recordings&media-format=all&fmt=json" + agent,
                    fetcher.queryDiscId("abc", 3, 4000, "150+2000+3000"));
            assertEquals("/ws/2/discid/-?toc=1+3+4000+150+2000+3000&inc=artist-credits+recordings&media-format=all&fmt=json" + agent,
                    fetcher.queryToc(3, 4000, "150+2000+3000"));
            assertEquals("/ws/2/release/rel-1?inc=artist-credits+recordings&fmt=json" + agent, fetcher.queryRelease("rel-1"));

            CdRipperService service = new CdRipperService();
            // fetchUrl returns the response body, and null both for a 404 and for a port where
            // nothing answers.
            assertTrue(service.fetchUrl(base + "/release/x?fmt=json").startsWith("/release/x?fmt=json "));
            assertNull(service.fetchUrl(base + "/missing"));
            assertNull(service.fetchUrl("http://127.0.0.1:1/closed"));
        } finally {
            ReleaseFetcher.BASE_URL = savedBase;
            server.stop();
        }
    }
}

/*
 * Checks that CdDesc survives a Parcel round trip: written, rewound, read back through CREATOR,
 * then compared field by field. The fields are the TOC, each release's priority, album metadata,
 * track titles, selection flags and the preferred release.
 */
package com.torlemex.cdripperapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CdDescParcelTest {
    /**
     * Builds a release whose tracks are numbered from 1, with only the first selected and the
     * album's track count set to the number of titles.
     */
    private static CdRipperClient.CdRelease release(int priority, String album, String... titles) {
        CdRipperClient.CdMetadata albumData = new CdRipperClient.CdMetadata();
        albumData.putString(CdRipperClient.CdMetadata.KEY_ALBUM, album);
        albumData.putInt(CdRipperClient.CdMetadata.KEY_NUM_TRACKS, titles.length);
        ArrayList<CdRipperClient.CdMetadata> tracks = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            CdRipperClient.CdMetadata track = new CdRipperClient.CdMetadata();
            track.putString(CdRipperClient.CdMetadata.KEY_TITLE, titles[i]);
            track.putInt(CdRipperClient.CdMetadata.KEY_TRACK_NUMBER, i + 1);
            track.setSelection(i == 0);
            tracks.add(track);
        }
        return new CdRipperClient.CdRelease(priority, albumData, tracks);
    }

    @Test
    public void cdDescSurvivesAParcelRoundTrip() {
        CdRipperClient.CdDesc desc = new CdRipperClient.CdDesc("150+20000+40000",
                new ArrayList<>(Arrays.asList(release(5, "First", "a", "b"), release(10, "Second", "c"))));
        Parcel parcel = Parcel.obtain();
        desc.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is reset before reading.
        parcel.setDataPosition(0);
        CdRipperClient.CdDesc copy = CdRipperClient.CdDesc.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("150+20000+40000", copy.getToc());
        assertEquals(2, copy.getReleases().size());
        CdRipperClient.CdRelease first = copy.getReleases().get(0);
        assertEquals(5, first.getPriority());
        assertEquals("First", first.getAlbum().getString(CdRipperClient.CdMetadata.KEY_ALBUM));
        assertEquals(2, (int) first.getAlbum().getInt(CdRipperClient.CdMetadata.KEY_NUM_TRACKS));
        assertEquals("b", first.getTracks().get(1).getString(CdRipperClient.CdMetadata.KEY_TITLE));
        assertTrue(first.getTracks().get(0).isSelected());
        assertEquals(false, first.getTracks().get(1).isSelected());
        // Of priorities 5 and 10, the copy prefers the release with 10, checked as the same object
        // from its own list.
        assertSame(copy.getReleases().get(1), copy.getPreferredRelease());
    }
}

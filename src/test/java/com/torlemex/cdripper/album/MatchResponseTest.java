/*
 * Tests MatchResponse built from three entries keyed ka, kb and kc. Getters without an index read
 * the selected entry, the ...At getters read by index, and indexes outside the entries give "" or
 * -1. removeByKey returns 0 for no match, 1 for a removed entry, and 2 when the key is the
 * selected entry's, which stays.
 */
package com.torlemex.cdripper.album;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MatchResponseTest {
    private static MatchResponse response() {
        MatchResponse response = new MatchResponse(1, "Album", 1999, 12, 3000000L, 1, 2);
        response.addEntry("Artist A", "Album A", "Track A", "Rock", 1, "ka", 1000L, 0L);
        response.addEntry("Artist B", "Album B", "Track B", "Jazz", 2, "kb", 2000L, 1000L);
        // Entry C's album is null, which albumAt(2) gives back as "".
        response.addEntry("Artist C", null, "Track C", "Pop", 3, "kc", 3000L, 3000L);
        return response;
    }

    @Test
    public void gettersFollowTheSelectedEntryAndGiveEmptyOrMinusOneOutOfRange() {
        MatchResponse response = response();
        assertEquals("Artist A", response.getArtist());
        response.setSelectedIndex(1);
        assertEquals("Artist B", response.getArtist());
        assertEquals("Album B", response.getAlbum());
        assertEquals("Track B", response.getTrack());
        assertEquals("Jazz", response.getGenre());
        assertEquals(2, response.getTrackNumber());
        assertEquals("kb", response.getKey());
        assertEquals(2000L, response.getLength());
        assertEquals(1000L, response.getOffset());
        assertEquals("", response.albumAt(2));

        // Index 3 is one past the three entries, so every getter falls back.
        response.setSelectedIndex(3);
        assertEquals("", response.getArtist());
        assertEquals(-1, response.getTrackNumber());
        assertEquals(-1L, response.getLength());
        assertEquals(-1L, response.offsetAt(-1));

        // With no entries, the selection has nothing to read.
        MatchResponse empty = new MatchResponse(2, "Empty", 0, 0, 0L, 0, 0);
        assertEquals("", empty.getKey());
        assertEquals(-1, empty.getTrackNumber());
    }

    @Test
    public void removeByKeyKeepsTheSelectedEntry() {
        MatchResponse response = response();
        response.setSelectedIndex(2);
        assertEquals(0, response.removeByKey("missing"));
        assertEquals(0, response.removeByKey(null));
        // kc is selected, so it is matched but kept: the result is 2, and there are still three
        // entries.
        assertEquals(2, response.removeByKey("kc"));
        assertEquals(3, response.getEntryCount());
        assertEquals(1, response.removeByKey("kb"));
        assertEquals(2, response.getEntryCount());
        // Removing kb shifts kc from index 2 to 1.
        assertEquals("kc", response.keyAt(1));
        // removing an entry before the selected one keeps the selection on it
        assertEquals(1, response.removeByKey("ka"));
        assertEquals("kc", response.getKey());
        assertEquals(2, response.removeByKey("kc"));
        assertEquals(1, response.getEntryCount());
    }

    @Test
    public void setSingleEntryReplacesAllWithAnUnrecognisedEntry() {
        MatchResponse response = response();
        response.setSelectedIndex(2);
        // Replaces all three entries, the selected one included, with one whose album is
        // Unrecognised, track number 1 and offset 60000.
        response.setSingleEntry("Someone");
        assertEquals(1, response.getEntryCount());
        assertEquals("Someone", response.getArtist());
        assertEquals("Unrecognised", response.getAlbum());
        assertEquals(1, response.getTrackNumber());
        assertEquals(60000L, response.getOffset());
    }
}

package com.torlemex.cdripper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * MediaStore ids of one disc track's files already in the library, full rips and DEMO rips apart.
 */
public class TrackData implements Serializable {
    /**
     * Both lists start empty, never null; a track with no copy in the library keeps them empty.
     */
    public ArrayList<Long> inDbIds = new ArrayList<>();
    public ArrayList<Long> demoIds = new ArrayList<>();
}

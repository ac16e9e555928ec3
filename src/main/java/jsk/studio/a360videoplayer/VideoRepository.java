package jsk.studio.a360videoplayer;

import java.util.ArrayList;

/** The videos of the open album, in the player's order; PlayerFragment fills it. */
public class VideoRepository {
    /**
     * Replaced, not cleared, whenever an album opens, so a list kept from before still holds the
     * old album.
     */
    public static ArrayList<PathHolder> videos = new ArrayList<>();
}

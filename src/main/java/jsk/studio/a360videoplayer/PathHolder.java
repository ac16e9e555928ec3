package jsk.studio.a360videoplayer;

/** A video's path: the player's current one, and each item of VideoRepository.videos. */
public class PathHolder {
    /**
     * Public and read directly, as PlayerFragment's click handler does.
     */
    public String path;

    public PathHolder() {
    }

    public PathHolder(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

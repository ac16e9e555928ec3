package jsk.studio.view.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * The player view: plays the current path through a real MediaPlayer onto this TextureView.
 * The 360-degree sphere projection is a renderer and stands in here: the picture is shown flat.
 */
public class SphericalVideoPlayer extends TextureView {

    public MediaPlayer mediaPlayer;
    private String videoPath;

    public SphericalVideoPlayer(Context context) {
        super(context);
    }

    public SphericalVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the path; an existing player loads it and prepares it asynchronously. */
    public void setVideoURIPath(String path) {
        // Before prepare() the path is only kept; prepare() loads it.
        videoPath = path;
        if (mediaPlayer != null) {
            // MediaPlayer takes a data source only in its idle state, so the old source is reset
            // first.
            mediaPlayer.reset();
            load();
        }
    }

    /** Creates the MediaPlayer for the current path. */
    public void prepare() {
        mediaPlayer = new MediaPlayer();
        load();
    }

    private void load() {
        try {
            // An IOException is only logged and leaves no source set; other exceptions from
            // setDataSource propagate.
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("SphericalVideoPlayer", "can't load " + videoPath, e);
        }
    }

    public void onSurfaceAvailable(SurfaceTexture surface, int width, int height) {
        // Nothing is attached before prepare() or after release().
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(new Surface(surface));
        }
    }

    public void play() {
        if (mediaPlayer != null) mediaPlayer.start();
    }

    public void pause() {
        if (mediaPlayer != null) mediaPlayer.pause();
    }

    public boolean isPlaying() {
        // From here on, every method is a no-op or returns 0 or false when there is no player,
        // e.g. after release().
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public void seekTo(int millis) {
        if (mediaPlayer != null) mediaPlayer.seekTo(millis);
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Cleared so that later calls become no-ops instead of using a released player.
            mediaPlayer = null;
        }
    }
}

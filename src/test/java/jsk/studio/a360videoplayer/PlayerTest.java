/*
 * Drives the video player end to end under Robolectric. Each test puts videos on the fake device,
 * opens an album from the home screen and taps one. It then starts the player activity with the
 * intent that tap produced, clicks its controls, and checks the views, the media player, the music
 * stream and the dialogs. The helpers share the controller and player fields that start sets, so
 * start must run before video, text or click. Every action is followed by idling the main looper,
 * so posted UI work runs before the asserts.
 */
package jsk.studio.a360videoplayer;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import jsk.studio.global.DurationFormatter;
import jsk.studio.view.player.SphericalVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends AppTest {
    private ActivityController<SphericalPlayerActivity> controller;
    private SphericalPlayerActivity player;

    /**
     * Runs the main-looper tasks due within the next 100 ms of fake time, which covers work posted
     * by a click while moving playback forward by only a tenth of a second.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Three videos in Movies, newest first a, b, c; opens the album and taps the video at position. */
    private Intent tapVideo(int position) throws Exception {
        // With dates taken of 1000, 2000 and 3000, newest first gives a, b, c, so position 1 is
        // b.mp4 at 45000 ms.
        device.addVideo("Movies", "c.mp4", 1000, 30000);
        device.addVideo("Movies", "b.mp4", 2000, 45000);
        device.addVideo("Movies", "a.mp4", 3000, 60000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        ((ListView) home.findViewById(R.id.gcGridViewServices)).getChildAt(0)
                .findViewById(R.id.itemOfAlbum).performClick();
        idle();
        ListView videos = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // The position is passed as both the item's position and its id.
        videos.performItemClick(videos.getChildAt(position), position, position);
        // The player is not started here, so the caller can check the intent before passing it to
        // start.
        return shadowOf(home).getNextStartedActivity();
    }

    private void start(Intent intent) {
        controller = Robolectric.buildActivity(SphericalPlayerActivity.class, intent).setup();
        player = controller.get();
        idle();
    }

    private SphericalVideoPlayer video() {
        return player.findViewById(R.id.spherical_video_player);
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        player.findViewById(id).performClick();
        idle();
    }

    @Test
    public void aTappedVideoPlaysWithItsControls() throws Exception {
        Intent intent = tapVideo(1);
        assertEquals(SphericalPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The extras carry the index within the album and the full file path.
        assertEquals(1, intent.getIntExtra("songpostion", -1));
        assertEquals(new File(storage.getRoot(), "Movies/b.mp4").getPath(), intent.getStringExtra("videofilename"));
        start(intent);
        // 45000 ms shows as 00:45 and also becomes the seek bar's maximum.
        assertEquals("00:45", text(R.id.end));
        assertEquals(45000, ((SeekBar) player.findViewById(R.id.seekBar1)).getMax());

        click(R.id.puaseplay);
        assertTrue(video().isPlaying());
        // Two seconds of fake time move the media player forward, so the elapsed label reads
        // 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:02", text(R.id.start));
        // While playing, a click on the llPlayPause area pauses.
        click(R.id.llPlayPause);
        assertFalse(video().isPlaying());

        // The dialog's seekBar12 sets the music stream volume directly, so progress 3 gives volume
        // 3.
        click(R.id.zoominout);
        SeekBar volume = (SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBar12);
        volume.setProgress(3);
        assertEquals(3, ((AudioManager) app.getSystemService(AudioManager.class)).getStreamVolume(AudioManager.STREAM_MUSIC));

        click(R.id.btnpro);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("b.mp4", ((TextView) info.findViewById(R.id.name)).getText().toString());
        // The location is the folder's path, not the file's.
        assertEquals(new File(storage.getRoot(), "Movies").getPath(), ((TextView) info.findViewById(R.id.location)).getText().toString());
        assertEquals("00:45", ((TextView) info.findViewById(R.id.length)).getText().toString());

        // One tap on the video hides both bars and a second tap shows them again.
        click(R.id.spherical_video_player);
        assertEquals(View.GONE, player.findViewById(R.id.linearlayouttop).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.linearlayoutbottm).getVisibility());
        click(R.id.spherical_video_player);
        assertEquals(View.VISIBLE, player.findViewById(R.id.linearlayouttop).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.linearlayoutbottm).getVisibility());
        // The keep-screen-on window flag must still be set after a pause and resume.
        controller.pause().resume();
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Once locked, the bottom bar hides and a tap on the video no longer brings it back.
        click(R.id.llLock);
        assertEquals(View.GONE, player.findViewById(R.id.linearlayoutbottm).getVisibility());
        click(R.id.spherical_video_player);
        assertEquals(View.GONE, player.findViewById(R.id.linearlayoutbottm).getVisibility());
    }

    @Test
    public void nextAndPreviousWrapAroundTheAlbum() throws Exception {
        // From a (index 0), previous wraps to the last video, c. Next from c wraps to a, and
        // llNext then moves to b, whose length replaces the end label.
        start(tapVideo(0));
        click(R.id.btnprevise);
        assertEquals("c.mp4", text(R.id.songname));
        click(R.id.btnnext);
        assertEquals("a.mp4", text(R.id.songname));
        click(R.id.llNext);
        assertEquals("b.mp4", text(R.id.songname));
        assertEquals("00:45", text(R.id.end));
    }

    @Test
    public void infoAfterNextDescribesTheVideoNowPlaying() throws Exception {
        start(tapVideo(1));
        // Next from b gives c, and the dialog must describe c rather than the video named in the
        // intent.
        click(R.id.btnnext);
        click(R.id.btnpro);
        assertEquals("c.mp4", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aVideoOpenedFromAnotherAppPlaysAloneAndSkipsThreeSeconds() throws Exception {
        File video = device.addVideo("Movies", "a.mp4", 3000, 60000);
        device.addVideo("Movies", "b.mp4", 2000, 45000);
        // A view intent carries only a file URI, so no album is known: the info button hides, and
        // next and previous seek by 3000 ms. Two nexts from 0 reach 6000 and one previous returns
        // to 3000, while the other video in the folder is never opened.
        start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(video)));
        assertEquals("01:00", text(R.id.end));
        assertEquals(View.INVISIBLE, player.findViewById(R.id.btnpro).getVisibility());

        click(R.id.btnnext);
        click(R.id.btnnext);
        assertEquals(6000, video().getCurrentPosition());
        click(R.id.llPrevious);
        assertEquals(3000, video().getCurrentPosition());
        assertEquals("", text(R.id.songname));
    }

    @Test
    public void timesAreFormatted() {
        // With true, minutes get two digits and never roll into hours, so 3725000 ms is 62 min 5 s
        // and shows as 62:05. False leaves minutes unpadded (2:05). DurationFormatter always shows
        // hours, and 59999 ms truncates to 00:00:59.
        assertEquals("02:05", SphericalPlayerActivity.formatTime(125000, true));
        assertEquals("62:05", SphericalPlayerActivity.formatTime(3725000, true));
        assertEquals("2:05", SphericalPlayerActivity.formatTime(125000, false));
        assertEquals("01:02:05", DurationFormatter.format(3725000));
        assertEquals("00:00:59", DurationFormatter.format(59999));
    }
}

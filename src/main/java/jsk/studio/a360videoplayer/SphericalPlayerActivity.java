/*
 * Hosts a video player view with a seek bar, time labels and sliding top and bottom control bars,
 * and runs in one of two modes set by the launching intent. For ACTION_VIEW it plays the single
 * file behind the intent's data URI, and next/previous seek three seconds. Any other launch
 * carries a playlist index and a file path in extras, and next/previous step through
 * VideoRepository.videos, wrapping at both ends. The rendering surface is handed to the player
 * only after the storage permission is granted. Each prepared callback starts a one-second
 * progressUpdater loop. State shared with other code lives in AppGlobals (controlsPhase,
 * controlsLock, pausedByUser, albumFilter, videoDuration), and the current path lives in
 * pathHolder, which InfoDialog reads.
 */
package jsk.studio.a360videoplayer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;

import jsk.studio.global.AppGlobals;
import jsk.studio.global.DurationFormatter;
import jsk.studio.global.UriPathUtils;
import jsk.studio.view.player.SphericalVideoPlayer;

/**
 * Acts as the click listener for every bar control, so onClick tells them apart by view id.
 */
public class SphericalPlayerActivity extends AppCompatActivity implements View.OnClickListener {
    private SphericalVideoPlayer player;
    private int savedPosition;
    private final String defaultPath = "/storage/emulated/0/Movies/OPPO_Pure Image.mp4";
    private ImageButton playPauseButton;
    private ImageButton lockButton;
    private ImageButton nextButton,previousButton,backButton, volumeButton, proButton;
    private SeekBar seekBar;
    private TextView songNameView;
    private TextView startTimeView;
    private TextView endTimeView;
    /**
     * Result of the MediaStore query in onCreate; playPrevious and playNext move its position in
     * step with currentIndex.
     */
    private Cursor mediaCursor;
    private AudioManager audioManager;
    /**
     * Position of the current video in VideoRepository.videos, read from the "songpostion" extra
     * on a direct launch.
     */
    private int currentIndex;
   private LinearLayout bottomBar, topBar,
           lockLayout, nextLayout, previousLayout, backLayout, volumeLayout,aboutLayout,playPauseLayout;
    /**
     * Path of the video now loaded; onCreate, playPrevious and playNext update it, and InfoDialog
     * reads it for the file details.
     */
    private PathHolder pathHolder = new PathHolder();
    /**
     * Set to true by the lock control; the tap handlers check AppGlobals.controlsLock rather than
     * this flag.
     */
    private boolean locked;
    /**
     * Kept in a field so the volume seek bar's listener can dismiss the dialog it sits in.
     */
    private AlertDialog volumedialog;
    private LayoutInflater inflater;
    private View layout;
    /**
     * Format for the last-modified date that InfoDialog shows.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    String videoPath;
    /**
     * Size of VideoRepository.videos taken in onCreate; it bounds the next/previous index and sets
     * the wrap-around targets.
     */
    private int playlistSize;




    /**
     * Formats milliseconds as minutes:seconds with no hour field. For example, 125000 ms gives
     * "02:05" with hasPad and "2:05" without, and 3725000 ms gives "62:05".
     */
    public static String formatTime(int millis, boolean hasPad) {
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        // Recomputes seconds as the remainder within the current minute, so 125000 ms yields 5
        // here, not the total of 125.
        seconds = (millis - minutes * 60 * 1000)/1000;

        String time = "";

        if(minutes < 10 && hasPad)
            time += "0";
        time += minutes + ":";

        if(seconds < 10)
            time += "0";
        time += seconds ;

        return  time;
    }

    /**
     * Reads a raw resource line by line into one string and returns null if a read fails.
     */
    public static String readRawResource(Context context, int resId) {
        InputStream inputStream = context.getResources().openRawResource(resId);
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        StringBuilder builder = new StringBuilder();
        String nextLine;
        String result = null;

        try {
            while ((nextLine = bufferedReader.readLine()) != null) {
                builder.append(nextLine);
                // A newline follows every line, including the last, even if the resource did not
                // end with one.
                builder.append('\n');
            }
            result  = builder.toString();
        } catch(IOException e) {
            result = null;
        } finally {
            // Closing the BufferedReader also closes the wrapped reader and resource stream, so
            // this runs on success and on failure.
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Registers both the icon and the surrounding layout of each control, so a tap on either lands
     * in onClick. The views must already be found, which is why onCreate calls this last.
     * proButton gets its own listener in onCreate.
     */
    private void bindClickListeners() {
        playPauseButton.setOnClickListener(this);
        playPauseLayout.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        lockLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
        previousLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        volumeLayout.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Shows or hides both bars, and uses AppGlobals.controlsPhase as a two-state phase. At 0 it plays
     * the slide_up / top_slide_down animations and sets the phase to 1. At 1 it plays the reverse
     * pair and sets the phase back to 0. The phase is global, so anything else that writes
     * controlsPhase changes which animations play next.
     */
    private void toggleControls() {

        if (AppGlobals.controlsPhase == 0) {


            Animation slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.slide_up);

            bottomBar.startAnimation(slide_up);
            // Visibility is flipped from its current state, separately from the phase, so the
            // phase only chooses which animation plays.
            if (bottomBar.getVisibility() == View.VISIBLE) {
                bottomBar.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
            }

            Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.top_slide_down);

            topBar.startAnimation(slide_down);
            if (topBar.getVisibility() == View.VISIBLE) {
                topBar.setVisibility(View.GONE);
            } else {
                topBar.setVisibility(View.VISIBLE);
            }




            AppGlobals.controlsPhase = 1;

        } else {
            Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.slide_down);

            bottomBar.startAnimation(slide_down);
            if (bottomBar.getVisibility() == View.VISIBLE) {
                bottomBar.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
            }

            Animation slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.top_slide_up);

            topBar.startAnimation(slide_up);
            if (topBar.getVisibility() == View.VISIBLE) {
                topBar.setVisibility(View.GONE);
            } else {
                topBar.setVisibility(View.VISIBLE);
            }




            AppGlobals.controlsPhase = 0;

        }
    }

    /**
     * Polls the player once a second through seekBar.postDelayed. Each run schedules the next one,
     * so one post from a prepared callback or a play/pause press keeps the loop going.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if(seekBar != null) {
                // The seek bar's max is set to the duration in milliseconds by the prepared
                // callbacks, so progress here is a position in milliseconds.
                seekBar.setProgress(player.getCurrentPosition());
                startTimeView.setText(formatTime(player.getCurrentPosition(), true));

            }
           // While the player is not playing, AppGlobals.pausedByUser decides what happens. A user
           // pause sets it to 1, so polling stops and the position is kept. Any other value means
           // playback has stopped by itself: the player rewinds to 0 and polling goes on.
           if(player.isPlaying()){
                seekBar.postDelayed(progressUpdater, 1000);
            }else {
               if (AppGlobals.pausedByUser != 1){
                   player.seekTo(0);

                   seekBar.postDelayed(progressUpdater, 1000);
               }
           }
        }
    };

    /**
     * Request code 1 has to match the check in onRequestPermissionsResult. When the permission is
     * already held, the surface listener is installed at once.
     */
    private void requestStoragePermission() {
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            initSurface();
        }
    }

    /**
     * Until this runs, the player never receives a SurfaceTexture, so nothing is drawn. The
     * listener forwards the surface and its size when it becomes available and releases the player
     * when it is destroyed.
     */
    private void initSurface() {
        player.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface,
                                                  int width, int height) {
                player.onSurfaceAvailable(surface, width, height);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                                                    int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                player.release();
                // Returning false tells TextureView that it must not release the SurfaceTexture
                // itself on destruction.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        player.setVisibility(View.VISIBLE);
    }

    /**
     * Steps back one entry, or from index 0 wraps to the last. With playlistSize 5 and
     * currentIndex 0 it loads entry 4 and sets currentIndex to 4. The new path goes to pathHolder,
     * the title label and the player.
     */
    public void playPrevious() {
        // Shows the pause icon before the new video loads, because the prepared callback starts
        // playback.
        playPauseButton.setBackgroundResource(R.drawable.ic_pause);
        if (currentIndex > 0) {
            mediaCursor.moveToPosition(currentIndex-1);
            String path = VideoRepository.videos.get(currentIndex - 1).path;
            pathHolder.setPath(path);
            File file = new File(path);
            songNameView.setText(file.getName());
            // The prepared callback is attached to the current mediaPlayer before the new path is
            // set, and only when a mediaPlayer exists. It starts playback if the player is idle,
            // then sets the seek bar range and end label from the duration and restarts polling.
            if(player.mediaPlayer != null) {
                player.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        if (player.isPlaying()) {
                            player.pause();
                        } else {
                            player.play();
                        }
                        seekBar.setMax(player.getDuration());
                        endTimeView.setText(formatTime(player.getDuration(), true));
                        seekBar.postDelayed(progressUpdater, 1000);
                    }
                });
            }
            player.setVideoURIPath(pathHolder.getPath());
            currentIndex = currentIndex - 1;
        }else {
            mediaCursor.moveToPosition(playlistSize-1);

            Log.i("size", "btnPrevious: "+ VideoRepository.videos.size());

            // wrap around to the last video
            String path = VideoRepository.videos.get(playlistSize - 1).path;
            pathHolder.setPath(path);
            File file = new File(path);
            songNameView.setText(file.getName());
            if(player.mediaPlayer != null) {
                player.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        if (player.isPlaying()) {
                            player.pause();
                        } else {
                            player.play();
                        }
                        seekBar.setMax(player.getDuration());
                        endTimeView.setText(formatTime(player.getDuration(), true));
                        seekBar.postDelayed(progressUpdater, 1000);
                    }
                });
            }
            player.setVideoURIPath(pathHolder.getPath());
            currentIndex = playlistSize-1;
        }
    }

    /**
     * Mirror of playPrevious: moves forward one entry, or from the last wraps to 0. With
     * playlistSize 5 and currentIndex 4 it loads entry 0 and sets currentIndex to 0; from 2 it
     * loads entry 3.
     */
    public void playNext() {
        playPauseButton.setBackgroundResource(R.drawable.ic_pause);
        if (currentIndex < (playlistSize-1)) {
            mediaCursor.moveToPosition(currentIndex+1);
            String path = VideoRepository.videos.get(currentIndex + 1).path;
            pathHolder.setPath(path);
            File file = new File(path);
            songNameView.setText(file.getName());
            if(player.mediaPlayer != null) {
                player.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        if (player.isPlaying()) {
                            player.pause();
                        } else {
                            player.play();
                        }
                        seekBar.setMax(player.getDuration());
                        endTimeView.setText(formatTime(player.getDuration(), true));
                        seekBar.postDelayed(progressUpdater, 1000);
                    }
                });
            }
            player.setVideoURIPath(pathHolder.getPath());
            currentIndex=currentIndex+1;
        } else {
            mediaCursor.moveToPosition(0);
            // wrap around to the first video
            String path = VideoRepository.videos.get(0).path;
            pathHolder.setPath(path);
            File file = new File(path);
            songNameView.setText(file.getName());
            if(player.mediaPlayer != null) {
                player.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        if (player.isPlaying()) {
                            player.pause();
                        } else {
                            player.play();
                        }
                        seekBar.setMax(player.getDuration());
                        endTimeView.setText(formatTime(player.getDuration(), true));
                        seekBar.postDelayed(progressUpdater, 1000);
                    }
                });
            }
            player.setVideoURIPath(pathHolder.getPath());
            currentIndex=0;

        }

    }

    @Override
    public void onClick(View view) {
        // Each control's icon and layout share a case, so both give the same action.
        switch (view.getId()) {
            case R.id.btnback:
            case R.id.llBack:
                onBackPressed();
                break;
            case R.id.puaseplay:
            case R.id.llPlayPause:
                // Checks isPlaying to choose pause or resume, and updates pausedByUser and the
                // icon so progressUpdater and the button agree with the new state.
                if (player.isPlaying()) {
                    if (player != null) {
                        // pausedByUser = 1 marks a user pause, so progressUpdater keeps the position
                        // instead of rewinding. savedPosition holds the position at the moment of
                        // the pause.
                        AppGlobals.pausedByUser = 1;
                        savedPosition = player.getCurrentPosition();
                        player.pause();
                        // Posts progressUpdater once more after the pause; with pausedByUser at 1,
                        // that run updates the bar and then stops the loop.
                        seekBar.postDelayed(progressUpdater, 1000);
                        playPauseButton.setBackgroundResource(R.drawable.ic_play);

                    }
                } else {
                    if (player != null) {
                        // Clearing pausedByUser before playing means that a later stop not caused by
                        // the user rewinds to 0 again.
                        AppGlobals.pausedByUser = 0;
                        player.play();
                        seekBar.postDelayed(progressUpdater, 1000);
                        playPauseButton.setBackgroundResource(R.drawable.ic_pause);

                    }
                }
                break;

            // These ids open a volume dialog. Its seek bar runs from 0 to the maximum STREAM_MUSIC
            // volume and starts at the current level.
            case R.id.zoominout:
            case R.id.llScreenSize:

                inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                layout = inflater.inflate(R.layout.volume_xml,
                        null);
                AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

                alertbox.setView(layout);

                SeekBar volumeControl = layout.findViewById(R.id.seekBar12);

                volumeControl.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                volumeControl.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

                volumeControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // Flags 0 changes the music volume without showing the system volume panel
                        // or playing a sound.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Letting go of the thumb closes the dialog, so one drag both sets the
                        // level and dismisses it.
                        volumedialog.dismiss();


                    }
                });



                volumedialog = alertbox.create();
                volumedialog.show();
                // The window exists once the dialog has been created and shown, so its background
                // can be set here.
                volumedialog.getWindow().setBackgroundDrawableResource(R.color.transparent_white);


                break;

            case R.id.llNext:
            case R.id.btnnext:
                // With a single file there is no playlist, so next seeks forward 3000 ms instead,
                // for example from 10000 ms to 13000 ms.
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {

                    int currentPosition = player.getCurrentPosition();

                    int seekBack = currentPosition + 3000;
                    player.seekTo(seekBack);


                    // While paused the polling loop may be stopped, so the bar and start label are
                    // updated by hand to show the new position.
                    if (!player.isPlaying()) {
                        seekBar.setProgress(player.getCurrentPosition());
                        startTimeView.setText(formatTime(player.getCurrentPosition(), true));
                    }
                } else {
                    playNext();
                }
                break;
            case R.id.llPrevious:
            case R.id.btnprevise:
                // Previous seeks back 3000 ms in single-file mode, for example from 10000 ms to
                // 7000 ms; otherwise it moves to the previous playlist entry.
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {

                    int currentPosition = player.getCurrentPosition();

                    int seekBack = currentPosition - 3000;
                    player.seekTo(seekBack);


                    if (!player.isPlaying()) {
                        seekBar.setProgress(player.getCurrentPosition());
                        startTimeView.setText(formatTime(player.getCurrentPosition(), true));
                    }
                } else {
                    playPrevious();
                }
                break;
            case R.id.llLock:

            case R.id.screenlock:

                // Plays the same pair of animations that toggleControls uses when its phase is 1,
                // and flips both bars' visibility.
                Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.slide_down);

                if (!locked) {
                    locked = true;

                }

                bottomBar.startAnimation(slide_down);
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    bottomBar.setVisibility(View.GONE);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                }


                Animation slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.top_slide_up);

                topBar.startAnimation(slide_up);
                if (topBar.getVisibility() == View.VISIBLE) {
                    topBar.setVisibility(View.GONE);
                } else {
                    topBar.setVisibility(View.VISIBLE);
                }
                // controlsLock 55 is what the player tap handlers check. While it is set, tapping the
                // video no longer toggles the bars.
                AppGlobals.controlsLock = 55;

                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are found first; the player tap listener, permission request, seek bar listener,
        // intent parsing, media query, path setup, prepare call and button listeners follow in
        // that order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spherical_player);

        player = findViewById(R.id.spherical_video_player);
        bottomBar = findViewById(R.id.linearlayoutbottm);
        playPauseButton = findViewById(R.id.puaseplay);
        playPauseLayout = findViewById(R.id.llPlayPause);
        seekBar = findViewById(R.id.seekBar1);


        songNameView = findViewById(R.id.songname);
        startTimeView = findViewById(R.id.start);
        endTimeView = findViewById(R.id.end);

        lockButton = findViewById(R.id.screenlock);
        lockLayout = findViewById(R.id.llLock);
        nextButton = findViewById(R.id.btnnext);
        nextLayout = findViewById(R.id.llNext);
        previousButton = findViewById(R.id.btnprevise);
        previousLayout = findViewById(R.id.llPrevious);
        backButton = findViewById(R.id.btnback);
        backLayout = findViewById(R.id.llBack);
        volumeButton = findViewById(R.id.zoominout);
        volumeLayout = findViewById(R.id.llScreenSize);
        proButton =findViewById(R.id.btnpro);
        aboutLayout = findViewById(R.id.llAbout);
        topBar=findViewById(R.id.linearlayouttop);

        // A tap toggles both bars unless the controls are locked.
        player.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {

                if (AppGlobals.controlsLock != 55) {
                    toggleControls();
                }
            }
        });

        // Keeps the display on during playback. onPause clears the flag and onResume sets it again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // If the permission is already granted, this installs the surface listener immediately,
        // during onCreate.
        requestStoragePermission();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {
                // Only drags by the user seek, so the setProgress calls from progressUpdater,
                // which report fromUser false, do not seek the player.
                if(fromUser)
                    player.seekTo(progress);

            }
        });
        // Columns asked for from MediaStore for each video row.
        String[] videoProjection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_ADDED
        };

        // For ACTION_VIEW, the opened file's album tag becomes AppGlobals.albumFilter, which
        // filters the MediaStore query below. Otherwise the playlist position arrives in the
        // "songpostion" extra, and the extras bundle must exist.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            final Uri uri = getIntent().getData();
            System.out.println("Path-->" + uri);
            String filepath=  UriPathUtils.getFilePath(getApplicationContext(), uri);
            MediaMetadataRetriever retrieve = new MediaMetadataRetriever();
            // The path returned by UriPathUtils is parsed back into a Uri for the retriever.
            retrieve.setDataSource(SphericalPlayerActivity.this, Uri.parse(filepath));
            String time = retrieve.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String album = retrieve.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            try {
                retrieve.release();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Long.parseLong throws NumberFormatException when the duration tag is missing (null)
            // or not numeric.
            long timeInmillisec = Long.parseLong( time );

            AppGlobals.albumFilter = album;
        } else {
            // getExtras returns null when the intent carries no extras, and the next line would
            // then throw.
            Bundle bundle = getIntent().getExtras();
            currentIndex = bundle.getInt("songpostion");

        }

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);



        // Matches any video whose file path contains the filter text. For example, "Camera"
        // becomes the pattern "%Camera%". A null AppGlobals.albumFilter turns into the text "null"
        // by string concatenation.
        String selection = MediaStore.Video.Media.DATA + " like?";
        String[] selectedStr = {"%" + AppGlobals.albumFilter + "%"};

        // managedQuery ties the cursor to this activity's lifecycle; rows come newest first by
        // DATE_TAKEN.
        mediaCursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                videoProjection, selection, selectedStr, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        // The playlist bounds come from VideoRepository.videos, not from the cursor's row count.
        playlistSize = VideoRepository.videos.size();

        mediaCursor.moveToPosition(currentIndex);

        // The duration read from metadata is formatted into AppGlobals.videoDuration. A direct
        // launch instead takes the path from the "videofilename" extra.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            final Uri uri = getIntent().getData();
            System.out.println("Path-->" + uri);
            String filePath=  UriPathUtils.getFilePath(getApplicationContext(), uri);
            System.out.println("ss-->" + filePath);
            videoPath = filePath;

            System.out.println("DDDD---" + videoPath);
            MediaMetadataRetriever retrieve = new MediaMetadataRetriever();
            retrieve.setDataSource(this, Uri.parse(videoPath));
            String time = retrieve.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String album = retrieve.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            try {
                retrieve.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            long timeInmillisec = Long.parseLong( time );


            // The long duration is cast to int before formatting, which keeps its value for
            // anything under Integer.MAX_VALUE ms, about 24.8 days.
            AppGlobals.videoDuration = DurationFormatter.format((int) timeInmillisec);

        } else {
            videoPath = getIntent().getStringExtra("videofilename");
            System.out.println("DDDD---" + videoPath);
        }
        // pathHolder must hold the path before InfoDialog or the next/previous methods read it.
        pathHolder.setPath(videoPath);

        player.setVideoURIPath(videoPath);
        player.prepare();
        // The prepared callback is attached only when the player already has a MediaPlayer after
        // prepare().
        if (null != player.mediaPlayer) {

            player.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    // This first callback pauses if playback is already running and only logs
                    // otherwise, so this path does not itself start playback; it still sets the
                    // range, end label and polling.
                    if (player.isPlaying()) {
                        player.pause();


                    } else {

                        Log.e(" ","FFFFFFFFF");

                    }

                    seekBar.setMax(player.getDuration());
                    endTimeView.setText(formatTime(player.getDuration(), true));
                    seekBar.postDelayed(progressUpdater, 1000);
                }
            });
        }

        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            final Uri uri = getIntent().getData();
            System.out.println("Path-->" + uri);
            String filePath=  UriPathUtils.getFilePath(getApplicationContext(), uri);
            System.out.println("ss-->" + filePath);
            // Sets the player's path again after prepare, from the intent URI in single-file mode
            // or from pathHolder otherwise.
            player.setVideoURIPath(filePath);

        }else {
            System.out.println("DD-->" + pathHolder.getPath());
            player.setVideoURIPath(pathHolder.getPath());
        }


        // A View holds one click listener, so this replaces the identical one set earlier in
        // onCreate.
        player.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                if (AppGlobals.controlsLock != 55) {
                    toggleControls();
                }
            }
        });

        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            // The info button is hidden in single-file mode; INVISIBLE keeps its space in the bar.
            proButton.setVisibility(View.INVISIBLE);

        } else {
            proButton.setVisibility(View.VISIBLE);

        }

        proButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The dialog reads pathHolder when it is created, so it shows the video loaded at
                // the moment of the click.
                InfoDialog infoDialog = new InfoDialog(SphericalPlayerActivity.this);
                infoDialog.show();
            }
        });


        bindClickListeners();
    }





    @Override
    protected void onPause() {
        super.onPause();
        // Lets the screen turn off while the activity is in the background; onResume adds the flag
        // back.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The same request code that requestStoragePermission uses. When access is denied,
        // initSurface never runs and the player gets no surface.
        if(requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initSurface();
            } else {
                showToast(this, "Access not granted for reading video file :(");
            }
        }
    }

    /**
     * Shows file details for the video now playing, pathHolder's path in the outer activity. Any
     * click inside the dialog closes it.
     */
    public class InfoDialog extends Dialog implements
            android.view.View.OnClickListener {

        TextView nameView, locationView, sizeView, dateView, resolutionView,
                lengthView;

        /**
         * The activity passed to the constructor, also handed to Dialog as its context.
         */
        public Activity activity;
        public TextView yesButton;


        public InfoDialog(Activity activity) {
            super(activity);

            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yes:
                    dismiss();
                    break;
                default:
                    break;
            }
            // Runs for every clicked view that uses this listener, not only btn_yes.
            dismiss();
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Window features must be requested before setContentView, so the untitled window is
            // set up first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.info_video);

            nameView = findViewById(R.id.name);
            locationView = findViewById(R.id.location);
            sizeView = findViewById(R.id.size);
            dateView = findViewById(R.id.date);
            resolutionView = findViewById(R.id.resolution);
            lengthView = findViewById(R.id.length);

            yesButton = findViewById(R.id.btn_yes);
            yesButton.setOnClickListener(this);



            String filePath = pathHolder.getPath();
            // File.length returns 0 and lastModified returns 0 when the path does not exist, so a
            // missing file shows 0.0 MB and the epoch date.
            File tempFile = new File(filePath);

            String fileName = tempFile.getName();
            String dir = tempFile.getParent();

            long fileSize = tempFile.length();

            // For example, 5242880 bytes gives 5120.0 KB and then 5.0 MB.
            double fileSizeInKB = fileSize / 1024.0;
            // Convert the KB to MegaBytes (1 MB = 1024 KBytes)
            double fileSizeInMB = fileSizeInKB / 1024;

            locationView.setText(dir);
            // getWidth and getHeight give the player view's laid-out size in pixels, shown as
            // width*height.
            resolutionView.setText(player.getWidth() + "*"
                    + player.getHeight());

            // size is always shown in MB, rounded to two decimals
            sizeView.setText(Math.round(fileSizeInMB * 100.0) / 100.0 + " MB");
            // lastModified is in epoch milliseconds, and sdf prints it as month/day/year and
            // 24-hour time.
            dateView.setText("" + sdf.format(tempFile.lastModified()));
            nameView.setText(fileName);
            // Uses the same padded minutes:seconds format as the end-time label, for example
            // "02:05" for 125000 ms.
            lengthView.setText("" + formatTime(player.getDuration(), true));


        }


    }

}

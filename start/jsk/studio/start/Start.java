/*
 * Runs the app as a user launch would and prints what it sees instead of asserting. It makes a
 * device with three videos in two folders, builds the splash screen, and runs the registration
 * service that the splash started. It then waits until the banners are loaded and a token has been
 * uploaded, opens the home activity with the splash's next intent, and prints the screen title and
 * each album row's title and count.
 */
package jsk.studio.start;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

import jsk.studio.a360videoplayer.HomeActivity;
import jsk.studio.a360videoplayer.R;
import jsk.studio.a360videoplayer.SplashActivity;
import jsk.studio.gcm_notification.RegistrationIntentService;
import jsk.studio.global.AppGlobals;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher as a user opens it, on a device with a few videos and the backend
 * stand-in, printing what the home screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Device device = new Device(Files.createTempDirectory("storage").toFile());
        device.addVideo("Movies", "trip.mp4", 3000, 60000);
        device.addVideo("Movies", "party.mp4", 2000, 90000);
        device.addVideo("Camera", "clip.mp4", 1000, 30000);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent service = shadowOf(splash).getNextStartedService();
        Robolectric.buildIntentService(RegistrationIntentService.class, service).handleIntent();
        // idleUntil gives up after ten seconds without failing, so the lines printed next may show
        // no tokens or zero banners.
        Device.idleUntil(() -> "true".equals(AppGlobals.bannersLoaded) && !device.backend.tokens.isEmpty());
        System.out.println("Push token sent to the backend: " + device.backend.tokens);
        System.out.println("Banners loaded: " + (AppGlobals.bannerList == null ? 0 : AppGlobals.bannerList.size()));

        // The home activity is built from the intent the splash started, not from a fresh one.
        Intent home = shadowOf(splash).getNextStartedActivity();
        AppCompatActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        System.out.println("Screen: " + activity.getSupportActionBar().getTitle());
        ListView albums = activity.findViewById(R.id.gcGridViewServices);
        // A null adapter prints no albums. Each row is built by getView without a recycled view,
        // so it need not be on screen.
        for (int i = 0; albums.getAdapter() != null && i < albums.getAdapter().getCount(); i++) {
            View row = albums.getAdapter().getView(i, null, albums);
            TextView title = row.findViewById(R.id.gcTextViewServiceTitle);
            TextView count = row.findViewById(R.id.gcTextCounter);
            System.out.println("  " + title.getText() + " - " + count.getText());
        }
        // Stops the backend's HTTP server.
        device.close();
    }
}

/*
 * Robolectric tests of the exit screen that HomeActivity opens on Back with an empty stack. They
 * check the backend's app list shown in the grid and opened in the store, that the list is fetched
 * once and then served from AppGlobals.exitAppList, that offline or empty answers keep the grid
 * hidden, the yes/no results reaching the home screen, and the banner dialog moving through the
 * banners the launcher loaded.
 */
package jsk.studio.a360videoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import jsk.studio.global.AppGlobals;
import jsk.studio.start.Device;
import jsk.studio.stubs.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExitTest extends AppTest {
    private ExitActivity exit;

    private void openExit() {
        exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
    }

    private List<String> shownApps() throws InterruptedException {
        // The list comes from the backend after the screen opens, so rows are read only once at
        // least one child exists.
        Device.idleUntil(() -> exit.recyclerView.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < exit.recyclerView.getChildCount(); i++) {
            names.add(((TextView) exit.recyclerView.getChildAt(i).findViewById(R.id.txtname)).getText().toString());
        }
        return names;
    }

    @Test
    public void backOnHomeOpensTheExitScreenWithTheBackendsApps() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        // HomeActivity starts the exit screen for a result, so the intent is taken from the
        // for-result queue.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity.class.getName(), intent.getComponent().getClassName());
        exit = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();

        assertEquals(List.of("Photo Editor", "Music Player", "File Manager"), shownApps());
        // Child 1 is "Music Player", and tapping its card opens that app's store page.
        exit.recyclerView.getChildAt(1).findViewById(R.id.cvApp).performClick();
        assertEquals("market://details?id=jsk.studio.musicplayer",
                shadowOf(exit).getNextStartedActivity().getDataString());
    }

    @Test
    public void theAppListIsCachedAfterTheFirstLoad() throws Exception {
        openExit();
        assertEquals(3, shownApps().size());
        openExit();
        assertEquals(View.VISIBLE, exit.recyclerView.getVisibility());
        assertEquals(3, shownApps().size());
        // The second open made no request: one request across two opens means the list came from
        // exitAppList.
        assertEquals(1, device.backend.listRequests.get());
    }

    @Test
    public void offlineOrABackendErrorLeavesTheGridHidden() throws Exception {
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the screen makes no request at all, as the request count of 0
        // shows.
        shadowOf(network).setActiveNetworkInfo(null);
        openExit();
        assertEquals(View.GONE, exit.recyclerView.getVisibility());
        assertEquals(0, device.backend.listRequests.get());

        shadowOf(network).setActiveNetworkInfo(online);
        // A backend served from a fresh folder, to which serviceUrl is pointed for the rest of
        // this test.
        BackendServer empty = new BackendServer(storage.newFolder());
        AppGlobals.serviceUrl = empty.url();
        openExit();
        Device.idleUntil(() -> empty.listRequests.get() == 1);
        // Once the request has arrived, the pause gives the answer time to be posted before the
        // main looper is run.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, exit.recyclerView.getVisibility());
        // Nothing was cached, so a later open would ask the backend again.
        assertTrue(AppGlobals.exitAppList.isEmpty());
        empty.stop();
    }

    @Test
    public void yesClosesTheAppAndNoStays() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;

        exit = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
        exit.findViewById(R.id.no).performClick();
        assertTrue(exit.isFinishing());
        // "No" finishes with RESULT_CANCELED, and the home screen stays open on receiving it.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
        shadowOf(home).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertFalse(home.isFinishing());

        exit = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
        exit.findViewById(R.id.yes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        // "Yes" answers RESULT_OK, the one result HomeActivity finishes on.
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void theBannerDialogMovesThroughTheLauncherLoadedBanners() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen loads banners in the background; the test waits for the "true" flag
        // that onAppsLoaded sets.
        Device.idleUntil(() -> "true".equals(AppGlobals.bannersLoaded));

        openExit();
        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(banner.isShowing());
        banner.findViewById(R.id.set_banner).performClick();
        // The first open shows the first banner; SplashActivity.adIndex then moves on, so the
        // second open links to the other app.
        assertEquals("market://details?id=jsk.studio.musicplayer", shadowOf(exit).getNextStartedActivity().getDataString());

        openExit();
        banner = ShadowDialog.getLatestDialog();
        banner.findViewById(R.id.set_banner).performClick();
        assertEquals("market://details?id=jsk.studio.photoeditor", shadowOf(exit).getNextStartedActivity().getDataString());
        // The close icon dismisses the dialog without opening a link.
        banner.findViewById(R.id.ic_close).performClick();
        assertFalse(banner.isShowing());
    }
}

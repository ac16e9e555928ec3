/*
 * Base of the app's Robolectric tests: each test gets a temporary folder as device storage and a
 * Device built on it. Static state in AppGlobals, SplashActivity, GCMNotificationIntentService and
 * AlbumListFragment survives from test to test in one process, so setUpDevice resets it to
 * fresh-install values before each test, and closeDevice closes the Device afterwards.
 */
package jsk.studio.a360videoplayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import jsk.studio.gcm_notification.GCMNotificationIntentService;
import jsk.studio.global.AppGlobals;
import jsk.studio.start.Device;

/** The device of the start, with the app's shared state as a fresh install has it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The folder is deleted after each test, so files written by one test never reach another.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    protected Device device;
    protected android.app.Application app;

    @Before
    public void setUpDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        device = new Device(storage.getRoot());
        AppGlobals.exitAppList = new ArrayList<>();
        AppGlobals.bannerList = null;
        AppGlobals.bannersLoaded = null;
        // The chained assignment sets all three control counters to 0.
        AppGlobals.controlsPhase = AppGlobals.pausedByUser = AppGlobals.controlsLock = 0;
        AppGlobals.albumFilter = null;
        SplashActivity.adIndex = 0;
        // The notification counter starts at 1, not 0.
        GCMNotificationIntentService.notificationCounter = 1;
        AlbumListFragment.albums = new ArrayList<>();
        AlbumListFragment.selectionMode = false;
    }

    @After
    public void closeDevice() {
        device.close();
    }
}

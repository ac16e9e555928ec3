package jsk.studio.a360videoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

import jsk.studio.applist.AppListLoader;
import jsk.studio.gcm_notification.RegistrationIntentService;
import jsk.studio.global.AppGlobals;
import jsk.studio.model.AppItem;

/**
 * The launcher: starts push registration, loads the banner list and opens the home screen.
 */
public class SplashActivity extends AppCompatActivity implements AppListLoader.AppListCallback {

    // The banner that ExitActivity shows next, moved by it on each exit.
    public static int adIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launcher finishes at once; the banner list arrives later through onAppsLoaded.
        super.onCreate(savedInstanceState);
        startService(new Intent(this, RegistrationIntentService.class));
        new AppListLoader().loadApps(this, "/app_link/splash1_jsk_studio");
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onAppsLoaded(ArrayList<AppItem> data) {
        // A null or empty answer leaves the earlier list and flag as they were, so bannersLoaded
        // can stay unset.
        if (data != null && data.size() > 0) {
            AppGlobals.bannerList = data;
            AppGlobals.bannersLoaded = "true";
        }
    }
}

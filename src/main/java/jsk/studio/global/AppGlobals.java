package jsk.studio.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import jsk.studio.model.AppItem;

/**
 * State shared by the screens and services of the app.
 */
public class AppGlobals {

    // Base address of the app's backend; app lists and token uploads are built from it.
    public static String serviceUrl = "http://push.example/service";
    // The app id that the backend knows this app by.
    public static String appId = "jsk.studio.a360videoplayer";

    // The exit screen's app list, cached after its first load.
    public static ArrayList<AppItem> exitAppList = new ArrayList<>();
    // The banner list: banner image URL in the name, its link in the link.
    public static ArrayList<AppItem> bannerList;
    // "true" once a banner list is loaded.
    public static String bannersLoaded;
    public static String privacyLink;
    public static String acLink;
    /**
     * Set by PlayerFragment to the open album's folder path.
     */
    public static String albumFilter;
    public static String videoDuration;
    public static String deviceToken;
    /**
     * These three go back to 0 in AppTest, as on a fresh install.
     */
    public static int controlsPhase = 0;
    public static int pausedByUser = 0;
    public static int controlsLock = 0;

    /**
     * No active network, which gives null network info, counts as offline.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

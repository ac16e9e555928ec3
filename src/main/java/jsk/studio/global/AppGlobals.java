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
    public static String apiVersion = "jsk.studio.a360videoplayer";

    // The exit screen's app list, cached after its first load.
    public static ArrayList<AppItem> folderList = new ArrayList<>();
    // The banner list: banner image URL in the name, its link in the link.
    public static ArrayList<AppItem> albumList;
    // "true" once a banner list is loaded.
    public static String selectedPath;
    public static String folderName;
    public static String folderPath;
    public static String searchQuery;
    public static String selectedName;
    public static String deviceIdKey;
    public static int retryCount = 0;
    public static int loadCount = 0;
    public static int pageIndex = 0;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

/*
 * Obtains the device's push token and starts its upload to the service, tracking progress in two
 * preference files. onHandleIntent reuses the token cached under "device_token" or fetches a new
 * one from InstanceID. registerWithServer then reads the "gm" state in the package-named
 * preferences to decide whether to start a TokenUploadTask. Each run, successful or not, ends by
 * broadcasting "registrationComplete" locally.
 */
package jsk.studio.gcm_notification;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import jsk.studio.a360videoplayer.R;
import jsk.studio.global.AppGlobals;

public class RegistrationIntentService extends IntentService {

    int launchCount = 0;
    /**
     * The last "gm" value seen by registerWithServer, read again afterwards by onHandleIntent.
     */
    String gcmState;
    /**
     * Static, so any other instance in the process shares it.
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;


    public RegistrationIntentService() {
        super("RegIntentService");
    }

    private static final String[] scopes = {"global"};

    private void register(String token) {

        registerWithServer(token);
    }

    private void registerWithServer(String token) {
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        gcmState = prefs.getString("gm", "");// "0": token not sent yet
        // An unset state is initialised to "0", which lets the upload below run.
        if (launchCount == 0 && gcmState.equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gm", "0");
            editor.commit();
            gcmState = prefs.getString("gm", "");
        }
        // With no network the state stays "0" and the next run tries again. With state "1" nothing
        // is sent again.
        boolean hasnet = isNetworkAvailable();
        if (hasnet) {
            try {
                if (gcmState.equals("0")) {
                    // The task runs asynchronously, so "1" is committed right after it starts,
                    // before its result is known.
                    new TokenUploadTask(getApplicationContext()).execute(token);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1");// "1": token upload started; TokenUploadTask sets "0" again if it fails
                    prefsEditor.commit();
                }

            } catch (Exception e) {
            }
        }
    }

    boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);

        try {
            String token = sharedPreferences.getString("device_token", null);

            AppGlobals.deviceToken=token;
            // getToken is a blocking network call, which is allowed because onHandleIntent runs on
            // a worker thread. The token is cached so later runs skip the call.
            if (token == null) {
                InstanceID instanceID = InstanceID.getInstance(this);
                token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                // save token
                sharedPreferences.edit().putString("device_token", token).apply();
                AppGlobals.deviceToken=token;
                Log.e("Sample GCM", "device token received");

            }

            register(token);
            // An upload started here reports its own result when it ends.
            sharedPreferences.edit().putBoolean("sentTokenToServer", gcmState.equals("1")).apply();
        } catch (Exception e) {
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
        // The broadcast carries no extras; the outcome is kept only in the "sentTokenToServer"
        // preference.
        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);

    }
}

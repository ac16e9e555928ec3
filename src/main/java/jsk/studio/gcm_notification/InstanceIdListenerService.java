package jsk.studio.gcm_notification;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gms.iid.InstanceIDListenerService;

public class InstanceIdListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        // The kept token is stale now: dropping it and its upload state makes the service fetch
        // the new token and upload it.
        PreferenceManager.getDefaultSharedPreferences(this).edit().remove("device_token").apply();
        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().remove("gm").apply();
        // RegistrationIntentService requests a token only when "device_token" is absent, which is
        // why that key is removed first.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

}

package jsk.studio.gcm_notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Map;

import jsk.studio.a360videoplayer.AppTest;
import jsk.studio.a360videoplayer.R;
import jsk.studio.global.AppGlobals;
import jsk.studio.start.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    private ShadowNotificationManager notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    /** A push message as GCM delivers it, through the receiver to the notification service. */
    private void push(String... fields) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // The fields alternate name and value, so an even count is expected.
        for (int i = 0; i < fields.length; i += 2) {
            message.putExtra(fields[i], fields[i + 1]);
        }
        // The category is the app's package, and no receiver permission is required.
        app.sendOrderedBroadcast(message.addCategory(app.getPackageName()), null);
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver only starts the intent service, which is run here with the intent the
        // receiver passed.
        Robolectric.buildIntentService(GCMNotificationIntentService.class, shadowOf(app).getNextStartedService())
                .handleIntent();
    }

    private void pushComplete() {
        push("app_name", "Music Player", "message", "Try it", "icon", device.backend.url() + "/images/icon2.png",
                "play_link", "market://details?id=jsk.studio.musicplayer");
    }

    @Test
    public void registrationKeepsTheTokenAndUploadsItOnce() throws Exception {
        Robolectric.buildIntentService(RegistrationIntentService.class, new Intent()).handleIntent();
        String token = PreferenceManager.getDefaultSharedPreferences(app).getString("device_token", null);
        assertNotNull(token);
        Device.idleUntil(() -> device.backend.tokens.size() == 1);
        assertEquals(Map.of("app_id", AppGlobals.appId, "device_token", token), device.backend.tokens.get(0));

        // With the token already kept, a second registration must not upload again. The sleep and
        // idle give any stray upload time to arrive before counting.
        Robolectric.buildIntentService(RegistrationIntentService.class, new Intent()).handleIntent();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, device.backend.tokens.size());

        // Instance ID issues a new token and says so.
        app.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE).edit().clear().commit();
        Robolectric.buildService(InstanceIdListenerService.class).create().startCommand(0, 1);
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).handleIntent();
        String newToken = PreferenceManager.getDefaultSharedPreferences(app).getString("device_token", null);
        assertNotEquals(token, newToken);
        Device.idleUntil(() -> device.backend.tokens.size() == 2);
        assertEquals(newToken, device.backend.tokens.get(1).get("device_token"));
    }

    @Test
    public void aFailedUploadIsSentAgainOnTheNextRegistration() throws Exception {
        AppGlobals.serviceUrl = device.backend.url() + "/down";
        Robolectric.buildIntentService(RegistrationIntentService.class, new Intent()).handleIntent();
        SharedPreferences uploadState = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        Device.idleUntil(() -> "0".equals(uploadState.getString("gm", null)));

        AppGlobals.serviceUrl = device.backend.url();
        // With the server reachable again, the next registration uploads the token that failed
        // before.
        Robolectric.buildIntentService(RegistrationIntentService.class, new Intent()).handleIntent();
        Device.idleUntil(() -> device.backend.tokens.size() == 1);
        assertEquals(1, device.backend.tokens.size());
    }

    @Test
    public void aPushMessageShowsItsNotification() {
        pushComplete();
        // The first notification takes id 1.
        Notification notification = notifications().getNotification(1);
        // Applying the RemoteViews inflates the layout so its texts and image can be read.
        View content = notification.contentView.apply(app, null);
        assertEquals("Music Player", ((TextView) content.findViewById(R.id.title)).getText().toString());
        assertEquals("Try it", ((TextView) content.findViewById(R.id.text)).getText().toString());
        assertNotNull(((ImageView) content.findViewById(R.id.imagenotileft)).getDrawable());
        assertEquals("market://details?id=jsk.studio.musicplayer",
                shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void aMessageMissingAFieldShowsNothing() {
        // The icon field is left out, so no notification may be posted.
        push("app_name", "Music Player", "message", "Try it", "play_link", "market://details?id=x");
        assertEquals(0, notifications().size());
    }

    @Test
    public void notificationIdsCycleFromOneToTwenty() {
        // With the counter at 20, the next push takes id 20 and the one after wraps to 1, never
        // 21.
        GCMNotificationIntentService.notificationCounter = 20;
        pushComplete();
        pushComplete();
        assertNotNull(notifications().getNotification(20));
        assertNotNull(notifications().getNotification(1));
        assertNull(notifications().getNotification(21));
    }
}

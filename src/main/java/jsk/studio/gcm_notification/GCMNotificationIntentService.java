/*
 * Turns an incoming push message's extras into a custom notification that opens the message's
 * store link when tapped. onHandleIntent runs on the IntentService worker thread, so
 * showNotification can block while fetchBitmap downloads the icon. Messages without a play link,
 * icon or app name are dropped. Notification ids come from the static notificationCounter, so at
 * most 20 stay on screen before new ones replace old ones.
 */
package jsk.studio.gcm_notification;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jsk.studio.a360videoplayer.R;

public class GCMNotificationIntentService extends IntentService {

    // Notification id, cycles from 1 to 20
    public static int notificationCounter = 1;
    public static int notificationBaseId = 111222;

    public GCMNotificationIntentService() {
        super("GcmIntentService");
    }

    /**
     * The custom view shows the downloaded icon on the left, a fixed download image on the right,
     * the app name as title and the "message" extra as text. The message may be missing, since
     * only the other three keys are checked.
     */
    private void showNotification(Context context, Bundle msgData ) {

        Log.i("vv", "handleMessage:  DEVICE_ID" + msgData);
        if (msgData.getString("play_link") != null && msgData.getString("icon") != null && msgData.getString("app_name") != null) {


            RemoteViews smallView = new RemoteViews(getPackageName(),
                    R.layout.notification_layout);

            try {

                Log.v("TAG_IMAGE", "" + msgData.getString("message"));
                Log.v("TAG_IMAGE", "" + msgData.getString("icon"));
                Log.v("TAG_IMAGE", "" + msgData.getString("play_link"));
                Log.v("TAG_IMAGE", "" + msgData.getString("app_name"));

                String iconUrl = msgData.getString("icon");
                String title = msgData.getString("app_name");
                String message = msgData.getString("message");
                // Blocking download; an icon that fails to load or decode comes back as null
                // rather than as an exception.
                final Bitmap bitmap = fetchBitmap(iconUrl);
                smallView.setImageViewBitmap(R.id.imagenotileft, bitmap);
                smallView.setImageViewResource(R.id.imagenotiright,R.mipmap.download);

                smallView.setTextViewText(R.id.title, title);
                smallView.setTextViewText(R.id.text, message);
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                final String pkg_link = msgData.getString("play_link");

                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse(pkg_link));
                // Request code 0 with FLAG_UPDATE_CURRENT: messages with the same link share one
                // PendingIntent. A different link gets its own, because Intent matching compares
                // the data URI.
                PendingIntent pi = PendingIntent.getActivity(this, 0, marketIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // The vibration pattern waits 100 ms, vibrates 250 ms, pauses 100 ms and vibrates
                // 250 ms again; auto-cancel removes the notification once it is tapped.
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this)
                                .setSound(soundUri)
                                .setVibrate(new long[]{100, 250, 100, 250})
                                .setSmallIcon(R.mipmap.notification_icon)
                                .setTicker(title)
                                .setAutoCancel(true)
                                .setContentIntent(pi)
                                .setContent(smallView);
                NotificationManager mNotifyMgr =
                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Builds the notification and issues it.

                Log.e("random", " " + notificationCounter);

                // Posting with an id that is already on screen replaces that notification.
                mNotifyMgr.notify(
                        notificationCounter,
                        mBuilder.build());

                // Worked example: after id 20 is posted the counter wraps to 1, so the 21st
                // message replaces the first. The counter is static, so all instances in the
                // process share it, and it starts again at 1 when the process restarts.
                if (notificationCounter != 20) {
                    notificationCounter++;
                } else {
                    notificationCounter = 1;
                }
            } catch (Throwable e) {
                // Any failure, including errors while decoding the bitmap, drops only this
                // notification, and the counter is not advanced because the increment comes after
                // notify.
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns null when the URL is malformed, when a connection fails with an IOException, or when
     * the data is not a decodable image.
     */
    public Bitmap fetchBitmap(String imageUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);

            HttpURLConnection connection;
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap_test = BitmapFactory.decodeStream(input);
            input.close();
            input = url.openConnection().getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();

        } catch (IOException e) { // Catch the download exception
            Log.i("vv", "getBitmapFromURL: " + e);
            e.printStackTrace();
        }

        return bitmap;
    }
    @SuppressLint("LongLogTag")
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        gcm.getMessageType(intent);

        // An intent without extras shows nothing, but the wake lock below is still released.
        if (!extras.isEmpty()) {
            showNotification(getApplicationContext(), extras);
            Log.i("GCMIntentService", "Received: " + extras.toString());

        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }


}

/*
 * Posts the device token to the service's storeGCM endpoint in the background and records the
 * outcome in preferences. doInBackground sends the app id and token as a form POST and keeps the
 * HTTP status. onPostExecute then runs on the main thread; unless the status was 200, it resets
 * the "gm" state to "0" so RegistrationIntentService uploads again. The response body is only
 * parsed and logged.
 */
package jsk.studio.gcm_notification;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import jsk.studio.global.AppGlobals;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TokenUploadTask extends AsyncTask<String, Void, Void> {

    /**
     * Built when the task is constructed, so AppGlobals.serviceUrl must already be set by then.
     */
    private String serverUrl = AppGlobals.serviceUrl + "/storeGCM/sample_app";
    JSONObject responseJson;
    InputStream responseStream;
    /**
     * Stays 0 when the request fails before any response arrives, and that counts as a failure.
     */
    int statusCode;
    Context context;

    public TokenUploadTask(Context context)
    {
        this.context = context;
    }

    /**
     * Uses only the first argument, so execute needs at least one. It returns null in every case;
     * the outcome is carried by statusCode.
     */
    protected Void uploadToken(String... token) {
        String deviceToken = token[0];
        Log.i("Token", "uploading device token");
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response;
        HttpPost httppost = new HttpPost(serverUrl);
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("app_id", AppGlobals.appId));
            nameValuePairs.add(new BasicNameValuePair("device_token", deviceToken));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            response = httpclient.execute(httppost);
            statusCode = response.getStatusLine().getStatusCode();
        } catch (Exception e) {
            Log.e("Fail 1", e.toString());
            return null;
        }
        try {
            responseStream = response.getEntity().getContent();
            // Reads the body as ISO-8859-1 lines, joined without separators.
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                System.out.println(sb);
            }
            responseStream.close();
            // A body that is not JSON is only logged and does not change the outcome, which
            // depends on the status alone.
            responseJson = new JSONObject(sb.toString());
            Log.e("Sample GCM add",responseJson.toString());
        } catch (Exception e)
        {
            Log.e("Fail 2", e.toString());
        } finally {
            try {
                responseStream.close();
            } catch (Exception e) {
            }
        }
        return null;
    }

    protected void handleResult(Void result) {
        // A failed upload marks the token as not sent, so the next registration uploads it again.
        if (statusCode != 200) {
            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("gm", "0").commit();
        }
        // Worked example: status 200 stores true, while a 500 or a failed connection (status 0)
        // stores false and resets "gm".
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("sentTokenToServer", statusCode == 200).apply();
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(String... params) {
        return uploadToken(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        handleResult(result);
    }
}

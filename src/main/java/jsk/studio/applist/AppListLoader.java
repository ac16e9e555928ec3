/*
 * Fetches an app list from the web service with Volley and hands it to the calling Context, which
 * must implement AppListCallback. loadApps builds the request URL. On success it stores the
 * response's privacy and ac links in AppGlobals, and then parseApps turns the "data" array into
 * AppItem objects. A request error, a missing key or a bad entry each end in onAppsLoaded being
 * called with null, so the Context never gets a partial list.
 */
package jsk.studio.applist;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import jsk.studio.global.AppGlobals;
import jsk.studio.model.AppItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListLoader {

    /**
     * Set from the Context each time a result is delivered, so it holds whichever Context received
     * the last result.
     */
    AppListCallback listener;

    /**
     * Implemented by the Context passed to loadApps; the argument is null whenever loading or
     * parsing failed.
     */
    public interface AppListCallback {
        void onAppsLoaded(ArrayList<AppItem> data);
    }

    /**
     * Copies each element's three string fields into an AppItem, in array order. If any element is
     * not an object or lacks one of the fields, the whole list is dropped and null is returned. An
     * empty array gives an empty list.
     */
    private ArrayList<AppItem> parseApps(JSONArray jsonArray) {

        ArrayList<AppItem> dataList = new ArrayList<AppItem>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                AppItem info = new AppItem();
                info.setApplicationName(jsonArray.getJSONObject(i).getString("application_name"));
                info.setApplicationLink(jsonArray.getJSONObject(i).getString("application_link"));
                info.setIconLink(jsonArray.getJSONObject(i).getString("icon_link"));
                dataList.add(info);
            }

        } catch (Exception e) {
            dataList = null;
        }

        return dataList;
    }

    /**
     * Builds a new RequestQueue on each call and queues one GET to serviceUrl + listPath + "/" +
     * appId; for listPath "/apps" the URL ends in "/apps/" followed by the app id. The result is
     * not returned here but arrives later through Volley's callbacks on the main thread.
     */
    public void loadApps(final Context context, String listPath) {
        try {
            RequestQueue queue = Volley.newRequestQueue(context);
            String url = AppGlobals.serviceUrl + listPath + "/" + AppGlobals.appId;
            Log.e("url", " "+url);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // One answer is all this queue is for; stopping it ends its threads.
                            queue.stop();

                            try {

                                Log.e("reponse", response.toString());
                                if (response != null) {
                                    // Stored before the list is delivered, so the callback can
                                    // already read them; a missing key throws and ends in a null
                                    // result.
                                    AppGlobals.privacyLink = response.getString("privacy_link");
                                    AppGlobals.acLink = response.getString("ac_link");
                                    JSONArray jArray = response.getJSONArray("data");
                                    if (jArray != null) {
                                        listener = (AppListCallback) context;
                                        // A null argument here means parseApps rejected an entry.
                                        listener.onAppsLoaded(parseApps(jArray));
                                    }

                                } else {
                                    listener = (AppListCallback) context;
                                    listener.onAppsLoaded(null);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                                listener = (AppListCallback) context;
                                listener.onAppsLoaded(null);
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors arrive here; the queue is stopped just as on
                    // success.
                    queue.stop();
                    Log.e("Error", "Error: " + error.getMessage());
                   listener = (AppListCallback) context;
                    listener.onAppsLoaded(null);
                }
            });

            queue.add(request);
        } catch (Exception e) {
            // Failures while setting up the request are reported the same way, with a null list.
            e.printStackTrace();
            listener = (AppListCallback) context;
            listener.onAppsLoaded(null);
        }
    }
}

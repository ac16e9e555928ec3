// Stand-in for the ad service's internal logger (the ad service is not rebuilt): b logs an error.
package com.google.android.gms.internal;

import android.util.Log;

public final class rr {
    public static void b(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}

// Stand-in for the ad service's internal view state (the ad service is not rebuilt): it keeps the
// listener, the sizes and the ad unit id that an ad view is given.
package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public final class hb {
    private AdListener listener;
    private AdSize[] sizes;
    private String adUnitId;

    public hb(Context context) {
    }

    public AdListener b() {
        return listener;
    }

    /** The first of the sizes, or null while none is set. */
    public AdSize c() {
        return sizes == null || sizes.length == 0 ? null : sizes[0];
    }

    public String e() {
        return adUnitId;
    }

    public void a(AdSize[] sizes) {
        this.sizes = sizes;
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }
}

/*
 * A view container that centers its first child and sizes itself to that child, or, when there is
 * no visible child, to the ad size. The ad listener, size and unit id accessors all forward to the
 * object in field a. The one-argument constructor chains to the two-argument one, so a is set
 * before any accessor runs.
 */
package com.google.android.gms.ads.e;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.hb;
import com.google.android.gms.internal.nw;
import com.google.android.gms.internal.rr;

@nw
public final class b extends ViewGroup {
    /**
     * Every getter and setter below reads or writes through this object; it is created once, in
     * the two-argument constructor.
     */
    private hb a;

    public AdListener getAdListener() {
        return this.a.b();
    }

    public AdSize getAdSize() {
        return this.a.c();
    }

    public String getAdUnitId() {
        return this.a.e();
    }

    public void setAdSize(AdSize adSize) {
        // The single size is wrapped in a one-element array before it is handed to a.
        this.a.a(new AdSize[]{adSize});
    }

    public void setAdUnitId(String adUnitId) {
        this.a.a(adUnitId);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        if (child != null && child.getVisibility() != View.GONE) {
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // The child is centered inside this view's own bounds: with a width of 400 and a child
            // 320 wide, left is (400 - 320) / 2 = 40 and the child spans 40 to 360.
            int left = ((r - l) - width) / 2;
            int top = ((b - t) - height) / 2;
            child.layout(left, top, width + left, height + top);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height = 0;
        View child = getChildAt(0);
        if (child != null && child.getVisibility() != View.GONE) {
            // The child is measured with this view's own specs, so its measured size already
            // respects the parent's limits.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
        } else {
            AdSize adSize;
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                // A NullPointerException from getAdSize is reported through rr.b and treated as no
                // size, so measuring falls back to 0 by 0.
                rr.b("Unable to retrieve ad size.", e);
                adSize = null;
            }
            if (adSize != null) {
                Context context = getContext();
                width = adSize.getWidthInPixels(context);
                height = adSize.getHeightInPixels(context);
            } else {
                width = 0;
            }
        }
        // Each size is raised to the suggested minimum and then fitted to the spec, so an ad 640
        // pixels wide under an AT_MOST 600 width spec measures 600.
        setMeasuredDimension(View.resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec), View.resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    public void setAdListener(AdListener listener) {
        this.a.a(listener);
    }

    public b(Context context) {
        this(context, null);
    }

    public b(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.a = new hb(context);
    }
}

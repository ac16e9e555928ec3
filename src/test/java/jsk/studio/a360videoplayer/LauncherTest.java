/*
 * Robolectric tests of the launch path and of layout sizing. The first runs SplashActivity and
 * checks that it starts the registration service, finishes itself, loads two banners and hands
 * over to a home screen listing one row per album. The second checks that MainActivity's layout
 * has a container and measures a view of class b with and without a child, against sizes worked
 * out from the density and the given specs.
 */
package jsk.studio.a360videoplayer;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.e.b;

import org.junit.Test;
import org.robolectric.Robolectric;

import jsk.studio.gcm_notification.RegistrationIntentService;
import jsk.studio.global.AppGlobals;
import jsk.studio.start.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LauncherTest extends AppTest {

    @Test
    public void launcherRegistersLoadsBannersAndOpensTheAlbumList() throws Exception {
        device.addVideo("Movies", "a.mp4", 1, 1000);
        device.addVideo("Movies", "b.mp4", 2, 1000);
        device.addVideo("Camera", "c.mp4", 3, 1000);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // SplashActivity calls finish at the end of onCreate, so it is already finishing once
        // setup returns.
        assertTrue(splash.isFinishing());
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(splash).getNextStartedService().getComponent().getClassName());
        Device.idleUntil(() -> "true".equals(AppGlobals.bannersLoaded));
        // Two banners reached AppGlobals.bannerList from the backend's list.
        assertEquals(2, AppGlobals.bannerList.size());

        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertEquals("Albums", activity.getSupportActionBar().getTitle());
        ListView list = activity.findViewById(R.id.gcGridViewServices);
        // Three videos in two folders give two rows, Movies and Camera.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void mainLayoutShowsAndAdViewCentresItsChildOrTakesItsAdSize() {
        assertNotNull(Robolectric.setupActivity(MainActivity.class).findViewById(R.id.container));

        b adView = new b(app);
        adView.setAdSize(new AdSize(320, 50));
        // An UNSPECIFIED spec sets no limit, so the measured size is the view's own choice.
        int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        adView.measure(any, any);
        float density = app.getResources().getDisplayMetrics().density;
        // 320 by 50 is in dp and converted by density: at density 2 it measures 640 by 100 pixels.
        assertEquals(Math.round(320 * density), adView.getMeasuredWidth());
        assertEquals(Math.round(50 * density), adView.getMeasuredHeight());

        View child = new View(app);
        adView.addView(child, new ViewGroup.LayoutParams(300, 100));
        // With 320 by 201 exact and a 300 by 100 child, the asserts expect left (320-300)/2 = 10,
        // right 10+300 = 310 and top (201-100)/2 = 50, the odd pixel dropped.
        adView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(201, View.MeasureSpec.EXACTLY));
        adView.layout(0, 0, 320, 201);
        assertEquals(10, child.getLeft());
        assertEquals(50, child.getTop());
        assertEquals(310, child.getRight());
    }
}

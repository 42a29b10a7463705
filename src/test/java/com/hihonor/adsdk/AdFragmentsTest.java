/*
 * Exercises pieces of the ad SDK bundled in the game SDK, under Robolectric. The location test
 * shadows Geocoder and simulates a GPS fix, then polls until LocationManager has an address. The
 * second test covers, in turn, the adapter's fallback layout and observer bookkeeping, the hover
 * highlight layered over a button's background, and the video player registry. The last test shows
 * ThreadManager still runs work after shutdown.
 */
package com.hihonor.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.location.LocationManager;
import com.hihonor.adsdk.base.view.adapter.AdObserver;
import com.hihonor.adsdk.base.view.adapter.AdViewAdapter;
import com.hihonor.adsdk.uikit.hwcommon.drawable.HnHoveredDrawable;
import com.hihonor.adsdk.uikit.hwcommon.utils.HnHoverUtil;
import com.hihonor.adsdk.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.adsdk.video.ThreadManager;
import com.hihonor.adsdk.video.VideoPlayer;
import com.hihonor.adsdk.video.VideoPlayerRegistry;
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.sdk.R;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The ad SDK fragments the game SDK carries. */
@RunWith(RobolectricTestRunner.class)
public class AdFragmentsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** An adapter whose ad has no template layout here, so it falls back to its default layout. */
    private static final class TestAdapter extends AdViewAdapter<AdViewAdapter.ViewHolder> {
        /**
         * Wraps a BaseAd; the test adapter binds nothing and only supplies layout choices.
         */
        TestAdapter(BaseAd ad) {
            super(ad);
        }

        @Override
        public ViewHolder createViewHolder(Context context) {
            // The holder is an anonymous ViewHolder subclass around whatever inflateView returns
            // for this adapter.
            return new ViewHolder(inflateView(context)) {
            };
        }

        @Override
        public void bindViewHolder(ViewHolder holder) {
        }

        @Override
        public boolean supportsStyleLayout() {
            // Asks for a style layout; since the ad has none here, inflateView falls back to
            // getDefaultLayoutRes.
            return true;
        }

        @Override
        public int getDefaultLayoutRes() {
            // The SDK's loading-progress layout serves as the default, and the test finds its
            // loading_view to prove the fallback.
            return R.layout.gcjoint_sdk_dialog_loading_progress;
        }
    }

    /** A geocoder that places every location in one city. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as present, so callers that check for one go on to geocode.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Returns one address with the locality "Shenzhen" and the queried latitude, so the
            // test can see the coordinates passed through; longitude and maxResults are ignored.
            Address address = new Address(Locale.CHINA);
            address.setLatitude(latitude);
            address.setLocality("Shenzhen");
            return List.of(address);
        }
    }

    @Test
    @Config(shadows = CityGeocoder.class)
    public void locationRefreshGeocodesDeviceLocationForAds() throws Exception {
        // The application context is set before the first LocationManager call.
        AppTraces.setApplicationContext(app);
        // Without the location permission ads get no address.
        assertNull(LocationManager.getInstance().getAddress());

        // Grants fine location, enables the GPS provider and simulates a fix at 22.54, 114.06,
        // time-stamped now.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager system =
                (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        Location location = new Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(22.54);
        location.setLongitude(114.06);
        location.setTime(System.currentTimeMillis());
        shadowOf(system).simulateLocation(location);

        // The refresh completes asynchronously, so the loop polls up to 100 times at 100 ms each,
        // about ten seconds, until an address appears.
        LocationManager.getInstance().startRefresh();
        for (int i = 0; i < 100 && LocationManager.getInstance().getAddress() == null; i++) {
            Thread.sleep(100);
        }
        // The latitude must match exactly (delta 0.0), showing that the simulated fix's latitude
        // reached the shadow geocoder.
        assertEquals("Shenzhen", LocationManager.getInstance().getAddress().getLocality());
        assertEquals(22.54, LocationManager.getInstance().getAddress().getLatitude(), 0.0);
    }

    @Test
    public void adViewHoverAndPlayerPieces() {
        // Ad view adapter: the default layout stands in for a template layout the app lacks; each
        // observer is told once.
        TestAdapter adapter = new TestAdapter(new BaseAd(4, new BaseAd.Style(1), 0, 2));
        // A non-null loading_view shows the holder was inflated from the default layout.
        AdViewAdapter.ViewHolder holder = adapter.createViewHolder(app);
        assertNotNull(holder.findView(R.id.loading_view));
        // A one-element array lets the lambdas change the count.
        int[] changes = {0};
        AdObserver ones = () -> changes[0]++;
        AdObserver tens = () -> changes[0] += 10;
        adapter.addObserver(ones);
        adapter.addObserver(tens);
        adapter.addObserver(tens);
        adapter.notifyObservers();
        adapter.removeObserver(tens);
        adapter.notifyObservers();
        // ones is added once and tens twice. The first notify gives 1 + 10 = 11, so the duplicate
        // add was ignored. After removing tens, the second notify adds 1, giving 12; one remove
        // took tens out fully.
        assertEquals(12, changes[0]);

        // Hover highlight: laid over the button's own background, once, shown only when hovered.
        HwButton button = new HwButton(app);
        ColorDrawable own = new ColorDrawable(0xFF00FF00);
        button.setBackground(own);
        HnHoverUtil.setHoverEnable(button, HnHoverUtil.DEFAULT_CORNER_RADIUS, HnHoveredDrawable.CORNER_ALL);
        // A second call must not stack another highlight: the background stays two layers.
        HnHoverUtil.setHoverEnable(button, HnHoverUtil.DEFAULT_CORNER_RADIUS, HnHoveredDrawable.CORNER_ALL);
        LayerDrawable layers = (LayerDrawable) button.getBackground();
        assertEquals(2, layers.getNumberOfLayers());
        // The button's own drawable stays as the bottom layer, by identity.
        assertTrue(layers.getDrawable(0) == own);
        StateListDrawable hover = (StateListDrawable) layers.getDrawable(1);
        // Enabled plus hovered selects the HnHoveredDrawable; enabled alone selects nothing, so
        // getCurrent is null.
        hover.setState(new int[]{android.R.attr.state_enabled, android.R.attr.state_hovered});
        assertTrue(hover.getCurrent() instanceof HnHoveredDrawable);
        hover.setState(new int[]{android.R.attr.state_enabled});
        assertNull(hover.getCurrent());

        // Video player registry: one player a task id until removed.
        VideoPlayer player = VideoPlayerRegistry.createPlayer(app, "task-1");
        // The same task id gives back the same player instance until it is removed.
        assertTrue(VideoPlayerRegistry.getPlayer("task-1") == player);
        VideoPlayerRegistry.remove("task-1");
        assertNull(VideoPlayerRegistry.getPlayer("task-1"));
    }

    @Test
    public void threadManagerSchedulesAgainAfterShutdown() throws Exception {
        // Init then shutdown; scheduling and posting afterwards must still run both tasks within
        // five seconds.
        ThreadManager.init();
        ThreadManager.shutdown();
        CountDownLatch ran = new CountDownLatch(2);
        ThreadManager.schedule(ran::countDown, 10);
        ThreadManager.post(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}

/*
 * Checks the path from EventTracker into the analytics stub: an API error reported before
 * ReportManager.init is held back, handed over with the common fields once analytics starts, and
 * later events go straight through. recorded filters the stub's recorded events by id so each step
 * can count them.
 */
package com.hihonor.gamecenter.lcore.lib.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.hianalytics.process.HiAnalyticsInstance;
import com.hihonor.hianalytics.process.HiAnalyticsInstance.Event;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Events with their common fields, cached until analytics starts, then handed over. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsReportTest {
    /**
     * Events recorded by the stub with this id, in recording order.
     */
    private static List<Event> recorded(String eventId) {
        return HiAnalyticsInstance.getRecordedEvents().stream()
                .filter(e -> e.eventId.equals(eventId)).collect(Collectors.toList());
    }

    @Test
    public void eventCachedBeforeInitIsHandedOverWithCommonFields() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application context is set first; the package name expected below is this
        // application's.
        AppTraces.setApplicationContext(app);

        EventTracker.instance.reportApiError("1004", "getUserInfo");
        // Before init nothing reaches the recorder; the event waits in the cache.
        assertTrue(recorded("8812000048").isEmpty());

        // Analytics starts once its collect URL is looked up (routing); the cached event follows.
        ReportManager.INSTANCE.init(true);
        // Startup waits on the routing lookup, so the loop polls for up to twenty seconds.
        for (int i = 0; i < 200 && recorded("8812000048").isEmpty(); i++) {
            Thread.sleep(100);
        }
        List<Event> events = recorded("8812000048");
        assertEquals(1, events.size());
        Event event = events.get(0);
        assertEquals("ry_gamecenter_sdk_local", event.tag);
        assertEquals(0, event.type);
        Map<String, String> values = event.values;
        assertEquals("1004", values.get("error_code"));
        assertEquals("getUserInfo", values.get("api_name"));
        assertEquals(app.getPackageName(), values.get("client_package_name"));
        assertEquals("20007301", values.get("sdk_version_code"));
        assertEquals("ry_gamecenter_sdk_local", values.get("channel"));
        // The session id is the one the preference store holds, and it must not be empty.
        assertEquals(GcPreferenceStore.INSTANCE.getSessionId2(), values.get("session_id"));
        assertTrue(!values.get("session_id").isEmpty());
        // The first report with this id carries type 1; the repeat below carries 2.
        assertEquals("1", values.get("type"));

        // Once started, events go straight through, and a repeated id is marked as such.
        EventTracker.instance.reportApiError("1005", "getUserInfo");
        events = recorded("8812000048");
        assertEquals(2, events.size());
        assertEquals("1005", events.get(1).values.get("error_code"));
        assertEquals("2", events.get(1).values.get("type"));
    }
}

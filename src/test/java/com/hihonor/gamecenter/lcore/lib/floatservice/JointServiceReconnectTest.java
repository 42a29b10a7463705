/*
 * Checks that a privacy country saved while the service is unreachable is still delivered once a
 * binder appears. It first registers a provider that answers every call with null, then saves
 * "DE". Next it registers the real GCJointProvider under the same authority and calls initBinder.
 * It polls the service with JointServiceTest.await until both country lists are present. The
 * privacy list must be exactly ["DE"]; the stop list only has to exist.
 */
package com.hihonor.gamecenter.lcore.lib.floatservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogHost;
import com.hihonor.gamecenter.service.aidl.GCJointProvider;
import com.hihonor.gamecenter.service.aidl.JointServiceBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Consent saved while Game Center's joint service cannot be reached is shared once it connects. */
@RunWith(RobolectricTestRunner.class)
public class JointServiceReconnectTest {
    /**
     * Both providers are registered under this authority, and the test relies on the second
     * registration taking over lookups from the first.
     */
    private static final String AUTHORITY = "com.hihonor.gamecenter.service.aidl.GCJointProvider";

    /** Game Center's provider while its service is not up: it hands out no binder. */
    public static final class UnreachableProvider extends GCJointProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // A null bundle gives the caller no binder, which is the offline case.
            return null;
        }
    }

    @Test
    public void bothConsentListsSavedOfflineReachGameCenterAfterItConnects() throws Exception {
        DialogHost.resumeGame();
        Robolectric.setupContentProvider(UnreachableProvider.class, AUTHORITY);
        JointServiceHelper.INSTANCE.savePrivacyCountry("DE");

        Robolectric.setupContentProvider(GCJointProvider.class, AUTHORITY);
        JointServiceHelper.INSTANCE.initBinder();
        JointServiceBinder service = JointServiceBinder.getInstance();
        JointServiceTest.await(() -> service.getValue(null, "sp_key_gc_sdk_privacy_country_list") != null
                && service.getValue(null, "sp_key_gc_sdk_stop_country_list") != null);
        assertEquals("[\"DE\"]", service.getValue(null, "sp_key_gc_sdk_privacy_country_list"));
        assertNotNull(service.getValue(null, "sp_key_gc_sdk_stop_country_list"));
    }
}

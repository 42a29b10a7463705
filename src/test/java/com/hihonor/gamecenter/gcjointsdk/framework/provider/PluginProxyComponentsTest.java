/*
 * Tests the plugin's proxy components declared in the manifest. GCProvider exists from app start
 * and, once PluginManager loads the plugin's class loader, holds the real provider from the plugin
 * image. GCActivity and GCBackActivity finish when the component named in LAUNCH_COMPONENT is
 * missing from the plugin named in PLUGIN_NAME. GCService and GCReceiver must be declared, and the
 * receiver must accept a broadcast for a missing component without throwing.
 */
package com.hihonor.gamecenter.gcjointsdk.framework.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.hihonor.gamecenter.gcjointsdk.framework.PluginManager;
import com.hihonor.gamecenter.gcjointsdk.framework.activity.GCActivity;
import com.hihonor.gamecenter.gcjointsdk.framework.activity.GCBackActivity;
import com.hihonor.gamecenter.gcjointsdk.framework.receiver.GCReceiver;
import com.hihonor.gamecenter.gcjointsdk.framework.service.GCService;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogHost;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plugin's component proxies are declared and hand over to what the plugin image holds. */
@RunWith(RobolectricTestRunner.class)
public class PluginProxyComponentsTest {
    private static final String AUTHORITY = "com.hihonor.gamecenter.gcjointsdk.sdk.gcjoint.provider";

    @Test
    public void providerForwardsToTheRealProviderOnceThePluginIsLoaded() throws Exception {
        DialogHost.resumeGame();
        Context app = RuntimeEnvironment.getApplication();
        // The provider exists before the plugin loads, as Android makes it at the app's start.
        ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(AUTHORITY);
        // A client for AUTHORITY proves the proxy provider is registered.
        assertNotNull(client);
        // In-process access yields the proxy instance itself, so its delegate can be checked.
        GCProvider proxy = (GCProvider) client.getLocalContentProvider();
        // Class loaders are kept for the process; this test's application loads the plugin afresh.
        PluginManager.INSTANCE.getClassLoaderMap().clear();
        // Loads the plugin's class loader; the proxy's real provider can only come from it.
        PluginManager.INSTANCE.getClassLoader(app, PluginManager.PLUGIN_NAME);

        // After the load, the proxy delegates to OkDownloadProvider, a class from the plugin
        // image.
        assertTrue(proxy.getRealContentProvider() instanceof OkDownloadProvider);
        // Releases the provider client acquired above.
        client.close();
    }

    @Test
    public void proxyActivitiesCloseWhenThePluginHasNoSuchActivity() {
        DialogHost.resumeGame();
        // Both proxy activities get the same extras, naming a class the plugin lacks.
        for (Class<? extends Activity> proxy : java.util.List.of(GCActivity.class, GCBackActivity.class)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), proxy)
                    .putExtra("PLUGIN_NAME", PluginManager.PLUGIN_NAME)
                    .putExtra("LAUNCH_COMPONENT", "com.hihonor.gamecenter.core.MissingActivity");
            // Only create runs; the activity already finishing shows the proxy gave up on the
            // missing class.
            Activity activity = Robolectric.buildActivity(proxy, intent).create().get();
            // The simple class name is the failure message, so a failure tells which proxy did not
            // finish.
            assertTrue(proxy.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void serviceAndReceiverAreDeclared() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // getServiceInfo and getReceiverInfo throw NameNotFoundException for a component that is
        // not declared, so matching names confirm both declarations.
        assertEquals(GCService.class.getName(), pm.getServiceInfo(new ComponentName(app, GCService.class), 0).name);
        // The onReceive call that follows passes only if it throws nothing for the missing
        // receiver.
        assertEquals(GCReceiver.class.getName(), pm.getReceiverInfo(new ComponentName(app, GCReceiver.class), 0).name);
        // A broadcast for a component the plugin lacks is dropped without harm.
        new GCReceiver().onReceive(app, new Intent().putExtra("PLUGIN_NAME", PluginManager.PLUGIN_NAME)
                .putExtra("LAUNCH_COMPONENT", "com.hihonor.gamecenter.core.MissingReceiver"));
    }
}

/*
 * Supplies an Address to callers through one shared instance, preferring a Location handed in by
 * the host's custom controller and otherwise reading LocationHelper only when location permission
 * is held. startRefresh hands periodic updating of the location to a RefreshTimer.
 */
package com.hihonor.adsdk.base.location;

import android.location.Address;
import android.location.Location;

import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.init.HnAdConfig;
import com.hihonor.adsdk.base.init.HnCustomController;
import com.hihonor.adsdk.base.util.PermissionUtil;

/**
 * 获取地址相关信息
 */
public class LocationManager {
    private Refreshable refresher;

    private LocationManager() {
    }

    /**
     * 懒加载
     */
    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first touched, so the JVM's class initialization builds
         * it once, on first use.
         */
        private static final LocationManager INSTANCE = new LocationManager();

        private InstanceHolder() {
        }

        public static LocationManager getInstance() {
            return INSTANCE;
        }
    }

    public static LocationManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 获取地址相关信息
     */
    public Address getAddress() {
        HnAdConfig config = HnAds.get().getCfg();
        if (config != null) {
            HnCustomController controller = config.getCustomController();
            //优先获取外部传入信息
            if (controller != null && controller.getLocation() != null) {
                Location location = controller.getLocation();
                // The supplied Location is stored in LocationHelper before reading, because the
                // address returned here comes from LocationHelper and is not computed in this
                // class.
                LocationHelper.getInstance().setLocation(location);
                return LocationHelper.getInstance().getAddress();
            }
        }

        //已获取到权限则返回
        if (PermissionUtil.hasLocationPermission()) {
            return LocationHelper.getInstance().getAddress();
        }
        // With no supplied location and no permission, callers get null.
        return null;
    }

    /**
     * 开始需要开启地址更新检测
     */
    public void startRefresh() {
        // Each call replaces the held timer with a new one whose first refresh runs immediately.
        refresher = new RefreshTimer();
        refresher.refresh();
    }
}

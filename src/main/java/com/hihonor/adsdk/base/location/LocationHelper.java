/*
 * Keeps one process-wide last-known location and the address geocoded from it. updateLocation
 * checks the location permission and then works on a ThreadManager worker. There it reads the last
 * fix of each enabled provider, keeps the newest by time and passes it to setLocation. setLocation
 * is synchronized and geocodes again only when the coordinates changed or no address is held. Both
 * fields are volatile, so getAddress reads the latest address without locking; it is null until a
 * geocode returns one, and null again after one fails.
 */
package com.hihonor.adsdk.base.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.hihonor.adsdk.base.util.PermissionUtil;
import com.hihonor.adsdk.video.ThreadManager;
import com.hihonor.adsdk.video.VideoLog;
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;

import java.util.List;
import java.util.Locale;

/**
 * Holds the last known location and the address geocoded from it.
 */
public class LocationHelper {
    private static final String TAG = "LocationHelper";

    private static final LocationHelper INSTANCE = new LocationHelper();

    /**
     * Both fields are written only inside synchronized setLocation; volatile lets getAddress and
     * other readers see the newest value without the lock.
     */
    private volatile Location location;

    private volatile Address address;

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Takes a new location; the address is geocoded again when the position changed.
     */
    public synchronized void setLocation(Location newLocation) {
        // A null fix is ignored, which keeps the previous location and address.
        if (newLocation == null) {
            return;
        }
        Location old = location;
        location = newLocation;
        // The comparison is exact on doubles. For example, old and new both at (52.1, 4.3) with an
        // address held skips the geocode, while new (52.2, 4.3), or any fix while the address is
        // still null, geocodes again.
        if (address == null || old == null || old.getLatitude() != newLocation.getLatitude()
                || old.getLongitude() != newLocation.getLongitude()) {
            // Geocoding runs while the lock is held, so concurrent setLocation calls wait for it
            // to finish.
            address = geocode(newLocation);
        }
    }

    public Address getAddress() {
        return address;
    }

    /**
     * Reads the newest last-known location of the device on a worker thread (only with the
     * location permission) and geocodes it.
     */
    public void updateLocation() {
        // Without either location permission nothing is scheduled, and the held location and
        // address stay as they are.
        if (!PermissionUtil.hasLocationPermission()) {
            return;
        }
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                Location newest = readLastKnownLocation();
                if (newest != null) {
                    setLocation(newest);
                }
            }
        });
    }

    private Location readLastKnownLocation() {
        Context context = AppTraces.getApplication();
        android.location.LocationManager manager =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        try {
            // getProviders(true) lists only enabled providers. The fix with the largest getTime
            // wins; for example, fixes at times 1000 and 1500 keep the 1500 one.
            for (String provider : manager.getProviders(true)) {
                Location candidate = manager.getLastKnownLocation(provider);
                if (candidate != null && (newest == null || candidate.getTime() > newest.getTime())) {
                    newest = candidate;
                }
            }
        } catch (SecurityException e) {
            // A SecurityException stops the scan, but the newest fix found before it is still
            // returned.
            VideoLog.warn(TAG, "location not readable: " + e.getMessage());
        }
        return newest;
    }

    private Address geocode(Location loc) {
        // With no geocoder backend on the device, no address is produced.
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            Geocoder geocoder = new Geocoder(AppTraces.getApplication(), Locale.getDefault());
            // Asks for at most one result; a null or empty list gives null.
            List<Address> found = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (Exception e) {
            VideoLog.warn(TAG, "geocode failed: " + e.getMessage());
            return null;
        }
    }
}

/*
 * Stand-in for Google Play services' location library: FusedLocationProviderApi. Without Play
 * services it reads the device's LocationManager: the last location is the newest last known fix
 * of the enabled providers, and requested updates are the GPS (high accuracy only) and network
 * providers' fixes, handed on no more often than the request's fastest interval.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> requests = new HashMap<>();

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = locationManager(client);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime()))
                newest = location;
        }
        return newest;
    }

    /** A listener that is already registered has its earlier request replaced. */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        LocationManager manager = locationManager(client);
        removeLocationUpdates(client, listener);
        android.location.LocationListener fixes = new android.location.LocationListener() {
            private long lastHanded = -1;

            @Override
            public void onLocationChanged(Location location) {
                long now = SystemClock.elapsedRealtime();
                if (lastHanded >= 0 && now - lastHanded < request.getFastestInterval())
                    return;
                lastHanded = now;
                listener.onLocationChanged(location);
            }
        };
        List<String> providers = new ArrayList<>();
        if (request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY)
            providers.add(LocationManager.GPS_PROVIDER);
        providers.add(LocationManager.NETWORK_PROVIDER);
        for (String provider : providers) {
            if (manager.getAllProviders().contains(provider))
                manager.requestLocationUpdates(provider, request.getInterval(), 0, fixes, Looper.getMainLooper());
        }
        requests.put(listener, fixes);
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener fixes = requests.remove(listener);
        if (fixes != null)
            ((LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(fixes);
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        if (!client.hasConnectedApi(LocationServices.API))
            throw new IllegalStateException("GoogleApiClient is not connected with LocationServices.API");
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}

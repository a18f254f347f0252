/*
 * Registers itself for location updates as soon as it is built, so a cached fix may already be
 * there when the getters are first read. Each later fix then replaces it through
 * onLocationChanged. stopUsingGPS ends the updates. showSettingsAlert is the prompt to show when
 * canGetLocation() is false.
 */
package com.zenbetra.appbajarlib.geolocation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Follows the device position through LocationManager, from GPS or else the network. The
 * coordinates are those of the last fix, 0 while there is none. Without the location permission
 * nothing is read and canGetLocation() stays false.
 */
public class GPSTracker implements LocationListener {
    /**
     * Both limits go to requestLocationUpdates: at least 60 × 1000 = 60 000 ms (one minute) and 10
     * metres between updates.
     */
    private static final long MIN_TIME = 60 * 1000;
    private static final float MIN_DISTANCE = 10;

    private final Context con;
    private LocationManager locationManager;
    /**
     * Seeded from getLastKnownLocation, which may be null, and replaced by every update after
     * that.
     */
    private Location location;
    private boolean canGetLocation = false;

    public GPSTracker(Context con) {
        this.con = con;
        getLocation();
    }

    private void getLocation() {
        locationManager = (LocationManager) con.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return;
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        try {
            for (String provider : providers) {
                if (!locationManager.isProviderEnabled(provider))
                    continue;
                // Set before the request, so a SecurityException from it can take the flag back in
                // the catch below.
                canGetLocation = true;
                // Every enabled provider is registered, so updates can come from GPS and the
                // network at once.
                locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this);
                // GPS comes first in the loop, so its cached fix wins when both providers have
                // one. The network's fix is used only when GPS gave none.
                if (location == null)
                    location = locationManager.getLastKnownLocation(provider);
            }
        } catch (SecurityException e) {
            // Without the location permission the request throws, which leaves no working
            // provider.
            canGetLocation = false;
        } catch (IllegalArgumentException e) {
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    /**
     * Call this when done. Until then the manager keeps calling onLocationChanged on this object.
     */
    public void stopUsingGPS() {
        if (locationManager != null)
            locationManager.removeUpdates(this);
    }

    /**
     * Asks the user to turn location on, with a button that opens the location settings.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(con);
        alert.setTitle("Location settings");
        alert.setMessage("Location is not enabled. Do you want to go to the settings menu?");
        alert.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                con.startActivity(intent);
            }
        });
        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert.show();
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}

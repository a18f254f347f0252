/*
 * Stand-in for Google Play services' location library: LocationListener, which receives the
 * fixes requested through FusedLocationProviderApi.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}

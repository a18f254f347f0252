/*
 * Stand-in for Google Play services' maps library: CameraUpdate, a move of the map camera to a
 * position or onto a box of points.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdate {

    private final CameraPosition position;
    private final LatLngBounds bounds;

    CameraUpdate(CameraPosition position, LatLngBounds bounds) {
        this.position = position;
        this.bounds = bounds;
    }

    /**
     * The camera after this update. A box centres the camera on it; with no renderer to measure,
     * zoom, tilt and bearing stay as they were.
     */
    CameraPosition applyTo(CameraPosition current) {
        if (position != null)
            return position;
        LatLng centre = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        if (current == null)
            return new CameraPosition(centre, 0, 0, 0);
        return new CameraPosition(centre, current.zoom, current.tilt, current.bearing);
    }
}

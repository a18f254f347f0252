/*
 * Stand-in for Google Play services' maps library: GoogleMap. Nothing is drawn; the map shows in
 * its SupportMapFragment's list what it holds: a line with the camera's centre, then a line per
 * marker with its title. Tapping a marker's line opens its info window under it (the
 * InfoWindowAdapter's view, else title and snippet), and tapping that window reports the marker
 * to the OnInfoWindowClickListener.
 */
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GoogleMap {

    // Numbered in the order of the app's map type dialog, which pre-checks item getMapType() - 1.
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 2;
    public static final int MAP_TYPE_SATELLITE = 3;
    public static final int MAP_TYPE_TERRAIN = 4;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final LinearLayout list;
    private final List<Marker> markers = new ArrayList<>();
    private Marker infoWindowMarker;
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition camera;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    GoogleMap(LinearLayout list) {
        this.list = list;
        redraw();
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    /** Like the real map, the my-location layer needs a location permission. */
    public void setMyLocationEnabled(boolean enabled) {
        Context context = list.getContext();
        if (enabled
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            throw new SecurityException("my location requires ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        redraw();
        return marker;
    }

    public void clear() {
        markers.clear();
        infoWindowMarker = null;
        redraw();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        redraw();
    }

    /** Moves at once, there being nothing to animate, and then reports the move finished. */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null)
            callback.onFinish();
    }

    private void redraw() {
        Context context = list.getContext();
        list.removeAllViews();
        TextView cameraLine = new TextView(context);
        cameraLine.setText(camera == null || camera.target == null ? "Map"
                : String.format(Locale.US, "Map at %.5f, %.5f (zoom %.0f)",
                camera.target.latitude, camera.target.longitude, camera.zoom));
        list.addView(cameraLine);
        for (final Marker marker : markers) {
            TextView line = new TextView(context);
            line.setText(marker.getTitle());
            line.setPadding(0, 8, 0, 8);
            line.setOnClickListener(v -> {
                infoWindowMarker = marker == infoWindowMarker ? null : marker;
                redraw();
            });
            list.addView(line);
            if (marker == infoWindowMarker)
                list.addView(infoWindow(marker));
        }
    }

    private View infoWindow(final Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null)
                window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            TextView text = new TextView(list.getContext());
            text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            window = text;
        }
        window.setOnClickListener(v -> {
            if (onInfoWindowClickListener != null)
                onInfoWindowClickListener.onInfoWindowClick(marker);
        });
        return window;
    }
}

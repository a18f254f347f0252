/*
 * Stand-in for Google Play services' maps library: MarkerOptions, what a marker added to a
 * GoogleMap is made from.
 */
package com.google.android.gms.maps.model;

/**
 * Collects marker settings; unlike the library, alpha, flat and zIndex are stored but have no
 * getters.
 */
public class MarkerOptions {

    private LatLng position;
    private String title;
    private String snippet;
    private float alpha = 1f;
    private boolean flat;
    private float zIndex;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}

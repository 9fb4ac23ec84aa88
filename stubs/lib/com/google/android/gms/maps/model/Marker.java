// Stand-in for the Google Maps SDK's Marker: keeps its state so a test can read it back.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final GoogleMap map;
    private LatLng position;
    private String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private final boolean flat;
    private float rotation;
    private Object tag;
    private boolean infoWindowShown;
    private boolean removed;

    public Marker(GoogleMap map, MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.map = map;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
        flat = options.isFlat();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public boolean isFlat() {
        return flat;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Shown only when the map's InfoWindowAdapter is asked, as the SDK renders it; one per map. */
    public void showInfoWindow() {
        for (Marker other : map.getMarkers()) {
            other.infoWindowShown = false;
        }
        infoWindowShown = true;
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (adapter != null && adapter.getInfoWindow(this) == null) {
            adapter.getInfoContents(this);
        }
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        removed = true;
        infoWindowShown = false;
    }

    // For tests: what the SDK draws but does not hand back.
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isRemoved() {
        return removed;
    }
}

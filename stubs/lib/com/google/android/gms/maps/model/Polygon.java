// Stand-in for the Google Maps SDK's Polygon: keeps its outline so it can be read back.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {

    private final List<LatLng> points;
    private final int fillColor;
    private boolean removed;

    public Polygon(PolygonOptions options) {
        points = new ArrayList<>(options.getPoints());
        fillColor = options.getFillColor();
    }

    /** A fresh copy of the outline, closed: the last point repeats the first, as the SDK returns it. */
    public List<LatLng> getPoints() {
        List<LatLng> closed = new ArrayList<>(points);
        if (!closed.isEmpty() && !closed.get(0).equals(closed.get(closed.size() - 1))) {
            closed.add(closed.get(0));
        }
        return closed;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void remove() {
        removed = true;
    }

    // For tests.
    public boolean isRemoved() {
        return removed;
    }
}

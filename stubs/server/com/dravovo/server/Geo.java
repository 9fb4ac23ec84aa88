package com.dravovo.server;

import java.util.List;

/** Distances on the earth's surface, point-in-polygon and the encoded polyline format. */
final class Geo {
    static final double KM_PER_MILE = 1.609344;

    private Geo() {
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double miles(double lat1, double lng1, double lat2, double lng2) {
        return km(lat1, lng1, lat2, lng2) / KM_PER_MILE;
    }

    /** Road miles through the points: the straight legs times the road factor. */
    static double routeMiles(List<Store.Loc> points, double roadFactor) {
        double miles = 0;
        for (int i = 1; i < points.size(); i++) {
            Store.Loc a = points.get(i - 1), b = points.get(i);
            miles += miles(a.latitude, a.longitude, b.latitude, b.longitude);
        }
        return Store.r2(miles * roadFactor);
    }

    /** Ray casting over a polygon written "lat,lng|lat,lng|...". */
    static boolean inPolygon(String polygon, double lat, double lng) {
        String[] pts = polygon.split("\\|");
        boolean inside = false;
        for (int i = 0, j = pts.length - 1; i < pts.length; j = i++) {
            String[] a = pts[i].split(","), b = pts[j].split(",");
            double ay = Double.parseDouble(a[0]), ax = Double.parseDouble(a[1]);
            double by = Double.parseDouble(b[0]), bx = Double.parseDouble(b[1]);
            if ((ay > lat) != (by > lat) && lng < (bx - ax) * (lat - ay) / (by - ay) + ax) inside = !inside;
        }
        return inside;
    }

    /** Encoded polyline of {lat, lng} points at precision 6 (Mapbox's polyline6). */
    static String polyline6(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e6), lng = Math.round(p[1] * 1e6);
            encode(lat - lastLat, out);
            encode(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encode(long delta, StringBuilder out) {
        long v = delta < 0 ? ~(delta << 1) : delta << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}

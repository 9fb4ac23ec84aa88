package com.dravovo.server;

import com.dravovo.server.Store.Place;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.dravovo.server.StandInServer.map;

/** The Mapbox directions and Google Places requests, answered in those services' formats from the seed. */
final class MapsApi {

    private MapsApi() {
    }

    static void register(StandInServer s) {
        // A route straight through the points: road miles from the straight legs, time at the seed's average speed.
        s.on("GET", "/directions/v5/mapbox/driving/{coordinates}", r -> {
            List<double[]> points = new ArrayList<>();
            for (String lonLat : r.p(0).split(";")) {
                String[] v = lonLat.split(",");
                if (v.length == 2) points.add(new double[]{Double.parseDouble(v[1]), Double.parseDouble(v[0])});
            }
            if (points.size() < 2) return map("code", "InvalidInput", "message", "At least two coordinates are needed.", "routes", List.of());
            double km = 0;
            for (int i = 1; i < points.size(); i++)
                km += Geo.km(points.get(i - 1)[0], points.get(i - 1)[1], points.get(i)[0], points.get(i)[1]);
            double metres = Store.r2(km * 1000 * s.store.settings.road_factor);
            double seconds = Store.r2(metres / (s.store.settings.average_speed_mph * Geo.KM_PER_MILE * 1000 / 3600));
            // Always polyline6 with no waypoints or legs, unlike Mapbox, which encodes at
            // precision 5 unless geometries=polyline6 is asked.
            return map("code", "Ok", "routes", List.of(map("distance", metres, "duration", seconds, "geometry", Geo.polyline6(points))));
        });
        s.on("GET", "/maps/api/place/autocomplete/json", r -> {
            String input = r.query.getOrDefault("input", "").trim().toLowerCase();
            List<Map<String, Object>> predictions = new ArrayList<>();
            for (Place p : s.store.places)
                if (!input.isEmpty() && (p.name + ", " + p.address).toLowerCase().contains(input))
                    predictions.add(map("description", p.name + ", " + p.address, "place_id", p.place_id));
            return map("status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", predictions);
        });
        s.on("GET", "/maps/api/place/details/json", r -> {
            Place p = s.store.place(r.query.getOrDefault("place_id", ""));
            // A missing place_id also gives NOT_FOUND, where Google answers INVALID_REQUEST.
            if (p == null) return map("status", "NOT_FOUND");
            return map("status", "OK", "result", map("place_id", p.place_id, "name", p.name, "formatted_address", p.address,
                    "geometry", map("location", map("lat", p.latitude, "lng", p.longitude))));
        });
    }
}

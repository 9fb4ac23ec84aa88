package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Mapbox Directions v5 reply; not a server response, so it does not extend BaseBean.
 */
public class MapBoxRoutBean {

    @SerializedName("code")
    @Expose
    private String code;
    /**
     * Null, not empty, when the reply has no "routes" key, so check before indexing.
     */
    @SerializedName("routes")
    @Expose
    private List<Route> routes = null;

    /**
     * Mapbox answers "code":"Ok" when a route was found.
     */
    public boolean getCode() {
        // With the constant first, a null code gives false instead of throwing.
        return "Ok".equalsIgnoreCase(code);
    }

    public List<Route> getRoutes() {
        return routes;
    }

    public class Route {

        /**
         * Metres.
         */
        @SerializedName("distance")
        @Expose
        private Double distance;
        /**
         * Seconds.
         */
        @SerializedName("duration")
        @Expose
        private Double duration;
        /**
         * Encoded polyline, precision 6.
         */
        @SerializedName("geometry")
        @Expose
        private String geometry;

        public Double getDistance() {
            return distance;
        }

        public Double getDuration() {
            return duration;
        }

        /**
         * Decode dividing by 1e6; a precision-5 decoder would give coordinates ten times too
         * large.
         */
        public String getGeometry() {
            return geometry;
        }
    }
}

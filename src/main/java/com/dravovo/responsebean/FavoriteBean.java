/*
 * Maps a response listing saved places, each with a numeric id, title, address and coordinates. A
 * place rebuilds its LatLng on demand from two stored doubles.
 */
package com.dravovo.responsebean;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The customer's saved places.
 */
public class FavoriteBean extends BaseBean {

    /**
     * Null when the reply has no "places" key.
     */
    @SerializedName("places")
    @Expose
    private List<Place> places = null;

    public List<Place> getPlaces() {
        return places;
    }

    /**
     * Serializable (coordinates kept as doubles) because place lists travel as Intent extras.
     */
    public class Place implements Serializable {

        /**
         * Defaults to 0 when the JSON omits it.
         */
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("latitude")
        @Expose
        private double latitude;
        @SerializedName("longitude")
        @Expose
        private double longitude;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAddress() {
            return address;
        }

        /**
         * Builds a new LatLng on every call. If the JSON omits the coordinates, both doubles stay
         * 0.0 and the result is 0,0.
         */
        public LatLng getLocation() {
            return new LatLng(latitude, longitude);
        }
    }
}

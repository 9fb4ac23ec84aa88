/*
 * Parses a nearby-drivers reply into a list of Driver entries, each carrying its id, tracking key,
 * coordinates and car details. getLocation turns the two coordinates into a Maps LatLng for
 * placing a marker.
 */
package com.dravovo.responsebean;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Drivers near a point; live positions then come from Firebase under each "firebase_uid".
 */
public class NearByDriverBean extends BaseBean {

    /**
     * Left null, not empty, when the reply has no drivers key, so test for null before iterating.
     */
    @SerializedName("drivers")
    @Expose
    private List<Driver> drivers = null;

    public List<Driver> getDrivers() {
        return drivers;
    }

    /**
     * One entry of the drivers array, filled by Gson from the keys below.
     */
    public class Driver {

        @SerializedName("id")
        @Expose
        private Integer id;
        /**
         * "" when the driver is not tracked.
         */
        @SerializedName("firebase_uid")
        @Expose
        private String firebaseUid;
        @SerializedName("latitude")
        @Expose
        private Double latitude;
        @SerializedName("longitude")
        @Expose
        private Double longitude;
        @SerializedName("reg_number")
        @Expose
        private String regNumber;
        @SerializedName("color")
        @Expose
        private String color;
        @SerializedName("car_image")
        @Expose
        private String carImage;

        public Integer getId() {
            return id;
        }

        public String getFirebaseUid() {
            return firebaseUid;
        }

        /**
         * Builds a new LatLng on each call from the boxed coordinates; a missing one makes the
         * unboxing throw NullPointerException, and LatLng clamps latitude to -90..90 and wraps
         * longitude, so 190 becomes -170.
         */
        public LatLng getLocation() {
            return new LatLng(latitude, longitude);
        }

        public String getRegNumber() {
            return regNumber;
        }

        public String getColor() {
            return color;
        }

        public String getCarImage() {
            return carImage;
        }
    }
}

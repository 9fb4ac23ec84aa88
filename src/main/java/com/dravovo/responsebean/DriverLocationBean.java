/*
 * Holds one driver position update: a driver id, a coordinate pair exposed only as a LatLng, and
 * an arrival time kept as a raw string.
 */
package com.dravovo.responsebean;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriverLocationBean extends BaseBean {
    /**
     * Primitive int, so a response without driver_id gives 0.
     */
    @SerializedName("driver_id")
    @Expose
    private int driverId;

    @SerializedName("latitude")
    @Expose
    private Double latitude;

    @SerializedName("longitude")
    @Expose
    private Double longitude;

    @SerializedName("arrival_time")
    @Expose
    private String arrivalTime;

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * Creates a new LatLng on each call. Latitude and longitude must both be set, because they are
     * unboxed into the constructor.
     */
    public LatLng getLocation(){
        return  new LatLng(latitude,longitude);
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }
}

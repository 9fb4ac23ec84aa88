package com.dravovo.responsebean;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One point of a trip (pickup, stop or drop-off). Holds plain doubles rather than a LatLng so it
 * stays Serializable; Gson writes it as the "locations" entries of a ride request.
 */
public class AddressLocationsBean implements Serializable {

    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;

    /**
     * location must be non-null. Its coordinates are copied into doubles, so no LatLng reference
     * is held.
     */
    public AddressLocationsBean(LatLng location, String address) {
        this.latitude = location.latitude;
        this.longitude = location.longitude;
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        // Returns a new LatLng on each call, built from the stored doubles.
        return new LatLng(latitude, longitude);
    }
}

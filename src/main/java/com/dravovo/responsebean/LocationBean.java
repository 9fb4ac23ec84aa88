/*
 * Plain public-field holder for a titled address, its coordinates and a place id.
 */
package com.dravovo.responsebean;

public class LocationBean {

    public String title;
    public String address;
    public double latitude;
    public double longitude;

    public int placeId;

}

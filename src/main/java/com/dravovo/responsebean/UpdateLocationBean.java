/*
 * Mutable public-field holder for a location update; the constructor presets arrival_time to
 * "0_0", send_message to "0" and driverId to 0.
 */
package com.dravovo.responsebean;

public class UpdateLocationBean {
    public String latitude;
    public String longitude;
    public float bearing;



    public String arrival_time;
    public String send_message;
    public int driverId;
    public UpdateLocationBean() {
        arrival_time = "0_0";
        send_message = "0";
        driverId = 0;
    }
}

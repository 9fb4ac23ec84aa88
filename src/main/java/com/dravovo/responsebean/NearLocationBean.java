/*
 * Holds one nearby driver position, with the coordinates as strings and a bearing that starts at
 * 0.
 */
package com.dravovo.responsebean;

public class NearLocationBean {
    public String latitude;
    public String longitude;
    public int driverId;
    public float bearing = 0.0f;

    /**
     * Builds text with quoted coordinates. For example, driver 7 at 1.5, 2.5 with the default
     * bearing gives NearLocationBean{latitude='1.5', longitude='2.5', driverId=7, bearing=0.0}.
     */
    @Override
    public String toString() {
        return "NearLocationBean{" +
                "latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", driverId=" + driverId +
                ", bearing=" + bearing +
                '}';
    }
}

/*
 * Carries a driver's status code together with two lists of ride types, one of approved types and
 * one of online types, each element parsed into a RideTypeBean.
 */
package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DriverStatusBean extends BaseBean {

    /**
     * Primitive int, so a missing status key leaves 0.
     */
    @SerializedName("status")
    @Expose
   private int driverStatus;

    /**
     * Neither list has an initializer, so each is null when its key is absent. The getters return
     * the very list the bean holds, so changes made through them show up here.
     */
    @SerializedName("approved_ride_type")
    @Expose
    private ArrayList<RideTypeBean> approvedRideTypes;

    @SerializedName("online_ride_type")
    @Expose
    private ArrayList<RideTypeBean> onlineRideTypes;

    public int getDriverStatus() {
        return driverStatus;
    }

    public void setDriverStatus(int driverStatus) {
        this.driverStatus = driverStatus;
    }

    public ArrayList<RideTypeBean> getApprovedRideTypes() {
        return approvedRideTypes;
    }

    public void setApprovedRideTypes(ArrayList<RideTypeBean> approvedRideTypes) {
        this.approvedRideTypes = approvedRideTypes;
    }

    public ArrayList<RideTypeBean> getOnlineRideTypes() {
        return onlineRideTypes;
    }

    public void setOnlineRideTypes(ArrayList<RideTypeBean> onlineRideTypes) {
        this.onlineRideTypes = onlineRideTypes;
    }
}

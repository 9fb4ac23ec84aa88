/*
 * Holds the parsed reply to accepting an invitation. Gson's @SerializedName maps its snake_case
 * JSON keys onto fields, and the bean also carries whatever BaseBean holds. The rider name,
 * avatar, schedule flag, notification text and time strings are plain getters and setters. The
 * pickup and drop-off coordinates are stored as four boxed doubles, but they are read back only as
 * two LatLng values built on each call, so callers never see the raw numbers.
 */
package com.dravovo.responsebean;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AcceptInvitationBean extends BaseBean {

    @SerializedName("c_date")
    @Expose
    private String cDate;
    @SerializedName("pick_up_latitude")
    @Expose
    private Double pickUpLatitude;
    @SerializedName("pick_up_longitude")
    @Expose
    private Double pickUpLongitude;
    @SerializedName("drop_off_latitude")
    @Expose
    private Double dropOffLatitude;
    @SerializedName("drop_off_longitude")
    @Expose
    private Double dropOffLongitude;
    /**
     * Boxed, so an absent key stays null rather than 0. Nothing here compares it to any value.
     */
    @SerializedName("is_schedule")
    @Expose
    private Integer isSchedule;
    @SerializedName("notification")
    @Expose
    private String notification;
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("is_active")
    @Expose
    private Integer isActive;
    /**
     * A primitive int, unlike the boxed fields around it, so a response without trip_id yields 0
     * rather than null.
     */
    @SerializedName("trip_id")
    @Expose
    private int trip_id;
    /**
     * The three time fields keep the raw strings from the response. Nothing here parses them or
     * converts between them.
     */
    @SerializedName("ride_time")
    @Expose
    private String  rideTime;
    @SerializedName("ride_time_gmt")
    @Expose
    private String  rideTimeGmt;
    @SerializedName("utc_time")
    @Expose
    private String  utcTime;

    public int getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(int trip_id) {
        this.trip_id = trip_id;
    }


    public String getUtcTime() {
        return utcTime;
    }

    public void setUtcTime(String utcTime) {
        this.utcTime = utcTime;
    }

    public String getRideTimeGmt() {
        return rideTimeGmt;
    }

    public void setRideTimeGmt(String rideTimeGmt) {
        this.rideTimeGmt = rideTimeGmt;
    }

    public String getRideTime() {
        return rideTime;
    }

    public void setRideTime(String rideTime) {
        this.rideTime = rideTime;
    }

    /**
     * Declared among the accessors rather than with the other fields. Gson maps by annotated key,
     * not by position, so the placement has no effect.
     */
    @SerializedName("time_to_ride")
    @Expose
    private Integer timeToRide;

    public Integer getTimeToRide() {
        return timeToRide;
    }

    public void setTimeToRide(Integer timeToRide) {
        this.timeToRide = timeToRide;
    }

    public String getCDate() {
        return cDate;
    }

    public void setCDate(String cDate) {
        this.cDate = cDate;
    }

    public Integer getIsSchedule() {
        return isSchedule;
    }

    public void setIsSchedule(Integer isSchedule) {
        this.isSchedule = isSchedule;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    /**
     * Builds a fresh LatLng on every call from the two pickup fields. Both must be non-null,
     * because they are unboxed into the constructor. LatLng clamps latitude to -90..90 and wraps
     * longitude, so a stored longitude of 190 comes back as -170.
     */
    public LatLng getPickUpLocation() {
        return new LatLng(pickUpLatitude, pickUpLongitude);
    }

    public void setPickUpLatitude(Double pickUpLatitude) {
        this.pickUpLatitude = pickUpLatitude;
    }

    public void setPickUpLongitude(Double pickUpLongitude) {
        this.pickUpLongitude = pickUpLongitude;
    }

    /**
     * Built the same way as the pickup location, from the drop-off pair. The same non-null
     * requirement and range handling apply.
     */
    public LatLng getDropOffLocation() {
        return new LatLng(dropOffLatitude, dropOffLongitude);
    }

    public void setDropOffLatitude(Double dropOffLatitude) {
        this.dropOffLatitude = dropOffLatitude;
    }

    public void setDropOffLongitude(Double dropOffLongitude) {
        this.dropOffLongitude = dropOffLongitude;
    }
}

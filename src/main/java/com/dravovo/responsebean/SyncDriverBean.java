/*
 * Holds a driver sync reply read by Gson: a trip id, approved and online ride types, two customer
 * id strings, status and approval codes, rating, wallet values, permit texts, a documents record,
 * and lookup lists of services, regions, states and ride types with map keys and a search radius.
 * Every field is boxed or a String, so each is null when its key is missing; in the nested types
 * only Documents.is_optional is primitive. getRating is the one getter that transforms its value,
 * through Utils.getRatingFormate.
 */
package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dravovo.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class SyncDriverBean extends BaseBean {

    /**
     * Read from "trip_id", whereas SyncCustomerBean reads its id from "ride_id".
     */
    @SerializedName("trip_id")
    @Expose
    private Integer tripId;

    @SerializedName("customer_stripe_customer_id")
    @Expose
    private String customerStripeCustomerId;

    /**
     * Two separate ride-type strings, approved and online, stored as sent with no parsing or check
     * that one falls within the other.
     */
    @SerializedName("approved_ride_type")
    @Expose
    private String approvedRideType;

    @SerializedName("online_ride_type")
    @Expose
    private String onlineRideType;

    @SerializedName("stripe_customer_id")
    @Expose
    private String stripeCustomerId;

    /**
     * Declared as ArrayList, as are region, state and rideType; Gson fills each with an ArrayList
     * in JSON order.
     */
    @SerializedName("services")
    @Expose
    private ArrayList<ServiceTypeBean> servicesList;

    @SerializedName("driver_status")
    @Expose
    private Integer driverStatus;

    /**
     * Raw Integer code; nothing here maps it to a boolean, so callers compare the value themselves
     * and handle null.
     */
    @SerializedName("is_approved")
    @Expose
    private Integer isApproved;

    @SerializedName("build_status")
    @Expose
    private Integer buildStatus;
    /**
     * Float here, while SyncCustomerBean stores the same key as Double.
     */
    @SerializedName("rating")
    @Expose
    private Float rating;

    /**
     * Integer here while SyncCustomerBean uses a primitive double: null when missing, and Gson
     * accepts only whole numbers, so a value such as 12.5 does not parse, unlike driverWallet.
     */
    @SerializedName("customer_wallet")
    @Expose
    private Integer customerWallet;

    @SerializedName("driver_wallet")
    @Expose
    private Double driverWallet;

    @SerializedName("min_wallet_balance")
    @Expose
    private String minWalletBalance;

    @SerializedName("fund_transfer_charge")
    @Expose
    private String fundTransferCharge;

    @SerializedName("time_to_process_schedule_ride")
    @Expose
    private String timeToProcessScheduleRide;

    @SerializedName("region")
    @Expose
    private ArrayList<Region> region = null;

    @SerializedName("state")
    @Expose
    private ArrayList<State> state = null;

    @SerializedName("ride_type")
    @Expose
    private ArrayList<RideTypeBean> rideType = null;

    @SerializedName("search_location_radius")
    @Expose
    private String searchLocationRadius;

    @SerializedName("map_key")
    @Expose
    private String mapKey;

    @SerializedName("mapbox_key")
    @Expose
    private String mapboxKey;

    /**
     * A single Documents object, not a list, so "documents" must hold a JSON object; Gson rejects
     * an array in this place.
     */
    @SerializedName("documents")
    @Expose
    private Documents documents;


    public Integer getBuildStatus() {
        return buildStatus;
    }

    public void setBuildStatus(Integer buildStatus) {
        this.buildStatus = buildStatus;
    }

    /**
     * Reads permit_a, which is declared further down; declaration order does not matter to Java or
     * Gson.
     */
    public String getPermit_a() {
        return permit_a;
    }

    public void setPermit_a(String permit_a) {
        this.permit_a = permit_a;
    }

    public String getPermit_b() {
        return permit_b;
    }

    public void setPermit_b(String permit_b) {
        this.permit_b = permit_b;
    }

    /**
     * Both permit values are plain strings stored as sent; nothing here validates them.
     */
    @SerializedName("permit_a")
    @Expose
    private String permit_a;

    @SerializedName("permit_b")
    @Expose
    private String permit_b;


    public ArrayList<ServiceTypeBean> getServicesList() {
        return servicesList;
    }

    public void setServicesList(ArrayList<ServiceTypeBean> servicesList) {
        this.servicesList = servicesList;
    }

    /**
     * rating must be set, as floatValue() is called on it directly; SyncCustomerBean's getRating
     * instead substitutes 0 for a missing value.
     */
    public String getRating() {
        return Utils.getRatingFormate(rating.floatValue());
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public Integer getTripId() {
        return tripId;
    }

    public void setTripId(Integer tripId) {
        this.tripId = tripId;
    }

    public String getCustomerStripeCustomerId() {
        return customerStripeCustomerId;
    }

    public void setCustomerStripeCustomerId(String customerStripeCustomerId) {
        this.customerStripeCustomerId = customerStripeCustomerId;
    }

    public String getApprovedRideType() {
        return approvedRideType;
    }

    public void setApprovedRideType(String approvedRideType) {
        this.approvedRideType = approvedRideType;
    }

    public String getOnlineRideType() {
        return onlineRideType;
    }

    public void setOnlineRideType(String onlineRideType) {
        this.onlineRideType = onlineRideType;
    }

    public Documents getDocuments() {
        return documents;
    }

    public void setDocuments(Documents documents) {
        this.documents = documents;
    }

    public String getStripeCustomerId() {
        return stripeCustomerId;
    }

    public void setStripeCustomerId(String stripeCustomerId) {
        this.stripeCustomerId = stripeCustomerId;
    }

    public Integer getDriverStatus() {
        return driverStatus;
    }

    public void setDriverStatus(Integer driverStatus) {
        this.driverStatus = driverStatus;
    }


    /**
     * Returns the stored Integer unchanged, possibly null.
     */
    public Integer getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(Integer isApproved) {
        this.isApproved = isApproved;
    }

    /**
     * May be null, so unboxing it into int in a caller would throw when "customer_wallet" was
     * absent.
     */
    public Integer getCustomerWallet() {
        return customerWallet;
    }

    public void setCustomerWallet(Integer customerWallet) {
        this.customerWallet = customerWallet;
    }

    public Double getDriverWallet() {
        return driverWallet;
    }

    public void setDriverWallet(Double driverWallet) {
        this.driverWallet = driverWallet;
    }

    public String getMinWalletBalance() {
        return minWalletBalance;
    }

    public void setMinWalletBalance(String minWalletBalance) {
        this.minWalletBalance = minWalletBalance;
    }

    public String getFundTransferCharge() {
        return fundTransferCharge;
    }

    public void setFundTransferCharge(String fundTransferCharge) {
        this.fundTransferCharge = fundTransferCharge;
    }

    public String getTimeToProcessScheduleRide() {
        return timeToProcessScheduleRide;
    }

    public void setTimeToProcessScheduleRide(String timeToProcessScheduleRide) {
        this.timeToProcessScheduleRide = timeToProcessScheduleRide;
    }

    /**
     * Null, not empty, when "region" is absent; the same holds for state and rideType.
     */
    public ArrayList<Region> getRegion() {
        return region;
    }

    public void setRegion(ArrayList<Region> region) {
        this.region = region;
    }

    public ArrayList<State> getState() {
        return state;
    }

    public void setState(ArrayList<State> state) {
        this.state = state;
    }

    public ArrayList<RideTypeBean> getRideType() {
        return rideType;
    }

    public void setRideType(ArrayList<RideTypeBean> rideType) {
        this.rideType = rideType;
    }

    public String getSearchLocationRadius() {
        return searchLocationRadius;
    }

    public void setSearchLocationRadius(String searchLocationRadius) {
        this.searchLocationRadius = searchLocationRadius;
    }

    public String getMapKey() {
        return mapKey;
    }

    public void setMapKey(String mapKey) {
        this.mapKey = mapKey;
    }

    public String getMapboxKey() {
        return mapboxKey;
    }

    public void setMapboxKey(String mapboxKey) {
        this.mapboxKey = mapboxKey;
    }

    /**
     * Same four keys as SyncCustomerBean.State but a different type; as a non-static inner class
     * it needs an enclosing SyncDriverBean to be created with new.
     */
    public class State implements Serializable{

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("country_id")
        @Expose
        private Integer countryId;
        @SerializedName("abbr")
        @Expose
        private String abbr;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getCountryId() {
            return countryId;
        }

        public void setCountryId(Integer countryId) {
            this.countryId = countryId;
        }

        public String getAbbr() {
            return abbr;
        }

        public void setAbbr(String abbr) {
            this.abbr = abbr;
        }

    }

    /**
     * One document record with id, name, avatar and expiry date kept as text; the expiry string is
     * not parsed into a date here.
     */
    public class Documents implements Serializable {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("avatar")
        @Expose
        private String avatar;
        @SerializedName("exp_date")
        @Expose
        private String expDate;


        /**
         * Primitive int, so a missing "is_optional" reads as 0 and cannot be told from an explicit
         * 0.
         */
        @SerializedName("is_optional")
        @Expose
        private int is_optional;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * Returns the expiry exactly as sent; its format is whatever the reply carried.
         */
        public String getExpDate() {
            return expDate;
        }

        public void setExpDate(String expDate) {
            this.expDate = expDate;
        }

        /**
         * Returns the raw int; unlike getIsFavorite in RideRequestBean it does not turn the value
         * into a boolean.
         */
        public int getIs_optional() {
            return is_optional;
        }

        public void setIs_optional(int is_optional) {
            this.is_optional = is_optional;
        }
    }


}

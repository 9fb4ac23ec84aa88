/*
 * Holds a customer sync reply read by Gson: a ride id, two customer id strings, rating,
 * outstanding balance, wallet values, and lookup lists of services, regions, states and ride
 * types, with map keys and a search radius. Most fields are boxed and stay null when their key is
 * missing; customerWallet is the exception and falls back to 0.0. Only getRating, checkRating and
 * getOutstandingWithSign do more than return a field, formatting or testing through Utils or
 * comparisons. The nested State type is separate from the one in SyncDriverBean even though its
 * keys match.
 */
package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dravovo.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SyncCustomerBean extends BaseBean {

    @SerializedName("ride_id")
    @Expose
    private Integer rideId;

    /**
     * Kept apart from stripeCustomerId below: the two come from different JSON keys and are never
     * merged here.
     */
    @SerializedName("customer_stripe_customer_id")
    @Expose
    private String customerStripeCustomerId;

    @SerializedName("stripe_customer_id")
    @Expose
    private String stripeCustomerId;

    @SerializedName("rating")
    @Expose
    private Double rating;
    /**
     * Nullable raw balance, returned unchanged by getOutstanding, so callers of that getter must
     * handle null themselves.
     */
    @SerializedName("outstanding")
    @Expose
    private Double outstanding;
    @Expose
    @SerializedName("driver_status")
    private Integer driverStatus;

    /**
     * Primitive double, so a missing "customer_wallet" reads as 0.0 and cannot be told apart from
     * a real zero; SyncDriverBean keeps the same key as a nullable Integer.
     */
    @SerializedName("customer_wallet")
    @Expose
    private double customerWallet;

    /**
     * Reads the onlineRideType field declared further down; neither Java nor Gson depends on
     * declaration order.
     */
    public String getOnlineRideType() {
        return onlineRideType;
    }

    public void setOnlineRideType(String onlineRideType) {
        this.onlineRideType = onlineRideType;
    }

    /**
     * Double as in SyncDriverBean, so a fractional "driver_wallet" parses.
     */
    @SerializedName("driver_wallet")
    @Expose
    private Double driverWallet;

    /**
     * Kept as text, like fundTransferCharge, timeToProcessScheduleRide and searchLocationRadius,
     * so callers must parse it before any arithmetic and handle a null or non-numeric value.
     */
    @SerializedName("min_wallet_balance")
    @Expose
    private String minWalletBalance;


    /**
     * Declared as ArrayList while region, state and rideType use List; Gson fills either kind with
     * an ArrayList.
     */
    @SerializedName("services")
    @Expose
    private ArrayList<ServiceTypeBean> servicesList;

    @SerializedName("online_ride_type")
    @Expose
    private String onlineRideType;

    @SerializedName("build_status")
    @Expose
    private Integer buildStatus;

    @SerializedName("fund_transfer_charge")
    @Expose
    private String fundTransferCharge;

    @SerializedName("time_to_process_schedule_ride")
    @Expose
    private String timeToProcessScheduleRide;

    /**
     * Null rather than empty when "region" is missing, as for state and rideType; entries keep
     * JSON order.
     */
    @SerializedName("region")
    @Expose
    private List<Region> region = null;

    /**
     * Holds this class's own State type, so these entries cannot be put into SyncDriverBean's
     * state list, though both read the same four keys.
     */
    @SerializedName("state")
    @Expose
    private List<State> state = null;

    @SerializedName("ride_type")
    @Expose
    private List<RideTypeBean> rideType = null;

    /**
     * Text radius with no unit stated in this class; callers decide how to read it.
     */
    @SerializedName("search_location_radius")
    @Expose
    private String searchLocationRadius;

    @SerializedName("map_key")
    @Expose
    private String mapKey;

    @SerializedName("mapbox_key")
    @Expose
    private String mapboxKey;


    public Double getOutstanding() {
        return outstanding;
    }

    /**
     * The outstanding amount as text; for example 12.5 formats through Utils with " USD "
     * appended, while null, 0 and negatives give "".
     */
    public String getOutstandingWithSign() {

        /*
         * Returns the formatted outstanding amount when it is set and greater than zero, otherwise an empty string
         * */

        return outstanding != null && outstanding > 0.0 ? (Utils.getAmountFormat(outstanding) + " USD ") : "";

    }

    public Integer getBuildStatus() {
        return buildStatus;
    }

    public void setBuildStatus(Integer buildStatus) {
        this.buildStatus = buildStatus;
    }

    public ArrayList<ServiceTypeBean> getServicesList() {
        return servicesList;
    }

    public void setServicesList(ArrayList<ServiceTypeBean> servicesList) {
        this.servicesList = servicesList;
    }

    /**
     * Passes the Double to Utils.getRatingFormate, while the Float-based beans call floatValue()
     * first; a missing "rating" shows as 0, as checkRating counts it unrated.
     */
    public String getRating() {
        return Utils.getRatingFormate(rating == null ? 0.0 : rating);
    }

    /**
     * A missing "rating" and zero count as unrated.
     */
    public boolean checkRating() {
        return rating != null && rating > 0.0;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public Integer getRideId() {
        return rideId;
    }

    public void setRideId(Integer rideId) {
        this.rideId = rideId;
    }

    public String getCustomerStripeCustomerId() {
        return customerStripeCustomerId;
    }

    public void setCustomerStripeCustomerId(String customerStripeCustomerId) {
        this.customerStripeCustomerId = customerStripeCustomerId;
    }

    public String getStripeCustomerId() {
        return stripeCustomerId;
    }

    public void setStripeCustomerId(String stripeCustomerId) {
        this.stripeCustomerId = stripeCustomerId;
    }

    /**
     * Raw integer code as sent; this class gives no meaning to its values and may return null.
     */
    public Integer getDriverStatus() {
        return driverStatus;
    }

    public void setDriverStatus(Integer driverStatus) {
        this.driverStatus = driverStatus;
    }

    /**
     * Returns 0.0 rather than null when the key was missing.
     */
    public double getCustomerWallet() {
        return customerWallet;
    }

    public void setCustomerWallet(double customerWallet) {
        this.customerWallet = customerWallet;
    }

    /**
     * May return null when "driver_wallet" was absent; unboxing it into double in a caller would
     * then throw.
     */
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

    public List<Region> getRegion() {
        return region;
    }

    public void setRegion(List<Region> region) {
        this.region = region;
    }

    public List<State> getState() {
        return state;
    }

    public void setState(List<State> state) {
        this.state = state;
    }

    public List<RideTypeBean> getRideType() {
        return rideType;
    }

    public void setRideType(List<RideTypeBean> rideType) {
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
     * Non-static inner class reading "id", "name", "country_id" and "abbr"; code outside needs an
     * enclosing SyncCustomerBean instance to create one with new.
     */
    public class State implements Serializable {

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

}

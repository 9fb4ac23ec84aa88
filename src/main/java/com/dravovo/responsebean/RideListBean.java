/*
 * Parses one page of rides into Ride entries, each with its ids, time, addresses, person details,
 * state flags and charges. The three "WithSign"-style getters turn the charges into display text
 * by passing them to Utils.getAmountFormat and appending a currency label. The int flags are
 * primitives, so absent keys read as 0, while the charges are boxed Doubles that stay null when
 * absent.
 */
package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dravovo.util.Utils;

import java.util.List;

/**
 * One page of rides (scheduled, history or earnings), oldest "ride_time" last.
 */
public class RideListBean extends BaseBean {

    /**
     * Null when the reply has no rides key, so an empty page can arrive as null.
     */
    @SerializedName("rides")
    @Expose
    private List<Ride> rides = null;

    public List<Ride> getRides() {
        return rides;
    }

    public class Ride {

        /**
         * Both ids are primitive ints, so an absent key reads as 0.
         */
        @SerializedName("ride_id")
        @Expose
        private int rideId;
        @SerializedName("trip_id")
        @Expose
        private int tripId;
        @SerializedName("ride_time")
        @Expose
        private String rideTime;
        @SerializedName("ride_no")
        @Expose
        private String rideNo;
        @SerializedName("pick_up_address")
        @Expose
        private String pickUpAddress;
        @SerializedName("drop_off_address")
        @Expose
        private String dropOffAddress;
        /**
         * Ride type label.
         */
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("avatar")
        @Expose
        private String avatar;
        @SerializedName("firstname")
        @Expose
        private String firstname;
        @SerializedName("lastname")
        @Expose
        private String lastname;
        /**
         * Primitive int: a reply without is_cancelled reads as 0.
         */
        @SerializedName("is_cancelled")
        @Expose
        private int isCancelled;
        /**
         * An int code read as sent; absent reads as 0.
         */
        @SerializedName("status")
        @Expose
        private int status;
        /**
         * 0 when the payment failed.
         */
        @SerializedName("payment")
        @Expose
        private int payment;
        /**
         * Boxed, so null when the reply leaves it out; the formatting getters pass that null on to
         * Utils.getAmountFormat.
         */
        @SerializedName("est_total_charge")
        @Expose
        private Double estTotalCharge;
        @SerializedName("total_charge")
        @Expose
        private Double totalCharge;
        /**
         * Driver app only; null in rider lists.
         */
        @SerializedName("driver_payout")
        @Expose
        public Double driver_payout;

        public int getRideId() {
            return rideId;
        }

        public int getTripId() {
            return tripId;
        }

        public String getRideTime() {
            return rideTime;
        }

        public String getRideNo() {
            return rideNo;
        }

        public String getPickUpAddress() {
            return pickUpAddress;
        }

        public String getDropOffAddress() {
            return dropOffAddress;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public int getIsCancelled() {
            return isCancelled;
        }

        public int getStatus() {
            return status;
        }

        public int getPayment() {
            return payment;
        }

        /**
         * Formats the estimate and appends " USD " with spaces on both sides: if getAmountFormat
         * returned "12.50", the result is "12.50 USD ".
         */
        public String getEstTotalChargeWithSign() {
            return Utils.getAmountFormat(estTotalCharge) + " USD ";
        }

        /**
         * Same formatting as the estimate but from total_charge.
         */
        public String getTotalChargeWithSign() {
            return Utils.getAmountFormat(totalCharge) + " USD ";
        }

        /**
         * Formats driver_payout the same way; in rider lists that value is null and goes to
         * getAmountFormat as null.
         */
        public String getPayout() {
            return Utils.getAmountFormat(driver_payout) + " USD ";
        }
    }
}

/*
 * Parses a fare estimate response made of an optional coupon id and a list of Fare entries. Each
 * Fare keeps its pricing inputs (base price, per-mile and per-minute cost, minimum fare,
 * cancellation, tax) as raw Doubles. The estimated fare, tax, discount, admin charge and total are
 * read only as strings from Utils.getAmountFormat. Each WithSign variant appends " USD " to that
 * string, so callers never get the raw estimate back.
 */
package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dravovo.util.Utils;

import java.util.List;

public class FareBean extends BaseBean {


    @SerializedName("coupon_id")
    @Expose
    private Integer couponId;

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public List<Fare> getFare() {
        return fare;
    }

    public void setFare(List<Fare> fare) {
        this.fare = fare;
    }

    /**
     * Explicitly null, so a response without a fare key leaves getFare returning null, not an
     * empty list.
     */
    @SerializedName("fare")
    @Expose
    private List<Fare> fare = null;

    /**
     * A non-static inner class, so creating one outside parsing needs an enclosing FareBean
     * instance.
     */
    public class Fare {


        @SerializedName("fare_id")
        @Expose
        private Integer fareId;
        @SerializedName("ride_type")
        @Expose
        private Integer rideType;
        @SerializedName("base_price")
        @Expose
        private Double basePrice;
        @SerializedName("cost_per_mile")
        @Expose
        private Double costPerMile;
        @SerializedName("cost_per_minute")
        @Expose
        private Double costPerMinute;
        @SerializedName("min_fare")
        @Expose
        private Double minFare;
        @SerializedName("cancellation")
        @Expose
        private Double cancellation;
        @SerializedName("tax")
        @Expose
        private Double tax;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("avatar")
        @Expose
        private String avatar;
        /**
         * Boxed flag kept as returned. No method here reads it to change any amount.
         */
        @SerializedName("consider_additional_charge")
        @Expose
        private Integer considerAdditionalCharge;
        @SerializedName("est_fare")
        @Expose
        private Double estFare;
        @SerializedName("est_tax")
        @Expose
        private Double estTax;
        @SerializedName("est_discount")
        @Expose
        private Double estDiscount;

        public void setEstDiscount(Double discount) {
            this.estDiscount = discount;
        }

        /**
         * The suffix is always the literal " USD ", with a space on both sides, so text a caller
         * appends after it is already separated.
         */
        public String getEstDiscountWithSign() {
            return getEstDiscount() + " USD ";
        }

        public String getEstDiscount() {
            return Utils.getAmountFormat(estDiscount);
        }

        /**
         * Converts the discount to text and back to a float before comparing. For example, 2.5
         * gives "2.5", then 2.5f, so the result is true, while 0.0 or any negative value gives
         * false. A null discount becomes the text "null", which parseFloat rejects with
         * NumberFormatException, so the discount must be present before this is called.
         */
        public boolean checkEstDiscount() {

            return Float.parseFloat("" + estDiscount) > 0;
        }

        public void setEstFare(Double estFare) {
            this.estFare = estFare;
        }

        /**
         * Returns only the formatted string, and there is no getter for the raw estimated fare, so
         * any arithmetic on it has to happen before it is set.
         */
        public String getEstFare() {
            return Utils.getAmountFormat(estFare);
        }

        public String getEstFareWithSign() {
            return getEstFare() + " USD ";

        }

        public String getEstTax() {
            return Utils.getAmountFormat(estTax);
        }

        public String getEstTaxWithSign() {
            return getEstTax() + " USD ";

        }

        public void setEstTax(Double estTax) {
            this.estTax = estTax;
        }

        public Integer getFareId() {
            return fareId;
        }

        public void setFareId(Integer fareId) {
            this.fareId = fareId;
        }

        public Integer getRideType() {
            return rideType;
        }

        public void setRideType(Integer rideType) {
            this.rideType = rideType;
        }

        public Double getBasePrice() {
            return basePrice;
        }

        public void setBasePrice(Double basePrice) {
            this.basePrice = basePrice;
        }

        public Double getCostPerMile() {
            return costPerMile;
        }

        public void setCostPerMile(Double costPerMile) {
            this.costPerMile = costPerMile;
        }

        public Double getCostPerMinute() {
            return costPerMinute;
        }

        public void setCostPerMinute(Double costPerMinute) {
            this.costPerMinute = costPerMinute;
        }

        public Double getMinFare() {
            return minFare;
        }

        public void setMinFare(Double minFare) {
            this.minFare = minFare;
        }

        public Double getCancellation() {
            return cancellation;
        }

        public void setCancellation(Double cancellation) {
            this.cancellation = cancellation;
        }

        public Double getTax() {
            return tax;
        }

        public void setTax(Double tax) {
            this.tax = tax;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public Integer getConsiderAdditionalCharge() {
            return considerAdditionalCharge;
        }

        public void setConsiderAdditionalCharge(Integer considerAdditionalCharge) {
            this.considerAdditionalCharge = considerAdditionalCharge;
        }

        /**
         * Reads estAdminCharge, which is declared at the end of the class. The admin charge and
         * total charges follow the same formatted and WithSign pattern as fare, tax and discount.
         */
        public String getEstAdminCharge() {
            return Utils.getAmountFormat(estAdminCharge);
        }

        public String getEstAdminChargeWithSign() {
            return getEstAdminCharge() + " USD ";
        }

        public void setEstAdminCharge(Double estAdminCharge) {
            this.estAdminCharge = estAdminCharge;
        }

        public String getTotalCharges() {

            return Utils.getAmountFormat(totalCharges);
        }

        public String getTotalChargesWithSign() {

            return getTotalCharges() + " USD ";
        }

        public void setTotalCharges(Double totalCharges) {
            this.totalCharges = totalCharges;
        }

        /**
         * These two fields sit after their accessors. Gson maps them by annotated key, so their
         * position does not matter.
         */
        @SerializedName("est_admin_charge")
        @Expose
        private Double estAdminCharge;


        @SerializedName("total_charges")
        @Expose
        private Double totalCharges;

    }

}

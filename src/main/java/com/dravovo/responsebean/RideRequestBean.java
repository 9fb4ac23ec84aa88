/*
 * Holds a ride request reply read by Gson: the ride's id, status, type and code, plus the drivers
 * offered for it. Each AvailableDriver keeps the JSON numbers as they arrive and turns them into
 * display text only when read. Money, distance and miles go through Utils.getAmountFormat, the
 * WithSign getters add " USD ", the rating goes through Utils.getRatingFormate, and latitude with
 * longitude becomes a LatLng. Setters only store values, so the getters can be called in any order
 * once parsing is done.
 */
package com.dravovo.responsebean;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dravovo.util.Utils;

import java.io.Serializable;
import java.util.List;

/**
 * Gets its shared response fields from BaseBean; the four scalar fields are boxed, so each is null
 * when its key is missing from the JSON.
 */
public class RideRequestBean extends BaseBean {

    @SerializedName("ride_id")
    @Expose
    private Integer rideId;
    @SerializedName("status")
    @Expose
    private Integer status;
    @Expose
    @SerializedName("ride_type")
    private Integer rideType;
    @SerializedName("ride_code")
    @Expose
    private String rideCode;

    /**
     * Null rather than an empty list when "available_driver" is absent or null, so check before
     * iterating; entries keep the order of the JSON array.
     */
    @SerializedName("available_driver")
    @Expose
    private List<AvailableDriver> availableDriver = null;

    public List<AvailableDriver> getAvailableDriver() {
        return availableDriver;
    }

    public void setAvailableDriver(List<AvailableDriver> availableDriver) {
        this.availableDriver = availableDriver;
    }

    public Integer getRideId() {
        return rideId;
    }

    public void setRideId(Integer rideId) {
        this.rideId = rideId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getRideType() {
        return rideType;
    }

    public void setRideType(Integer rideType) {
        this.rideType = rideType;
    }

    public String getRideCode() {
        return rideCode;
    }

    public void setRideCode(String rideCode) {
        this.rideCode = rideCode;
    }

    /**
     * One driver offer. Apart from latitude and longitude, which reach callers only through
     * getLocation, none of its Double or Float fields has a numeric getter: each is read back as
     * formatted text, so arithmetic on these values cannot start from this class's getters.
     */
    public class AvailableDriver implements Serializable {

        @SerializedName("id")
        @Expose
        private Integer id;

        @Expose
        @SerializedName("avatar")
        private String avatar;

        @Expose
        @SerializedName("car_image")
        private String carImage;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("arrival_time")
        private String arrivalTime;

        @Expose
        @SerializedName("distance")
        private Double distance;

        @Expose
        @SerializedName("rating")
        private Float rating;

        @Expose
        @SerializedName("latitude")
        private Double latitude;

        @Expose
        @SerializedName("longitude")
        private Double longitude;

        @Expose
        @SerializedName("car_make")
        private String carMake;

        @Expose
        @SerializedName("car_model")
        private String carModel;

        @Expose
        @SerializedName("base_price")
        private Double basePrice;

        @Expose
        @SerializedName("cost_per_mile")
        private Double costPerMile;

        @Expose
        @SerializedName("cost_per_minute")
        private Double costPerMinute;

        @Expose
        @SerializedName("est_total_charge")
        private Double estTotalCharge;

        @Expose
        @SerializedName("est_fare")
        private Double estFare;

        @Expose
        @SerializedName("est_discount")
        private Double estDiscount;

        @Expose
        @SerializedName("est_admin_charge")
        private Double estAdminCharge;

        @Expose
        @SerializedName("est_tax")
        private Double estTax;

        @Expose
        @SerializedName("est_miles")
        private Double estMiles;

        /**
         * Primitive int, so a missing "is_favorite" leaves 0 and reads as not a favourite.
         */
        @Expose
        @SerializedName("is_favorite")
        private int isFavorite;

        public String color;

        /**
         * Returns text, not the number, using the same amount formatter as the prices but with no
         * unit suffix.
         */
        public String getEstMiles() {
            return Utils.getAmountFormat(estMiles);
        }

        public void setEstMiles(Double estMiles) {
            this.estMiles = estMiles;
        }

        /**
         * Only exactly 1 gives true; for example 0, 2 or -1 all give false.
         */
        public boolean getIsFavorite() {
            return isFavorite == 1 ? true : false;
        }

        public void setIsFavorite(int isFavorite) {
            this.isFavorite = isFavorite;
        }

        public void setEstDiscount(Double estDiscount) {
            this.estDiscount = estDiscount;
        }

        /**
         * Builds on getEstDiscount, so both show the same digits; the suffix keeps a trailing
         * space, as in every WithSign getter here.
         */
        public String getEstDiscountWithSign() {
            return getEstDiscount() + " USD ";
        }

        public String getEstDiscount() {
            return Utils.getAmountFormat(estDiscount);
        }

        /**
         * Goes through text and float: 2.5 becomes "2.5" and then 2.5f, so true; 0.0 and any
         * negative value give false. estDiscount must be set first, since a null turns into the
         * text "null", which Float.parseFloat rejects with a NumberFormatException.
         */
        public boolean checkEstDiscount() {
            float discount = Float.parseFloat("" + estDiscount);
            return discount > 0 ? true : false;
        }

        public void setEstFare(Double estFare) {
            this.estFare = estFare;
        }

        public String getEstFare() {
            return Utils.getAmountFormat(estFare);
        }

        public String getEstFareWithSign() {
            return getEstFare() + " USD ";
        }


        public void setEstAdminCharge(Double estAdminCharge) {
            this.estAdminCharge = estAdminCharge;
        }

        public String getEstAdminCharge() {
            return Utils.getAmountFormat(estAdminCharge);
        }

        public String getEstAdminChargeWithSign() {
            return getEstAdminCharge() + " USD ";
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


        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCarImage() {
            return carImage;
        }

        public void setCarImage(String carImage) {
            this.carImage = carImage;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Builds a new LatLng on each call from the two boxed fields, which must both be set
         * because they unbox to double; LatLng itself clamps latitude to -90..90 and wraps
         * longitude into -180..180.
         */
        public LatLng getLocation() {

            return new LatLng(latitude, longitude);
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }

        public String getArrivalTime() {
            return arrivalTime;
        }

        public void setArrivalTime(String arrivalTime) {
            this.arrivalTime = arrivalTime;
        }

        /**
         * Distance is formatted with the amount formatter and carries no unit.
         */
        public String getDistance() {
            return Utils.getAmountFormat(distance);
        }

        public void setDistance(Double distance) {
            this.distance = distance;
        }

        /**
         * rating must be set before this is called, since floatValue() is invoked on it directly.
         */
        public String getRating() {
            return Utils.getRatingFormate(rating.floatValue());
        }

        public void setRating(Float rating) {
            this.rating = rating;
        }

        public String getCarMake() {
            return carMake;
        }

        public void setCarMake(String carMake) {
            this.carMake = carMake;
        }

        public String getCarModel() {
            return carModel;
        }

        public void setCarModel(String carModel) {
            this.carModel = carModel;
        }

        /**
         * There is no plain getter for the base price, so this formats it inline; the same holds
         * for cost per mile and per minute below.
         */
        public String getBasePriceWithSign() {
            return Utils.getAmountFormat(basePrice) + " USD ";
        }

        public void setBasePrice(Double basePrice) {
            this.basePrice = basePrice;
        }

        public String getCostPerMileWithSign() {
            return Utils.getAmountFormat(costPerMile) + " USD ";
        }

        public void setCostPerMile(Double costPerMile) {
            this.costPerMile = costPerMile;
        }

        public String getCostPerMinuteWithSign() {
            return Utils.getAmountFormat(costPerMinute) + " USD ";
        }

        public void setCostPerMinute(Double costPerMinute) {
            this.costPerMinute = costPerMinute;
        }

        public String getEstTotalCharge() {
            return Utils.getAmountFormat(estTotalCharge);
        }

        public String getEstTotalChargeWithSign() {
            return getEstTotalCharge() + " USD ";
        }

        public void setEstTotalCharge(Double estTotalCharge) {
            this.estTotalCharge = estTotalCharge;
        }
    }
}

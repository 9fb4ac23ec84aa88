/*
 * Holds the ride-details payload that Gson fills from JSON. The top-level object carries the ride,
 * its stops, customer, driver, fare, payment and invoices, plus ride-level codes such as schedule
 * flag, type and region. Each field is bound to a JSON key through @SerializedName and marked
 * @Expose, so it stays included even when Gson is built to skip unannotated fields. Beyond plain
 * getters and setters, the nested classes turn stored values into display strings, passing amounts
 * through Utils.getAmountFormat and often adding " USD ", and into LatLng points for the map.
 * Those derived getters unbox or parse the stored values, so they need the matching fields
 * present; a missing key leaves the Java default, which is null for boxed types and 0 for int.
 */
package com.dravovo.responsebean;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dravovo.util.Utils;

import java.util.List;

/**
 * The nested types below are non-static inner classes, so code outside Gson must create them
 * through an enclosing instance, for example response.new Stop().
 */
public class RideDetailsResponse extends BaseBean {

    /**
     * Starts as null, which is also the field default, so a payload without "invoices" leaves
     * getInvoices returning null rather than an empty list.
     */
    @SerializedName("invoices")
    @Expose
    private List<InvoicesBean> invoices = null;
    @SerializedName("payment")
    @Expose
    private Payment payment;
    @SerializedName("depart")
    @Expose
    private Integer depart;

    /**
     * Returns the list Gson built from "stops" as it stands, or null when the key is absent.
     */
    public List<Stop> getStops() {
        return stops;
    }

    public void setStops(List<Stop> stops) {
        this.stops = stops;
    }

    @SerializedName("stops")
    @Expose
    private List<Stop> stops;

    @SerializedName("ride")
    @Expose
    private Ride ride;
    @SerializedName("is_schedule")
    @Expose
    private Integer isSchedule;
    /**
     * Top-level ride type code, which isSharedRide compares with 8; Ride keeps its own rideType
     * read from the nested "ride" object, and the two are stored separately.
     */
    @SerializedName("ride_type")
    @Expose
    private Integer rideType;
    @SerializedName("region_id")
    @Expose
    private Integer regionId;
    @SerializedName("ride_type_name")
    @Expose
    private String rideTypeName;
    @SerializedName("customer")
    @Expose
    private Customer customer;
    @SerializedName("driver")
    @Expose
    private Driver driver;
    @SerializedName("fare")
    @Expose
    private Fare fare;

    public Ride getRide() {
        return ride;
    }

    public void setRide(Ride ride) {
        this.ride = ride;
    }

    public Integer getIsSchedule() {
        return isSchedule;
    }

    public void setIsSchedule(Integer isSchedule) {
        this.isSchedule = isSchedule;
    }

    public Integer getRideType() {
        return rideType;
    }

    /**
     * Unboxes rideType, so it needs the field set: a null value throws NullPointerException
     * instead of returning false. Only code 8 gives true; 7 or 9 give false.
     */
    public boolean isSharedRide() {
        return rideType == 8;
    }

    public void setRideType(Integer rideType) {
        this.rideType = rideType;
    }

    public Integer getRegionId() {
        return regionId;
    }

    public void setRegionId(Integer regionId) {
        this.regionId = regionId;
    }

    public String getRideTypeName() {
        return rideTypeName;
    }

    public void setRideTypeName(String rideTypeName) {
        this.rideTypeName = rideTypeName;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    public Fare getFare() {
        return fare;
    }

    public void setFare(Fare fare) {
        this.fare = fare;
    }

    public List<InvoicesBean> getInvoices() {
        return invoices;
    }

    public void setInvoices(List<InvoicesBean> invoices) {
        this.invoices = invoices;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public Integer getDepart() {
        return depart;
    }

    public void setDepart(Integer depart) {
        this.depart = depart;
    }

    /**
     * One entry of the "stops" array; unlike Ride, its coordinates arrive as strings and are
     * parsed only when getLocation is called.
     */
    public class Stop {
        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        /**
         * Parses both strings with Double.parseDouble on each call, so "40.71" and "-74.0" give
         * LatLng(40.71, -74.0); a null string throws NullPointerException and a non-numeric one
         * NumberFormatException. No getter returns the raw strings.
         */
        public LatLng getLocation() {
            return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        }

        @SerializedName("id")
        @Expose
        private Integer id;

        @SerializedName("address")
        @Expose
        private String address;

        @SerializedName("latitude")
        @Expose
        private String latitude;

        @SerializedName("longitude")
        @Expose
        private String longitude;

        /**
         * Primitive int, so a stop without "status" in the JSON reads as 0 rather than null.
         */
        @SerializedName("status")
        @Expose
        private int status;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Core ride record from the "ride" object; here pick-up and drop-off coordinates arrive as
     * numbers, unlike Stop and Driver, which hold strings.
     */
    public class Ride {
        public Integer getTripId() {
            return tripId;
        }

        public void setTripId(Integer tripId) {
            this.tripId = tripId;
        }

        @SerializedName("trip_id")
        @Expose
        private Integer tripId;
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("ride_type")
        @Expose
        private Integer rideType;
        @SerializedName("status")
        @Expose
        private Integer status;
        @SerializedName("is_cancelled")
        @Expose
        private Integer isCancelled;
        @SerializedName("ride_time")
        @Expose
        private String rideTime;
        @SerializedName("pick_up_address")
        @Expose
        private String pickUpAddress;
        @SerializedName("pick_up_latitude")
        @Expose
        private Double pickUpLatitude;
        @SerializedName("pick_up_longitude")
        @Expose
        private Double pickUpLongitude;
        @SerializedName("drop_off_address")
        @Expose
        private String dropOffAddress;
        @SerializedName("drop_off_latitude")
        @Expose
        private Double dropOffLatitude;
        @SerializedName("drop_off_longitude")
        @Expose
        private Double dropOffLongitude;
        @SerializedName("duration")
        @Expose
        private String duration;
        @SerializedName("ride_no")
        @Expose
        private String rideNo;
        @SerializedName("driver_ratings")
        @Expose
        private Float driverRatings;
        @SerializedName("customer_ratings")
        @Expose
        private Float customerRatings;
        @SerializedName("tip")
        @Expose
        private Double tip;
        @SerializedName("firebase_uid")
        @Expose
        private String firebaseUid;

        @Expose
        private Double payment;

        public Double getPayment() {
            return payment;
        }

        @SerializedName("driver_route")
        @Expose
        private String driverRoute;

        public String getDriverRoute() {
            return driverRoute;
        }

        public void setDriverRoute(String driverRoute) {
            this.driverRoute = driverRoute;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getRideType() {
            return rideType;
        }

        public void setRideType(Integer rideType) {
            this.rideType = rideType;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public Integer getIsCancelled() {
            return isCancelled;
        }

        public void setIsCancelled(Integer isCancelled) {
            this.isCancelled = isCancelled;
        }

        public String getRideTime() {
            return rideTime;
        }

        public void setRideTime(String rideTime) {
            this.rideTime = rideTime;
        }

        public String getPickUpAddress() {
            return pickUpAddress;
        }

        public void setPickUpAddress(String pickUpAddress) {
            this.pickUpAddress = pickUpAddress;
        }


        /**
         * Unboxes both Doubles into a new LatLng on each call, so either being null throws
         * NullPointerException. LatLng clamps latitude to [-90, 90] and wraps longitude into
         * [-180, 180), so a stored longitude of 190 comes back as -170.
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

        public String getDropOffAddress() {
            return dropOffAddress;
        }

        public void setDropOffAddress(String dropOffAddress) {
            this.dropOffAddress = dropOffAddress;
        }

        /**
         * Same unboxing and LatLng range rules as getPickUpLocation, applied to the drop-off pair.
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

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getRideNo() {
            return rideNo;
        }

        public void setRideNo(String rideNo) {
            this.rideNo = rideNo;
        }

        public Float getDriverRatings() {
            return driverRatings;
        }

        /**
         * Auto-unboxes driverRatings, so it assumes the key was present; a null rating throws
         * NullPointerException. Any positive value counts: 0.5 gives true, 0.0 gives false.
         */
        public boolean checkDriverRating() {
            return driverRatings > 0;
        }


        /**
         * Same rule as checkDriverRating, applied to customerRatings, including the
         * NullPointerException on a null value.
         */
        public boolean checkCustomerRating() {
            return customerRatings > 0;
        }

        public void setDriverRatings(Float driverRatings) {
            this.driverRatings = driverRatings;
        }

        public Float getCustomerRatings() {
            return customerRatings;
        }

        public void setCustomerRatings(Float customerRatings) {
            this.customerRatings = customerRatings;
        }

        public Double getTip() {
            return tip;
        }

        /**
         * Passes the boxed tip straight to Utils.getAmountFormat and appends " USD "; the result
         * ends with a space, as the other USD amount getters in this file do.
         */
        public String getTipWithSign() {
            return Utils.getAmountFormat(tip) + " USD ";
        }

        public void setTip(Double tip) {
            this.tip = tip;
        }

        public String getDriverTrack() {
            return driverTrack;
        }

        public void setDriverTrack(String driverTrack) {
            this.driverTrack = driverTrack;
        }

        @SerializedName("driver_track")
        @Expose
        private String driverTrack;


        public String getFirebaseUid() {
            return firebaseUid;
        }

        public void setFirebaseUid(String firebaseUid) {
            this.firebaseUid = firebaseUid;
        }
    }

    /**
     * Customer profile for the ride; every field is an Integer or String, so any missing key reads
     * as null.
     */
    public class Customer {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("avatar")
        @Expose
        private String avatar;
        @SerializedName("firstname")
        @Expose
        private String firstname;
        @SerializedName("lastname")
        @Expose
        private String lastname;

        @SerializedName("phone")
        @Expose
        private String phone;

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


        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * Driver profile; its location arrives as two strings parsed on demand by getDriverLocation,
     * and the favourite flag is a primitive int exposed as a boolean.
     */
    public class Driver {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("avatar")
        @Expose
        private String avatar;
        @SerializedName("firstname")
        @Expose
        private String firstname;
        @SerializedName("lastname")
        @Expose
        private String lastname;
        @SerializedName("latitude")
        @Expose
        private String latitude;
        @SerializedName("longitude")
        @Expose
        private String longitude;
        @SerializedName("rating")
        @Expose
        private Float rating;
        @SerializedName("is_active")
        @Expose
        private Integer isActive;

        @SerializedName("reg_number")
        @Expose
        private String regNumber;

        @SerializedName("car_color")
        @Expose
        private String carColor;

        @SerializedName("car_image")
        @Expose
        private String carImage;

        @SerializedName("phone")
        @Expose
        private String phone;

        /**
         * Primitive int, so an absent key reads as 0; getIsFavorite turns it into a boolean while
         * setIsFavorite takes the raw int.
         */
        @SerializedName("is_favorite")
        @Expose
        private int isFavorite;


        /**
         * True only for exactly 1: values such as 0, 2 or -1 all give false.
         */
        public boolean getIsFavorite() {
            return isFavorite == 1;
        }

        public void setIsFavorite(int isFavorite) {
            this.isFavorite = isFavorite;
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

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        /**
         * Parses the string pair on each call like Stop.getLocation, with the same
         * NullPointerException and NumberFormatException cases; the matching setters take strings,
         * not doubles.
         */
        public LatLng getDriverLocation() {
            return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        /**
         * Returns a primitive float, so the Float field is unboxed and a null rating throws
         * NullPointerException rather than returning 0.
         */
        public float getRating() {
            return rating;
        }

        public void setRating(Float rating) {
            this.rating = rating;
        }

        public Integer getIsActive() {
            return isActive;
        }

        public void setIsActive(Integer isActive) {
            this.isActive = isActive;
        }

        public String getRegNumber() {
            return regNumber;
        }

        public void setRegNumber(String regNumber) {
            this.regNumber = regNumber;
        }

        public String getCarColor() {
            return carColor;
        }

        public void setCarColor(String carColor) {
            this.carColor = carColor;
        }

        public String getCarImage() {
            return carImage;
        }

        public void setCarImage(String carImage) {
            this.carImage = carImage;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * Payment summary; its amount getters return formatted strings instead of the stored Doubles.
     */
    public class Payment {

        @SerializedName("credits")
        @Expose
        private Double credits;
        @SerializedName("amount_payable")
        @Expose
        private Double amountPayable;
        @SerializedName("stripe_account_id")
        @Expose
        private Integer stripeAccountId;
        @SerializedName("payment_detail")
        @Expose
        private String paymentDetail;
        /**
         * Stored as Integer, so a value with leading zeros, such as "0042", is held and returned
         * as 42.
         */
        @SerializedName("last4")
        @Expose
        private Integer last4;

        /**
         * Returns the formatted amount with no unit; getCreditsWithSign builds on it and adds "
         * USD ".
         */
        public String getCredits() {
            return Utils.getAmountFormat(credits);
        }

        public String getCreditsWithSign() {
            return getCredits() + " USD ";
        }

        public void setCredits(Double credits) {
            this.credits = credits;
        }

        /**
         * Unlike getCredits, this already appends " USD ". It calls doubleValue() explicitly, so a
         * null amountPayable throws NullPointerException before Utils is reached.
         */
        public String getAmountPayable() {
            return Utils.getAmountFormat(amountPayable.doubleValue()) + " USD ";
        }

        public void setAmountPayable(Double amountPayable) {
            this.amountPayable = amountPayable;
        }

        public Integer getStripeAccountId() {
            return stripeAccountId;
        }

        public void setStripeAccountId(Integer stripeAccountId) {
            this.stripeAccountId = stripeAccountId;
        }

        public String getPaymentDetail() {
            return paymentDetail;
        }

        public void setPaymentDetail(String paymentDetail) {
            this.paymentDetail = paymentDetail;
        }

        public Integer getLast4() {
            return last4;
        }

        public void setLast4(Integer last4) {
            this.last4 = last4;
        }
    }

    /**
     * Estimated (est) and actual (act) fare figures. Most getters return display strings from
     * Utils.getAmountFormat, but whether " USD " is added varies by getter: getEstFare has no
     * unit, while getActDiscount includes it.
     */
    public class Fare {

        @SerializedName("est_fare")
        @Expose
        private Double estFare;
        @SerializedName("est_admin_charge")
        @Expose
        private Double estAdminCharge;
        @SerializedName("est_discount")
        @Expose
        private Double estDiscount;
        @SerializedName("est_additional_charge")
        @Expose
        private Double estAdditionalCharge;
        @SerializedName("est_miles")
        @Expose
        private Double estMiles;
        @SerializedName("est_total_charge")
        @Expose
        private Double estTotalCharge;
        /**
         * Integer returned raw by getEta, while ata below is a Double that getAta rounds and
         * formats.
         */
        @SerializedName("eta")
        @Expose
        private Integer eta;
        @SerializedName("ata")
        @Expose
        private Double ata;
        @SerializedName("act_miles")
        @Expose
        private Double actMiles;
        @SerializedName("act_admin_charge")
        @Expose
        private Double actAdminCharge;
        @SerializedName("act_discount")
        @Expose
        private Double actDiscount;
        @SerializedName("additional_charges")
        @Expose
        private Double additionalCharges;
        @SerializedName("act_fare")
        @Expose
        private Double actFare;
        @SerializedName("act_tax")
        @Expose
        private Double actTax;
        @SerializedName("total_charge")
        @Expose
        private Double totalCharge;
        @SerializedName("est_tax")
        @Expose
        private Double estTax;

        public void setEstDiscount(Double estDiscount) {
            this.estDiscount = estDiscount;
        }

        /**
         * Builds on getEstDiscount, so the formatting stays in one place and only the " USD "
         * suffix is added here.
         */
        public String getEstDiscountWithSign() {
            return getEstDiscount() + " USD ";
        }

        public String getEstDiscount() {
            return Utils.getAmountFormat(estDiscount);
        }

        /**
         * Goes through string form: estDiscount + "" gives "2.5", which Float.parseFloat reads as
         * 2.5, so the result is true. A null field becomes the text "null" and throws
         * NumberFormatException, and a tiny double such as 1.0E-50 parses to float 0.0 and gives
         * false.
         */
        public boolean checkEstDiscount() {
            return Float.parseFloat(estDiscount + "") > 0;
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

        public String getEstTax() {
            return Utils.getAmountFormat(estTax);
        }

        public String getEstTaxWithSign() {
            return getEstTax() + " USD ";
        }

        public void setEstTax(Double estTax) {
            this.estTax = estTax;
        }

        public Integer getEta() {
            return eta;
        }

        public void setEta(Integer eta) {
            this.eta = eta;
        }

        public String getEstMilesWithSign() {
            // Formats the estimated miles with the money formatter and adds " miles", as
            // getActMiles does.
            return Utils.getAmountFormat(estMiles) + " miles";
        }

        public void setEstMiles(Double estMiles) {
            this.estMiles = estMiles;
        }

        public String getEstAdminChargeWithSign() {
            return Utils.getAmountFormat(estAdminCharge) + " USD ";
        }

        public void setEstAdminCharge(Double estAdminCharge) {
            this.estAdminCharge = estAdminCharge;
        }

        /**
         * Appends " USD " like the WithSign getters even though its name lacks that suffix.
         */
        public String getActAdminCharge() {
            return Utils.getAmountFormat(actAdminCharge) + " USD ";
        }

        /**
         * Takes a primitive double that is boxed on assignment, so this setter cannot set the
         * field to null.
         */
        public void setActAdminCharge(double adminCharge) {
            this.actAdminCharge = adminCharge;
        }

        public String getEstAdditionalCharge() {
            return Utils.getAmountFormat(estAdditionalCharge);
        }

        public void setEstAdditionalCharge(Double estAdditionalCharge) {
            this.estAdditionalCharge = estAdditionalCharge;
        }

        /**
         * Returns the formatted estimate with no unit suffix, unlike getTotalChargeWithSign for
         * the actual total.
         */
        public String getEstTotalCharge() {
            return Utils.getAmountFormat(estTotalCharge);
        }

        public void setEstTotalCharge(Double estTotalCharge) {
            this.estTotalCharge = estTotalCharge;
        }

        /**
         * Unboxes ata, rounds it half up with Math.round to a long, then multiplies by 60 before
         * calling Utils.getDurationString. For example, 12.5 rounds to 13 and passes 780, while
         * 12.4 passes 720. A null ata throws NullPointerException.
         */
        public String getAta() {
            return Utils.getDurationString((Math.round(ata) * 60L));
        }

        /**
         * Primitive parameter, as with setActAdminCharge, so null cannot be set here; getAta
         * multiplies the stored value by 60.
         */
        public void setAta(double ataMinutes) {
            this.ata = ataMinutes;
        }

        /**
         * Uses the money formatter with a " miles" suffix that has no trailing space, unlike the "
         * USD " getters.
         */
        public String getActMiles() {
            return Utils.getAmountFormat(actMiles) + " miles";
        }

        public void setActMiles(Double actMiles) {
            this.actMiles = actMiles;
        }

        /**
         * Returns the raw Double, unlike most getters here; getActFareWithSign gives the display
         * form of the same field.
         */
        public Double getActFare() {
            return actFare;
        }

        public String getActFareWithSign() {
            return Utils.getAmountFormat(actFare) + " USD ";
        }

        public void setActFare(Double actFare) {
            this.actFare = actFare;
        }

        public String getActTaxWithSign() {
            return Utils.getAmountFormat(actTax) + " USD ";
        }

        public void setActTax(Double actTax) {
            this.actTax = actTax;
        }

        /**
         * Reads the actual "additional_charges" value; the estimate is held in estAdditionalCharge
         * and has its own getter.
         */
        public String getAdditionalCharges() {
            return Utils.getAmountFormat(additionalCharges);
        }

        public void setAdditionalCharges(Double additionalCharges) {
            this.additionalCharges = additionalCharges;
        }

        public String getTotalChargeWithSign() {
            return Utils.getAmountFormat(totalCharge) + " USD ";
        }

        public void setTotalCharge(Double totalCharge) {
            this.totalCharge = totalCharge;
        }

        /**
         * Already includes " USD ", while getEstDiscount does not; checkActDiscount tests the raw
         * field instead of this string.
         */
        public String getActDiscount() {
            return Utils.getAmountFormat(actDiscount) + " USD ";
        }

        /**
         * Same string round-trip as checkEstDiscount: 0.75 becomes "0.75" and gives true, 0.0
         * gives false, and null throws NumberFormatException.
         */
        public boolean checkActDiscount() {
            return Float.parseFloat(actDiscount + "") > 0;
        }

        public void setActDiscount(Double actDiscount) {
            this.actDiscount = actDiscount;
        }
    }
}

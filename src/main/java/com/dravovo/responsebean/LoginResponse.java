/*
 * Gson maps a login reply onto this object: each field is filled from the JSON key named in its
 * @SerializedName, and the getters hand the parsed values back unchanged. Ids and flags are boxed
 * Integers, so a key missing from the reply leaves them null rather than 0. Status fields come
 * from BaseBean.
 */
package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Customer login reply: the session and the profile the app stores in preferences.
 */
public class LoginResponse extends BaseBean {

    /**
     * The session token as text, null when the reply has no session_id.
     */
    @SerializedName("session_id")
    @Expose
    private String sessionId;
    @SerializedName("customer_id")
    @Expose
    private Integer customerId;
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    /**
     * Boxed, so a missing flag is null: unboxing it straight into an int throws
     * NullPointerException.
     */
    @SerializedName("is_verified")
    @Expose
    private Integer isVerified;
    @SerializedName("address1")
    @Expose
    private String address1;
    @SerializedName("address2")
    @Expose
    private String address2;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * Boxed like the other ids, so check for null before comparing it with an int.
     */
    @SerializedName("state_id")
    @Expose
    private Integer stateId;
    @SerializedName("zipcode")
    @Expose
    private String zipcode;
    /**
     * Kept as text: it is stored in a String preference.
     */
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("firebase_uid")
    @Expose
    private String firebaseUid;

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Returns the parsed id, or null when the reply lacked customer_id; assigning that null to an
     * int throws.
     */
    public Integer getCustomerId() {
        return customerId;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public Integer getIsVerified() {
        return isVerified;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public Integer getStateId() {
        return stateId;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getRating() {
        return rating;
    }

    public String getFirebaseUid() {
        return firebaseUid;
    }
}

/*
 * Maps the reply to an address change: two address lines, city, state id and zip code, beside the
 * shared status keys.
 */
package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The address as the server saved it.
 */
public class ChangeAddressBean extends BaseBean {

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
     * An integer id, not a state name.
     */
    @SerializedName("state_id")
    @Expose
    private int stateId;
    /**
     * Kept as a String so a code like "01234" keeps its leading zero.
     */
    @SerializedName("zipcode")
    @Expose
    private String zipcode;

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public int getStateId() {
        return stateId;
    }

    public String getZipcode() {
        return zipcode;
    }
}

/*
 * Holds one contact's id, name and avatar parsed from JSON, plus a selection flag the screens set.
 */
package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Another customer in the trusted-contacts lists.
 */
public class TrustedContact implements Serializable {

    @SerializedName("customer_id")
    @Expose
    private int customerId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    public boolean is_check = false;

    public int getCustomerId() {
        return customerId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}

package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The accessors are named for drivers but read and write the "customers" list.
 */
public class SearchContactsListBean extends BaseBean {

    @SerializedName("customers")
    @Expose
    private List<TrustedContact> customers = null;

    /**
     * Null when the response has no "customers" key.
     */
    public List<TrustedContact> getDrivers() {
        return customers;
    }

    public void setDrivers(List<TrustedContact> customers) {
        this.customers = customers;
    }

}

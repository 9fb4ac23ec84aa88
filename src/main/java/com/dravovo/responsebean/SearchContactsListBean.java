/*
 * Adds one list to the shared BaseBean response fields; the list is null, not empty, when its key
 * is absent, and holds TrustedContact entries in JSON order.
 */
package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Riders found by a trusted-contacts search, under "customers".
 */
public class SearchContactsListBean extends BaseBean {

    @SerializedName("customers")
    @Expose
    private List<TrustedContact> customers = null;

    public List<TrustedContact> getCustomers() {
        return customers;
    }

    public void setCustomers(List<TrustedContact> customers) {
        this.customers = customers;
    }

}

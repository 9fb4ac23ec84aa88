/*
 * Carries two TrustedContact lists from one response, read from "contacts" and
 * "pending_invitation", on top of the BaseBean fields, and is declared Serializable.
 */
package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrustedContactsListBean extends BaseBean implements Serializable {

    /**
     * Read from "contacts" despite the field and getter name customers, so getCustomers returns
     * the contacts list; both lists are null when their keys are absent.
     */
    @SerializedName("contacts")
    @Expose
    private List<TrustedContact> customers = null;


    @SerializedName("pending_invitation")
    @Expose
    private List<TrustedContact> pendingInvitation = null;

    public List<TrustedContact> getCustomers() {
        return customers;
    }

    public void setCustomers(List<TrustedContact> customers) {
        this.customers = customers;
    }

    public List<TrustedContact> getPendingInvitation() {
        return pendingInvitation;
    }

    public void setPendingInvitation(List<TrustedContact> pendingInvitation) {
        this.pendingInvitation = pendingInvitation;
    }


}

/*
 * Collects the lookup data in a registration response: service types, states, ride types and
 * document entries. The state and document element types are nested classes of SyncDriverBean. The
 * class is declared Serializable and extends BaseBean.
 */
package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RegisterEmailBean extends BaseBean implements Serializable {
    /**
     * An explicit no-argument constructor, so field initializers run when an instance is created
     * this way, and states, ride_type and documents start as empty lists.
     */
    public RegisterEmailBean() {
    }
    /**
     * Unlike the other three lists, this one has no initializer, so it is null when the services
     * key is absent.
     */
    @SerializedName("services")
    @Expose
    private ArrayList<ServiceTypeBean> servicesList;

    public ArrayList<ServiceTypeBean> getServicesList() {
        return servicesList;
    }

    public void setServicesList(ArrayList<ServiceTypeBean> servicesList) {
        this.servicesList = servicesList;
    }


    /**
     * States, ride types and documents are public and also have setters. Each setter replaces the
     * list outright, and passing null makes the matching getter return null.
     */
    @SerializedName("states")
    @Expose
    public ArrayList<SyncDriverBean.State> states = new ArrayList<>();

    public ArrayList<SyncDriverBean.State> getStates() {
        return states;
    }

    public void setStates(ArrayList<SyncDriverBean.State> state) {
        this.states = state;
    }

    @SerializedName("ride_type")
    @Expose
    public ArrayList<RideTypeBean> ride_type = new ArrayList<>();

    public ArrayList<RideTypeBean> getRide_type() {
        return ride_type;
    }

    public void setRide_type(ArrayList<RideTypeBean> ride_type) {
        this.ride_type = ride_type;
    }


    @SerializedName("documents")
    @Expose
    public ArrayList<SyncDriverBean.Documents> documents = new ArrayList<>();

    public ArrayList<SyncDriverBean.Documents> getDocuments() {
        return documents;
    }

    public void setDocuments(ArrayList<SyncDriverBean.Documents> dcouments) {
        this.documents = dcouments;
    }
}

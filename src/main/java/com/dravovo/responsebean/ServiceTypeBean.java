package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An extra service a rider can ask for (e.g. child seat).
 */
public class ServiceTypeBean implements Serializable {

    /**
     * Serializable, so the whole object, isSelected included, travels through Java serialization.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Client-side choice in the services dialog.
     */
    public boolean isSelected = false;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

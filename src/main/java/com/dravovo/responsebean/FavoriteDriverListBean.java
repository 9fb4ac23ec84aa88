/*
 * Wraps a list of favorite drivers from a response. Each entry carries a name, a driver id, an
 * avatar string and one mutable boolean.
 */
package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavoriteDriverListBean extends BaseBean {


    /**
     * Explicitly null, so a response without a drivers key yields a null list rather than an empty
     * one.
     */
    @SerializedName("drivers")
    @Expose
    private List<FavoriteDriver> drivers = null;

    public List<FavoriteDriver> getDrivers() {
        return drivers;
    }

    public void setDrivers(List<FavoriteDriver> drivers) {
        this.drivers = drivers;
    }

    public class FavoriteDriver {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("driver_id")
        @Expose
        private Integer driverId;
        @SerializedName("avatar")
        @Expose
        private String avatar;
        /**
         * Public and unannotated, starting false for each instance. Nothing in this class reads or
         * sets it, so any change comes from callers.
         */
        public boolean is_check = false;


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getDriverId() {
            return driverId;
        }

        public void setDriverId(Integer driverId) {
            this.driverId = driverId;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}

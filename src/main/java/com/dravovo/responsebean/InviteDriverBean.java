/*
 * Carries the settings value from an invite-driver response as a primitive int, so an absent key
 * reads as 0.
 */
package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InviteDriverBean extends BaseBean {
    @SerializedName("settings")
    @Expose
    private int settings;

    public int getSettings() {
        return settings;
    }

    public void setSettings(int settings) {
        this.settings = settings;
    }
}

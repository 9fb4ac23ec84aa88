package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to an avatar upload: the stored file name.
 */
public class ChangeProfileBean extends BaseBean {

    @SerializedName("avatar")
    @Expose
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}

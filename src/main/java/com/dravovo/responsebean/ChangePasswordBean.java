/*
 * Carries the is_verified value from a password-change response as a boxed Integer, left null when
 * the key is missing.
 */
package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePasswordBean extends BaseBean {

    @SerializedName("is_verified")
    @Expose
    private Integer isVerified;

    public Integer getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(Integer isVerified) {
        this.isVerified = isVerified;
    }
}

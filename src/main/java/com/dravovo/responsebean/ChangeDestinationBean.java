/*
 * Carries the estimated total charge returned after a destination change, as a boxed Double that
 * is null when the key is absent.
 */
package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangeDestinationBean extends BaseBean {
    @SerializedName("est_total_charge")
    @Expose
    private Double estTotalCharge;

    public Double getEstTotalCharge() {
        return estTotalCharge;
    }

    public void setEstTotalCharge(Double estTotalCharge) {
        this.estTotalCharge = estTotalCharge;
    }
}

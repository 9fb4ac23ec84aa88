package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An extra charge (toll, parking...) the driver added to a ride; "amount" is numeric text.
 */
public class InvoicesBean {

    @SerializedName("purpose")
    @Expose
    public String purpose;
    @SerializedName("amount")
    @Expose
    public String amount;
    @SerializedName("image")
    @Expose
    public String image;

    /**
     * The only getter; purpose and image are read directly as public fields.
     */
    public String getAmount() {
        return amount;
    }
}

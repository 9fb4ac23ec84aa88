/*
 * Holds the wallet balance from a wallet-credit response as a Double and hands it out only as the
 * string built by Utils.getAmountFormat. The getter returns a String while the setter takes a
 * Double, so the raw number cannot be read back.
 */
package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dravovo.util.Utils;

public class CreditMyWalletBean extends BaseBean {

    @SerializedName("customer_wallet")
    @Expose
    private Double customeWallet;

    public String getCustomeWallet() {
        return Utils.getAmountFormat(customeWallet);
    }

    public void setCustomeWallet(Double customeWallet) {
        this.customeWallet = customeWallet;
    }
}

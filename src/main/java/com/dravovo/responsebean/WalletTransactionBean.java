/*
 * Parses wallet history into Wallet entries, each with creation text, description, amount and a
 * credit flag.
 */
package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Wallet transaction history.
 */
public class WalletTransactionBean extends BaseBean {

    /**
     * Declared as ArrayList rather than List; null when the reply has no wallets key.
     */
    @SerializedName("wallets")
    @Expose
    private ArrayList<Wallet> wallets = null;

    public ArrayList<Wallet> getWallets() {
        return wallets;
    }

    public class Wallet {

        @SerializedName("created")
        @Expose
        private String created;
        @SerializedName("description")
        @Expose
        private String description;
        /**
         * Boxed: null when amount is missing, so unboxing it for arithmetic throws.
         */
        @SerializedName("amount")
        @Expose
        private Double amount;
        /**
         * 1 credit, 0 debit.
         */
        @SerializedName("is_credit")
        @Expose
        private int isCredit;

        public String getCreated() {
            return created;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Returns the parsed Double as is, possibly null; whether it adds or subtracts comes from
         * getIsCredit.
         */
        public Double getAmount() {
            return amount;
        }

        public int getIsCredit() {
            return isCredit;
        }
    }
}

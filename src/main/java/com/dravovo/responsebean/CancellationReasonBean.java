/*
 * Maps a response whose "list" array holds objects with a single "reason" string, next to the
 * shared success, message and code keys.
 */
package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reasons offered when a ride is cancelled.
 */
public class CancellationReasonBean extends BaseBean {

    /**
     * Null when the key is absent.
     */
    @SerializedName("list")
    @Expose
    private List<ReasonList> list = null;

    public List<ReasonList> getList() {
        return list;
    }

    public class ReasonList {

        @SerializedName("reason")
        @Expose
        private String reason;

        public String getReason() {
            return reason;
        }
    }
}

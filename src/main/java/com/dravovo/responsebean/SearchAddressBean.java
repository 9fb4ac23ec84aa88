/*
 * Parses a place-search reply into the status text and a list of predictions, each a display
 * description and a place id.
 */
package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Google Places Autocomplete reply; "status" is "OK" when predictions were found.
 */
public class SearchAddressBean {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("predictions")
    @Expose
    private List<Prediction> predictions = null;

    /**
     * Returns the raw status text; callers compare it with "OK" themselves, unlike
     * MapBoxRoutBean.getCode, which does the comparison.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Null when the reply has no predictions key.
     */
    public List<Prediction> getPredictions() {
        return predictions;
    }

    /**
     * One suggestion: the text to show and the id used to look the place up.
     */
    public class Prediction {

        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("place_id")
        @Expose
        private String placeId;

        public String getDescription() {
            return description;
        }

        public String getPlaceId() {
            return placeId;
        }
    }
}

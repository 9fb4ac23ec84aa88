/*
 * Parses the ratings reply into Rating entries, each with the ride id, the rater's name and
 * avatar, a comment and a score.
 */
package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Ratings the user received, one per ride.
 */
public class RatingBean extends BaseBean {

    /**
     * Null when the reply has no ratings key.
     */
    @SerializedName("ratings")
    @Expose
    private List<Rating> ratings = null;

    public List<Rating> getRatings() {
        return ratings;
    }

    public class Rating {

        /**
         * Primitive, so an absent ride_id reads as 0, not null.
         */
        @SerializedName("ride_id")
        @Expose
        private int rideId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("avatar")
        @Expose
        private String avatar;
        @SerializedName("comment")
        @Expose
        private String comment;
        /**
         * A float with no null state: a missing score reads as 0.0, the same as a real zero.
         */
        @SerializedName("rating")
        @Expose
        private float rating;

        public int getRideId() {
            return rideId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getComment() {
            return comment;
        }

        public float getRating() {
            return rating;
        }
    }
}

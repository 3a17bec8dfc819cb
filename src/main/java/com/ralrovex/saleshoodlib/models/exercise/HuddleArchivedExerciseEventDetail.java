/*
 * Gson model for one archived exercise event: its exercise ids, its date and its activity count,
 * read from the annotated JSON keys.
 */
package com.ralrovex.saleshoodlib.models.exercise;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HuddleArchivedExerciseEventDetail {
    @SerializedName("eventExerciseID")
    private List<Integer> eventExerciseId;

    @SerializedName("eventDate")
    private long eventDate;

    @SerializedName("numberOfActivities")
    private int numberOfActivities;

    public List<Integer> getEventExerciseIds() {
        return eventExerciseId;
    }

    /**
     * The stored date is treated as seconds and returned in milliseconds, so 1700000000 becomes
     * 1700000000000. A stored 0 stays 0.
     */
    public long getEventDate() {
        return eventDate * 1000;
    }

    public int getNumberOfActivities() {
        return numberOfActivities;
    }
}

/*
 * Gson model holding a count of archived exercise events and their details, filled from the JSON
 * keys in the annotations. The count is not checked against the list, and the list is null if its
 * key is absent.
 */
package com.ralrovex.saleshoodlib.models.exercise;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HuddleArchivedExerciseEvent {

    @SerializedName("numberOfArchivedEvents")
    private int numberOfArchivedEvents;

    @SerializedName("archivedEvents")
    private List<HuddleArchivedExerciseEventDetail> archivedEvents;

    public int getNumberOfArchivedEvents() {
        return numberOfArchivedEvents;
    }

    public List<HuddleArchivedExerciseEventDetail> getArchivedEvents() {
        return archivedEvents;
    }

}

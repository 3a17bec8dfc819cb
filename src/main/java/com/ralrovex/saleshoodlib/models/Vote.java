/*
 * Represents one vote entry, read by Gson: an id, a type, a total kept as a string, and a voted
 * flag.
 */
package com.ralrovex.saleshoodlib.models;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Vote {

    @SerializedName("id")
    private int mId;

    @SerializedName("type")
    private String mType;

    @SerializedName("total")
    private String mTotal;

    @SerializedName("voted")
    private boolean mVoted;

    public Vote() {

    }

    public int getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    public String getTotal() {
        return mTotal;
    }

    public boolean isVoted() {
        return mVoted;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        Vote vote = (Vote) o;
        // Equality uses only the id, so votes with the same id but different totals count as
        // equal; hashCode hashes the same field to stay consistent.
        return mId == vote.mId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mId);
    }
}

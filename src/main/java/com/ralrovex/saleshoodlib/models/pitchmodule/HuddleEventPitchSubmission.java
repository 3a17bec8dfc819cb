/*
 * Gson-mapped model of one pitch submission in a huddle event that also travels between Android
 * components as a Parcelable. It adds huddle-specific fields to the inherited Module model: the
 * submitter, the event name, a source, and the reviewer and permission flags. The Parcel
 * constructor must read these fields in exactly the order writeToParcel writes them, each after
 * the superclass's own fields. isPrivate narrows the inherited privacy check, and isMyPitch
 * compares the submitter with the signed-in user.
 */
package com.ralrovex.saleshoodlib.models.pitchmodule;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.models.Source;
import com.ralrovex.saleshoodlib.models.User;

/**
 * POJO class to represent a pitch submission in the huddle.
 */
public class HuddleEventPitchSubmission extends com.ralrovex.saleshoodlib.models.Module {

    /**
     * Starts as false, so a response without this key leaves the submission marked as not reviewed
     * when Gson builds it through the no-arg constructor.
     */
    @SerializedName("reviewedByYou")
    private boolean reviewedByYou = false;

    @SerializedName("user")
    User user;

    @SerializedName("huddleEventName")
    private String huddleEventName;

    @SerializedName("sources")
    private Source mSources;

    @SerializedName("canSeeGradersList")
    private boolean canSeeGradersList;

    @SerializedName("canDelete")
    private boolean canDelete;

    @SerializedName("isTopSubmission")
    private boolean isTopSubmission;

    public HuddleEventPitchSubmission() {
        super();
    }

    public User getUser() {
        return user;
    }

    /**
     * Reads the superclass fields first, then this class's fields in writeToParcel's order; each
     * boolean is one byte where any non-zero value means true.
     */
    protected HuddleEventPitchSubmission(Parcel in) {
        super(in);
        reviewedByYou = in.readByte() != 0;
        user = in.readParcelable(User.class.getClassLoader());
        huddleEventName = in.readString();
        mSources = in.readParcelable(Source.class.getClassLoader());
        canSeeGradersList = in.readByte() != 0;
        canDelete = in.readByte() != 0;
        isTopSubmission = in.readByte() != 0;
    }

    /**
     * The field order here is a contract with the Parcel constructor, so a field added, removed or
     * moved must change both places the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (reviewedByYou ? 1 : 0));
        dest.writeParcelable(user, flags);
        dest.writeString(huddleEventName);
        dest.writeParcelable(mSources, flags);
        dest.writeByte((byte) (canSeeGradersList ? 1 : 0));
        dest.writeByte((byte) (canDelete ? 1 : 0));
        dest.writeByte((byte) (isTopSubmission ? 1 : 0));
    }

    public boolean isReviewedByYou() {
        return reviewedByYou;
    }

    public void setReviewedByYou(boolean reviewedByYou) {
        this.reviewedByYou = reviewedByYou;
    }

    public String getHuddleEventName() {
        return huddleEventName;
    }

    public Source getSources() {
        return mSources;
    }

    public void setSource(Source source) {
        this.mSources = source;
    }

    public boolean canSeeGradersList() {
        return canSeeGradersList;
    }

    /**
     * A submission counts as private only when both the inherited allow-private setting and the
     * inherited private flag are true; if either is false, the result is false.
     */
    @Override
    public boolean isPrivate() {
        return isAllowParticipantsToKeepTheirPitchPrivate() && super.isPrivate();
    }

    public boolean canDelete() {
        return canDelete;
    }

    public boolean isTopSubmission() {
        return isTopSubmission;
    }

    public static final Parcelable.Creator<HuddleEventPitchSubmission> CREATOR = new Parcelable.Creator<HuddleEventPitchSubmission>() {
        @Override
        public HuddleEventPitchSubmission createFromParcel(Parcel in) {
            return new HuddleEventPitchSubmission(in);
        }

        @Override
        public HuddleEventPitchSubmission[] newArray(int size) {
            return new HuddleEventPitchSubmission[size];
        }
    };

    /**
     * Expects user to be set, as it is after Gson or Parcel decoding. The decision is made by
     * User.isMe, given the current user from the app-wide user manager.
     */
    public boolean isMyPitch() {
        User me = AppManager.getInstance().getUserManager().getUser();
        return this.user.isMe(me);
    }
}

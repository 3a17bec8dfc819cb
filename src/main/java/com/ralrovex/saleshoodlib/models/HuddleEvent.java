/*
 * Holds an event tied to a huddle, with its attachments and an optional onboarding event id. It is
 * parsed by Gson and travels as a Parcelable, with its own fields written after the Asset fields
 * from super.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HuddleEvent extends Asset {

    @SerializedName("huddle")
    private Huddle huddle;

    @SerializedName("attachments")
    private List<Document> attachments;

    /**
     * Stays -1 when the JSON omits onboardingEventId; the server sends 0 outside any path.
     */
    @SerializedName("onboardingEventId")
    private int onboardingEventId = -1;

    public HuddleEvent() {
        super();
    }

    public Huddle getHuddle() {
        return huddle;
    }

    public List<Document> getAttachments() {
        return attachments;
    }

    /**
     * False for both a null and an empty attachment list.
     */
    public boolean hasAttachment() {
        return attachments != null && !attachments.isEmpty();
    }

    /**
     * True only for positive ids, so both the default -1 and the server's 0 give false.
     */
    public boolean isOnboardingEvent() {
        return onboardingEventId > 0;
    }

    public int getOnboardingEventId() {
        return onboardingEventId;
    }

    /**
     * Writes the huddle, attachments and onboarding id in the order the Parcel constructor reads
     * them; changing one order without the other misreads the later fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeParcelable(this.huddle, flags);
        dest.writeTypedList(this.attachments);
        dest.writeInt(this.onboardingEventId);
    }

    /**
     * Restores the id as written, so a -1 for a missing onboarding id survives the round trip.
     */
    protected HuddleEvent(Parcel in) {
        super(in);

        this.huddle = in.readParcelable(Huddle.class.getClassLoader());
        this.attachments = in.createTypedArrayList(Document.CREATOR);
        this.onboardingEventId = in.readInt();
    }

    public static final Parcelable.Creator<HuddleEvent> CREATOR = new Parcelable.Creator<HuddleEvent>() {
        @Override
        public HuddleEvent createFromParcel(Parcel source) {
            return new HuddleEvent(source);
        }

        @Override
        public HuddleEvent[] newArray(int size) {
            return new HuddleEvent[size];
        }
    };
}

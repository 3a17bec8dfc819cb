/*
 * Holds an ordered list of participant-id/submission pairs plus a flag for showing a
 * next-submission control, and can travel between Android components as a Parcelable.
 * getNextParticipantIdAndSubmissionPairBy finds the current id with a linear scan and returns the
 * pair after it, wrapping from the last pair back to the first. Parceling writes the typed list
 * and then one byte for the flag, and the Parcel constructor reads them back in that same order.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NextSubmissionManager implements Parcelable {

    /**
     * Every element must carry an Integer participantId, because the lookup casts it to Integer
     * before comparing.
     */
    public List<NumberAndParcelablePair> participantIdAndSubmissionPairs;
    public boolean showNextSubmissionButton;

    public NextSubmissionManager(List<NumberAndParcelablePair> participantIdAndSubmissionPairs,
                                 boolean showNextSubmissionButton) {
        this.participantIdAndSubmissionPairs = participantIdAndSubmissionPairs;
        this.showNextSubmissionButton = showNextSubmissionButton;
    }

    protected NextSubmissionManager(Parcel in) {
        participantIdAndSubmissionPairs = in.createTypedArrayList(NumberAndParcelablePair.CREATOR);
        // Any nonzero byte reads as true, matching the 1 or 0 written by writeToParcel.
        showNextSubmissionButton = in.readByte() != 0;
    }

    public static final Creator<NextSubmissionManager> CREATOR = new Creator<NextSubmissionManager>() {
        @Override
        public NextSubmissionManager createFromParcel(Parcel in) {
            return new NextSubmissionManager(in);
        }

        @Override
        public NextSubmissionManager[] newArray(int size) {
            return new NextSubmissionManager[size];
        }
    };

    /**
     * Returns null when currentId is absent. With ids [5, 8, 9], id 9 yields the pair for 5, and a
     * one-element list returns its own pair.
     */
    public NumberAndParcelablePair<Integer, Submission> getNextParticipantIdAndSubmissionPairBy(int currentId) {
        int currentParticipantIdPos = findCurrentParticipantIdPosBy(currentId);

        if(-1 == currentParticipantIdPos) {
            return null;
        }

        int nextPos;

        if(currentParticipantIdPos == participantIdAndSubmissionPairs.size() - 1) {
            nextPos = 0;
        } else {
            nextPos = currentParticipantIdPos + 1;
        }

        return participantIdAndSubmissionPairs.get(nextPos);
    }

    /**
     * Returns the index of the first pair whose id matches, or -1 if none does.
     */
    private int findCurrentParticipantIdPosBy(int id) {
        for (int i = 0; i < participantIdAndSubmissionPairs.size(); i++) {

            if (((Integer) participantIdAndSubmissionPairs.get(i).participantId).intValue() == id) {
                return i;
            }
        }

        return -1;
    }

    public boolean isShowNextSubmissionButton() {
        return showNextSubmissionButton;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(participantIdAndSubmissionPairs);
        dest.writeByte((byte) (showNextSubmissionButton ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

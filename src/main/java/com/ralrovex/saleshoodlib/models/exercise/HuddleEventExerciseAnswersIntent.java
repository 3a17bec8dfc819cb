/*
 * Parcelable bundle that carries exercise questions, event exercise ids, coaching comment settings
 * and an archived date string between Android components. The public constructor stores the given
 * lists as passed. writeToParcel and the private Parcel constructor move the same six fields in
 * the same order, and CREATOR calls that constructor when the object is read back.
 */
package com.ralrovex.saleshoodlib.models.exercise;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HuddleEventExerciseAnswersIntent implements Parcelable {

    public List<HuddleExerciseQuestion> huddleExerciseQuestions;
    public List<Integer> huddleEventExerciseIds;
    public boolean hasCoachingComment;
    public String coachingCommentPlaceHolder;
    public String coachingCommentDescription;
    public String archivedDate;

    public HuddleEventExerciseAnswersIntent(List<Integer> huddleEventExerciseIds, List<HuddleExerciseQuestion> content, boolean hasCoachingComment, String coachingCommentPlaceHolder, String coachingCommentDescription, String archivedDate) {
        this.huddleEventExerciseIds = huddleEventExerciseIds;
        this.huddleExerciseQuestions = content;
        this.hasCoachingComment = hasCoachingComment;
        this.coachingCommentPlaceHolder = coachingCommentPlaceHolder;
        this.coachingCommentDescription = coachingCommentDescription;
        this.archivedDate = archivedDate;
    }

    /**
     * This constructor reads the fields in exactly the order writeToParcel wrote them. Reordering
     * either side without the other misaligns every value that follows.
     */
    private HuddleEventExerciseAnswersIntent(Parcel in) {
        huddleExerciseQuestions = in.createTypedArrayList(HuddleExerciseQuestion.CREATOR);
        huddleEventExerciseIds = new ArrayList<>();
        // readList appends into the fresh list. A null class loader is enough here because the
        // Integer ids need no custom class to be recreated.
        in.readList(huddleEventExerciseIds, null);
        hasCoachingComment = in.readByte() != 0;
        coachingCommentPlaceHolder = in.readString();
        coachingCommentDescription = in.readString();
        archivedDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(huddleExerciseQuestions);
        dest.writeList(huddleEventExerciseIds);
        // The boolean travels as a single byte, 1 for true and 0 for false, and is read back as
        // any non-zero byte meaning true.
        dest.writeByte((byte) (hasCoachingComment ? 1 : 0));
        dest.writeString(coachingCommentPlaceHolder);
        dest.writeString(coachingCommentDescription);
        dest.writeString(archivedDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HuddleEventExerciseAnswersIntent> CREATOR = new Creator<HuddleEventExerciseAnswersIntent>() {
        @Override
        public HuddleEventExerciseAnswersIntent createFromParcel(Parcel in) {
            return new HuddleEventExerciseAnswersIntent(in);
        }

        @Override
        public HuddleEventExerciseAnswersIntent[] newArray(int size) {
            return new HuddleEventExerciseAnswersIntent[size];
        }
    };

}

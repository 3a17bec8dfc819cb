/*
 * Models a story asset that Gson builds from JSON and that Android passes between components as a
 * Parcelable. Raw server fields are turned into display and playback decisions: a title that
 * depends on the story's age, whether the combined video can play or failed to transcode, and a
 * star rating. Parceling writes the Asset fields through the superclass first, then this class's
 * fields in a fixed order that the Parcel constructor reads back in the same order.
 */
package com.ralrovex.saleshoodlib.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class GenericStory extends Asset {
    @SerializedName("completed")
    private boolean mCompleted;
    @SerializedName("bookmarked")
    private boolean bookmarked;
    @SerializedName("company")
    private Company mCompany;
    @SerializedName("totalViews")
    private int mTotalViews;
    @SerializedName("totalComments")
    private int mTotalComments;
    @SerializedName("user")
    private User mUser;
    @SerializedName("description")
    private List<Description> mDescriptions;
    @SerializedName("sources")
    private Source mSources;
    @SerializedName("combination_status")
    private String mCombinationStatus;
    /**
     * Filled from the JSON key "type", or from "dealType" when "type" is absent.
     */
    @SerializedName(value = "type", alternate = {"dealType"})
    private String type;
    @SerializedName("ability")
    private Ability ability;
    @SerializedName("rating")
    private float mRating;

    /**
     * Gson uses this no-arg constructor, so a payload without "description" still yields an empty,
     * non-null list, and both flags start false.
     */
    public GenericStory() {
        mCompleted = false;
        bookmarked = false;
        mDescriptions = new ArrayList<>();
    }

    public int getTotalViews() {
        return mTotalViews;
    }


    public void setTotalViews(int totalViews) {
        mTotalViews = totalViews;
    }


    public int getTotalComments() {
        return mTotalComments;
    }


    public void setTotalComments(int totalComments) {
        mTotalComments = totalComments;
    }


    public User getUser() {
        return mUser;
    }


    public void setUser(User user) {
        mUser = user;
    }


    public List<Description> getDescription() {
        return mDescriptions;
    }


    public void setDescription(List<Description> description) {
        mDescriptions = description;
    }


    public Source getSources() {
        return mSources;
    }


    public void setSource(Source source) {
        mSources = source;
    }

    /**
     * A story whose age in milliseconds is at least Constant.ONE_WEEK shows its view and comment
     * counts. A newer story shows a "just released" line with its creation date, formatted for the
     * context's locale.
     */
    public String getTitleText(Context context) {
        if (System.currentTimeMillis() - getCreatedAt() >= Constant.ONE_WEEK) {
            // Total view and total comment
            return String.format(AppManager.getInstance().getStringResourceById(R.string.story_statistics_views_comments_format), getTotalViews(), getTotalComments());
        } else {
            // Just released
            return String.format(AppManager.getInstance().getStringResourceById(R.string.story_just_released_format), DateTimeUtils.Companion.formatDate(getCreatedDate(), AppManager.currentLocale(context)));
        }
    }

    /**
     * Matching ignores case, so "Queued" and "queued" both give the queued code. A null or empty
     * string, or any value other than the five listed, gives the unknown code.
     */
    private int getCombinationStatus() {
        int combinationStatus = Constant.CombinationStatus.CombinationStatusUnknown;
        if (!TextUtils.isEmpty(mCombinationStatus)) {
            if ("not_queued".equalsIgnoreCase(mCombinationStatus)) {
                combinationStatus = Constant.CombinationStatus.CombinationStatusNotQueued;
            } else if ("queued".equalsIgnoreCase(mCombinationStatus)) {
                combinationStatus = Constant.CombinationStatus.CombinationStatusQueued;
            } else if ("processing".equalsIgnoreCase(mCombinationStatus)) {
                combinationStatus = Constant.CombinationStatus.CombinationStatusProcessing;
            } else if ("completed".equalsIgnoreCase(mCombinationStatus)) {
                combinationStatus = Constant.CombinationStatus.CombinationStatusCompleted;
            } else if ("failed".equalsIgnoreCase(mCombinationStatus)) {
                combinationStatus = Constant.CombinationStatus.CombinationStatusFailed;
            }
        }
        return combinationStatus;
    }

    public boolean isCombinationCompleted() {
        return getCombinationStatus() == Constant.CombinationStatus.CombinationStatusCompleted;
    }

    /**
     * An unknown status is accepted along with completed, so a story without a combination status
     * can still play. Only the first video is checked, and it must report a completed transcode.
     * Missing sources, or a null or empty video list, give false.
     */
    public boolean hasPlayableDealWinVideo() {
        int status = getCombinationStatus();
        if (status == Constant.CombinationStatus.CombinationStatusCompleted || status == Constant.CombinationStatus.CombinationStatusUnknown) {
            if (mSources == null) {
                return false;
            }
            List<Video> videos = mSources.getVideos();

            if (videos != null && videos.size() > 0 && videos.get(0).isTranscodeCompleted()) {
                return true;
            }
        }

        return false;
    }

    /**
     * For example, a null or "" type returns "Personal Story", while "Deal" returns "Deal".
     */
    public String getType() {
        return TextUtils.isEmpty(type) ? "Personal Story" : type;
    }

    /**
     * Both permission checks delegate to ability, so it must be set from the JSON or the parcel
     * before these calls.
     */
    public boolean canDelete() {
        return ability.canDelete();
    }

    public boolean canEditName() {
        return ability.canEditName();
    }

    /**
     * A raw rating of 70 gives 3.5 stars and 100 gives 5.0. Float division keeps the half star.
     */
    public float getRatingStar() {
        return mRating / 20;
    }

    public boolean isCompleted() {
        return mCompleted;
    }

    public void setCompleted(boolean completed) {
        mCompleted = completed;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    /**
     * As in hasPlayableDealWinVideo, only the first video is inspected. A story with no sources or
     * no videos is not reported as an error.
     */
    public boolean isTranscodingError() {
        if (mSources == null) return false;
        List<Video> videos = mSources.getVideos();
        return videos != null && !videos.isEmpty() && videos.get(0).isTranscodeError();
    }

    /**
     * Base stories never mark their title as an error. GenericStoryUploading returns true when its
     * upload failed.
     */
    public boolean isErrorTitle() {
        return false;
    }

    /**
     * The Parcel constructor must read in exactly this order. Adding or moving a field on one side
     * only shifts every later value. Booleans are written as bytes, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.mCompany, flags);
        dest.writeInt(this.mTotalViews);
        dest.writeInt(this.mTotalComments);
        dest.writeParcelable(this.mUser, flags);
        dest.writeTypedList(this.mDescriptions);
        dest.writeParcelable(this.mSources, flags);
        dest.writeString(this.mCombinationStatus);
        dest.writeString(this.type);
        dest.writeParcelable(this.ability, flags);
        dest.writeFloat(this.mRating);
        dest.writeByte((byte) (this.mCompleted ? 1 : 0));
        dest.writeByte((byte) (this.bookmarked ? 1 : 0));
    }

    /**
     * Runs after the superclass has consumed its own part of the parcel. The description list is
     * rebuilt through Description.CREATOR.
     */
    protected GenericStory(Parcel in) {
        super(in);
        this.mCompleted = false;
        this.bookmarked = false;
        this.mCompany = in.readParcelable(Company.class.getClassLoader());
        this.mTotalViews = in.readInt();
        this.mTotalComments = in.readInt();
        this.mUser = in.readParcelable(User.class.getClassLoader());
        this.mDescriptions = in.createTypedArrayList(Description.CREATOR);
        this.mSources = in.readParcelable(Source.class.getClassLoader());
        this.mCombinationStatus = in.readString();
        this.type = in.readString();
        this.ability = in.readParcelable(Ability.class.getClassLoader());
        this.mRating = in.readFloat();
        this.mCompleted = in.readByte() != 0;
        this.bookmarked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<GenericStory> CREATOR = new Parcelable.Creator<GenericStory>() {
        @Override
        public GenericStory createFromParcel(Parcel source) {
            return new GenericStory(source);
        }

        @Override
        public GenericStory[] newArray(int size) {
            return new GenericStory[size];
        }
    };
}

/*
 * Holds one module of a larger program as a data object that Gson fills from JSON through the
 * SerializedName keys and that Android passes between components as a Parcelable. Most members
 * store the raw server fields; the rest derive display text, completion, grading and
 * media-processing states from them. Two typed objects are parsed lazily out of the free-form
 * metadata map and cached in fields, which the parcel then carries along. The Parcel constructor
 * and writeToParcel must list every field in the same order and with the same read and write
 * types, or every later value is read from the wrong position.
 */
package com.ralrovex.saleshoodlib.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseCommentInAnswer;
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseQuestion;
import com.ralrovex.saleshoodlib.models.material.MaterialRenderingMode;
import com.ralrovex.saleshoodlib.models.media.Media;
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchModuleScoreCriteria;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.LayoutFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Equality is by id (see equals), and clone delegates to the parent's clone, then casts the copy
 * back to Module.
 */
public class Module extends Asset implements Cloneable {
    @Override
    public Module clone() throws CloneNotSupportedException {
        return (Module) super.clone();
    }

    @SerializedName("moduleName")
    private String mModuleName;
    @SerializedName("moduleSlides")
    private List<ModuleSlide> mModuleSlides;
    @SerializedName("slideTime")
    private List<ModuleSlideTime> mModulesSlideTimes;
    /**
     * Gson fills this field from either the "type" or the "moduleType" key. Several methods
     * compare its value case-insensitively against paired names such as "EventTest" and
     * "TestTemplate".
     */
    @SerializedName(value = "type", alternate = "moduleType")
    private String mType;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("shared")
    private int mShared;
    @SerializedName("comment")
    private int mComment;
    @SerializedName("activities")
    private int activities;
    @SerializedName("progress")
    private int mProgress;
    @SerializedName("yourAnswer")
    private int mYourAnswer;
    @SerializedName("score")
    private double mScore;
    @SerializedName("graded")
    private boolean mGraded = false;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("url")
    private String mUrl;
    @SerializedName("coaching_comment")
    private boolean mCoachingComment = false;
    @SerializedName("questions")
    private List<HuddleExerciseQuestion> mQuestions;
    @SerializedName("commentTitle")
    private String mCommentTitle;
    @SerializedName("video")
    private Video mVideo;
    @SerializedName("requiredWatchingTime")
    private int mRequiredWatchingTime;
    @SerializedName("answered")
    private boolean mAnswered = false;
    @SerializedName("attachments")
    private List<Document> attachments;
    @SerializedName("cookies")
    private ArrayList<Cookie> cookies;
    @SerializedName("canRetake")
    private boolean mCanRetake;
    @SerializedName("requiredMinimumScore")
    private int mRequiredMinimumScore;
    @SerializedName("attemptCount")
    private int mAttemptCount;
    @SerializedName("isHost")
    private boolean isHost;
    /**
     * Stored in seconds. getLastSubmittedDate multiplies it by 1000 before building a Date, and
     * any value of 0 or less means the module has not been submitted.
     */
    @SerializedName("lastSubmittedTime")
    private long mLastSubmittedTime;
    @SerializedName("multipleAttempts")
    private boolean mMultipleAttempts = false;
    @SerializedName("coachingDescription")
    private String coachingDescription;
    @SerializedName("coachingCommentPlaceholder")
    private String coachingCommentPlaceholder;

    /**
     * Starts as an empty map so that lookups work when the JSON has no "metadata" key. An explicit
     * JSON null would still replace it with null, which is why getContentRenderGuide checks for
     * null.
     */
    @SerializedName("metadata")
    private HashMap<String, Object> metadata = new HashMap<>();
    /**
     * Unlike most fields here, these two carry no SerializedName key. They act as caches that the
     * getters fill from metadata on first use, and the parcel carries them so a restored copy need
     * not parse again.
     */
    private HuddleExerciseCommentInAnswer exerciseCommentInAnswer;
    private ContentRenderGuide contentRenderGuide;
    @SerializedName("hideOtherExerciseAnswers")
    private boolean hideOtherExerciseAnswers = false;
    @SerializedName("hideOtherExerciseAnswersMessage")
    private String hideOtherExerciseAnswersMessage;

    @SerializedName("exerciseSubmitted")
    private boolean exerciseSubmitted = false;

    @SerializedName("hideOtherParticipantsActivities")
    private boolean hideOtherParticipantsActivities;
    @SerializedName("hideOtherParticipantsActivitiesMessage")
    private String hideOtherParticipantsActivitiesMessage;

    /**
     * Defaults to 100 when the JSON omits "newActions". Gson keeps this default because it builds
     * the object through the no-arg constructor, so field initializers run.
     */
    @SerializedName("newActions")
    private int newActivitiesCount = 100;

    @SerializedName("render")
    public MaterialRenderingMode renderingMode;

    /**
     * This field takes the JSON key "icon". The separate moduleIconUrl field below takes the key
     * "iconUrl", so the two getters return different values.
     */
    @SerializedName("icon")
    private String iconUrl;

    @SerializedName("canSubmit")
    private boolean canSubmit;

    @SerializedName("canJoinPublicHuddle")
    private boolean canJoinPublicHuddle;

    @SerializedName("duration")
    private String videoDuration;

    @SerializedName("isOptional")
    private boolean isOptional = false;

    /**
     * Each prerequisite is itself a full Module, parcelled recursively through the same CREATOR.
     */
    @SerializedName(value = "prerequisiteModules")
    private List<Module> prerequisiteModules;

    /**
     * These two counts drive the prerequisite checks on their own. They are never derived from the
     * prerequisiteModules list.
     */
    @SerializedName(value = "totalPrerequisiteModules")
    private int totalPreRequisites = 0;

    @SerializedName(value = "completedPrerequisiteModules")
    private int completedPreRequisites = 0;

    @SerializedName(value = "iconUrl")
    private String moduleIconUrl;

    @SerializedName(value = "submittedAt")
    private long submittedAt = 0;

    @SerializedName(value = "content")
    private Media mContent;

    @SerializedName(value = "combination_status")
    private String mCombinationStatus;

    @SerializedName(value = "transcodingStatus")
    private String mTranscodingStatus;

    @SerializedName("reviews")
    private int mReviews = 0;

    @SerializedName("reviewed")
    private boolean mReviewed;

    @SerializedName("scoreDetail")
    private List<PitchModuleScoreCriteria> mScoreCriterion;

    @SerializedName("isUploaded")
    private boolean uploaded = false;

    @SerializedName("slides")
    private List<ModuleSlide> mSlides;

    @SerializedName("canReview")
    private boolean mCanReview;

    @SerializedName(value = "isHuddleEventHost")
    private boolean huddleEventHost = false;

    @SerializedName(value = "criteriaCount")
    private int criteriaCount;

    /**
     * Stays "--" until the JSON or a setScore call replaces it. getDisplayScore returns it for
     * every score except exactly 10.
     */
    @SerializedName(value = "displayScore")
    private String displayScore = "--";

    @SerializedName(value = "viewCount")
    private int viewCount = 0;

    @SerializedName(value = "likeCount")
    private int likeCount = 0;

    @SerializedName(value = "isLiked")
    private boolean isLiked = false;

    @SerializedName(value = "eventPitchId")
    private int eventPitchId = 0;

    @SerializedName(value = "huddleEventId")
    private int huddleEventId;

    @SerializedName(value = "eventTestId")
    private int eventTestId;

    @SerializedName("isAutoCompleted")
    private boolean isAutoCompleted;

    @SerializedName("liveEventName")
    private String liveEventName;

    @SerializedName(value = "allowUsersToAccessPostWorkModulesBeforeEnding")
    private boolean allowUsersToAccessPostWorkModulesBeforeEnding;

    /**
     * Both meeting times are in seconds. isCompleted multiplies the end time by 1000 to get
     * milliseconds.
     */
    @SerializedName(value = "startTime")
    private long meetingStartTime;

    @SerializedName(value = "endTime")
    private long meetingEndTime;

    @SerializedName(value = "location")
    private String meetingLocation;

    @SerializedName(value = "link")
    private String meetingLink;

    @SerializedName(value = "totalParticipants")
    private int totalParticipants;

    @SerializedName(value = "hasMandatoryGraders")
    private boolean hasMandatoryGraders;

    @SerializedName(value = "gradersScore")
    private double gradersScore;

    @SerializedName(value = "displayGradersScore")
    private String displayGradersScore = "--";

    @SerializedName(value = "allowParticipantsToKeepTheirPitchPrivate")
    private boolean allowParticipantsToKeepTheirPitchPrivate;

    @SerializedName(value = "isPrivate")
    private boolean isPrivate;

    @SerializedName(value = "canViewPitchSubmission")
    private boolean canViewPitchSubmission;

    @SerializedName(value = "contentName")
    private String contentName;

    @SerializedName(value = "previewThumbnailUrl")
    private String contentPreviewThumbnail;

    @SerializedName(value = "filePlaceholderUrl")
    private String placeHolderUrl;

    @SerializedName(value = "maximumAttempts")
    private int maximumAttempt;
    @SerializedName(value = "totalQuestions")
    private int totalQuestions;
    @SerializedName(value = "attemptsTaken")
    private int attemptsTaken;

    /**
     * Gson uses this no-arg constructor, which is what lets the field initializers above act as
     * defaults for keys missing from the JSON.
     */
    public Module() {
    }

    public String getModuleName() {
        return mModuleName;
    }

    public void setModuleName(String moduleName) {
        mModuleName = moduleName;
    }

    public List<ModuleSlide> getModuleSlides() {
        return mModuleSlides;
    }

    public void setModuleSlides(List<ModuleSlide> moduleSlides) {
        mModuleSlides = moduleSlides;
    }

    public List<ModuleSlideTime> getModulesSlideTimes() {
        return mModulesSlideTimes;
    }

    public void setModulesSlideTimes(List<ModuleSlideTime> modulesSlideTimes) {
        mModulesSlideTimes = modulesSlideTimes;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    public String getDisplayedType(Context context) {
        return getDisplayedType(context, false);
    }

    /**
     * Maps both the event and the plain spelling of each type to one localized label, ignoring
     * case. A type that matches no branch yields an empty string, and the type must be non-null.
     * The duration is appended only when includeVideoDuration is true and videoDuration is set.
     * For example, type "video" with duration "3:20" gives the video label followed by " • 3:20",
     * and without the flag only the label.
     */
    public String getDisplayedType(Context context, boolean includeVideoDuration) {
        String type = this.getType();
        String displayedType = "";
        if (type.equalsIgnoreCase("EventExercise") || type.equalsIgnoreCase("Exercise")) {
            displayedType = context.getResources().getString(R.string.huddle_module_type_exercise);
        } else if (type.equalsIgnoreCase("EventVideo") || type.equalsIgnoreCase("Video")) {
            String videoTypeString;
            if (videoDuration == null) {
                videoTypeString = "";
            } else {
                videoTypeString = " • " + videoDuration;
            }
            displayedType = context.getResources().getString(R.string.huddle_module_type_video) + (includeVideoDuration ? videoTypeString : "");
        } else if (type.equalsIgnoreCase("EventPlugin") || type.equalsIgnoreCase("HuddlePlugin")) {
            displayedType = context.getResources().getString(R.string.huddle_module_type_plugin);
        } else if (type.equalsIgnoreCase("EventTest") || type.equalsIgnoreCase("TestTemplate")) {
            displayedType = context.getResources().getString(R.string.huddle_module_type_test);
        } else if (type.equalsIgnoreCase("EventPitch") || type.equalsIgnoreCase("Pitch")) {
            displayedType = context.getResources().getString(R.string.huddle_module_type_pitch);
        } else if (type.equalsIgnoreCase("EventLink") || type.equalsIgnoreCase("LinkModule")) {
            displayedType = context.getResources().getString(R.string.huddle_module_type_link);
        } else if (type.equalsIgnoreCase("EventLiveEvent") || type.equalsIgnoreCase("LiveEvent")) {
            displayedType = context.getResources().getString(R.string.huddle_module_type_live_event);
        }
        return displayedType;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getShared() {
        return mShared;
    }

    public int getComment() {
        return mComment;
    }

    public int getActivities() {
        return activities;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    /**
     * Appends a percent sign to the raw integer, so a progress of 45 becomes "45%". No clamping is
     * done.
     */
    public String getProgressPercentageString() {
        return mProgress + "%";
    }

    public int getYourAnswer() {
        return mYourAnswer;
    }

    public List<HuddleExerciseQuestion> getModuleQuestions() {
        return mQuestions;
    }

    public boolean hasCoachingComment() {
        return mCoachingComment;
    }

    public HuddleExerciseCommentInAnswer getExerciseCommentInAnswer() {
        // Converts the whole metadata map to JSON and back into the typed class, so top-level
        // metadata keys map straight onto its fields. The result is cached after the first
        // non-null parse. If metadata is null, Gson serializes it as "null" and parses that back
        // to null, so nothing is cached and the next call tries again.
        if (exerciseCommentInAnswer == null) {
            Gson gson = new Gson();
            String json = gson.toJson(metadata);
            exerciseCommentInAnswer = gson.fromJson(json, HuddleExerciseCommentInAnswer.class);
        }
        return exerciseCommentInAnswer;
    }

    public String getTestScore() {
        // The cast truncates toward zero, so a score of 87.9 shows as "87%".
        return (int) mScore + "%";
    }

    public double getScore() {
        return mScore;
    }

    public void setScore(double score) {
        mScore = score;
        // Keeps displayScore in step with the numeric score. Through this double overload, 8.0
        // becomes "8.0".
        displayScore = String.valueOf(score);
    }

    public String getPitchScore() {
        // String.format without a Locale uses the device's default locale. A score of 7.5 becomes
        // "7.50" in English, while some locales print a comma as the decimal separator.
        return String.format("%.2f", getScore());
    }

    public String getDisplayScore() {
        // Exactly 10 is printed as the integer "10". Any other value, such as 9.5, returns
        // displayScore, which holds either the server's text or the last value given to setScore.
        return (mScore == 10) ? String.valueOf((int) mScore) : displayScore;
    }

    public double getPitchGraderScore() {
        return gradersScore;
    }

    public String getDisplayGradersScore() {
        // Follows the same rule as getDisplayScore, but for the graders' score and its display
        // text.
        return (gradersScore == 10) ? String.valueOf((int) gradersScore) : displayGradersScore;
    }

    public boolean hasMandatoryGraders() {
        return hasMandatoryGraders;
    }

    public boolean isGraded() {
        return mGraded;
    }

    public String getDescription() {
        // Turns a null or empty description into "", so callers always receive a non-null string.
        return TextUtils.isEmpty(mDescription) ? "" : mDescription;
    }

    public Video getVideo() {
        return mVideo;
    }

    public CharSequence getVideoWatchingTimeStats() {
        return LayoutFactory.createStatsForVideoWatchingTime(mProgress, mRequiredWatchingTime);
    }

    public boolean isAccomplishRequiredWatchingTime() {
        // The comparison is strict, so progress equal to the required time (30 and 30) still
        // returns false. Both values are compared as stored, with no unit conversion.
        return mProgress > mRequiredWatchingTime;
    }

    public String getCommentTitle() {
        return mCommentTitle;
    }

    public List<Document> getAttachments() {
        return attachments;
    }

    public boolean hasAttachment() {
        return attachments != null && !attachments.isEmpty();
    }

    /**
     * Check if this module can retake
     *
     * @return true if this test can retake
     */
    public boolean canRetake() {
        return mCanRetake;
    }

    /**
     * Get the date this test got last submitted.
     *
     * @return the date this test got last submitted, null if the test has not submitted yet.
     */
    public Date getLastSubmittedDate() {
        // Multiplies seconds by 1000 in long arithmetic, so 1500 seconds becomes 1,500,000
        // milliseconds. Zero or a negative value returns null.
        return mLastSubmittedTime > 0 ? new Date(mLastSubmittedTime * 1000) : null;
    }

    public boolean isAnswered() {
        return mAnswered;
    }

    public void setAnswered(boolean mAnswered) {
        this.mAnswered = mAnswered;
    }

    public void setCanRetake(boolean canRetake) {
        mCanRetake = canRetake;
    }

    public void setScore(int score) {
        // Callers passing an int reach this overload rather than the double one, so displayScore
        // becomes "8" instead of "8.0".
        mScore = score;
        displayScore = String.valueOf(score);
    }

    public boolean isMultipleAttempts() {
        return mMultipleAttempts;
    }

    public boolean isEventHost() {
        return isHost;
    }

    public void setLastSubmittedTime(long lastSubmitteTime) {
        mLastSubmittedTime = lastSubmitteTime;
    }

    public void setGraded(boolean graded) {
        mGraded = graded;
    }

    /**
     * Clears only the answer, score, grading and retake flags. displayScore, the attempt counts
     * and mLastSubmittedTime stay unchanged, so an "EventTest" with an earlier submission time
     * reports isWaitingForGrading as true until that time is changed through setLastSubmittedTime.
     */
    public void retakeTest() {
        mAnswered = false;
        mScore = 0;
        mGraded = false;
        mCanRetake = false;
    }

    public ArrayList<Cookie> getCookies() {
        return cookies;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getCoachingDescription() {
        return coachingDescription;
    }

    public String getCoachingCommentPlaceholder() {
        return coachingCommentPlaceholder;
    }

    public boolean isCompleted() {

        //live event should be completed only when end time < current time
        if (isLiveEvent()) {
            Calendar endTime = Calendar.getInstance();
            // The end time arrives in seconds and Calendar expects milliseconds, hence the
            // multiplication by 1000.
            endTime.setTimeInMillis(meetingEndTime * 1000);
            Calendar now = Calendar.getInstance();
            return now.after(endTime);
        } else {
            // Other types need a non-null status and compare it with "completed", ignoring case.
            return getStatus().equalsIgnoreCase("completed");
        }
    }

    public String getStatusName() {
        // Picks the label from isCompleted, so live events follow the clock here too. The text is
        // looked up through AppManager's shared instance, so no Context is passed in.
        int statusName = isCompleted() ? R.string.general_completed : R.string.general_not_completed;
        return AppManager.getInstance().getStringResourceById(statusName);
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public boolean isHideOtherExerciseAnswers() {
        return hideOtherExerciseAnswers;
    }

    public String getHideOtherExerciseAnswersMessage() {
        return hideOtherExerciseAnswersMessage;
    }

    public int getNewActivitiesCount() {
        return newActivitiesCount;
    }

    public String getNewActivitiesCountTextToDisplay() {
        // Counts above Constant.MAX_NEW_ACTIVITIES show the fixed text from Constant. A count
        // equal to the limit still shows as a number.
        return newActivitiesCount > Constant.MAX_NEW_ACTIVITIES ? Constant.MAX_NEW_ACTIVITIES_TEXT : String.valueOf(newActivitiesCount);
    }

    public boolean isExerciseSubmitted() {
        return exerciseSubmitted;
    }

    public void setExerciseSubmitted(boolean exerciseSubmitted) {
        this.exerciseSubmitted = exerciseSubmitted;
    }

    public int getAttemptCount() {
        return mAttemptCount;
    }

    public boolean isInfiniteAttempt() {
        // Treats a retakeable module with an attempt count of 0 as unlimited. With canRetake true
        // and a count of 3, this returns false.
        return mCanRetake && mAttemptCount == 0;
    }

    public int getRequireMinimumScore() {
        return mRequiredMinimumScore;
    }

    public void setAttemptCount(int attemptCount) {
        mAttemptCount = attemptCount;
    }

    public boolean hasVideoInstruction()
    {
        // Expects the video and its streaming URL object to be present. Only an empty or null URL
        // string yields false.
        return !TextUtils.isEmpty(getVideo().getStreamingUrl().getUrl());
    }

    public boolean hasSlideInstruction()
    {
        // Expects mModuleSlides to be non-null. It reads the "moduleSlides" list, not the separate
        // "slides" list.
        return getModuleSlides().size() > 0;
    }

    public boolean hasSlideOrVideoInstruction()
    {
        // The check short-circuits: when slides exist, the video is never read, so it may be
        // absent in that case.
        return hasSlideInstruction() || hasVideoInstruction();
    }

    public ContentRenderGuide getContentRenderGuide() {
        // Only the "content_render_guide" entry of metadata is parsed, by turning it into JSON and
        // back into ContentRenderGuide. When the entry is missing, the method returns null and
        // checks again on the next call. A value restored from a parcel skips the parse.
        if (contentRenderGuide == null && metadata != null && metadata.get("content_render_guide") != null) {
            Gson gson = new Gson();
            String json = gson.toJson(metadata.get("content_render_guide"));
            contentRenderGuide = gson.fromJson(json, ContentRenderGuide.class);
        }
        return contentRenderGuide;
    }

    public boolean isHideOtherParticipantsActivities() {
        return hideOtherParticipantsActivities;
    }

    public String getHideOtherParticipantsActivitiesMessage() {
        return hideOtherParticipantsActivitiesMessage;
    }

    protected Module(Parcel in) {
        // The parent's fields come first because writeToParcel calls super.writeToParcel before
        // writing anything of its own. Every line after this must match the corresponding write in
        // both order and type.
        super(in);
        mModuleName = in.readString();
        mModuleSlides = in.createTypedArrayList(ModuleSlide.CREATOR);
        mModulesSlideTimes = in.createTypedArrayList(ModuleSlideTime.CREATOR);
        // mId is declared in the parent class, yet this class reads it at this position, matching
        // the writeInt in writeToParcel.
        mId = in.readInt();
        mType = in.readString();
        mStatus = in.readString();
        mTitle = in.readString();
        mShared = in.readInt();
        mComment = in.readInt();
        activities = in.readInt();
        mProgress = in.readInt();
        mYourAnswer = in.readInt();
        mScore = in.readDouble();
        mGraded = in.readByte() != 0;
        mDescription = in.readString();
        mUrl = in.readString();
        mCoachingComment = in.readByte() != 0;
        mQuestions = in.createTypedArrayList(HuddleExerciseQuestion.CREATOR);
        mCommentTitle = in.readString();
        mRequiredWatchingTime = in.readInt();
        attachments = in.createTypedArrayList(Document.CREATOR);
        cookies = in.createTypedArrayList(Cookie.CREATOR);
        mAnswered = in.readByte() != 0;
        mCanRetake = in.readByte() != 0;
        mRequiredMinimumScore = in.readInt();
        mAttemptCount = in.readInt();
        mLastSubmittedTime = in.readLong();
        mMultipleAttempts = in.readByte() != 0;
        coachingDescription = in.readString();
        coachingCommentPlaceholder = in.readString();
        // The map comes back through Java serialization, so the cast is unchecked. Writing it
        // requires every value in the map to be Serializable.
        metadata = (HashMap<String, Object>) in.readSerializable();
        hideOtherExerciseAnswers = in.readByte() != 0;
        hideOtherExerciseAnswersMessage = in.readString();
        exerciseSubmitted = in.readByte() != 0;
        hideOtherParticipantsActivities = in.readByte() != 0;
        hideOtherParticipantsActivitiesMessage = in.readString();
        newActivitiesCount = in.readInt();
        exerciseCommentInAnswer = in.readParcelable(HuddleExerciseCommentInAnswer.class.getClassLoader());
        contentRenderGuide = in.readParcelable(ContentRenderGuide.class.getClassLoader());
        mVideo = in.readParcelable(Video.class.getClassLoader());
        isHost = in.readByte() != 0;
        renderingMode = in.readParcelable(MaterialRenderingMode.class.getClassLoader());
        iconUrl = in.readString();
        canSubmit = in.readByte() != 0;
        canJoinPublicHuddle = in.readByte() != 0;
        isOptional = in.readByte() != 0;
        videoDuration = in.readString();
        totalPreRequisites = in.readInt();
        completedPreRequisites = in.readInt();
        // Uses this class's own CREATOR, so each nested prerequisite runs this same constructor.
        prerequisiteModules = in.createTypedArrayList(CREATOR);
        moduleIconUrl = in.readString();
        submittedAt = in.readLong();
        mContent = in.readParcelable(Media.class.getClassLoader());
        mCombinationStatus = in.readString();
        mTranscodingStatus = in.readString();
        mReviews = in.readInt();
        mReviewed = in.readByte() != 0;
        mScoreCriterion = in.createTypedArrayList(PitchModuleScoreCriteria.CREATOR);
        uploaded = in.readByte() != 0;
        mSlides = in.createTypedArrayList(ModuleSlide.CREATOR);
        huddleEventHost = in.readByte() != 0;
        displayScore = in.readString();
        viewCount = in.readInt();
        likeCount = in.readInt();
        isLiked = in.readByte() != 0;
        eventPitchId = in.readInt();
        huddleEventId = in.readInt();
        eventTestId = in.readInt();
        // These two booleans are stored as ints, not bytes, matching the writeInt calls in
        // writeToParcel. Reading them with readByte would shift every later field.
        isAutoCompleted = in.readInt() != 0;
        liveEventName = in.readString();
        allowUsersToAccessPostWorkModulesBeforeEnding = in.readInt() != 0;
        meetingStartTime = in.readLong();
        meetingEndTime = in.readLong();
        meetingLocation = in.readString();
        meetingLink = in.readString();
        totalParticipants = in.readInt();
        hasMandatoryGraders = in.readByte() != 0;
        gradersScore = in.readDouble();
        displayGradersScore = in.readString();
        allowParticipantsToKeepTheirPitchPrivate = in.readByte() != 0;
        isPrivate = in.readByte() != 0;
        canViewPitchSubmission = in.readByte() != 0;
        contentName = in.readString();
        contentPreviewThumbnail = in.readString();
        placeHolderUrl = in.readString();
        maximumAttempt = in.readInt();
        totalQuestions = in.readInt();
        attemptsTaken = in.readInt();
        mCanReview = in.readByte() != 0;
        criteriaCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the parent's fields first. After that, booleans are written as single bytes of 1
        // or 0, except isAutoCompleted and allowUsersToAccessPostWorkModulesBeforeEnding, which
        // are ints. Any added field must go at the same position here and in the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(mModuleName);
        dest.writeTypedList(mModuleSlides);
        dest.writeTypedList(mModulesSlideTimes);
        dest.writeInt(mId);
        dest.writeString(mType);
        dest.writeString(mStatus);
        dest.writeString(mTitle);
        dest.writeInt(mShared);
        dest.writeInt(mComment);
        dest.writeInt(activities);
        dest.writeInt(mProgress);
        dest.writeInt(mYourAnswer);
        dest.writeDouble(mScore);
        dest.writeByte((byte) (mGraded ? 1 : 0));
        dest.writeString(mDescription);
        dest.writeString(mUrl);
        dest.writeByte((byte) (mCoachingComment ? 1 : 0));
        dest.writeTypedList(mQuestions);
        dest.writeString(mCommentTitle);
        dest.writeInt(mRequiredWatchingTime);
        dest.writeTypedList(attachments);
        dest.writeTypedList(cookies);
        dest.writeByte((byte) (mAnswered ? 1 : 0));
        dest.writeByte((byte) (mCanRetake ? 1 : 0));
        dest.writeInt(mRequiredMinimumScore);
        dest.writeInt(mAttemptCount);
        dest.writeLong(mLastSubmittedTime);
        dest.writeByte((byte) (mMultipleAttempts ? 1 : 0));
        dest.writeString(coachingDescription);
        dest.writeString(coachingCommentPlaceholder);
        // Java serialization of the map throws at write time if any value is not Serializable.
        dest.writeSerializable(metadata);
        dest.writeByte((byte) (hideOtherExerciseAnswers ? 1 : 0));
        dest.writeString(hideOtherExerciseAnswersMessage);
        dest.writeByte((byte) (exerciseSubmitted ? 1 : 0));
        dest.writeByte((byte) (hideOtherParticipantsActivities ? 1 : 0));
        dest.writeString(hideOtherParticipantsActivitiesMessage);
        dest.writeInt(newActivitiesCount);
        dest.writeParcelable(exerciseCommentInAnswer, flags);
        dest.writeParcelable(contentRenderGuide, flags);
        dest.writeParcelable(mVideo, flags);
        dest.writeByte((byte) (isHost ? 1 : 0));
        dest.writeParcelable(renderingMode, flags);
        dest.writeString(iconUrl);
        dest.writeByte((byte) (canSubmit ? 1 : 0));
        dest.writeByte((byte) (canJoinPublicHuddle ? 1 : 0));
        dest.writeByte((byte) (isOptional ? 1 : 0));
        dest.writeString(videoDuration);
        dest.writeInt(totalPreRequisites);
        dest.writeInt(completedPreRequisites);
        dest.writeTypedList(prerequisiteModules);
        dest.writeString(moduleIconUrl);
        dest.writeLong(submittedAt);
        dest.writeParcelable(mContent, flags);
        dest.writeString(mCombinationStatus);
        dest.writeString(mTranscodingStatus);
        dest.writeInt(mReviews);
        dest.writeByte((byte) (mReviewed ? 1 : 0));
        dest.writeTypedList(mScoreCriterion);
        dest.writeByte((byte) (uploaded ? 1 : 0));
        dest.writeTypedList(mSlides);
        dest.writeByte((byte) (huddleEventHost ? 1 : 0));
        dest.writeString(displayScore);
        dest.writeInt(viewCount);
        dest.writeInt(likeCount);
        dest.writeByte((byte) (isLiked ? 1 : 0));
        dest.writeInt(eventPitchId);
        dest.writeInt(huddleEventId);
        dest.writeInt(eventTestId);
        dest.writeInt(isAutoCompleted ? 1 : 0);
        dest.writeString(liveEventName);
        dest.writeInt(allowUsersToAccessPostWorkModulesBeforeEnding ? 1 : 0);
        dest.writeLong(meetingStartTime);
        dest.writeLong(meetingEndTime);
        dest.writeString(meetingLocation);
        dest.writeString(meetingLink);
        dest.writeInt(totalParticipants);
        dest.writeByte((byte) (hasMandatoryGraders ? 1 : 0));
        dest.writeDouble(gradersScore);
        dest.writeString(displayGradersScore);
        dest.writeByte((byte) (allowParticipantsToKeepTheirPitchPrivate ? 1 : 0));
        dest.writeByte((byte) (isPrivate ? 1 : 0));
        dest.writeByte((byte) (canViewPitchSubmission ? 1 : 0));
        dest.writeString(contentName);
        dest.writeString(contentPreviewThumbnail);
        dest.writeString(placeHolderUrl);
        dest.writeInt(maximumAttempt);
        dest.writeInt(totalQuestions);
        dest.writeInt(attemptsTaken);
        dest.writeByte((byte) (mCanReview ? 1 : 0));
        dest.writeInt(criteriaCount);
    }

    @Override
    public boolean equals(Object obj) {
        // Two Modules are equal when their ids match, whatever their other fields hold. A
        // non-Module argument falls back to the parent's equals.
        if (obj instanceof Module) {
            return this.getId() == ((Module) obj).getId();
        }
        return super.equals(obj);
    }

    private int getTranscodingStatus() {
        // A missing or empty status counts as complete. Other values match ignoring case, so
        // "progressing" maps to processing, and a value such as "Queued" maps to unknown.
        if (TextUtils.isEmpty(mTranscodingStatus)) {
            return Constant.TranscodeStatus.TranscodeStatusComplete;
        } else {
            if ("Progressing".equalsIgnoreCase(mTranscodingStatus)) {
                return Constant.TranscodeStatus.TranscodeStatusProcessing;
            } else if ("Error".equalsIgnoreCase(mTranscodingStatus)) {
                return Constant.TranscodeStatus.TranscodeStatusError;
            } else if ("Complete".equalsIgnoreCase(mTranscodingStatus)) {
                return Constant.TranscodeStatus.TranscodeStatusComplete;
            } else {
                return Constant.TranscodeStatus.TranscodeStatusUnknown;
            }
        }
    }

    private boolean isTranscodeCompleted() {
        return getTranscodingStatus() == Constant.TranscodeStatus.TranscodeStatusComplete;
    }

    private int getCombinationStatus() {
        // A missing or empty status counts as completed, like the transcoding check. Recognized
        // strings match ignoring case, and anything else maps to unknown.
        if (TextUtils.isEmpty(mCombinationStatus)) {
            return Constant.CombinationStatus.CombinationStatusCompleted;
        } else {
            if ("not_queued".equalsIgnoreCase(mCombinationStatus)) {
                return Constant.CombinationStatus.CombinationStatusNotQueued;
            } else if ("queued".equalsIgnoreCase(mCombinationStatus)) {
                return Constant.CombinationStatus.CombinationStatusQueued;
            } else if ("processing".equalsIgnoreCase(mCombinationStatus)) {
                return Constant.CombinationStatus.CombinationStatusProcessing;
            } else if ("completed".equalsIgnoreCase(mCombinationStatus)) {
                return Constant.CombinationStatus.CombinationStatusCompleted;
            } else if ("failed".equalsIgnoreCase(mCombinationStatus)) {
                return Constant.CombinationStatus.CombinationStatusFailed;
            } else {
                return Constant.CombinationStatus.CombinationStatusUnknown;
            }
        }
    }

    private boolean isCombinationCompleted() {
        return getCombinationStatus() == Constant.CombinationStatus.CombinationStatusCompleted;
    }

    public boolean hasPlayableSubmissionVideo() {
        // Both processing steps must be complete. A module with neither status set returns true,
        // while a combination status of "failed" or a transcoding status of "Progressing" returns
        // false.
        return isCombinationCompleted() && isTranscodeCompleted();
    }

    public Media getContent() {
        return mContent;
    }

    public List<PitchModuleScoreCriteria> getScoreCriterion() {
        return mScoreCriterion;
    }

    public int getNumberOfCriteria() {
        return criteriaCount;
    }

    public boolean isReviewed() {
        return mReviewed;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean _uploaded) {
        uploaded = _uploaded;
    }

    public List<ModuleSlide> getSlides() {
        return mSlides;
    }

    public int getReviewsCount() {
        return mReviews;
    }

    public void setReviewsCount(int reviewsCount) {
        mReviews = reviewsCount;
    }

    public boolean isHuddleEventHost() {
        return huddleEventHost;
    }

    public boolean hasScoreCard() {
        // Returns false for both a null list and an empty list of score criteria.
        return getScoreCriterion() != null && !getScoreCriterion().isEmpty();
    }

    public boolean hasDescription() {
        // getDescription never returns null, so in practice only the empty check decides the
        // result.
        return getDescription() != null && !getDescription().isEmpty();
    }

    public boolean canReview() {
        return mCanReview;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getEventPitchId() {
        return eventPitchId;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public int getHuddleEventId() {
        return huddleEventId;
    }

    public String getUrlIcon() {
        return iconUrl;
    }

    public boolean isOptional() {
        return isOptional;
    }

    public String getModuleIconUrl() {
        return moduleIconUrl;
    }

    public boolean isTranscodeError() {
        // Only an explicit "Error" status, in any letter case, returns true. A missing status
        // counts as complete, so it returns false.
        return getTranscodingStatus() == Constant.TranscodeStatus.TranscodeStatusError;
    }

    public int getEventTestId() {
        return eventTestId;
    }

    public boolean isAllowUsersToAccessPostWorkModulesBeforeEnding() {
        return allowUsersToAccessPostWorkModulesBeforeEnding;
    }

    public long getMeetingStartTime() {
        return meetingStartTime;
    }

    public long getMeetingEndTime() {
        return meetingEndTime;
    }

    public String getMeetingLocation() {
        return meetingLocation;
    }

    public String getMeetingLink() {
        return meetingLink;
    }

    public int getTotalParticipants() {
        return totalParticipants;
    }

    public boolean isAutoCompleted() {
        return isAutoCompleted;
    }

    public String getLiveEventName() {
        return TextUtils.isEmpty(liveEventName) ? "" : liveEventName;
    }

    public boolean isLiveEvent() {
        // equalsIgnoreCase returns false for a null argument, so a null mType is simply not a live
        // event. This check also decides how isCompleted works.
        return "EventLiveEvent".equalsIgnoreCase(mType) || "LiveEvent".equalsIgnoreCase(mType);
    }

    public void setIsAutoCompleted(boolean autoCompleted) {
        isAutoCompleted = autoCompleted;
    }

    public void setLiveEventName(String liveEventName) {
        this.liveEventName = liveEventName;
    }

    public boolean canSubmitResponse() {
        return canSubmit;
    }

    public void setCanSubmitResponse(boolean canSubmitResponse) {
        canSubmit = canSubmitResponse;
    }

    public boolean canJoinPublicHuddle() {
        return canJoinPublicHuddle;
    }

    public void setCanJoinPublicHuddle(boolean canJoinPublicHuddle) {
        this.canJoinPublicHuddle = canJoinPublicHuddle;
    }

    public boolean isAllowParticipantsToKeepTheirPitchPrivate() {
        return allowParticipantsToKeepTheirPitchPrivate;
    }

    public boolean isCanViewPitchSubmission() {
        return canViewPitchSubmission;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public List<Module> getPrerequisiteModules() {
        return prerequisiteModules;
    }

    public void setPrerequisiteModules(List<Module> prerequisiteModules) {
        this.prerequisiteModules = prerequisiteModules;
    }

    public boolean hasIncompletePreRequisiteModule() {
        // True while some prerequisites remain. For example, 3 total and 2 completed returns true,
        // and 3 and 3 returns false.
        return totalPreRequisites > completedPreRequisites;
    }

    public boolean hasPreRequisiteModule() {
        return totalPreRequisites > 0;
    }

    public int getTotalNumberOfPreRequisitesModules() {
        return totalPreRequisites;
    }

    public void setTotalPreRequisites(int value) {
        totalPreRequisites = value;
    }

    public int getNumberOfCompletedPreRequisiteModules() {
        return completedPreRequisites;
    }

    public void setCompletedPreRequisites(int value) {
        completedPreRequisites = value;
    }

    public String getLinkOrFileName() {
        return contentName;
    }

    public boolean hasContentPreviewThumbnail() {
        return contentPreviewThumbnail != null && !contentPreviewThumbnail.isEmpty();
    }

    public String getLinkOrFilePreviewThumbnailUrl() {
        // Falls back to the placeholder URL when the preview is null or empty. The placeholder may
        // itself be null.
        if (hasContentPreviewThumbnail()) {
            return contentPreviewThumbnail;
        } else {
            return placeHolderUrl;
        }
    }

    public String getPlaceHolderUrl() {
        return placeHolderUrl;
    }

    public int getMaximumAttempt() {
        return maximumAttempt;
    }

    public int getAttemptsTaken() {
        return attemptsTaken;
    }

    public void setAttemptsTaken(int attemptsTaken) {
        this.attemptsTaken = attemptsTaken;
    }

    public void increaseAttemptsTaken(int count) {
        // Adds a possibly negative count and clamps the result at zero. For example, 1 taken plus
        // -3 gives max(0, -2) = 0.
        this.attemptsTaken = Math.max(0, this.attemptsTaken + count);
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public boolean isWaitingForGrading() {
        // Only the "EventTest" type qualifies, not "TestTemplate", and the type must be non-null.
        // A submission time above 0 with grading still pending returns true.
        return getType().equalsIgnoreCase("EventTest") && mLastSubmittedTime > 0 && !mGraded;

    }

    public Date getSubmittedDate() {
        // submittedAt is in seconds, like mLastSubmittedTime. Zero or a negative value returns
        // null.
        return submittedAt > 0 ? new Date(submittedAt * 1000) : null;
    }

    public boolean hasGradersScore() {
        // The result depends only on whether the display text parses as a number. The default "--"
        // throws NumberFormatException, a null text makes parseDouble throw NullPointerException,
        // and both are caught to return false. A text such as "8.5" returns true.
        try {
            java.lang.Double.parseDouble(displayGradersScore);
            return true;
        } catch (NullPointerException | NumberFormatException ne) {
            return false;
        }
    }

    /**
     * Android uses this to rebuild Modules from a Parcel. The Parcel constructor also uses it to
     * read the nested prerequisite modules.
     */
    public static final Parcelable.Creator<Module> CREATOR = new Parcelable.Creator<Module>() {
        @Override
        public Module createFromParcel(Parcel in) {
            return new Module(in);
        }

        @Override
        public Module[] newArray(int size) {
            return new Module[size];
        }
    };
}

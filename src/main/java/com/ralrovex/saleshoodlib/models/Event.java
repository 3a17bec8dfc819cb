package com.ralrovex.saleshoodlib.models;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.utils.Constant;

import java.util.Date;

/**
 * The event behind an alert: what happened (alert type = the kind of asset, alert name = the
 * action), when it was notified and whether the user has seen it. Times are sent in seconds.
 */
public class Event extends Asset {

    @SerializedName("alertType")
    private String mAlertType;

    @SerializedName("alertName")
    private String mAlertName;

    @SerializedName("nameInHtml")
    private String mNameInHtml;

    @SerializedName("watched")
    private boolean mWatched;

    @SerializedName("notifyAt")
    private long mNotifyAt;

    @SerializedName("dueDate")
    private long mDueDate;

    @SerializedName("startOn")
    private long mStartOn;

    public String getAlertType() {
        return mAlertType;
    }

    public String getAlertName() {
        return mAlertName;
    }

    public String getNameInHtml() {
        return mNameInHtml;
    }

    public boolean isWatched() {
        return mWatched;
    }

    public void setWatched(boolean watched) {
        mWatched = watched;
    }

    public Date getNotifyAt() {
        return toDate(mNotifyAt);
    }

    public Date getDueDate() {
        return toDate(mDueDate);
    }

    public Date getStartOnDate() {
        return toDate(mStartOn);
    }

    /**
     * 0 (absent) gives null; otherwise seconds become milliseconds.
     */
    private static Date toDate(long seconds) {
        if (seconds == 0) {
            return null;
        }
        return new Date(seconds * 1000L);
    }

    /**
     * The module type the alert points at, as the module screens name it. An extra-attempt alert
     * comes from a test submission and opens the test module ("EventTest"); any other alert keeps
     * its own alert type. Never null.
     */
    public String getAlertTypeString() {
        if (getEventType() == Constant.AlertType.ALERT_EVENT_EXTRA_ATTEMPT) {
            return "EventTest";
        }
        return mAlertType == null ? "" : mAlertType;
    }

    /**
     * Classifies the alert from its type and name (both compared ignoring case). The types are the
     * ones push messages carry; the name tells apart comments, uploads, mentions, reviews, shares
     * and test attempts within one type. Anything unknown is ALERT_UNSPECIFIED.
     */
    public Constant.AlertType getEventType() {
        String type = mAlertType == null ? "" : mAlertType.toLowerCase();
        String name = mAlertName == null ? "" : mAlertName.toLowerCase();
        boolean mention = name.contains("mention");

        switch (type) {
            case "huddle":
            case "huddleevent":
                return Constant.AlertType.ALERT_HUDDLE;
            case "deal":
                if (mention) {
                    return Constant.AlertType.ALERT_DEAL_MENTION;
                }
                return name.contains("comment") ? Constant.AlertType.ALERT_DEAL_COMMENT
                        : Constant.AlertType.ALERT_DEAL_UPLOAD;
            case "story":
                if (mention) {
                    return Constant.AlertType.ALERT_STORY_MENTION;
                }
                return name.contains("comment") ? Constant.AlertType.ALERT_STORY_COMMENT
                        : Constant.AlertType.ALERT_STORY_UPLOAD;
            case "pitchsubmission":
            case "submission":
                return name.contains("review") ? Constant.AlertType.ALERT_CERTIFICATION_REVIEW
                        : Constant.AlertType.ALERT_CERTIFICATION_SUBMISSION;
            case "eventpitch":
            case "eventpitchsubmission":
            case "eventpitchreview":
            case "eventpitchshare":
                if (mention) {
                    return Constant.AlertType.ALERT_EVENT_PITCH_MENTION;
                }
                if (type.endsWith("share") || name.contains("share")) {
                    return Constant.AlertType.ALERT_EVENT_PITCH_SHARE;
                }
                if (type.endsWith("review") || name.contains("review")) {
                    return Constant.AlertType.ALERT_EVENT_PITCH_REVIEW;
                }
                return Constant.AlertType.ALERT_EVENT_PITCH_SUBMISSION;
            case "eventexercise":
                return mention ? Constant.AlertType.ALERT_EVENT_EXERCISE_MENTION
                        : Constant.AlertType.ALERT_EVENT_EXERCISE_COMMENT;
            case "eventvideo":
                return Constant.AlertType.ALERT_EVENT_VIDEO_MENTION;
            case "eventtest":
            case "testsubmission":
                if (name.contains("extra")) {
                    return Constant.AlertType.ALERT_EVENT_EXTRA_ATTEMPT;
                }
                if (name.contains("fail") || name.contains("last")) {
                    return Constant.AlertType.ALERT_EVENT_FAILED_LAST_ATTEMPT;
                }
                return Constant.AlertType.ALERT_EVENT_TEST_MENTION;
            case "eventplugin":
                return Constant.AlertType.ALERT_EVENT_PLUGIN_MENTION;
            case "eventlink":
                return Constant.AlertType.ALERT_EVENT_LINK_MENTION;
            case "eventliveevent":
                return Constant.AlertType.ALERT_EVENT_LIVE_EVENT_MENTION;
            case "material":
                return Constant.AlertType.ALERT_MATERIAL_MENTION;
            case "badge":
                return Constant.AlertType.ALERT_BADGE;
            default:
                return Constant.AlertType.ALERT_UNSPECIFIED;
        }
    }
}

/*
 * Models one notification alert, built from a Gson-deserialized event and sender plus an asset
 * attached through setAsset. Most predicates read the event's type as a Constant.AlertType enum
 * and test it against one or more values, which lets callers branch on the kind of alert.
 * getEventSubTitle turns the alert into a styled "label value" line drawn in the primary color
 * from SettingManager. Nearly every method dereferences getEvent(), so an event must be set before
 * any of them is called.
 */
package com.ralrovex.saleshoodlib.models.alert;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.Asset;
import com.ralrovex.saleshoodlib.models.Event;
import com.ralrovex.saleshoodlib.models.User;
import com.ralrovex.saleshoodlib.models.pitchmodule.HuddleEventPitchSubmission;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.DateTimeUtils;

public class Alert {

    @SerializedName("event")
    private Event mEvent;

    @SerializedName("sender")
    private User mSender;

    private Asset mAsset;

    public Event getEvent() {
        return mEvent;
    }

    public void setEvent(Event event) {
        this.mEvent = event;
    }

    public User getSender() {
        return mSender;
    }

    public void setSender(User sender) {
        this.mSender = sender;
    }

    public Asset getAsset() {
        return mAsset;
    }

    public void setAsset(Asset asset) {
        this.mAsset = asset;
    }

    public boolean hasAsset() {
        return getAsset() != null;
    }

    /**
     * Compares the enum by identity; with no event set, this and every type predicate below throw
     * NullPointerException.
     */
    public boolean isHuddleEventAlert() {
        return getEvent().getEventType() == Constant.AlertType.ALERT_HUDDLE;
    }

    /**
     * Groups the three deal types (comment, upload, mention) so callers can treat them alike;
     * isDealUploadAlert narrows this to uploads only.
     */
    public boolean isDealAlert() {
        Constant.AlertType alertType = getEvent().getEventType();

        return alertType == Constant.AlertType.ALERT_DEAL_COMMENT
                || alertType == Constant.AlertType.ALERT_DEAL_UPLOAD
                || alertType == Constant.AlertType.ALERT_DEAL_MENTION;
    }


    public boolean isStoryAlert() {
        Constant.AlertType alertType = getEvent().getEventType();

        return alertType == Constant.AlertType.ALERT_STORY_COMMENT
                || alertType == Constant.AlertType.ALERT_STORY_UPLOAD
                || alertType == Constant.AlertType.ALERT_STORY_MENTION;
    }

    public boolean isSubmissionAlert() {
        Constant.AlertType alertType = getEvent().getEventType();

        return alertType == Constant.AlertType.ALERT_CERTIFICATION_REVIEW
                || alertType == Constant.AlertType.ALERT_CERTIFICATION_SUBMISSION;
    }

    /**
     * Covers all four event pitch types; only the review type has its own predicate further down.
     */
    public boolean isEventPitchAlert() {
        Constant.AlertType eventType = getEvent().getEventType();

        return eventType == Constant.AlertType.ALERT_EVENT_PITCH_SUBMISSION
                || eventType == Constant.AlertType.ALERT_EVENT_PITCH_REVIEW
                || eventType == Constant.AlertType.ALERT_EVENT_PITCH_MENTION
                || eventType == Constant.AlertType.ALERT_EVENT_PITCH_SHARE;
    }

    public boolean isEventExerciseAlert() {
        Constant.AlertType eventType = getEvent().getEventType();

        return eventType == Constant.AlertType.ALERT_EVENT_EXERCISE_MENTION
                || eventType == Constant.AlertType.ALERT_EVENT_EXERCISE_COMMENT;
    }

    public boolean isEventVideoAlert() {
        Constant.AlertType eventType = getEvent().getEventType();

        return eventType == Constant.AlertType.ALERT_EVENT_VIDEO_MENTION;
    }

    public boolean isEventTestAlert() {
        Constant.AlertType eventType = getEvent().getEventType();

        return eventType == Constant.AlertType.ALERT_EVENT_TEST_MENTION;
    }

    public boolean isEventPlugInAlert() {
        Constant.AlertType eventType = getEvent().getEventType();

        return eventType == Constant.AlertType.ALERT_EVENT_PLUGIN_MENTION;
    }

    public boolean isMaterialAlert() {
        Constant.AlertType eventType = getEvent().getEventType();

        return eventType == Constant.AlertType.ALERT_MATERIAL_MENTION;
    }

    /**
     * A display score of "-" means no score. This casts the asset unchecked, so it throws
     * ClassCastException if the asset is another type and NullPointerException if no asset is set.
     */
    public boolean isEventPitchAlertHasScore() {
        return !((HuddleEventPitchSubmission) getAsset()).getDisplayScore().equals("-");
    }

    public boolean isEventPitchReviewAlert() {
        Constant.AlertType eventType = getEvent().getEventType();

        return eventType == Constant.AlertType.ALERT_EVENT_PITCH_REVIEW;
    }

    public boolean isEventLinkAlert() {
        Constant.AlertType eventType = getEvent().getEventType();

        return eventType == Constant.AlertType.ALERT_EVENT_LINK_MENTION;
    }

    public boolean isEventExtraAttemptAlert() {
        Constant.AlertType eventType = getEvent().getEventType();

        return eventType == Constant.AlertType.ALERT_EVENT_EXTRA_ATTEMPT;
    }

    public boolean isEventFailedLastAttemptAlert() {
        Constant.AlertType eventType = getEvent().getEventType();

        return eventType == Constant.AlertType.ALERT_EVENT_FAILED_LAST_ATTEMPT;
    }

    public boolean isBadgeAlert() {
        Constant.AlertType eventType = getEvent().getEventType();

        return eventType == Constant.AlertType.ALERT_BADGE;
    }

    public boolean isLiveEventAlert() {
        Constant.AlertType eventType = getEvent().getEventType();

        return eventType == Constant.AlertType.ALERT_EVENT_LIVE_EVENT_MENTION;
    }


    /**
     * Builds a bold label followed by a normal-weight value, both in the primary color; the result
     * depends on the alert type first and then on the event's alert name.
     */
    public SpannableStringBuilder getEventSubTitle(Context context) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();

        SpannableString labelSpan;
        SpannableString valueSpan;
        AppManager appManager = AppManager.getInstance();

        // The && short-circuits, so the asset is cast only when the type is a pitch type; a scored
        // pitch alert shows its score and skips the name-based cases.
        if (isEventPitchAlert() && isEventPitchAlertHasScore()) {
            labelSpan = new SpannableString(appManager.getStringResourceById(R.string.general_score_colon));
            // A flag of 0 spans the whole string with default span behaviour; the color and the
            // bold style are applied as two separate spans.
            labelSpan.setSpan(new ForegroundColorSpan(SettingManager.getInstance().getPrimaryColor()), 0, labelSpan.length(), 0);
            labelSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, labelSpan.length(), 0);
            spannable.append(labelSpan);

            valueSpan = new SpannableString(((HuddleEventPitchSubmission) getAsset()).getDisplayScore());
            valueSpan.setSpan(new ForegroundColorSpan(SettingManager.getInstance().getPrimaryColor()), 0, valueSpan.length(), 0);
            valueSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, valueSpan.length(), 0);
            spannable.append(valueSpan);

            return spannable;
        }

        String alertName = getEvent().getAlertName();

        // A switch on a String throws NullPointerException when the alert name is null. Names not
        // listed fall through every case and leave the builder empty.
        switch (alertName) {
            case "invite_team_self_paced":
            case "notify_team_member_self_paced":

                labelSpan = new SpannableString(appManager.getStringResourceById(R.string.general_due_date_colon));
                labelSpan.setSpan(new ForegroundColorSpan(SettingManager.getInstance().getPrimaryColor()), 0, labelSpan.length(), 0);
                labelSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, labelSpan.length(), 0);
                spannable.append(labelSpan);

                // Both self-paced invite names show the event's due date, formatted for the
                // context's current locale.
                valueSpan = new SpannableString(DateTimeUtils.Companion.dateFormatAt(context, getEvent().getDueDate(), AppManager.currentLocale(context)));
                valueSpan.setSpan(new ForegroundColorSpan(SettingManager.getInstance().getPrimaryColor()), 0, valueSpan.length(), 0);
                valueSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, valueSpan.length(), 0);
                spannable.append(valueSpan);

                break;
            case "reschedule":
            case "alert_all_member_before_48_hours":
            case "alert_all_member_before_24_hours":
            case "alert_member_before_30_mins":
            case "alert_all_member_before_24_hours_self_paced":
            case "alert_all_member_before_48_hours_self_paced":

                // Reminder and reschedule names show who sent the alert, so these cases need a
                // non-null sender.
                labelSpan = new SpannableString(appManager.getStringResourceById(R.string.general_from_colon));
                labelSpan.setSpan(new ForegroundColorSpan(SettingManager.getInstance().getPrimaryColor()), 0, labelSpan.length(), 0);
                labelSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, labelSpan.length(), 0);
                spannable.append(labelSpan);

                valueSpan = new SpannableString(getSender().getFullName());
                valueSpan.setSpan(new ForegroundColorSpan(SettingManager.getInstance().getPrimaryColor()), 0, valueSpan.length(), 0);
                valueSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, valueSpan.length(), 0);
                spannable.append(valueSpan);

                break;
            case "invite_team":

                // A plain team invite shows the start date instead of the due date, formatted the
                // same way as the self-paced case.
                labelSpan = new SpannableString(appManager.getStringResourceById(R.string.general_starts_on_colon));
                labelSpan.setSpan(new ForegroundColorSpan(SettingManager.getInstance().getPrimaryColor()), 0, labelSpan.length(), 0);
                labelSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, labelSpan.length(), 0);
                spannable.append(labelSpan);

                valueSpan = new SpannableString(DateTimeUtils.Companion.dateFormatAt(context, getEvent().getStartOnDate(), AppManager.currentLocale(context)));
                valueSpan.setSpan(new ForegroundColorSpan(SettingManager.getInstance().getPrimaryColor()), 0, valueSpan.length(), 0);
                valueSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, valueSpan.length(), 0);
                spannable.append(valueSpan);


                break;
        }


        // Reached after a matched case or with an empty builder when no case matched; callers may
        // get zero-length text.
        return spannable;
    }


    /**
     * Checks raw strings instead of the enum; calling equalsIgnoreCase on the literal returns
     * false for a null alert type or name instead of throwing, but a null event still throws.
     */
    public boolean isHuddleInviteAlert() {

        Event event = getEvent();

        return "huddle".equalsIgnoreCase(event.getAlertType())
                && "invite_team".equalsIgnoreCase(event.getAlertName());
    }

    public boolean isStoryUploadAlert() {
        return getEvent().getEventType() == Constant.AlertType.ALERT_STORY_UPLOAD;
    }

    public boolean isDealUploadAlert() {
        return getEvent().getEventType() == Constant.AlertType.ALERT_DEAL_UPLOAD;
    }

    public boolean isPitchSubmissionAlert() {
        return getEvent().getEventType() == Constant.AlertType.ALERT_EVENT_PITCH_SUBMISSION;
    }



    /**
     * True for video, link, plug-in, live event, test and extra-attempt types; pitch, exercise,
     * material and failed-last-attempt types are not included.
     */
    public boolean isHuddleModuleEventAlert() {

        return (isEventVideoAlert() || isEventLinkAlert() || isEventPlugInAlert()
                || isLiveEventAlert() || isEventTestAlert() || isEventExtraAttemptAlert());
    }

}

/*
 * Builds styled text snippets, inflated views and dialogs for the library's screens, all as static
 * helpers reached through one final class. The stats builders feed each label/value pair through
 * createStatsPart, which appends a plain title span and a bold value span to a shared
 * SpannableStringBuilder. Colors come from SettingManager's branding or from color resources, and
 * strings come from the application context held by AppManager. Most custom dialogs are built
 * untitled and non-cancelable, wired so every button dismisses before or after calling a listener,
 * and then shown by setUpCenterLayoutAndShowDialog. That helper sets full width and the given
 * gravity once the dialog is showing.
 */
package com.ralrovex.saleshoodlib.utils;

import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.databinding.DialogSubmittedBinding;
import com.ralrovex.saleshoodlib.databinding.DialogTimestampCommentOnboardingBinding;
import com.ralrovex.saleshoodlib.databinding.LayoutBadgeInformationBinding;
import com.ralrovex.saleshoodlib.databinding.LayoutConfirmDialogBinding;
import com.ralrovex.saleshoodlib.databinding.LayoutPitchCriterionScoreBinding;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.DialogButtonInfo;
import com.ralrovex.saleshoodlib.models.Document;
import com.ralrovex.saleshoodlib.models.LPNextEvent;
import com.ralrovex.saleshoodlib.models.Module;
import com.ralrovex.saleshoodlib.models.SHCalendar;
import com.ralrovex.saleshoodlib.models.Submission;
import com.ralrovex.saleshoodlib.models.TestResultAnswer;
import com.ralrovex.saleshoodlib.models.TestSubmissionResult;
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchModuleScoreCriteria;
import com.ralrovex.saleshoodlib.models.profile.Badge;
import com.ralrovex.saleshoodlib.models.profile.BadgeCriteriaGroup;
import com.ralrovex.saleshoodlib.views.custom.BadgeCriteriaGroupView;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;

import java.util.Date;
import java.util.List;

/**
 * Stateless holder of static factory methods; the only state it reads lives in the AppManager and
 * SettingManager singletons, so those must be set up before any method here runs.
 */
public final class LayoutFactory {

    /**
     * Font sizes for stats spans; both are passed through Utils.pixelUnitWithSPUnit before
     * reaching a TextAppearanceSpan, which takes its size in pixels. Value text uses 14 and, where
     * callers ask for it, label text uses 11.
     */
    private static final float STATS_FONT_SIZE_VALUE = 14F;
    private static final float STATS_FONT_SIZE_LABEL = 11F;

    /**
     * Colors the blue dot drawable with the brand's primary color.
     * */
    public static void setBrandingForBlueDot(GradientDrawable drawable) {
        // Changes the passed drawable in place and returns nothing, so whatever view already holds
        // it shows the new color.
        drawable.setColor(SettingManager.getInstance().getPrimaryColor());
    }

    /**
     * The label and the team-activities value are both drawn at the value size, 14, with no
     * separator or second part.
     */
    public static CharSequence setupStatsForToDoHuddleEvent(SHCalendar item) {
        Resources resources = AppManager.getInstance().getAppContext().getResources();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        createStatsPart(resources.getString(R.string.general_activities_colon), item.getTeamActivities(), ssb, STATS_FONT_SIZE_VALUE, STATS_FONT_SIZE_VALUE);
        return ssb;
    }

    /**
     * Three parts (views, reviews, submitted), each joined by two spaces, and every label and
     * value is at size 14.
     */
    public static CharSequence setupStatsForToDoCertification(SHCalendar item) {
        Resources resources = AppManager.getInstance().getAppContext().getResources();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        createStatsPart(resources.getString(R.string.general_views_colon), item.getTotalViews(), ssb, STATS_FONT_SIZE_VALUE, STATS_FONT_SIZE_VALUE);
        ssb.append("  ");
        createStatsPart(resources.getString(R.string.general_reviews_colon), item.getTotalReviews(), ssb, STATS_FONT_SIZE_VALUE, STATS_FONT_SIZE_VALUE);
        ssb.append("  ");
        createStatsPart(resources.getString(R.string.general_submitted_colon), item.getTotalSubmitted(), ssb, STATS_FONT_SIZE_VALUE, STATS_FONT_SIZE_VALUE);
        return ssb;
    }

    /**
     * Returns the label in the gray resource color followed directly by the value in the branding
     * text color, both at size 14 and normal weight. Neither string may be null, since each one's
     * length() sets its span's range.
     */
    public static CharSequence setupCustomTag(String label, String value) {
        Resources resources = AppManager.getInstance().getAppContext().getResources();
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        ColorStateList appearanceColors = ColorStateList.valueOf(resources.getColor(R.color.gray));
        TextAppearanceSpan appearanceSpan = new TextAppearanceSpan(null, 0, Utils.pixelUnitWithSPUnit(STATS_FONT_SIZE_VALUE), appearanceColors, null);
        SpannableString styledText = new SpannableString(label);
        styledText.setSpan(appearanceSpan, 0, label.length(), 0);
        ssb.append(styledText);

        appearanceColors = ColorStateList.valueOf(SettingManager.getInstance().getTextColor());
        appearanceSpan = new TextAppearanceSpan(null, 0, Utils.pixelUnitWithSPUnit(STATS_FONT_SIZE_VALUE), appearanceColors, null);
        styledText = new SpannableString(value);
        styledText.setSpan(appearanceSpan, 0, value.length(), 0);
        ssb.append(styledText);

        return ssb;
    }

    /**
     * Produces exactly the same styling as setupCustomTag.
     */
    public static CharSequence setupExternalFacing(String label, String value) {
      return setupCustomTag(label , value);
    }

    /**
     * Same layout as setupCustomTag with a third segment appended right after the value, tinted
     * with the home_video_percentage_color resource. No spaces are inserted, so any gaps must
     * already be inside the strings, and none of the three may be null.
     */
    public static CharSequence setupContentDate(String label, String value, String extraValue) {
        Resources resources = AppManager.getInstance().getAppContext().getResources();
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        ColorStateList appearanceColors = ColorStateList.valueOf(resources.getColor(R.color.gray));
        TextAppearanceSpan appearanceSpan = new TextAppearanceSpan(null, 0, Utils.pixelUnitWithSPUnit(STATS_FONT_SIZE_VALUE), appearanceColors, null);
        SpannableString styledText = new SpannableString(label);
        styledText.setSpan(appearanceSpan, 0, label.length(), 0);
        ssb.append(styledText);

        appearanceColors = ColorStateList.valueOf(SettingManager.getInstance().getTextColor());
        appearanceSpan = new TextAppearanceSpan(null, 0, Utils.pixelUnitWithSPUnit(STATS_FONT_SIZE_VALUE), appearanceColors, null);
        styledText = new SpannableString(value);
        styledText.setSpan(appearanceSpan, 0, value.length(), 0);
        ssb.append(styledText);

        appearanceColors = ColorStateList.valueOf(resources.getColor(R.color.home_video_percentage_color));
        appearanceSpan = new TextAppearanceSpan(null, 0, Utils.pixelUnitWithSPUnit(STATS_FONT_SIZE_VALUE), appearanceColors, null);
        styledText = new SpannableString(extraValue);
        styledText.setSpan(appearanceSpan, 0, extraValue.length(), 0);
        ssb.append(styledText);

        return ssb;
    }

    /**
     * A null submission is replaced by a freshly constructed Submission, so the getters never run
     * on null and the counts show whatever a new instance returns. Labels are upper-cased and
     * drawn at 10, values at 14.
     */
    public static CharSequence setupStatsForSubmission(Submission item, boolean hasScore){
        if(item == null) {
            item = new Submission();
        }
        Resources resources = AppManager.getInstance().getAppContext().getResources();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The score part comes first and brings its own two-space separator only when hasScore is
        // true, so views always follows either the score or nothing.
        if(hasScore) {
            // Appending "" turns the numeric getter result into the String that createStatsPart
            // needs.
            createStatsPart(resources.getString(R.string.general_score_colon).toUpperCase(), item.getPercentScore() + "", ssb, 10F, STATS_FONT_SIZE_VALUE);
            ssb.append("  ");
        }
        createStatsPart(resources.getString(R.string.general_views_colon).toUpperCase(), item.getViews() + "", ssb, 10F , STATS_FONT_SIZE_VALUE);
        ssb.append("  ");
        createStatsPart(resources.getString(R.string.general_reviews_colon).toUpperCase(), item.getReviews() + "", ssb, 10F, STATS_FONT_SIZE_VALUE);
        return ssb;
    }

    /**
     * The three counts become text through string concatenation, for example participants 3, views
     * 120 and comments 7 give "3", "120" and "7" after the labels.
     */
    public static CharSequence setupStatsForStartCertification(int participants, int views, int comments) {
        Resources resources = AppManager.getInstance().getAppContext().getResources();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        createStatsPart(resources.getString(R.string.general_participants_colon).toUpperCase(), participants + "", ssb, 10F , STATS_FONT_SIZE_VALUE);
        ssb.append("  ");
        createStatsPart(resources.getString(R.string.general_views_colon).toUpperCase(), views + "", ssb, 10F, STATS_FONT_SIZE_VALUE);
        ssb.append("  ");
        createStatsPart(resources.getString(R.string.general_comments_colon).toUpperCase(), comments + "", ssb, 10F, STATS_FONT_SIZE_VALUE);
        return ssb;
    }

    /**
     * A single upper-cased activities part, with the label at 11 and the value at 14.
     */
    public static CharSequence setupStatsForHuddleEventExercise(Module item) {
        Resources resources = AppManager.getInstance().getAppContext().getResources();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        createStatsPart(resources.getString(R.string.general_activities_colon).toUpperCase(),
                item.getActivities() + "", ssb, STATS_FONT_SIZE_LABEL , STATS_FONT_SIZE_VALUE);
        return ssb;
    }

    /**
     * The submitted label shows getShared() and the reviews label shows getComment().
     */
    public static CharSequence setupStatsForHuddleEventPitch(Module item) {
        Resources resources = AppManager.getInstance().getAppContext().getResources();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        createStatsPart(resources.getString(R.string.general_submitted_colon).toUpperCase(),
                item.getShared() + "", ssb, STATS_FONT_SIZE_LABEL , STATS_FONT_SIZE_VALUE);
        ssb.append("  ");
        createStatsPart(resources.getString(R.string.general_reviews_colon).toUpperCase(),
                item.getComment() + "", ssb, STATS_FONT_SIZE_LABEL, STATS_FONT_SIZE_VALUE);
        return ssb;
    }

    /**
     * The comments string is upper-cased and given ": " here, unlike the other builders whose
     * resources already end in a colon.
     */
    public static CharSequence setupCommentsStatsForHuddleEventModule(Module item) {
        Resources resources = AppManager.getInstance().getAppContext().getResources();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        createStatsPart(resources.getString(R.string.general_comments).toUpperCase() + ": ",
                item.getComment() + "", ssb, STATS_FONT_SIZE_LABEL , STATS_FONT_SIZE_VALUE);

        return ssb;
    }

    /**
     * Always shows the submitted count. When getYourAnswer() is 0 it stops there, so the score
     * part and its separator are left out.
     */
    public static CharSequence setupStatsForHuddleEventTest(Module item) {
        Resources resources = AppManager.getInstance().getAppContext().getResources();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        createStatsPart(resources.getString(R.string.general_submitted_colon).toUpperCase(),
                item.getShared() + "", ssb, STATS_FONT_SIZE_LABEL , STATS_FONT_SIZE_VALUE);
        if (item.getYourAnswer() == 0){
            return ssb;
        }
        ssb.append("  ");
        // A graded test shows the score value. Otherwise only the score title plus "_" is
        // appended, with no bold value span.
        if (item.isGraded()) {
            createStatsPart(resources.getString(R.string.general_your_score_colon).toUpperCase(),
                    item.getTestScore(), ssb, STATS_FONT_SIZE_LABEL, STATS_FONT_SIZE_VALUE);
        } else {
            createStatsTitle(resources.getString(R.string.general_your_score_colon).toUpperCase() + "_",
                    ssb, STATS_FONT_SIZE_LABEL);
        }
        return ssb;
    }

    /**
     * For example, watchingPercent 45 appears as a bold "45%" after the label. The required
     * percentage is then formatted into its resource string, wrapped in " (" and ")", and styled
     * in the secondary text color at the label size.
     */
    public static CharSequence createStatsForVideoWatchingTime(int watchingPercent, int requiredPercent) {
        Resources resources = AppManager.getInstance().getAppContext().getResources();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        createStatsPart(resources.getString(R.string.huddle_video_watching_time_colon).toUpperCase(),
                watchingPercent + "%", ssb, STATS_FONT_SIZE_LABEL , STATS_FONT_SIZE_VALUE);

        ColorStateList appearanceColors = ColorStateList.valueOf(SettingManager.getInstance().getSecondaryTextColor());
        TextAppearanceSpan appearanceSpan = new TextAppearanceSpan(null, 0, Utils.pixelUnitWithSPUnit(STATS_FONT_SIZE_LABEL), appearanceColors, null);

        String percentageString = " (" +
                String.format(resources.getString(R.string.huddle_video_watching_percentage_required_format),
                        requiredPercent) + ")";

        SpannableString percentageSpanString = new SpannableString(percentageString);
        percentageSpanString.setSpan(appearanceSpan, 0, percentageString.length(), 0);
        ssb.append(percentageSpanString);

        return ssb;
    }

    /**
     * Views then comments, two spaces apart, labels at 11 and values at 14.
     */
    public static CharSequence createStatsForStory(int viewCount, int commentCount){
        Resources resources = AppManager.getInstance().getAppContext().getResources();
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        createStatsPart(resources.getString(R.string.general_views_colon).toUpperCase(), viewCount + "", ssb, STATS_FONT_SIZE_LABEL , STATS_FONT_SIZE_VALUE);
        ssb.append("  ");
        createStatsPart(resources.getString(R.string.general_comments_colon).toUpperCase(), commentCount + "" , ssb, STATS_FONT_SIZE_LABEL , STATS_FONT_SIZE_VALUE);

        return ssb;
    }

    /**
     * Appends the title and then the value to the same builder, so the order of calls decides the
     * visual order, and each caller adds its own separators between parts.
     */
    private static void createStatsPart(String title, String value, SpannableStringBuilder ssb,
                                        float titleSize, float valueSize) {
        createStatsTitle(title, ssb, titleSize);
        createStatsValue(value, ssb, valueSize);
    }

    /**
     * Values are bold and tinted with the percentage_average color resource; the span covers the
     * whole value, so an empty value adds nothing visible.
     */
    private static void createStatsValue(String value, SpannableStringBuilder ssb, float size) {
        ColorStateList appearanceColors = ColorStateList.valueOf(AppManager.getInstance().getAppContext().getResources().getColor(R.color.percentage_average));
        TextAppearanceSpan appearanceSpan = new TextAppearanceSpan(null, Typeface.BOLD, Utils.pixelUnitWithSPUnit(size), appearanceColors, null);
        SpannableString styledText = new SpannableString(value);
        styledText.setSpan(appearanceSpan, 0, value.length(), 0);
        ssb.append(styledText);
    }

    /**
     * Titles use normal weight in the branding secondary text color.
     */
    private static void createStatsTitle(String title, SpannableStringBuilder ssb, float size) {
        ColorStateList appearanceColors = ColorStateList.valueOf(SettingManager.getInstance().getSecondaryTextColor());
        TextAppearanceSpan appearanceSpan = new TextAppearanceSpan(null, 0, Utils.pixelUnitWithSPUnit(size), appearanceColors, null);
        SpannableString styledText = new SpannableString(title);
        styledText.setSpan(appearanceSpan, 0, title.length(), 0);
        ssb.append(styledText);
    }

    /**
     * Uses the Holo-themed builder; the OK text sits on the negative button with no listener, so a
     * tap just closes the dialog, and back press can also close it.
     */
    public static void showErrorDialog(Context context, String message) {
        Builder dialogBuilder = createAlertDialogBuilder(context);
        String title = AppManager.getInstance().getAppContext().getResources().getString(R.string.general_error);

        dialogBuilder.setIcon(R.drawable.ic_dialog_alert_holo_light)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The caller supplies the title, and setCancelable(false) means the dialog can only be closed
     * through the OK button, whose listener always runs.
     */
    public static void showErrorDialogWithCustomTitleCallback(Context context, String title, String message, DialogInterface.OnClickListener onClickListener) {

        createAlertDialogBuilder(context)
                .setIcon(R.drawable.ic_dialog_alert_holo_light)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(android.R.string.ok, onClickListener)
                .setCancelable(false)
                .show();
    }

    /**
     * Titled with the general error string; being non-cancelable, it always ends through the OK
     * button and its listener.
     */
    public static void showErrorDialogWithCallback(Context context, String message, DialogInterface.OnClickListener onClickListener) {
        Builder dialogBuilder = createAlertDialogBuilder(context);
        String title = AppManager.getInstance().getAppContext().getResources().getString(R.string.general_error);

        dialogBuilder.setIcon(R.drawable.ic_dialog_alert_holo_light)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(android.R.string.ok, onClickListener)
                .setCancelable(false)
                .show();
    }

    /**
     * Sets the same options as showErrorDialogWithCallback, with setCancelable called before the
     * message instead of after.
     */
    public static void showErrorDialogWithCallbackAndPreventBackPress(Context context, String message, DialogInterface.OnClickListener onClickListener) {
        Builder dialogBuilder = createAlertDialogBuilder(context);
        String title = AppManager.getInstance().getAppContext().getResources().getString(R.string.general_error);

        dialogBuilder.setIcon(R.drawable.ic_dialog_alert_holo_light)
                .setTitle(title)
                .setCancelable(false)
                .setMessage(message)
                .setNegativeButton(android.R.string.ok, onClickListener)
                .show();
    }

    /**
     * Same as showErrorDialog but titled with the general info string, and it stays cancelable.
     */
    public static void showInfoDialog(Context context, String message) {
        Builder dialogBuilder = createAlertDialogBuilder(context);
        String title = AppManager.getInstance().getAppContext().getResources().getString(R.string.general_info);

        dialogBuilder.setIcon(R.drawable.ic_dialog_alert_holo_light)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(android.R.string.ok, null)
                .show();
    }

    /**
     * No title and no cancel listener are passed, so the negative button only dismisses, while the
     * positive button dismisses and then calls listener, which must therefore be non-null.
     */
    public static void showConfirmDialog(Context context, String message, String cancelText, String okText, DialogInterface.OnClickListener listener) {
        Dialog dialog = getConfirmationDialog(context, null, message, cancelText, okText, listener, null);
        setUpCenterLayoutAndShowDialog(dialog, Gravity.CENTER);
    }

    /**
     * Builds but does not show the dialog; callers show it through setUpCenterLayoutAndShowDialog.
     * The window title is removed before setContentView because a window feature must be requested
     * before content is set.
     */
    private static Dialog getConfirmationDialog(Context context, String title, String message, String cancelText, String okText, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelClickListener){
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutConfirmDialogBinding confirmationDialogBinding =
                LayoutConfirmDialogBinding.inflate(LayoutInflater.from(context));
        dialog.setContentView(confirmationDialogBinding.getRoot());
        confirmationDialogBinding.tvMessage.setText(message);

        // A null or empty title leaves whatever text the layout already has in tvTitle.
        if (title != null && !title.isEmpty()) {
            confirmationDialogBinding.tvTitle.setText(title);
        }

        confirmationDialogBinding.btnNegative.setText(cancelText);
        // With a cancel listener the negative button dismisses first and then reports
        // BUTTON_NEGATIVE; without one it only dismisses.
        if(cancelClickListener != null){
            confirmationDialogBinding.btnNegative.setOnClickListener(v -> {
                dialog.dismiss();
                cancelClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            });
        } else{
            confirmationDialogBinding.btnNegative.setOnClickListener(v -> dialog.dismiss());
        }
        // The positive button dismisses before calling the listener, so the listener sees an
        // already closed dialog.
        confirmationDialogBinding.btnPositive.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        });
        confirmationDialogBinding.btnPositive.setText(okText);
        // The close button only dismisses, and neither listener runs.
        confirmationDialogBinding.btnClose.setOnClickListener(v -> dialog.dismiss());

        return dialog;
    }

    /**
     * Passes both listeners through, so the negative button also calls cancelClickListener when
     * one is given.
     */
    public static void showConfirmDialogWithCustomTitle(Context context, String title, String message, String cancelText, String okText, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelClickListener) {
        Dialog dialog = getConfirmationDialog(context, title, message, cancelText, okText, listener, cancelClickListener);
        setUpCenterLayoutAndShowDialog(dialog, Gravity.CENTER);
    }

    /**
     * Built with the standard AlertDialog builder around an inflated view holding the checkbox.
     * Title, message and both buttons are the builder's own, and the negative button reports to
     * checkboxCanceledListener.
     */
    public static void showConfirmDialogWithCustomTitleAndCheckbox(Context context, String title, String message, String cancelText, String okText, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener checkboxCanceledListener, CompoundButton.OnCheckedChangeListener checkChangedListener) {
        Builder dialogBuilder = createAlertDialogBuilder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_custom_with_checkbox, null);
        CheckBox checkbox = (CheckBox) dialogView.findViewById(R.id.chbOptions);

        dialogBuilder.setView(dialogView)
                .setTitle(title)
                .setMessage(message)
                .setIcon(R.drawable.ic_dialog_alert_holo_light)
                .setPositiveButton(okText, listener)
                .setNegativeButton(cancelText, checkboxCanceledListener)
                .show();

        // The listener is attached after show(), which still works because the checkbox reference
        // was taken from the inflated view before the dialog was built.
        checkbox.setOnCheckedChangeListener(checkChangedListener);
    }

    /**
     * Non-cancelable and pinned to the bottom of the screen. Each DialogButtonInfo becomes one
     * inflated row, so callers need at least one entry, because the rows are the only way to close
     * it.
     */
    public static void showVerticalOptionConfirmDialog(Context context, String title, List<DialogButtonInfo> buttons) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.vertical_option_confirm_dialog);
        TextView titleLabel = (TextView) dialog.findViewById(R.id.tvTitle);
        titleLabel.setText(title);
        titleLabel.setTextColor(context.getResources().getColor(R.color.gray));

        LinearLayout container = (LinearLayout) dialog.findViewById(R.id.llDialogContainer);
        for (DialogButtonInfo button : buttons) {
            View view = createViewByLayoutId(context, R.layout.vertical_dialog_option);
            TextView tv = view.findViewById(R.id.tvButtonTitle);
            tv.setText(button.getText());
            tv.setTextColor(button.getTextColor());
            // The entry's own action runs before the dialog is dismissed.
            tv.setOnClickListener(v -> {
                button.processOnClickEvent();
                dialog.dismiss();
            });
            container.addView(view);
        }

        setUpCenterLayoutAndShowDialog(dialog, Gravity.BOTTOM);
    }

    /**
     * Fills a non-cancelable dialog that points to the upcoming event of a learning path. Cancel
     * and open both dismiss first and then call the matching DialogListener method.
     */
    public static void showLPNextEventDialog(Context context, String lpName, LPNextEvent upcomingEvent, DialogListener listener) {
        SettingManager settingManager = SettingManager.getInstance();
        int color = settingManager.getTextColor();
        int secondaryColor = settingManager.getSecondaryTextColor();

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_dialog_lp_next_event);
        TextView tvInstruction = dialog.findViewById(R.id.tvInformation);
        ImageView ivThumbnail = dialog.findViewById(R.id.ivEventThumbnail);
        TextView tvName = dialog.findViewById(R.id.tvEventName);
        TextView tvDate = dialog.findViewById(R.id.tvUpdatedDate);
        TextView tvAuthorOrBatchName = dialog.findViewById(R.id.tvHostName);
        View btnOpen = dialog.findViewById(R.id.btnOpen);
        View btnCancel = dialog.findViewById(R.id.btnCancel);

        // The first load receives the thumbnail object itself, and the medium URL load below
        // targets the same ImageView when a thumbnail exists. The secondary-color background fills
        // the view while an image loads or if none does.
        ImageLoader.with(context).load(upcomingEvent.getThumbnailUrl()).into((ImageView) dialog.findViewById(R.id.ivEventThumbnail));
        ivThumbnail.setBackgroundColor(secondaryColor);

        // The learning path name is formatted into the instruction string.
        tvInstruction.setText(String.format(context.getString(R.string.huddle_alert_complete_next_event_message_format), lpName));

        if (upcomingEvent.getThumbnailUrl().isThumbnailExist()) {
            ImageLoader.with(context).load(upcomingEvent.getThumbnailUrl().getMedium().getUrl()).into(ivThumbnail);
        }
        tvName.setText(upcomingEvent.getEventName());
        tvAuthorOrBatchName.setText(upcomingEvent.getCategoryName());

        // Certification events hide the whole updated-date row; huddle events show the update date
        // formatted for the current locale; any other type keeps the layout's own date text.
        if (upcomingEvent.isCertificationType()) {
            dialog.findViewById(R.id.updatedDateContainer).setVisibility(View.GONE);
        } else if (upcomingEvent.isHuddleType()) {
            tvDate.setText(DateTimeUtils.Companion.formatDate(upcomingEvent.getUpdateDate(), AppManager.currentLocale(context)));
        }

        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onCancelClick();
        });

        btnOpen.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onPositiveClick();
        });

        setUpCenterLayoutAndShowDialog(dialog, Gravity.CENTER);
    }

    /**
     * Prompts to continue grading with the next answer, showing the participant's avatar and name
     * and the question rendered as HTML.
     */
    public static void showNextTestGradingDialog(Context context, TestSubmissionResult userResult, TestResultAnswer resultAnswer, int numberOfNextAnswer, DialogListener listener) {
        SettingManager settingManager = SettingManager.getInstance();
        int color = settingManager.getTextColor();

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_test_next_grading);

        TextView title = (TextView) dialog.findViewById(R.id.tvTitle);
        title.setTextColor(color);
        // numberOfNextAnswer is formatted into the text_next_task string, for example 3 fills its
        // placeholder with "3".
        title.setText(String.format(context.getResources().getString(R.string.text_next_task), numberOfNextAnswer));

        ImageView ivParticipant = dialog.findViewById(R.id.ivParticipant);
        // Reads the participant's medium thumbnail URL; the placeholder avatar shows until it
        // loads.
        ImageLoader.with(context).load(userResult.getParticipant().getThumbnailUrl().getMedium().getUrl()).placeholder(R.drawable.ic_avatar_placeholder).into(ivParticipant);
        TextView participant = (TextView) dialog.findViewById(R.id.tvParticipant);
        participant.setText(userResult.getParticipant().getFullName());
        WebView webView = (WebView) dialog.findViewById(R.id.webQuestion);
        // The inline style keeps images inside the view width with auto height and the body at
        // medium font size. The null base URL means relative links in the question have no base to
        // resolve against.
        webView.loadDataWithBaseURL(null, "<style>img{display: inline;height: auto;max-width: 100%;} body{font-size: medium;} .wrapContent{word-wrap:break-word;}</style>" + resultAnswer.getQuestionTitle(), "text/html; charset=utf-8", "utf-8", null);
        // Links in the question HTML are handed to Utils.disableTappingOnLinkInWebView after
        // loading.
        Utils.disableTappingOnLinkInWebView(webView);
        TextView cancel = (TextView) dialog.findViewById(R.id.tvCancel);
        TextView continueGrading = (TextView) dialog.findViewById(R.id.tvContinue);

        // Cancel and continue each dismiss first and then call the listener.
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onCancelClick();
        });

        continueGrading.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onPositiveClick();
        });

        setUpCenterLayoutAndShowDialog(dialog, Gravity.CENTER);
    }

    /**
     * Non-cancelable confirmation for leaving grading; only the title gets the branding text
     * color, and leave maps to onPositiveClick.
     */
    public static void showLeaveTestGradingDialog(Context context, DialogListener listener) {
        SettingManager settingManager = SettingManager.getInstance();
        int color = settingManager.getTextColor();

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_test_leave_grading);

        TextView title = (TextView) dialog.findViewById(R.id.tvTitle);
        title.setTextColor(color);

        TextView cancel = (TextView) dialog.findViewById(R.id.tvCancel);
        TextView leave = (TextView) dialog.findViewById(R.id.tvLeave);

        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onCancelClick();
        });

        leave.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onPositiveClick();
        });

        setUpCenterLayoutAndShowDialog(dialog, Gravity.CENTER);
    }

    /**
     * Non-cancelable dialog shown when grading is finished; the home button maps to
     * onPositiveClick and cancel to onCancelClick.
     */
    public static void showAllTasksDoneDialog(Context context, DialogListener listener) {
        SettingManager settingManager = SettingManager.getInstance();
        int color = settingManager.getTextColor();

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_all_task_done);

        TextView title = (TextView) dialog.findViewById(R.id.tvTitle);
        title.setTextColor(color);

        TextView home = (TextView) dialog.findViewById(R.id.tvHome);
        TextView cancel = (TextView) dialog.findViewById(R.id.tvCancel);

        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onCancelClick();
        });

        home.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onPositiveClick();
        });

        setUpCenterLayoutAndShowDialog(dialog, Gravity.CENTER);
    }

    /**
     * Wraps the context in the platform Holo Light dialog theme, so every builder from here looks
     * the same whatever the calling activity's theme is.
     */
    public static Builder createAlertDialogBuilder(Context context) {
        return new CustomTypefaceAlertDialogBuilder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog));
    }

    /**
     * Both constructors pass their arguments straight to AlertDialog.Builder and add no behavior
     * of their own.
     */
    private static class CustomTypefaceAlertDialogBuilder extends Builder {
        public CustomTypefaceAlertDialogBuilder(Context context, int theme) {
            super(context, theme);
        }

        public CustomTypefaceAlertDialogBuilder(Context context) {
            super(context);
        }
    }

    /**
     * Inflates with a null parent, so layout params in the root of the layout are not applied
     * until the view is added to a container.
     */
    private static View createViewByLayoutId(Context context, int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(layoutId, null);
    }

    /**
     * Returns a detached row for one document: its name, creation date and type icon. The caller
     * adds it to a parent.
     */
    public static View createDocument(Context context, Document document) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_document, null, false);
        TextView documentName = (TextView) view.findViewById(R.id.documentName);
        documentName.setText(document.getName());
        documentName.setTextColor(SettingManager.getInstance().getTextColor());

        // A plain-URL document without a name shows its content URL instead.
        if (document.isNormalUrl() && TextUtils.isEmpty(document.getName())) {
            documentName.setText(document.getContentUrl());
        }

        TextView documentDate = (TextView) view.findViewById(R.id.documentCreatedDate);
        documentDate.setTextColor(SettingManager.getInstance().getSecondaryTextColor());
        // The date is formatted for the current locale and appended straight after the "created"
        // label string.
        String dateFormatString = DateTimeUtils.Companion.formatDate(document.getCreatedDate(), AppManager.currentLocale(context));
        documentDate.setText(context.getString(R.string.general_created_colon) + dateFormatString);

        ImageView documentIcon = (ImageView) view.findViewById(R.id.iconType);
        ImageLoader.with(context).load(document.getIconUrl()).into(documentIcon);

        return view;
    }

    /**
     * Shows only the name, falling back to the content URL under the same rule as createDocument.
     */
    public static View createPitchDocument(Context context, Document document) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View docView = inflater.inflate(R.layout.layout_pitch_document, null, false);
        TextView tvDocName = (TextView) docView.findViewById(R.id.tvDocumentName);
        tvDocName.setText(document.getName());

        if (document.isNormalUrl() && TextUtils.isEmpty(document.getName())) {
            tvDocName.setText(document.getContentUrl());
        }

        return docView;
    }

    /**
     * Returns the binding rather than the root view, so callers can reach its child views.
     */
    public static LayoutPitchCriterionScoreBinding createPitchModuleCriteriaProgress(Context context, PitchModuleScoreCriteria criterion) {
        LayoutPitchCriterionScoreBinding criteriaProgress =
                LayoutPitchCriterionScoreBinding.inflate(LayoutInflater.from(context), null, false);

        criteriaProgress.tvCriterionName.setText(criterion.getName());

        // The display score is written out of 10, for example a display score of 7 gives "7 / 10".
        // The text color comes from Utils.getScoreColor using getScore(), not the display value.
        String scoreDetail = criterion.getDisplayScore() + " / 10";
        criteriaProgress.tvScoreDetail.setText(scoreDetail);
        criteriaProgress.tvScoreDetail.setTextColor(Utils.getScoreColor(context, criterion.getScore()));

        return criteriaProgress;
    }

    /**
     * The function help creating "Prerequisite Events Completed" view
     * based on Events completed counter
     */
    public static CharSequence setupStatsForPrerequisiteEvent(String completedEvent) {

        Resources resources = AppManager.getInstance().getAppContext().getResources();
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        createStatsPart(resources.getString(R.string.huddle_prerequisite_events_completed_colon) + " ",
                completedEvent, ssb, STATS_FONT_SIZE_LABEL, STATS_FONT_SIZE_VALUE);

        return ssb;
    }

    /**
     * The dialog is already showing when it is returned. The RecyclerView gets no adapter and the
     * buttons get no listeners here, so the caller does that work through the returned dialog.
     */
    public static Dialog createPrerequisiteEventDialog(Context context) {
        SettingManager settingManager = SettingManager.getInstance();
        int color = settingManager.getTextColor();

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_dialog_prerequisite_events);

        ((TextView) dialog.findViewById(R.id.tvTitle)).setTextColor(color);
        ((TextView) dialog.findViewById(R.id.tvInstruction)).setTextColor(color);
        ((TextView) dialog.findViewById(R.id.tvViewLPDetail)).setTextColor(color);
        ((TextView) dialog.findViewById(R.id.tvCancel))
                .setTextColor(ContextCompat.getColor(context, R.color.home_video_percentage_color));

        // Fixes the list height to a quarter of the screen height, for example 480 px on a 1920 px
        // tall display. It is set before show, so the first layout already uses it.
        int maxHeight = AppManager.getInstance().getDisplayMetrics().heightPixels / 4;
        ((RecyclerView) dialog.findViewById(R.id.rvPrerequisiteEvent)).getLayoutParams().height = maxHeight;

        setUpCenterLayoutAndShowDialog(dialog, Gravity.CENTER);

        return dialog;
    }

    /**
     * All three buttons share the home_video_percentage_color tint. "No" calls its listener before
     * dismissing, while "Yes" and "Later" dismiss first.
     */
    public static void showAppStoreRatingDialog(Context context, RatingDialogListener listener) {
        SettingManager settingManager = SettingManager.getInstance();
        int color = settingManager.getTextColor();
        int buttonColor = ContextCompat.getColor(context, R.color.home_video_percentage_color);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_dialog_app_store_rating);

        TextView title = (TextView) dialog.findViewById(R.id.tvTitle);
        title.setTextColor(color);

        Button btnNo = dialog.findViewById(R.id.btnNo);
        btnNo.setTextColor(buttonColor);
        btnNo.setOnClickListener(view -> {
            listener.onNoClick();
            dialog.dismiss();
        });

        Button btnYes = dialog.findViewById(R.id.btnYes);
        btnYes.setTextColor(buttonColor);
        btnYes.setOnClickListener(view -> {
            dialog.dismiss();
            listener.onRateClick();
        });

        Button btnLater = dialog.findViewById(R.id.btnLater);
        btnLater.setTextColor(buttonColor);
        btnLater.setOnClickListener(view -> {
            dialog.dismiss();
            listener.onLaterClick();
        });

        setUpCenterLayoutAndShowDialog(dialog, Gravity.CENTER);
    }

    /**
     * Marks the guide as shown through AppManager before the dialog is built, so the record is
     * kept even if showing fails. It then opens a non-cancelable dialog at the bottom of the
     * screen with the user's avatar.
     */
    public static void showTimestampCommentGuideDialog(Context context) {
        AppManager.getInstance().updateShowTimestampCommentGuide();
        // The NoMarginDialog style is passed as the dialog theme.
        Dialog dialog = new Dialog(context, R.style.NoMarginDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        DialogTimestampCommentOnboardingBinding binding =
                DialogTimestampCommentOnboardingBinding.inflate(LayoutInflater.from(context));
        dialog.setContentView(binding.getRoot());
        binding.btnClose.setOnClickListener(view -> dialog.dismiss());
        ImageLoader
                .with(context)
                .placeholder(R.drawable.ic_avatar_placeholder)
                .load(AppManager.getInstance().getUserManager().getUser().getAvatar())
                .into(binding.ivUserAva);
        setUpCenterLayoutAndShowDialog(dialog, Gravity.BOTTOM);
    }

    /**
     * Copies the window's current attributes so everything except width, height and gravity keeps
     * its themed value. The dialog fills the screen width, takes its content's height and sits at
     * the given gravity.
     */
    private static void setUpCenterLayoutAndShowDialog(Dialog dialog, int gravity) {
        WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams();
        windowLayoutParams.copyFrom(dialog.getWindow().getAttributes());
        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowLayoutParams.gravity = gravity;

        // show() runs before the new attributes are applied, so they act on the window as it is
        // displayed.
        dialog.show();
        dialog.getWindow().setAttributes(windowLayoutParams);
    }

    /**
     * Joins key/value pairs into one line, for example ("Views ", "12") and ("Comments", "3") give
     * "Views: 12  Comments: 3". Both fields are cast to String, so other types throw
     * ClassCastException, and an empty list yields empty text.
     */
    public static CharSequence composeKeyValues(List<Pair> keyValues, int valueTextSize) {
        Resources resources = AppManager.getInstance().getAppContext().getResources();
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        for (Pair pair : keyValues) {
            // The comparison is by reference, so the double-space separator goes before every
            // entry except one that is the very object at index 0.
            if (pair != keyValues.get(0)) {
                ssb.append("  ");
            }
            // Labels are trimmed and given a colon only when none appears anywhere in them.
            String label = ((String) pair.first).trim();

            if (!label.contains(":")) {
                label += ":";
            }

            ColorStateList appearanceColors = ColorStateList.valueOf(resources.getColor(R.color.primaryTextColor));
            // valueTextSize goes straight into TextAppearanceSpan, which reads it as pixels, so
            // callers pass a pixel size rather than the scaled sizes the other builders use.
            TextAppearanceSpan appearanceSpan = new TextAppearanceSpan(null, Typeface.BOLD, valueTextSize, appearanceColors, null);
            SpannableString styledText = new SpannableString(label);
            styledText.setSpan(appearanceSpan, 0, label.length(), 0);
            ssb.append(styledText);
            ssb.append(" ");

            // The value follows a single space in the secondTextColor resource at normal weight.
            appearanceColors = ColorStateList.valueOf(resources.getColor(R.color.secondTextColor));
            appearanceSpan = new TextAppearanceSpan(null, 0, valueTextSize, appearanceColors, null);
            String value = (String) pair.second;
            styledText = new SpannableString(value);
            styledText.setSpan(appearanceSpan, 0, value.length(), 0);
            ssb.append(styledText);
        }

        return ssb;
    }

    /**
     * Fills a badge card: title, description, award date, thumbnail, earned-by text, inactive
     * marker, one view per criteria group and an optional LinkedIn row.
     */
    public static LayoutBadgeInformationBinding createBadgeViewBinding(Context context, Badge badge, boolean allowAddToLinkedIn) {
        LayoutBadgeInformationBinding binding =
                LayoutBadgeInformationBinding.inflate(LayoutInflater.from(context), null, false);

        binding.tvBadgeTitle.setText(badge.getTitle());
        binding.tvBadgeDescription.setText(badge.getDescription());
        // awardedOn is taken as seconds and multiplied by the long 1000L to get the milliseconds
        // Date expects, for example 1500000000 becomes 1500000000000, computed in long arithmetic.
        binding.tvAwardedDate.setText(
                String.format(
                        context.getString(R.string.badge_awarded_on),
                        DateTimeUtils.Companion.formatDate(new Date(badge.getAwardedOn() * 1000L), AppManager.currentLocale(context))
                )
        );
        ImageLoader
                .with(context)
                .load(badge.getThumbnailUrl())
                .placeholder(R.drawable.defaultthumb_huddle)
                .into(binding.ivBadgeThumbnail);
        binding.tvBadgeEarnedCount.setText(getBadgeTotalUsersEarnedText(context, badge));
        // The inactive label shows only when the badge is not active.
        binding.tvInactive.setVisibility(badge.isActive() ? View.GONE : View.VISIBLE);

        // Each criteria group gets its own centered, wrap-content view, added in list order.
        for (BadgeCriteriaGroup criteriaGroup : badge.getCriteriaGroups()) {
            BadgeCriteriaGroupView criteriaGroupView = new BadgeCriteriaGroupView(context);
            criteriaGroupView.init(criteriaGroup);
            criteriaGroupView.setContentGravity(Gravity.CENTER);
            criteriaGroupView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            binding.llProgramsCompleted.addView(criteriaGroupView);
        }

        // The LinkedIn row appears only if the badge is external, has a non-empty LinkedIn URL and
        // the caller allows it; a tap opens that URL in the browser.
        if (badge.isExternal() && badge.getLinkedInUrl() != null && !badge.getLinkedInUrl().isEmpty() && allowAddToLinkedIn) {
            binding.clAddToLinkedIn.setVisibility(View.VISIBLE);
            binding.clAddToLinkedIn.setOnClickListener(view -> {
                Utils.openLinkByBrowser(badge.getLinkedInUrl(), context);
            });
        } else {
            binding.clAddToLinkedIn.setVisibility(View.GONE);
        }

        return binding;
    }

    /**
     * Chooses among five phrasings. With a named user whose id is not 0, the current user gets the
     * "only you" or "you and N others" form and anyone else gets the "only NAME" or "NAME and N
     * others" form. Without those details only the others count is used. badge.getUser() must not
     * be null.
     */
    private static String getBadgeTotalUsersEarnedText(Context context, Badge badge) {
        if (badge.getUser().getName() != null && badge.getUser().getId() != 0) {
            boolean isMe = AppManager.getInstance().getUserManager().getUser().isMe(badge.getUser().getId());
            if (isMe) {
                // For example, the current user with 3 other earners gets the "you and others"
                // string formatted with 3, and with 0 gets the "only you" string.
                return badge.getTotalOtherUsersEarned() == 0 ? context.getString(R.string.badge_only_you_earned_this_badge) :
                        String.format(context.getString(R.string.badge_you_and_others_earned_this_badge), badge.getTotalOtherUsersEarned());
            } else {
                return badge.getTotalOtherUsersEarned() == 0 ? String.format(context.getString(R.string.badge_only_person_earned_this_badge), badge.getUser().getName()) :
                        String.format(context.getString(R.string.badge_user_and_others_earned_this_badge), badge.getUser().getName(), badge.getTotalOtherUsersEarned());
            }
        } else {
            return String.format(context.getString(R.string.badge_others_earned_this_badge), badge.getTotalOtherUsersEarned());
        }
    }

    /**
     * Shows a non-cancelable confirmation built with the AppCompat builder. Once it is shown it
     * swaps in the common dialog background and closes itself after 1000 ms.
     */
    public static void showSubmittedDialog(Context context, Runnable action) {
        androidx.appcompat.app.AlertDialog.Builder positiveDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
        DialogSubmittedBinding binding = DialogSubmittedBinding.inflate(LayoutInflater.from(context));
        positiveDialogBuilder.setView(binding.getRoot());
        positiveDialogBuilder.setCancelable(false);

        androidx.appcompat.app.AlertDialog dialog = positiveDialogBuilder.create();
        dialog.setOnShowListener(dialogInterface -> {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_common_dialog);

            // The delay is posted on the root view; the dialog is dismissed first and only then
            // does the optional action run, so a null action just closes the dialog.
            binding.getRoot().postDelayed(() -> {
                dialog.dismiss();
                if (action != null) {
                    action.run();
                }
            }, 1000);
        });
        dialog.show();
    }

    /**
     * Callback for two-button dialogs. Each dialog here dismisses itself before calling either
     * method.
     */
    public interface DialogListener {
        void onPositiveClick();

        void onCancelClick();
    }

    /**
     * Callback for the app-store rating dialog, with one method per button.
     */
    public interface RatingDialogListener {
        void onNoClick();

        void onRateClick();

        void onLaterClick();
    }
}

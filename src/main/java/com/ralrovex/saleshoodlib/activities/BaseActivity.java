/*
 * Gives the app's screens a common base. It wraps each screen's layout in a shared toolbar frame,
 * styles the status bar and toolbar from SettingManager, and drives the toolbar title, right-side
 * buttons and badge counts through the items held in mOptionMenu. While a screen is resumed it
 * listens for local notification broadcasts and shows a confirm dialog that records an analytics
 * event and routes to the matching screen; it also adds up time online across pause and resume. It
 * watches the application's connection status to show an offline banner and a timed back-online
 * banner. It also offers progress and error dialogs, fragment switching, storage permission
 * requests, mention suggestions, a rating prompt and a DownloadTask that saves a file and then
 * opens it locally or in the browser.
 */
package com.ralrovex.saleshoodlib.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.percolate.caffeine.ViewUtils;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.fragments.BaseFragment;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.ConnectionManager;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError;
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener;
import com.ralrovex.saleshoodlib.mention.MentionUser;
import com.ralrovex.saleshoodlib.mention.Mentions;
import com.ralrovex.saleshoodlib.mention.QueryListener;
import com.ralrovex.saleshoodlib.mention.RecyclerItemClickListener;
import com.ralrovex.saleshoodlib.mention.SuggestionsListener;
import com.ralrovex.saleshoodlib.mention.UsersAdapter;
import com.ralrovex.saleshoodlib.models.ChannelEvent;
import com.ralrovex.saleshoodlib.models.eventBus.AlertNumbersEvent;
import com.ralrovex.saleshoodlib.ui.huddle.HuddleUtils;
import com.ralrovex.saleshoodlib.ui.pitch.submission.PitchSubmissionActivity;
import com.ralrovex.saleshoodlib.ui.user.BadgeDetailDialogFragment;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.LayoutFactory;
import com.ralrovex.saleshoodlib.utils.SHApplication;
import com.ralrovex.saleshoodlib.utils.SHRouterUtils;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.utils.analytics.AnalyticsFactory;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;
import com.ralrovex.shcomponents.utils.asynctask.JavaAsyncTask;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses supply screenName and should call one of the setContentView overloads early, because
 * that call finds the toolbar and wires the action bar and the connection banner. Several toolbar
 * helpers return early while toolbar or mOptionMenu is still null, so calls made before the layout
 * and menu exist are ignored.
 */
public abstract class BaseActivity extends AppCompatActivity
        implements ChannelEvent.IChannel, QueryListener, SuggestionsListener {

    /**
     * Request code sent with the combined read and write storage permission request in
     * requestPermission.
     */
    public static final int MULTIPLE_REQUEST_CODE = 121;

    /**
     * Set in onCreateOptionsMenu. Items are addressed by position: 0, 1 and 2 are the right-side
     * action slots (see NavRightActionIndex), and their action views hold iconButton,
     * tvBadgeNumber and viewBadgeNumber.
     */
    protected Menu mOptionMenu;
    /**
     * The container inside the toolbar frame that holds the subclass layout. It stays null until a
     * setContentView overload runs, and onPause passes it to Utils to stop any playing media.
     */
    protected ViewGroup contentViewGroup = null;
    /**
     * One shared progress dialog for every show method. A new dialog is created only when none is
     * showing, so a second call while one is visible keeps the first message.
     */
    protected ProgressDialog mProgressBar;
    /**
     * Created by setupMentionsList and filled by onQueryReceived, so initMention must run before
     * mention queries arrive.
     */
    protected UsersAdapter usersAdapter;
    protected Toolbar toolbar;

    /**
     * Last status seen by the connection observer. Comparing a new status with it tells whether
     * the app has just come back from OFFLINE.
     */
    private ConnectionManager.ConnectionStatus latestConnectionStatus;
    /**
     * Pending delayed runnable that hides the back-online banner. It is non-null only while such a
     * hide is scheduled, which is how showOnlineView avoids stacking banners.
     */
    private @Nullable Runnable hideOnlineViewTask;
    /**
     * Handler on the main looper, so the delayed hide touches connectionStatusView on the UI
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Mentions mentions;
    private TextView connectionStatusView;
    /**
     * Static, so every activity instance shares it. Once one screen shows the back-online banner,
     * another screen handling the same ONLINE update takes the else branch, hides its banner and
     * resets the flag.
     */
    private static boolean isOnlineBackViewShowed;
    
    /**
     * Three seconds that the back-online banner stays up before the posted hide task runs.
     */
    private static final int ONLINE_VIEW_VISIBLE_DURATION_IN_MS = 3000;

    /**
     * Registered in onResume and unregistered in onPause, so only the foreground screen reacts to
     * notification broadcasts. For each known type it shows a confirm dialog whose View button
     * first tracks the open-notification event and then opens the target; Badge opens the badge
     * detail without a dialog, and unknown types are ignored.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null
                    && "ACTION_BROADCAST_NOTIFICATION".equalsIgnoreCase(
                    intent.getAction())) {
                // The raw notification payload is passed into each View listener and used only for
                // the analytics event when the user taps View.
                HashMap<String, String> map = (HashMap<String, String>)intent.getSerializableExtra(
                        "EXTRA_FCM_DATA_PAYLOAD");
                String type = intent.getStringExtra("type");
                String message = intent.getStringExtra("message");
                String dataId = intent.getStringExtra("id");
                String alertId = intent.getStringExtra("alertId");

                String notificationsTitle = getResources().getString(R.string.tab_notifications);
                String cancel = getResources().getString(R.string.general_cancel);
                String view = getResources().getString(R.string.general_view);

                SHRouterUtils router = SHRouterUtils.INSTANCE;
                // This type builds an explicit Intent instead of using the router. The pitch id,
                // the submission id (taken from the id extra) and the alert id go in as String
                // extras, and the target's onCreate picks up AlertId.
                if ("pitchsubmission".equalsIgnoreCase(type)) {
                    final String pitchId = intent.getStringExtra("pitchId");
                    LayoutFactory.showConfirmDialogWithCustomTitle(BaseActivity.this, notificationsTitle, message, cancel,
                            view, new OnViewNotificationClickListener(map, (dialogInterface, i) -> {
                                Intent pitchSubmission = new Intent(BaseActivity.this, PitchSubmissionActivity.class);
                                pitchSubmission.putExtra("KEY_PITCH_ID", pitchId);
                                pitchSubmission.putExtra("KEY_SUBMISSION_ID", dataId);
                                pitchSubmission.putExtra("AlertId", alertId);
                                startActivity(pitchSubmission);
                            }), null);
                } else if ("Deal".equalsIgnoreCase(type)
                        || "Story".equalsIgnoreCase(type)) {
                    LayoutFactory.showConfirmDialogWithCustomTitle(BaseActivity.this, notificationsTitle, message, cancel,
                            view, new OnViewNotificationClickListener(map, (dialogInterface, i) -> {
                                // Deal and Story both open the story video screen. The id strings
                                // are parsed only when View is tapped, not when the broadcast
                                // arrives.
                                router.openStoryVideo(BaseActivity.this,
                                    Integer.parseInt(dataId),
                                    Integer.parseInt(alertId),
                                    true);
                        }), null);
                } else if ("HuddleEvent".equalsIgnoreCase(type)) {
                    LayoutFactory.showConfirmDialogWithCustomTitle(BaseActivity.this, notificationsTitle, message, cancel,
                            view, new OnViewNotificationClickListener(map, (dialog, which) -> router.openHuddleEvent(BaseActivity.this, Integer.parseInt(dataId), Integer.parseInt(alertId), true)), null);
                } else if ("EventPitch".equalsIgnoreCase(type)) {
                    // EventPitch needs the event pitch and uploader ids as well as dataId and
                    // alertId, all read as strings and parsed on tap.
                    String eventPitchId = intent.getStringExtra("eventPitchId");
                    String uploaderId = intent.getStringExtra("uploaderId");
                    LayoutFactory.showConfirmDialogWithCustomTitle(BaseActivity.this, notificationsTitle, message, cancel,
                            view, new OnViewNotificationClickListener(map, (dialog, which) -> router.openPitchSubmissionDetail(BaseActivity.this,
                            Integer.parseInt(dataId),
                            Integer.parseInt(eventPitchId),
                            Integer.parseInt(uploaderId),
                            Integer.parseInt(alertId),
                            true)), null);
                } else if ("EventExercise_AnswerDetail".equalsIgnoreCase(type)) {
                    // These two ids arrive as int extras and default to 0, unlike the String ids
                    // in the other branches, which are parsed.
                    int huddleModuleId = intent.getIntExtra("KEY_HUDDLE_MODULE_ID", 0);
                    int answerId = intent.getIntExtra("KEY_ANSWER_ID", 0);
                    LayoutFactory.showConfirmDialogWithCustomTitle(BaseActivity.this, notificationsTitle, message, cancel,
                            view, new OnViewNotificationClickListener(map, (dialog, which) -> router.openExerciseSubmission(BaseActivity.this,
                            huddleModuleId,
                            answerId,
                            Integer.parseInt(alertId),
                            true)), null);
                } else if ("TestSubmission".equalsIgnoreCase(type)
                        && intent.hasExtra("eventTestId")) {
                    // The type alone is not enough: without an eventTestId extra no dialog
                    // appears. The router receives the test id, the data id and a fixed 0.
                    final String eventTestId = intent.getStringExtra("eventTestId");
                    LayoutFactory.showConfirmDialogWithCustomTitle(BaseActivity.this, notificationsTitle, message, cancel,
                            view, new OnViewNotificationClickListener(map, (dialog, which) ->
                            router.openTestSubmission(BaseActivity.this, Integer.parseInt(eventTestId), Integer.parseInt(dataId), 0, true)), null);
                } else if ("Material".equalsIgnoreCase(type)) {
                    // Material passes false before the final true, while the other router calls
                    // here pass only true.
                    LayoutFactory.showConfirmDialogWithCustomTitle(BaseActivity.this, notificationsTitle, message,
                            cancel,
                            view,
                            new OnViewNotificationClickListener(map, (dialog, which) -> router.openMaterial(BaseActivity.this,
                                    Integer.parseInt(dataId),
                                    Integer.parseInt(alertId),
                                    false,
                                    true)), null);
                } else if ("Badge".equalsIgnoreCase(type)) {
                    // A missing extra defaults to -1, which showBadgeDetail treats as nothing to
                    // show. No dialog is shown and no open-notification event is tracked for
                    // badges.
                    int badgeId = intent.getIntExtra("KEY_BADGE_ID", -1);
                    int userId = intent.getIntExtra("UserId", -1);
                    showBadgeDetail(badgeId, userId, true);
                } else if (HuddleUtils.Companion.isHuddleModuleEvent(type)) {
                    // This check comes after the named types, so a type matched earlier never
                    // reaches it. The raw type string is passed on to the router together with the
                    // huddle event id.
                    String huddleEventId = intent.getStringExtra("huddleEventId");
                    LayoutFactory.showConfirmDialogWithCustomTitle(BaseActivity.this, notificationsTitle, message, cancel,
                            view, new OnViewNotificationClickListener(map, (dialog, which) ->
                            router.openHuddleModule(BaseActivity.this, Integer.parseInt(huddleEventId),
                                    Integer.parseInt(dataId), type, Integer.parseInt(alertId), true)), null);
                }
            }
        }
    };
    /**
     * The DownloadTask constructor sets this, so it always refers to the most recently created
     * task; cancelProgressDialog cancels it.
     */
    private DownloadTask downloadDocumentTask = null;
    /**
     * Maps the three buttons of the rating dialog to the choice strings sent to the server: rated,
     * never and later.
     */
    protected LayoutFactory.RatingDialogListener ratingDialogListener = new LayoutFactory.RatingDialogListener() {
        @Override
        public void onRateClick() {
            updateUserRatingDialogChoice("rated");
        }

        @Override
        public void onNoClick() {
            updateUserRatingDialogChoice("never");
        }

        @Override
        public void onLaterClick() {
            updateUserRatingDialogChoice("later");
        }
    };

    /**
     * Positions of the three right-side menu items, used as the type or position argument of the
     * toolbar helpers. START (0) is the icon slot of the four-argument setupNavRightActionBar,
     * CENTER (1) is its leftIcon slot, and END (2) carries the title and right icon.
     */
    protected interface NavRightActionIndex {
        int START = 0;
        int CENTER = 1;
        int END = 2;
    }

    /**
     * Wraps the View button's listener so the open-notification event is tracked with the payload
     * before the wrapped listener starts navigation.
     */
    private class OnViewNotificationClickListener implements DialogInterface.OnClickListener {

        private final Map<String, String> fcmDataPayload;
        private final DialogInterface.OnClickListener listener;

        OnViewNotificationClickListener(Map<String, String> payload, DialogInterface.OnClickListener listener) {
            this.fcmDataPayload = payload;
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int i) {
            trackOpenNotificationEvent(fcmDataPayload);

            listener.onClick(dialog, i);
        }
    }

    /**
     * Used as the log tag in logError and, when non-empty, as the analytics screen name reported
     * on every onResume.
     */
    public abstract String screenName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window is styled before super.onCreate, so its status bar flags are already set when
        // the base classes build the window.
        setupStatusBarColor(this);
        super.onCreate(savedInstanceState);

        // MARK ALERT AS VIEWED
        if (getIntent().hasExtra("AlertId")) {
            // Screens opened from a notification carry "AlertId" (a String from the pitch submission
            // intent above, an Int from the router), so opening such a screen marks the alert viewed on the server.
            markAlertAsViewed(String.valueOf(getIntent().getExtras().get("AlertId")));
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setupStatusBarColor(Activity activity) {
        // Below Lollipop, setStatusBarColor does not exist, so the status bar keeps the system
        // default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        Window window = activity.getWindow();
        // Translucent status has to be cleared and system bar background drawing enabled, or the
        // colour set below has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(getStatusBarColor());
            // The light-status-bar flag is set only when the colour is exactly white, which gives
            // dark icons on white. Any other colour writes 0, which clears all system UI flags and
            // keeps light icons.
            int flags = getStatusBarColor() == Color.WHITE ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0;
            window.getDecorView().setSystemUiVisibility(flags);
        } else {
            // On API 21 and 22 there is no light-icon flag, so these versions use a black bar with
            // the default icons whatever getStatusBarColor returns.
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @ColorInt
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    public SpannableStringBuilder createRalroVexCopyrights() {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

        StyleSpan fontSpannable = new StyleSpan(android.graphics.Typeface.BOLD);
        spanBuilder.append("© " + getString(R.string.ownership_copyright_by));

        int from = spanBuilder.length();
        spanBuilder.append(" " + getString(R.string.ownership_company) + ".");

        spanBuilder.setSpan(fontSpannable, from, spanBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.append(" " + getString(R.string.ownership_right_reserved));

        return spanBuilder;
    }

    /**
     * Hides the home button, the logo and the default title, because the toolbar layout supplies
     * its own title and logo views. The final background depends on whether SettingManager lists
     * this screen as one with a logo.
     */
    protected void setupActionBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(SettingManager.getInstance()
                .getNavBackgroundColorHasLogo()));
        // LOGO
        if (SettingManager.getInstance().isScreenHavingLogoInNavigationBar(getClass()
                .getSimpleName()
        )) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(SettingManager.getInstance()
                    .getNavBackgroundColorHasLogo()));
        } else {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(SettingManager.getInstance()
                    .getNavBackgroundColorWithoutLogo()));
        }
    }

    /**
     * Recolours every item that has an action view each time the menu is prepared, then lets
     * subclasses adjust items in setupMenuItems. Each such action view is expected to contain
     * iconButton, tvBadgeNumber and viewBadgeNumber.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getActionView() != null) {
                Button iconButton = (Button) menu.getItem(i)
                        .getActionView()
                        .findViewById(R.id.iconButton);
                TextView tvBadgeNumber = (TextView) menu.getItem(i)
                        .getActionView()
                        .findViewById(R.id.tvBadgeNumber);
                ViewGroup viewBadge = (ViewGroup) menu.getItem(i)
                        .getActionView()
                        .findViewById(R.id.viewBadgeNumber);

                iconButton.setTextColor(SettingManager.getInstance()
                        .getNavTextColorWithoutLogo());

                tvBadgeNumber.setTextColor(SettingManager.getInstance()
                        .getNavBackgroundColorWithoutLogo());

                // The badge background drawable is tinted with the nav icon colour, and the badge
                // text uses the nav background colour so the number stands out against it.
                viewBadge.setBackground(Utils.changeDrawableColor(this,
                        R.drawable.bg_badge,
                        SettingManager.getInstance().getNavIconColorWithoutLogo()));
            }
        }
        setupMenuItems();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Hook that runs after the base recolouring on every menu preparation, so a subclass's changes
     * here are not overwritten by it.
     */
    protected void setupMenuItems() {
        // TO OVERRIDE
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Until this runs, mOptionMenu is null, and the toolbar helpers that check it ignore calls
        // made earlier, for example from onCreate.
        mOptionMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns null until a setContentView overload has found the toolbar.
     */
    public ViewGroup navigationView() {
        return toolbar;
    }

    /**
     * Loads the configured logo URL through ImageLoader, or uses the bundled ic_nav_logo when the
     * URL is null or empty.
     */
    protected void displayLogoOnActionBar() {
        if (toolbar == null) {
            return;
        }
        ImageView imageView = (ImageView) toolbar.findViewById(R.id.imgLogo);
        imageView.setVisibility(View.VISIBLE);
        String urlLogo = SettingManager.getInstance().getNavLogo();
        if (!TextUtils.isEmpty(urlLogo)) {
            ImageLoader.with(this).load(urlLogo).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.ic_nav_logo);
        }
    }

    public void setActionBarBackground(Drawable drawable) {
        if (getSupportActionBar() == null) {
            return;
        }
        getSupportActionBar().setBackgroundDrawable(drawable);
    }

    /**
     * When shouldShow is true, only the CENTER item's visibility changes, following
     * shouldShowLeft. When it is false, only the navigation icon is removed and the menu items
     * stay as they were.
     */
    public void showActionButtons(boolean shouldShow, boolean shouldShowLeft) {
        if (mOptionMenu == null) {
            return;
        }
        if (shouldShow) {
            mOptionMenu.getItem(1).setVisible(shouldShowLeft);
        } else {
            toolbar.setNavigationIcon(null);
        }
    }

    protected void setupNavLeftActionBar(String title, Drawable icon) {
        toolbar.setNavigationIcon(icon);
    }

    /**
     * First sets up CENTER and END through the three-argument overload, using returnIcon and
     * onHomeIcon. Then it shows START only when icon is non-null and uses that icon as the
     * button's start drawable.
     */
    public void setupNavRightActionBar(String title, Drawable icon, Drawable returnIcon,
            Drawable onHomeIcon) {
        if (toolbar == null || mOptionMenu == null) {
            return;
        }

        setupNavRightActionBar(title, returnIcon, onHomeIcon);

        boolean shouldShow = (icon != null);
        mOptionMenu.getItem(0).setVisible(shouldShow);
        if (shouldShow) {
            Button btn = (Button) mOptionMenu.getItem(0)
                    .getActionView()
                    .findViewById(R.id.iconButton);
            btn.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
    }

    public void setupNavRightActionBar(String title, Drawable leftIcon, Drawable rightIcon) {
        if (toolbar == null || mOptionMenu == null) {
            return;
        }
        // END shows when there is a title, a right icon, or both. With a title the icon sits after
        // the text; with no title the icon becomes the start drawable of an icon-only button.
        boolean shouldShow = (!TextUtils.isEmpty(title) || rightIcon != null);
        mOptionMenu.getItem(2).setVisible(shouldShow);
        if (shouldShow) {
            Button btn = (Button) mOptionMenu.getItem(2)
                    .getActionView()
                    .findViewById(R.id.iconButton);
            btn.setText(title);
            btn.setTextAppearance(this, R.style.ToolbarRightButtonTextStyle);
            if (!TextUtils.isEmpty(title)) {
                btn.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null);
            } else {
                btn.setCompoundDrawablesWithIntrinsicBounds(rightIcon, null, null, null);
            }
        }

        // CENTER is shown only for a non-null leftIcon and hidden otherwise, so passing null hides
        // a previously shown CENTER button.
        shouldShow = (leftIcon != null);
        mOptionMenu.getItem(1).setVisible(shouldShow);
        if (shouldShow) {
            Button btn = (Button) mOptionMenu.getItem(1)
                    .getActionView()
                    .findViewById(R.id.iconButton);
            btn.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
        }
    }

    /**
     * type is a NavRightActionIndex position. The button's start drawable is always replaced, so
     * passing null for leftIcon removes the icon.
     */
    public void setEnableRightButton(boolean enable, int type, Drawable leftIcon) {
        Button btn = (Button) mOptionMenu.getItem(type)
                .getActionView()
                .findViewById(R.id.iconButton);
        btn.setEnabled(enable);
        btn.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
    }

    public void hideNavRightButton(int type) {
        if (mOptionMenu == null) {
            return;
        }
        mOptionMenu.getItem(type).setVisible(false);
        // Also removes the button's click listener, so a hidden item does not keep its old
        // handler.
        setNavRightActionListener(type, null);
    }

    /**
     * The listener is attached only when a navigation icon is already set, so call
     * setupNavLeftActionBar first or the listener is silently dropped.
     */
    protected void setNavLeftActionListener(final View.OnClickListener listener) {
        if (toolbar.getNavigationIcon() != null) {
            toolbar.setNavigationOnClickListener(listener);
        }
    }

    public void setNavRightActionListener(int type, View.OnClickListener listener) {
        if (mOptionMenu == null) {
            return;
        }
        Button btn = (Button) mOptionMenu.getItem(type)
                .getActionView()
                .findViewById(R.id.iconButton);
        btn.setOnClickListener(listener);
    }

    /**
     * Any count above zero shows the badge with the number as text, for example 5 shows "5". Zero
     * or a negative count hides the badge.
     */
    protected void setBadgeNumberOnNavigationBar(int number, final int positionMenuItem) {
        if (mOptionMenu == null) {
            return;
        }
        TextView tvBadgeNumber = (TextView) mOptionMenu.getItem(positionMenuItem)
                .getActionView()
                .findViewById(R.id.tvBadgeNumber);
        ViewGroup viewBadge = (ViewGroup) mOptionMenu.getItem(positionMenuItem)
                .getActionView()
                .findViewById(R.id.viewBadgeNumber);
        if (number > 0) {
            viewBadge.setVisibility(View.VISIBLE);
            tvBadgeNumber.setText(number + "");
        } else {
            viewBadge.setVisibility(View.GONE);
        }
    }

    /**
     * start and end are drawable resource ids, with 0 meaning none. They are placed on either side
     * of the title with tiny_space padding between them and the text.
     */
    public void setScreenTitleDrawable(int start, int end) {
        if (toolbar == null || toolbar.findViewById(R.id.tv_screentitle) == null) {
            return;
        }
        TextView tvScreenTitle = (TextView) toolbar.findViewById(R.id.tv_screentitle);
        tvScreenTitle.setCompoundDrawablesWithIntrinsicBounds(start, 0, end, 0);
        tvScreenTitle.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.tiny_space));
    }

    /**
     * Makes the title view visible and colours it with the nav text colour for screens without a
     * logo, whatever the screen's logo setting.
     */
    public void setScreenTitle(String title) {
        if (toolbar == null || toolbar.findViewById(R.id.tv_screentitle) == null) {
            return;
        }
        toolbar.findViewById(R.id.tv_screentitle).setVisibility(View.VISIBLE);
        ((TextView) toolbar.findViewById(R.id.tv_screentitle)).setTextColor(SettingManager.getInstance()
                .getNavTextColorWithoutLogo());
        ((TextView) toolbar.findViewById(R.id.tv_screentitle)).setText(title);
    }

    /**
     * The title the toolbar shows, or null when this screen's toolbar has no title view.
     */
    public String getScreenTitle() {
        if (toolbar == null || toolbar.findViewById(R.id.tv_screentitle) == null) {
            return null;
        }
        return ((TextView) toolbar.findViewById(R.id.tv_screentitle)).getText().toString();
    }

    /**
     * Same as the single-argument version, except that the caller's colour replaces the
     * SettingManager colour.
     */
    public void setScreenTitle(String title, @ColorInt int color) {
        if (toolbar == null || toolbar.findViewById(R.id.tv_screentitle) == null) {
            return;
        }
        toolbar.findViewById(R.id.tv_screentitle).setVisibility(View.VISIBLE);
        ((TextView) toolbar.findViewById(R.id.tv_screentitle)).setTextColor(color);
        ((TextView) toolbar.findViewById(R.id.tv_screentitle)).setText(title);
    }

    /**
     * Applies a text appearance style resource instead of a SettingManager colour, so the style
     * decides the colour and size.
     */
    public void setScreenTitleWithStyle(String title, int style) {
        if (toolbar == null || toolbar.findViewById(R.id.tv_screentitle) == null) {
            return;
        }
        toolbar.findViewById(R.id.tv_screentitle).setVisibility(View.VISIBLE);
        TextViewCompat.setTextAppearance(((TextView) toolbar.findViewById(R.id.tv_screentitle)),
                style);
        ((TextView) toolbar.findViewById(R.id.tv_screentitle)).setText(title);
    }

    @Override
    public void setContentView(int viewResId) {
        // Every subclass layout is inflated into the container of activity_toolbar_framelayout,
        // which provides the toolbar and the connection banner; initContentViews then wires them.
        super.setContentView(R.layout.activity_toolbar_framelayout);
        contentViewGroup = (ViewGroup) findViewById(R.id.container);
        LayoutInflater.from(this).inflate(viewResId, contentViewGroup);
        initContentViews();
    }


    @Override
    public void setContentView(View view) {
        super.setContentView(R.layout.activity_toolbar_framelayout);
        contentViewGroup = (ViewGroup) findViewById(R.id.container);
        // A view passed in directly fills the whole container.
        contentViewGroup.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        initContentViews();
    }

    /**
     * With containToolbar false, the given view replaces the shared frame. initContentViews still
     * looks up the container, toolbar and connectionStatus ids inside that view.
     */
    protected void setContentView(View view, boolean containToolbar) {
        if (containToolbar) {
            setContentView(view);
        } else {
            super.setContentView(view);
            contentViewGroup = (ViewGroup) findViewById(R.id.container);
            initContentViews();
        }
    }

    private void initContentViews() {
        // The toolbar has to be found before setupActionBar, which hands it to
        // setSupportActionBar. The logo step and the banner step come after that.
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setupActionBar();

        // LOGO
        if (SettingManager.getInstance().isScreenHavingLogoInNavigationBar(getClass()
                .getSimpleName()
        )) {
            displayLogoOnActionBar();
        }

        setUpConnectionBanner();
    }

    /**
     * The example shows how the observer's updates drive the banner. OFFLINE shows the offline
     * banner. A following ONLINE finds the previous status was OFFLINE and the shared flag false,
     * so the back-online banner shows for three seconds. Another ONLINE then finds the previous
     * status was ONLINE, so it hides the banner and resets the flag.
     */
    private void setUpConnectionBanner() {
        connectionStatusView = findViewById(R.id.connectionStatus);

        if (shouldShowConnectionStatusView()) {
            SHApplication application = (SHApplication) getApplication();
            application.getConnectionManager()
                    .getOnConnectionStatusChanged()
                    .observe(this, connectionStatus -> {
                        // Computed from the previous status before the next line overwrites it, so
                        // these two lines must stay in this order.
                        boolean shouldShowOnlineView =
                                this.latestConnectionStatus == ConnectionManager.ConnectionStatus.OFFLINE;
                        this.latestConnectionStatus = connectionStatus;

                        // A null status is still stored first, so it clears the memory of OFFLINE,
                        // and a following ONLINE only hides the banner instead of announcing the
                        // return.
                        if (connectionStatus == null) {
                            // Do nothing...
                            return;
                        }

                        if (connectionStatus == ConnectionManager.ConnectionStatus.ONLINE) {
                            if (shouldShowOnlineView && !isOnlineBackViewShowed) {
                                showOnlineView();
                                isOnlineBackViewShowed = true;
                            } else {
                                hideConnectionStatusView();
                                isOnlineBackViewShowed = false;
                            }
                        } else {
                            showOfflineView();
                            isOnlineBackViewShowed = false;
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        // Stops this activity receiving channel events from the event manager before it is
        // destroyed.
        AppManager.getInstance().getEventManager().removeListener(this);
        super.onDestroy();
    }

    /**
     * Stops media inside the content and adds the time since the last onResume to the stored
     * online total. For example, resuming at 10 000 ms and pausing at 70 000 ms adds 60 000. It
     * then unregisters the notification receiver and, after super.onPause, starts the activity
     * transition timer.
     */
    @Override
    protected void onPause() {
        Utils.stopPlayMediaInView(contentViewGroup, true);

        // Record the time user online each page visit
        if (AppManager.getInstance().getUserManager().isUserHasLoggedIn()) {
            long diffTime = System.currentTimeMillis() - AppManager.getInstance().getStartOnlineTime();

            long onlineTime = AppManager.getInstance().loadOnlineTime();
            onlineTime += diffTime;

            AppManager.getInstance().saveOnlineTime(onlineTime);
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onPause();
        AppManager.getInstance().startActivityTransitionTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The start time is recorded only for a logged-in user, matching the same check that
        // guards the addition in onPause.
        if (AppManager.getInstance().getUserManager().isUserHasLoggedIn()) {
            AppManager.getInstance().setStartOnlineTime(System.currentTimeMillis());
        }

        // When moving between screens of the app, one screen's onPause starts the transition timer
        // and the next screen's onResume stops it here.
        AppManager.getInstance().stopActivityTransitionTimer();

        if (!TextUtils.isEmpty(screenName())) {
            AnalyticsFactory.screenName(screenName());
        }

        // Matches the unregister call in onPause, so the receiver is registered only while the
        // screen is resumed.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("ACTION_BROADCAST_NOTIFICATION"));
    }

    public void showProgress(String message) {
        // When a dialog is already showing, this call is ignored and the old message stays.
        if (mProgressBar == null || !mProgressBar.isShowing()) {
            mProgressBar = ProgressDialog.show(this, null, message);
        }
    }

    public void showLoadingText() {
        if (mProgressBar == null || !mProgressBar.isShowing()) {
            mProgressBar = ProgressDialog.show(this, null, getString(R.string.general_spinner_loading));
        }
    }

    /**
     * With isShowCancel, builds a cancelable horizontal dialog that starts indeterminate;
     * DownloadTask.onProgressUpdate later switches it to a 0 to 100 bar. Cancelling the dialog
     * calls cancelProgressDialog, which cancels the current download task.
     */
    public void showProgress(String message, boolean isShowCancel) {
        if (mProgressBar == null || !mProgressBar.isShowing()) {
            if (isShowCancel) {
                mProgressBar = new ProgressDialog(this);
                mProgressBar.setMessage(message);
                mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressBar.setIndeterminate(true);
                mProgressBar.setCancelable(true);
                mProgressBar.setOnCancelListener(dialog -> cancelProgressDialog());
                mProgressBar.show();
            } else {
                mProgressBar = ProgressDialog.show(this, null, message);
            }
        }
    }

    /**
     * The dialog is already closing when this runs from its cancel listener, so this only cancels
     * the download; the task's onCancelled then calls hideProgress.
     */
    public void cancelProgressDialog() {
        if(downloadDocumentTask != null)
        {
            downloadDocumentTask.cancel(true);
        }
    }

    public void hideProgress() {
        if (mProgressBar != null && mProgressBar.isShowing()) {
            mProgressBar.dismiss();
        }
    }

    /**
     * The same message goes to the Android log and to the app's own Log helper, both tagged with
     * screenName.
     */
    public void logError(String error) {
        Log.e(screenName(), error);
        com.ralrovex.saleshoodlib.utils.Log.e(screenName(), error);
    }

    public void showError(String error) {
        // No dialog is shown for an activity that is finishing, since its window may already be on
        // its way out. The same guard applies to both callback variants below.
        if (!isFinishing()) {
            LayoutFactory.showErrorDialog(this, error);
        }
    }

    public void showErrorWithCallback(String error, DialogInterface.OnClickListener listener) {
        if (!isFinishing()) {
            LayoutFactory.showErrorDialogWithCallback(this, error, listener);
        }
    }

    public void showErrorWithCallbackAndPreventBackPress(String error,
            DialogInterface.OnClickListener listener) {
        if (!isFinishing()) {
            LayoutFactory.showErrorDialogWithCallbackAndPreventBackPress(this, error, listener);
        }
    }

    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * By default channel events are ignored; subclasses override this to react to them.
     */
    @Override
    public void onDispatch(ChannelEvent event) {

    }

    /**
     * Opens the file with a viewer that handles its MIME type. If none is installed, a
     * non-cancelable dialog offers a store search for a dot followed by the extension, so "pdf"
     * searches ".pdf".
     */
    protected void openLocalDocument(String path, String mimetype, String extension) {
        // Open local document
        if (hasApplicationToOpenFile(path, mimetype)) {
            try {
                File file = new File(path);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), mimetype);
                startActivity(intent);
            } catch (Exception e) {
                // Any failure while starting the viewer shows a long toast with the path inserted
                // into the error string.
                Toast.makeText(this,
                        String.format(getString(R.string.general_error_cannot_open_file), path),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            AlertDialog.Builder builder = LayoutFactory.createAlertDialogBuilder(this);
            builder.setTitle(getString(R.string.general_error));
            builder.setMessage(getString(R.string.general_error_cannot_open_extension));

            builder.setCancelable(false)
                    .setPositiveButton(R.string.general_ok, (dialog, which) -> {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/search?q=." + extension
                        )));
                    })
                    .setNegativeButton(R.string.general_cancel, (dialog, which) -> dialog.cancel());

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Builds the same ACTION_VIEW intent as openLocalDocument and returns true only if at least
     * one activity resolves it; an empty list gives false.
     */
    public boolean hasApplicationToOpenFile(String path, String mimetype) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimetype);

        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> activities =
                packageManager.queryIntentActivities(intent, PackageManager.GET_SIGNATURES);
        return activities.size() != 0;
    }

    /**
     * Turns a picked Uri into a file path where it can. Document URIs are resolved by provider,
     * other content URIs through their _data column and file URIs by their path; anything else,
     * and any document provider not handled here, gives null.
     */
    public static String getPath(Context context, Uri uri) {
        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // External storage document ids have the form volume:relative path.
                // "primary:Download/a.pdf" gives the external storage directory followed by
                // "/Download/a.pdf".
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                // A volume other than primary falls through and returns null.
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                // The downloads document id is read as a number and appended to the public
                // downloads content URI, and the file path is read from that row.
                String id = DocumentsContract.getDocumentId(uri);
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                return getDataColumn(context, contentUri, null, null);
            } else if (isMediaDocument(uri)) {
                // A media document id such as "image:42" gives the type "image" and the row id
                // "42", which is looked up with _id=? in the matching external media table.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String mediaType = split[0];
                Uri contentUri = null;
                if ("image".equals(mediaType)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(mediaType)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(mediaType)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            if (isGooglePhotosUri(uri)) {
                // For this photos provider the last path segment is returned as it is, without a
                // query.
                return uri.getLastPathSegment();
            }
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Queries only the _data column and returns the first row's value. It returns null when the
     * cursor is null or empty, and the finally block closes the cursor on every path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {"_data"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * These four checks identify a document provider only by comparing the URI authority exactly.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * Replaces whatever is in the container and tags the fragment with its screenName. Pending
     * transactions run at once, so the fragment is attached when this method returns.
     */
    protected void showFragment(BaseFragment fragment, int containerId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(containerId, fragment, fragment.screenName());
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    protected void hideFragment(BaseFragment fragment, int containerId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(fragment);
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Removes the fragment currently in the container and returns true, or returns false when the
     * container is empty. Unlike the show methods it does not run pending transactions, so the
     * removal happens later.
     */
    protected boolean removeFragment(int containerId) {
        boolean isRemoved = false;
        if (getSupportFragmentManager().findFragmentById(containerId) != null) {
            getSupportFragmentManager().beginTransaction().remove(
                    getSupportFragmentManager().findFragmentById(containerId)).commit();
            isRemoved = true;
        }
        return isRemoved;
    }

    /**
     * Looking the fragment up by its screenName tag decides between show (already added) and add,
     * so fragments switched this way need distinct screenName values. The old fragment is hidden
     * in the same transaction.
     */
    protected void showFragment(BaseFragment fragment, BaseFragment oldFragment, int containerId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (getSupportFragmentManager().findFragmentByTag(fragment.screenName()) != null) {
            ft.show(fragment);
        } else {
            ft.add(containerId, fragment, fragment.screenName());
        }
        ft.hide(oldFragment);
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Returns true only when both external storage read and write permissions are granted.
     */
    protected boolean isPermissionAllowed() {
        boolean hasReadPermission =
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
        boolean hasWritePermission =
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
        return hasReadPermission && hasWritePermission;
    }

    protected void requestPermission() {
        // The rationale is queried but no explanation is shown; the permissions are always requested.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE
        )) {
            ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            );
        }
        // Both permissions are requested together under MULTIPLE_REQUEST_CODE, and the result
        // comes back through the activity's permission result callback.
        ActivityCompat.requestPermissions(this,
                new String[]
                        {Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                MULTIPLE_REQUEST_CODE);
    }

    /**
     * On success posts a sticky AlertNumbersEvent("Decrease"), so subscribers that register later
     * still receive the decrement.
     */
    protected void markAlertAsViewed(String alertId) {
        AppManager.getInstance()
                .getCommService()
                .markAlertViewed("ALERT_TAG", alertId, new DataResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Update alert number in menu
                        EventBus.getDefault()
                                .postSticky(new AlertNumbersEvent("Decrease"));
                    }

                    @Override
                    public void onError(NetworkResponseError responseError, boolean isCancelled) {
                        // Do nothings because this task happen in background
                    }
                });
    }

    protected int getSecondaryTextColor() {
        return SettingManager.getInstance().getSecondaryTextColor();
    }

    protected int getPrimaryTextColor() {
        return SettingManager.getInstance().getTextColor();
    }

    public void initMention() {
        setupMentionsList();
    }

    /**
     * Needs a mentions_list RecyclerView in the current layout. Tapping a row inserts that user's
     * mention through getMentions, so setMentions must be called before a suggestion is tapped.
     */
    protected void setupMentionsList() {
        RecyclerView list = (RecyclerView)ViewUtils.findViewById(this, R.id.mentions_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        usersAdapter = new UsersAdapter(BaseActivity.this);
        list.setAdapter(usersAdapter);
        list.addOnItemTouchListener(new RecyclerItemClickListener(this, (view, position) -> {
            MentionUser user = usersAdapter.getItem(position);
            if (user != null) {
                getMentions().insertMention(Utils.getMention(user));
            }
        }));
    }

    /**
     * A non-empty search result replaces the adapter's contents and records the query before the
     * list is shown. A null or empty result hides only the inner list and leaves the surrounding
     * layout visible.
     */
    @Override public void onQueryReceived(String query) {
        List<MentionUser> users =
                AppManager
                        .getInstance()
                        .getMentionsLoaderManager()
                        .searchUsers(query);
        if (users != null && !users.isEmpty()) {
            usersAdapter.clear();
            usersAdapter.setCurrentQuery(query);
            usersAdapter.addAll(users);
            showMentionsList(true);
        } else {
            showMentionsList(false);
        }
    }

    /**
     * Shows or hides the whole suggestions layout, while showMentionsList always shows the layout
     * and only toggles the list inside it.
     */
    @Override public void displaySuggestions(boolean show) {
        if (show) {
            ViewUtils.showView(BaseActivity.this, R.id.mentions_list_layout);
        } else {
            ViewUtils.hideView(BaseActivity.this, R.id.mentions_list_layout);
        }
    }

    private void showMentionsList(boolean show) {
        ViewUtils.showView(BaseActivity.this, R.id.mentions_list_layout);
        if (show) {
            ViewUtils.showView(BaseActivity.this, R.id.mentions_list);
        } else {
            ViewUtils.hideView(BaseActivity.this, R.id.mentions_list);
        }
    }

    public Mentions getMentions() {
        return mentions;
    }

    public void setMentions(Mentions mentions) {
        this.mentions = mentions;
    }

    /**
     * Connects five view model streams: a progress flag, a spinner message (null hides it),
     * toasts, error dialogs and error logs. Both progress streams share mProgressBar, so a hide
     * from either one closes a dialog opened by the other.
     */
    protected void observeViewModel(BaseViewModel viewModel) {
        viewModel.getShowProgress()
                .observe(this, isVisible -> {
                    if (isVisible) {
                        showLoadingText();
                    } else {
                        hideProgress();
                    }
                });
        viewModel.getShowSpinnerMessage().observe(this, message -> {
            if (message != null) {
                showProgress(message);
            } else {
                hideProgress();
            }
        });
        viewModel.getShowToastMessage()
                .observe(this, message -> Utils.showShortToast(BaseActivity.this, message));
        viewModel.getShowError().observe(this, this::showError);
        viewModel.getLogError().observe(this, this::logError);
    }

    /**
     * Asks only when the stored user says a rating should be requested.
     */
    protected void showRatingDialog() {
        if (AppManager.getInstance()
                .getUserManager()
                .getUser()
                .shouldAskForRating()) {
            LayoutFactory.showAppStoreRatingDialog(this, ratingDialogListener);
        }
    }

    /**
     * Shows the loading dialog, sends the choice and stores the server's answer on whether to ask
     * again. The store opens only for "rated" and only after a successful reply; an error shows
     * its message in a short toast.
     */
    protected void updateUserRatingDialogChoice(String userChoice) {
        showLoadingText();
        AppManager.getInstance().getCommService().updateUserRatingDialogChoice(
                "USER_RATING_CHOICE_TAG", userChoice, new DataResponseListener<Boolean>() {
                    @Override
                    public void onResponse(Boolean result) {
                        hideProgress();
                        AppManager.getInstance().getUserManager().saveShouldAskForRating(result);
                        if (userChoice.equals("rated")) {
                            Utils.openPlayStore(BaseActivity.this);
                        }
                    }

                    @Override
                    public void onError(NetworkResponseError error, boolean isCancelled) {
                        Utils.showShortToast(BaseActivity.this, error.getErrorMessage());
                        hideProgress();
                    }
                }
        );
    }

    public void showTimestampCommentGuide() {
        if (AppManager.getInstance().shouldShowTimestampCommentGuide()) {
            LayoutFactory.showTimestampCommentGuideDialog(this);
        }
    }

    /**
     * Wraps the base context with the current app language so that this activity loads resources
     * in that locale.
     */
    @Override protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppManager.applyCurrentLanguage(newBase));
    }

    @Override protected void onStop() {
        // Removes any pending hide of the back-online banner, so the handler does not run it after
        // the screen has stopped.
        removeHideOnlineViewTask();

        super.onStop();
    }

    private void showOfflineView() {
        // Cancels a pending back-online hide first, so an OFFLINE update arriving within the three
        // seconds is not hidden by the old task.
        removeHideOnlineViewTask();

        connectionStatusView.setBackgroundColor(ContextCompat.getColor(this, R.color.background_offline));
        connectionStatusView.setTextColor(ContextCompat.getColor(this, R.color.text_offline));
        connectionStatusView.setText(getString(R.string.general_no_connection));
        connectionStatusView.setVisibility(View.VISIBLE);
    }

    private void showOnlineView() {
        // Do not add another back online banner while displaying one.
        if (hideOnlineViewTask != null) {
            return;
        } else {
            // Otherwise we'll create a new hide task later on, but configure the banner.
            connectionStatusView.setBackgroundColor(ContextCompat.getColor(this, R.color.background_online));
            connectionStatusView.setTextColor(ContextCompat.getColor(this, R.color.text_online));
            connectionStatusView.setText(getString(R.string.general_connection_back));
            connectionStatusView.setVisibility(View.VISIBLE);
        }

        // The task clears its own reference after hiding, so a later return to online can schedule
        // a new banner.
        hideOnlineViewTask = () -> {
            hideConnectionStatusView();

            hideOnlineViewTask = null;
        };

        // Automatically hide after three seconds.
        mainHandler.postDelayed(hideOnlineViewTask, ONLINE_VIEW_VISIBLE_DURATION_IN_MS);
    }

    private void hideConnectionStatusView() {
        // Any scheduled hide is cancelled too, so a hide task left over from an earlier banner
        // cannot fire later.
        removeHideOnlineViewTask();

        connectionStatusView.setVisibility(View.GONE);
    }

    private void removeHideOnlineViewTask() {
        if (hideOnlineViewTask != null) {
            mainHandler.removeCallbacks(hideOnlineViewTask);

            hideOnlineViewTask = null;
        }
    }

    /**
     * Subclasses return false to skip observing the connection status; the banner view is still
     * looked up.
     */
    protected boolean shouldShowConnectionStatusView() {
        return true;
    }

    /**
     * Sends the open-notification analytics event with the notification payload as its properties.
     */
    private void trackOpenNotificationEvent(Map<String, String> dataPayload) {
        AnalyticsFactory.track(Constant.AnalyticsEvent.OPEN_NOTIFICATION.getName(), dataPayload);
    }

    public void showBadgeDetail(int badgeId,
                                int userId , boolean isInternalNoti) {
        // -1 in either id means the value is missing, and then nothing is shown. The dialog is
        // added without a fragment tag.
        if (badgeId != -1 && userId != -1) {
            BadgeDetailDialogFragment.Companion.newInstance(userId, badgeId, isInternalNoti)
                    .show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Downloads urls[0] to outPath and reports percentage progress into mProgressBar. A non-null
     * result (an error message) makes onPostExecute open the URL in the browser; a null result
     * opens the saved file with type as its MIME type and extension for the store-search fallback.
     * It expects mProgressBar to exist before any progress arrives, for example from
     * showProgress(message, true).
     */
    protected class DownloadTask extends JavaAsyncTask<String, Integer, String> {
        private String urlLink;
        private Context context;
        private String outPath;
        private String type;
        private String extension;

        public DownloadTask(Context context, String outPath, String type, String extension) {
            this.context = context;
            this.outPath = outPath;
            this.type = type;
            this.extension = extension;
            // Registering itself here lets cancelProgressDialog reach the newest task.
            downloadDocumentTask = this;
        }

        // Returns null on success or cancellation, otherwise an error description.
        @Override
        protected String doInBackground(String... urls) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                urlLink = urls[0];
                connection = (HttpURLConnection) new URL(urlLink).openConnection();
                connection.connect();

                // A status other than 200 returns a message such as "Server returned HTTP 404 Not
                // Found", which onPostExecute treats as a failure.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode() + " "
                            + connection.getResponseMessage();
                }

                // getContentLength returns -1 when the length is unknown or larger than
                // Integer.MAX_VALUE, and in those cases no progress is published.
                int fileLength = connection.getContentLength();
                input = connection.getInputStream();
                output = new FileOutputStream(outPath);

                byte[] data = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // Cancellation is checked after each read, so it stops within one 4096-byte
                    // chunk and nothing more is written.
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // Only report progress when the total size is known
                    if (fileLength > 0) {
                        // total is a long, so total * 100 cannot overflow. For example, 2 048 of 8
                        // 192 bytes reports 25.
                        publishProgress((int) (total * 100 / fileLength));
                    }
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any exception, such as a malformed URL or an IO error, becomes its toString and
                // is treated as a failure result.
                return e.toString();
            } finally {
                // The output is closed before the input and the connection is closed last; each
                // close runs even if an earlier one throws.
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException ignored) {
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // The first progress update switches the dialog from indeterminate to a 0 to 100 bar.
            mProgressBar.setIndeterminate(false);
            mProgressBar.setMax(100);
            mProgressBar.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is hidden first, then the result decides between the browser for
            // a failure and the local viewer for a success.
            BaseActivity.this.hideProgress();
            if (result != null) {
                Utils.openLinkByBrowser(urlLink, context);
            } else {
                BaseActivity.this.openLocalDocument(outPath, type, extension);
            }
        }

        @Override
        protected void onCancelled(String result) {
            // A cancelled download only hides the progress dialog; neither the browser nor the
            // local viewer is opened.
            BaseActivity.this.hideProgress();
        }
    }
}

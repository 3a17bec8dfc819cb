package com.ralrovex.saleshoodlib.ui.splash;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.ViewModelProviders;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.BaseActivity;
import com.ralrovex.saleshoodlib.databinding.ActivitySplashBinding;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.SHNotificationManager;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.ui.auth.lookupaccount.LookupAccountActivity;
import com.ralrovex.saleshoodlib.ui.main.HomeActivity;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {

   private ActivitySplashBinding binding;
   private SplashViewModel splashViewModel;
   /**
    * Holds the launch extras only when they are recognised as a remote message. When non-null, the
    * timer delay becomes longer and the extras are passed to HomeActivity under
    * "remoteNotification".
    */
   private Bundle notificationBundle = null;
   /**
    * Non-null only while a timer is armed. onStop cancels and clears it, so the null check in
    * onStart can arm a fresh one.
    */
   private Timer timer;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      splashViewModel = ViewModelProviders.of(this).get(SplashViewModel.class);
      binding = ActivitySplashBinding.inflate(getLayoutInflater());
      setContentView(binding.getRoot());
      getSupportActionBar().hide();
      observeViewModel(splashViewModel);
   }


   @Override
   protected void onStart() {
      super.onStart();
      // The ViewModel outlives recreation. A non-null value means preparation already finished, and
      // a fired timer means it is under way, so the logo fetch and timer are not started again.
      if (splashViewModel.getPreparationCompleted().getValue() == null && !splashViewModel.getTimerFired() && timer == null) {
         splashViewModel.fetchCompanyLogo();
         goToOtherScreen();
      }
   }

   @Override
   protected void onStop() {
      super.onStop();
      // Cancelling here stops navigation while the screen is not visible. If the task had not
      // fired yet, the fired flag is still false and timer is null, so the next onStart schedules
      // it again.
      if (timer != null) {
         timer.cancel();
         timer = null;
      }
   }

   @Override
   protected void observeViewModel(BaseViewModel viewModel) {
      super.observeViewModel(viewModel);
      // The emitted value is ignored: any emission counts as preparation finished and opens the
      // home screen.
      splashViewModel.getPreparationCompleted().observe(this, it -> goToHomeScreen());
      splashViewModel.getCompanyLogo().observe(this, this::updateLogoAndCopyRight);
   }

   private void updateLogoAndCopyRight(String logoPath) {
      // A non-empty path is loaded as a local file over the configured background colour, and the
      // text colour follows that colour's brightness. With no path, the screen uses black with
      // white text.
      if (!TextUtils.isEmpty(logoPath)) {
         binding.rlContainer.setBackgroundColor(SettingManager.getInstance().getAppBackgroundColor());
         ImageLoader.with(this).load(new File(logoPath)).into(binding.imvLogo);
         this.updateCopyrightsTextColor();
      } else {
         binding.rlContainer.setBackgroundColor(Color.BLACK);
         binding.vCopyright.tvCopyrightId.setTextColor(Color.WHITE);
      }

      binding.vCopyright.tvCopyrightId.setText(
              createRalroVexCopyrights());

      // notificationBundle is set here, inside the logo callback, so it stays null until the logo
      // LiveData emits at least once.
      if (this.getIntent() != null && this.getIntent().getExtras() != null
              && SHNotificationManager.Companion.shared(this.getApplicationContext()).isRemoteMessage(this.getIntent().getExtras().keySet())) {
         this.notificationBundle = this.getIntent().getExtras();
      }
   }

   private void updateCopyrightsTextColor() {
      // Relative luminance ranges from 0 to 1. Pure black (0.0) counts as dark and gets white
      // text; pure white (1.0) gets black text.
      boolean isBackgroundDark = ColorUtils.calculateLuminance(SettingManager.getInstance()
              .getAppBackgroundColor()) < 0.5d;
      binding.vCopyright.tvCopyrightId.setTextColor(isBackgroundDark ? Color.WHITE : Color.BLACK);
   }

   private void goToOtherScreen() {
      // The delay is in seconds: 1 normally, 3 when a notification bundle was captured. schedule
      // then receives 1000 or 3000 ms.
      long delay = 1;
      if (notificationBundle != null) {
         delay = 3;
      }
      TimerTask task = new TimerTask() {
         // Runs on the Timer's background thread. The fired flag is set first, so a later onStart
         // does not arm a second timer even while preparation is still running.
         public void run() {
            splashViewModel.setTimerFired(true);
            if (!AppManager.getInstance().getUserManager().isUserHasLoggedIn()) {
               goToLoginScreen();
            } else {
               splashViewModel.prepareUserAndCompanyData(getString(R.string.error_registering_GCM));
            }
         }
      };
      timer = new Timer(SplashActivity.class.getName());
      timer.schedule(task, delay * 1000);
   }

   private void goToLoginScreen() {
      Intent intent = new Intent(this, LookupAccountActivity.class);
      // Passes the "shortcut" extra through unchanged, so the next screen can open the requested
      // shortcut.
      if (shouldOpenShortcut()) {
         intent.putExtra("shortcut", getIntent().getStringExtra("shortcut"));
      }

      startActivity(intent);
      finish();
   }

   private boolean shouldOpenShortcut() {
      return getIntent().hasExtra("shortcut");
   }

   private void goToHomeScreen() {
      Intent intent = new Intent(this, HomeActivity.class);
      // Forwards the captured notification extras as one Bundle, so HomeActivity can react to the
      // message that launched the app.
      if (notificationBundle != null) {
         intent.putExtra("remoteNotification", notificationBundle);
      }

      if (shouldOpenShortcut()) {
         intent.putExtra("shortcut", getIntent().getStringExtra("shortcut"));
      }

      startActivity(intent);
      finish();
   }

   @Override
   protected boolean shouldShowConnectionStatusView() {
      return false;
   }

   @Override
   public String screenName() {
      return "SplashScreen";
   }
}

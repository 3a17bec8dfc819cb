/*
 * Checks in the background whether the Google Play store page lists a version string different
 * from the installed one. If it does, an update dialog is shown over the given activity.
 * doInBackground downloads the page with Jsoup and reads the version text from a fixed position
 * among matching elements. onPostExecute compares that text with the installed version and offers
 * to open the store page or dismiss. The package name from the first parameter is kept in a field,
 * so the Update button can rebuild the same link.
 */
package com.ralrovex.saleshoodlib.utils;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.heapanalytics.android.internal.HeapInternal;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.BaseActivity;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.shcomponents.utils.asynctask.JavaAsyncTask;

import java.lang.ref.WeakReference;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class AppVersionTask extends JavaAsyncTask<String, String, String> {

   private String mLatestVersion;
   private String mPackageName;
   /**
    * Held weakly so a running check does not keep a closed activity in memory. onPostExecute
    * checks that it is still present and not finishing.
    */
   private final WeakReference<BaseActivity> activity;

   public AppVersionTask(BaseActivity activity) {
      this.activity = new WeakReference<>(activity);
   }

   @Override
   protected void onPreExecute() {
      super.onPreExecute();
   }

   @Override
   protected String doInBackground(String... params) {
      // The caller must pass the package name as the first parameter; params[0] is read outside
      // the try block.
      mPackageName = params[0];
      try {
         String versionUrl = "https://play.google.com/store/apps/details?id=" + mPackageName;
         Document doc = Jsoup.connect(versionUrl).get();
         // Takes the eighth element (index 7) that matches both CSS classes. If the fetch fails or
         // fewer than eight elements match, the exception is caught, mLatestVersion stays null,
         // and null is returned.
         Element versionElement = doc.select(".hAyfc .htlgb").get(7);
         mLatestVersion = versionElement.ownText();
      } catch (Exception e) {
         e.printStackTrace();
      }
      return mLatestVersion;
   }

   @Override
   protected void onPostExecute(String value) {
      super.onPostExecute(value);
      BaseActivity activity = this.activity.get();

      // The dialog appears only when a non-empty version was found and it differs from the
      // installed one, ignoring case. For example, "2.3.1" against "2.3.1" shows nothing, while
      // any other string shows the dialog.
      if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(value)
              && !Utils.versionApp().equalsIgnoreCase(value)) {
         final Dialog dialog = new Dialog(activity);
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         dialog.setContentView(R.layout.dialog_app_update);
         TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
         TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_message);
         Button btnUpdate = (Button) dialog.findViewById(R.id.btn_update);
         Button btnLater = (Button) dialog.findViewById(R.id.btn_later);

         tvMessage.setText(activity.getString(R.string.general_app_new_version_message));
         tvTitle.setTextColor(SettingManager.getInstance().getPrimaryColor());
         btnUpdate.setTextColor(SettingManager.getInstance().getPrimaryColor());
         btnLater.setTextColor(SettingManager.getInstance().getPrimaryColor());

         btnUpdate.setOnClickListener(v -> {
            // Reports the click to the Heap analytics library before handling it.
            HeapInternal.capture_android_view_View_OnClickListener_onClick(v);
            dialog.dismiss();
            Intent storePageIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + mPackageName));
            activity.startActivity(storePageIntent);
         });

         btnLater.setOnClickListener(v -> {
            HeapInternal.capture_android_view_View_OnClickListener_onClick(v);
            // Cancelling only closes the dialog; the store page is not opened.
            dialog.cancel();
         });

         dialog.show();
      }
   }
}

/*
 * Hosts a JavaScript-enabled WebView that opens the login page named by the "requestLink" extra
 * and exposes a "jsinterface" bridge through which pages can overwrite the email field.
 * MyWebViewClient drives the flow. When a page starts, it asks allowStartPage whether to continue,
 * and either shows a spinner or stops loading and finishes. When a page finishes, it hides the
 * spinner and calls fillEmailIfLoginUrl, and a load error shows a toast. The hooks allowStartPage,
 * fillEmailIfLoginUrl and handleEmailAndOAuthToken do nothing here and are overridden by
 * subclasses such as SSOByWebActivity. A new Intent with a data URI loads that URI, and one
 * without data closes the screen.
 */
package com.ralrovex.saleshoodlib.ui.auth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.BaseActivity;
import com.ralrovex.saleshoodlib.databinding.ActivityWebauthBinding;
import com.ralrovex.saleshoodlib.utils.Utils;

public class WebAuthActivity extends BaseActivity {
    private ActivityWebauthBinding binding;
    /**
     * Set from the intent, then replaced by any value a page reports through
     * JsInterface.getUsername.
     */
    protected String email;
    private String requestLink;
    /**
     * Cleared once a page is blocked and the screen is finishing, so errors from the stopped load
     * show no toast.
     */
    private boolean allowShowErrorMessage = true;

    /**
     * Created on first showSpinner and then reused for later pages.
     */
    private ProgressDialog spinner = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityWebauthBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        email = getIntent().getStringExtra("email");
        requestLink = getIntent().getStringExtra("requestLink");

        // Passing true also clears disk-cached files, so each login fetches its pages fresh.
        binding.webView.clearCache(true);
        binding.webView.getSettings().setJavaScriptEnabled(true);

        // Injected scripts call the bridge by this exact name, so both must change together.
        binding.webView.addJavascriptInterface(new JsInterface(this), "jsinterface");
        binding.webView.setWebViewClient(new MyWebViewClient());
        binding.webView.loadUrl(getUrlDefaultLoad());
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog before destruction avoids leaking its window.
        dismissSpinner();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String url = binding.webView.getUrl();
        // Skips saving when no page has loaded yet; otherwise the WebView writes its navigation
        // history into the bundle.
        if (url == null || url.isEmpty())
            return;

        binding.webView.saveState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && binding.webView.canGoBack()) {
            // Back steps through page history first; only with no history does the key reach the
            // default handling and onBackPressed.
            binding.webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onStartWithIntent(intent);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads the current page so it is redrawn for the new configuration.
        binding.webView.reload();
    }

    @Override
    public void onBackPressed() {
        // Reached when onKeyDown did not consume the back key, so the screen closes without
        // setting a result.
        finish();
    }

    private void onStartWithIntent(Intent intent) {
        Uri data = intent.getData();

        // A re-delivered Intent without a URI ends the login instead of leaving the current page
        // open.
        if (data == null) {
            finish();
            return;
        }

        startWithIntent(data);
    }

    private void startWithIntent(@NonNull Uri data) {
        binding.webView.loadUrl(data.toString());
    }

    public void showSpinner() {
        showSpinner(getResources().getString(R.string.general_spinner_loading));
    }

    public void showSpinner(final String message) {
        // The dialog is built once and is not cancelable; later calls only update its message and
        // show it again.
        if (spinner == null) {
            spinner = ProgressDialog.show(this, "", message, true);
            spinner.setCancelable(false);
        }
        spinner.setMessage(message);
        spinner.show();
    }

    public void dismissSpinner() {
        // The instance is kept after dismissal so showSpinner can reuse it.
        if (spinner != null) {
            spinner.dismiss();
        }
    }

    protected String getEmail() {
        return email;
    }

    private String getUrlDefaultLoad() {
        return requestLink;
    }

    /**
     * Defaults that allow every page and fill nothing; subclasses override them to watch URLs and
     * inject values.
     */
    protected boolean allowStartPage(String url, WebView webView) {
        return true;
    }

    protected boolean fillEmailIfLoginUrl(WebView webView, String url) {
        return false;
    }

    protected void handleEmailAndOAuthToken() {
        // Handled in SSO activity
    }

    @Override
    public String screenName() {
        return "WebAuthActivity";
    }

    @Override
    protected int getStatusBarColor() {
        return Color.BLACK;
    }

    class JsInterface {
        private Context mContext;

        /** Instantiate the interface and set the context */
        public JsInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void getUsername(String email) {
            // Invoked from page JavaScript on a WebView thread, not the UI thread, and overwrites
            // the email with whatever the page passes, including an empty value.
            WebAuthActivity.this.email = email;
        }

        @Override
        public @JavascriptInterface String toString() {
            return "JsInterface";
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String url) {
            dismissSpinner();
            // The return value is not used; the subclass injects the fill scripts here once the
            // page's fields exist.
            fillEmailIfLoginUrl(webView, url);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            dismissSpinner();
            if (allowShowErrorMessage == true) {
                Utils.showShortToast(WebAuthActivity.this, String.format(getString(R.string.error_web_login), failingUrl, description));
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself, so each navigation passes
            // through onPageStarted and allowStartPage.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A blocked page stops, error toasts are switched off for the aborted load, and the
            // screen finishes before any spinner appears.
            if (!allowStartPage(url, view)) {
                view.stopLoading();

                allowShowErrorMessage = false;
                finish();

                return ;
            }

            // Avoids showing a dialog on a screen that is already closing.
            if (!isFinishing()) {
                showSpinner();
            }
        }
    }
}

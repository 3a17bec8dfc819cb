/*
 * Collects the user's email, has LookUpAccountViewModel look up the sign-in provider for it, and
 * branches on the result to Google sign-in, the device browser, or the in-app SSOByWebActivity.
 * The web flow returns an oauth_token and email through onActivityResult. The view model exchanges
 * a non-empty token for access and refresh tokens. The end of that exchange, or a successful
 * password sign-in result, calls fetchUIConfigurationThenNavigate. Started with kSessionExpiredKey
 * set to true, the screen shows a session-expired notice and clears stored tokens first. The email
 * field is prefilled with the last login email the view model reports.
 */
package com.ralrovex.saleshoodlib.ui.auth.lookupaccount;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.lifecycle.ViewModelProviders;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.databinding.ActivityLookupaccountBinding;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.AccountProvider;
import com.ralrovex.saleshoodlib.ui.auth.SSOByWebActivity;
import com.ralrovex.saleshoodlib.ui.auth.lookupaccount.googleoauth.GoogleOAuthActivity;
import com.ralrovex.saleshoodlib.utils.BrandUtil;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;

public class LookupAccountActivity extends GoogleOAuthActivity {
    /**
     * Intent extra key; a true value marks this launch as a re-login after session expiry.
     */
    public static final String kSessionExpiredKey = "kSessionExpiredKey";

    private ActivityLookupaccountBinding binding;
    private LookUpAccountViewModel lookUpViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityLookupaccountBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().hide();

        // ViewModelProviders.of(this) scopes the model to this activity, so it survives
        // configuration changes; observers are attached before any fetch starts.
        lookUpViewModel = ViewModelProviders.of(this).get(LookUpAccountViewModel.class);
        observeViewModel(lookUpViewModel);

        // Hidden by default and shown only when the session-expired flag is present.
        binding.tvSessionExpired.setVisibility(View.GONE);
        if (getIntent() != null && getIntent().getBooleanExtra(kSessionExpiredKey, false)) {
            sessionExpiredReLogin = true;
            binding.tvSessionExpired.setVisibility(View.VISIBLE);
            // Sets the inherited re-login flag and clears saved tokens so the expired ones are not
            // reused.
            AppManager.getInstance().getUserManager().clearTokensPreferences();
        }

        binding.etEmail.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard's Done action runs the same checks as the Next button; returning true
            // consumes the event.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                handleBtnNextClick();
                return true;
            }
            return false;
        });
        binding.btnNext.setOnClickListener(view -> handleBtnNextClick());

        setupBrandingConfiguration();

        updateCopyrights();
        binding.llCopyRight.setOnClickListener(view -> Utils.sendLog(LookupAccountActivity.this));

        // Runs after the observers are attached, so the returned email fills etEmail.
        lookUpViewModel.fetchLastLoginEmail();
    }

    private void updateCopyrights() {
        int textColor = SettingManager.getInstance().getLoginScreenTextColor();
        binding.vCopyright.tvCopyrightId.setTextColor(textColor);
        binding.vCopyright.tvCopyrightId.setText(createRalroVexCopyrights());

        binding.tvNeedHelp.setTextColor(textColor);
    }

    @Override
    protected void observeViewModel(BaseViewModel viewModel) {
        super.observeViewModel(viewModel);

        // Observes the lookUpViewModel field regardless of which model is passed; only super
        // receives the parameter.
        LookUpAccountViewModel model = lookUpViewModel;

        model.getAccountProvider().observe(this, this::handleAccountProvider);
        // The emitted value is ignored, so any emission starts configuration fetch and navigation.
        model.getGetTokenCompleted().observe(this, (b) -> fetchUIConfigurationThenNavigate());
        model.getLastLoginEmail().observe(this, (email) -> binding.etEmail.setText(email));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code is checked; backing out of the web screen returns null data, which
        // leaves this screen unchanged.
        if (requestCode == Constant.RC_WEB_AUTH_VERIFY) { // From WebAuth
            if (!Utils.isNetworkAvailable(LookupAccountActivity.this)) {
                showError(getString(R.string.general_no_internet_connection_message));
            } else if (data != null) {
                String oauthToken = data.getStringExtra("oauth_token");
                String email = data.getStringExtra("email");
                sameLoginEmail = AppManager.getInstance().getUserManager().getLastLoginEmail().equalsIgnoreCase(email);

                handleOauthToken(email, oauthToken);
            }
        } else if (requestCode == Constant.RC_PASSWORD_AUTH) {
            if (resultCode == RESULT_OK) {
                fetchUIConfigurationThenNavigate();
            }
        }
    }

    private void handleAccountProvider(AccountProvider provider) {
        if (provider.isGoogleOAuth()) {
            // Google sign-in uses the typed email as the account hint.
            googleSignInWithEmail(binding.etEmail.getText().toString());
        } else if (provider.isLoginWithDeviceBrowser()) {
            // The email is saved before leaving for the external browser, because this path
            // returns no activity result.
            lookUpViewModel.saveLoginEmail(binding.etEmail.getText().toString());

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(provider.getAuthRequestUrl()));
            startActivity(intent);
        } else {
            openAuthenticationScreen(provider);
        }
    }

    protected void handleOauthToken(String email, String oauthToken) {
        // A missing or empty token means the web flow did not complete, so the user sees the SSO
        // failure message.
        if (oauthToken == null || oauthToken.isEmpty()) {
            showError(getString(R.string.login_ssowithweb_failed_message));
            return;
        }

        showLoadingText();
        lookUpViewModel.getAccessAndRefreshToken(email, oauthToken);
    }

    public void handleBtnNextClick() {
        // Reset errors.
        binding.etEmail.setError(null);

        // Get values from UI.
        String emailStr = binding.etEmail.getText().toString();
        // Check for a non-empty email address.
        if (TextUtils.isEmpty(emailStr)) {
            // An empty email stops here with a field error and focus, before the keyboard closes
            // or the network is checked.
            binding.etEmail.setError(getString(R.string.general_field_required));
            binding.etEmail.requestFocus();
            return;
        }

        Utils.closeKeyboard(binding.etEmail);

        // Check for connection
        if (!Utils.isNetworkAvailable(this)) {
            showError(getString(R.string.general_no_internet_connection_message));
            return;
        }

        showProgress(getString(R.string.general_spinner_logging));
        // The failure message is passed to the view model, which reports it if the lookup fails.
        lookUpViewModel.performLookup(emailStr, getString(R.string.login_lookupaccount_failed));
    }

    private void openAuthenticationScreen(AccountProvider accountProvider) {
        Intent intent = new Intent(LookupAccountActivity.this, SSOByWebActivity.class);
        // These extra keys match the ones WebAuthActivity and SSOByWebActivity read in onCreate.
        intent.putExtra("requestLink", accountProvider.getAuthRequestUrl());
        intent.putExtra("callbackLink", accountProvider.getCallbackUrl());
        intent.putExtra("email", binding.etEmail.getText().toString());
        startActivityForResult(intent, Constant.RC_WEB_AUTH_VERIFY);
    }

    private void setupBrandingConfiguration() {
        BrandUtil.setStatesForEditText(binding.etEmail);
    }

    @Override
    protected boolean shouldShowConnectionStatusView() {
        return false;
    }

    /**
     * Left empty, so the back key cannot leave the lookup screen.
     */
    @Override
    public void onBackPressed() {
    }
}

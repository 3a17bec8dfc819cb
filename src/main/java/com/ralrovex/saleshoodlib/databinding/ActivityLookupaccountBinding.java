package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ActivityLookupaccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final LinearLayout emailLoginForm;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final FrameLayout flUnauthorizedInformation;

  /**
   * This is the root itself rather than the result of a lookup: bind fills it with the cast root,
   * so it is the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout idLoginBg;

  /**
   * Wraps the view found under R.id.layout_progress, and that view's own children are reached
   * through this nested binding.
   */
  @NonNull
  public final LayoutProgressBinding layoutProgress;

  @NonNull
  public final LinearLayout llCopyRight;

  @NonNull
  public final TextView tvNeedHelp;

  @NonNull
  public final TextView tvSessionExpired;

  /**
   * This is a nested binding over the view found under R.id.vCopyright, which is the last lookup
   * bind makes.
   */
  @NonNull
  public final CopyrightViewBinding vCopyright;

  private ActivityLookupaccountBinding(@NonNull RelativeLayout rootView, @NonNull Button btnNext,
      @NonNull LinearLayout emailLoginForm, @NonNull EditText etEmail,
      @NonNull FrameLayout flUnauthorizedInformation, @NonNull RelativeLayout idLoginBg,
      @NonNull LayoutProgressBinding layoutProgress, @NonNull LinearLayout llCopyRight,
      @NonNull TextView tvNeedHelp, @NonNull TextView tvSessionExpired,
      @NonNull CopyrightViewBinding vCopyright) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.emailLoginForm = emailLoginForm;
    this.etEmail = etEmail;
    this.flUnauthorizedInformation = flUnauthorizedInformation;
    this.idLoginBg = idLoginBg;
    this.layoutProgress = layoutProgress;
    this.llCopyRight = llCopyRight;
    this.tvNeedHelp = tvNeedHelp;
    this.tvSessionExpired = tvSessionExpired;
    this.vCopyright = vCopyright;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLookupaccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLookupaccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_lookupaccount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLookupaccountBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below can name the missing one.
    int id;
    missingId: {
      id = R.id.btnNext;
      Button btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      // The id uses snake_case while the field is named emailLoginForm, so keep both in step if
      // the layout id is renamed.
      id = R.id.email_login_form;
      LinearLayout emailLoginForm = rootView.findViewById(id);
      if (emailLoginForm == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.flUnauthorizedInformation;
      FrameLayout flUnauthorizedInformation = rootView.findViewById(id);
      if (flUnauthorizedInformation == null) {
        break missingId;
      }

      // No lookup is needed for idLoginBg, so id stays at R.id.flUnauthorizedInformation until the
      // next assignment. Nothing can fail at this step except the cast.
      RelativeLayout idLoginBg = (RelativeLayout) rootView;

      id = R.id.layout_progress;
      // Looked up as a plain View because it is handed to LayoutProgressBinding.bind rather than
      // stored directly.
      View layoutProgress = rootView.findViewById(id);
      if (layoutProgress == null) {
        break missingId;
      }
      LayoutProgressBinding binding_layoutProgress = LayoutProgressBinding.bind(layoutProgress);

      id = R.id.llCopyRight;
      LinearLayout llCopyRight = rootView.findViewById(id);
      if (llCopyRight == null) {
        break missingId;
      }

      id = R.id.tvNeedHelp;
      TextView tvNeedHelp = rootView.findViewById(id);
      if (tvNeedHelp == null) {
        break missingId;
      }

      id = R.id.tvSessionExpired;
      TextView tvSessionExpired = rootView.findViewById(id);
      if (tvSessionExpired == null) {
        break missingId;
      }

      // For example, with every other view present and vCopyright absent, eight lookups succeed,
      // the block exits here, and the error names vCopyright.
      id = R.id.vCopyright;
      View vCopyright = rootView.findViewById(id);
      if (vCopyright == null) {
        break missingId;
      }
      CopyrightViewBinding binding_vCopyright = CopyrightViewBinding.bind(vCopyright);

      return new ActivityLookupaccountBinding((RelativeLayout) rootView, btnNext, emailLoginForm,
          etEmail, flUnauthorizedInformation, idLoginBg, binding_layoutProgress, llCopyRight,
          tvNeedHelp, tvSessionExpired, binding_vCopyright);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

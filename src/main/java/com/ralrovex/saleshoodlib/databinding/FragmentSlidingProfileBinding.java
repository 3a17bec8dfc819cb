/*
 * Collects the twenty child views of the fragment_sliding_profile layout, rooted in a
 * NestedScrollView, into public final fields so callers avoid repeated lookups. inflate builds the
 * tree and passes the root to bind, and bind finds each id in turn and calls the private
 * constructor only when all are present. Fields, constructor parameters and lookups all follow one
 * order, sorted by field name. A missing view aborts with a NullPointerException naming its
 * resource.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentSlidingProfileBinding implements ViewBinding {
  /**
   * Private and typed as NestedScrollView, so getRoot hands back the scroll container itself
   * rather than a plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView ivAccountDetail;

  @NonNull
  public final ImageView ivLanguage;

  /**
   * ivLoginAsUser and ivPrimaryProfile use the CircleImageView class from an external library; the
   * layout must declare that class at these ids, or the assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final CircleImageView ivLoginAsUser;

  @NonNull
  public final CircleImageView ivPrimaryProfile;

  @NonNull
  public final LinearLayout llAccounts;

  @NonNull
  public final LinearLayout llClearCacheFiles;

  @NonNull
  public final LinearLayout llGiveFeedback;

  @NonNull
  public final LinearLayout llLogOut;

  @NonNull
  public final LinearLayout llLoginAsUserContainer;

  @NonNull
  public final LinearLayout llPartnerAccount;

  @NonNull
  public final LinearLayout llSendLog;

  @NonNull
  public final LinearLayout llSwitchLanguage;

  @NonNull
  public final RelativeLayout rlCurrentAccountInfo;

  @NonNull
  public final RelativeLayout rlLoginAsUserButton;

  /**
   * The binding configures nothing on this RecyclerView, so adapter and layout manager setup
   * belongs to the caller.
   */
  @NonNull
  public final RecyclerView rvPartnerAccount;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvTermOfUse;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvVersion;

  /**
   * All parameters are positional and several share a type, eight of them LinearLayout, so
   * swapping two arguments in the call from bind compiles yet wires fields to the wrong views;
   * keep this list, the field list and the lookups in the same order.
   */
  private FragmentSlidingProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView ivAccountDetail, @NonNull ImageView ivLanguage,
      @NonNull CircleImageView ivLoginAsUser, @NonNull CircleImageView ivPrimaryProfile,
      @NonNull LinearLayout llAccounts, @NonNull LinearLayout llClearCacheFiles,
      @NonNull LinearLayout llGiveFeedback, @NonNull LinearLayout llLogOut,
      @NonNull LinearLayout llLoginAsUserContainer, @NonNull LinearLayout llPartnerAccount,
      @NonNull LinearLayout llSendLog, @NonNull LinearLayout llSwitchLanguage,
      @NonNull RelativeLayout rlCurrentAccountInfo, @NonNull RelativeLayout rlLoginAsUserButton,
      @NonNull RecyclerView rvPartnerAccount, @NonNull TextView tvCompany,
      @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvTermOfUse,
      @NonNull TextView tvUsername, @NonNull TextView tvVersion) {
    // Assignments only; no view is modified, so visibility, listeners and text stay as the layout
    // inflated them.
    this.rootView = rootView;
    this.ivAccountDetail = ivAccountDetail;
    this.ivLanguage = ivLanguage;
    this.ivLoginAsUser = ivLoginAsUser;
    this.ivPrimaryProfile = ivPrimaryProfile;
    this.llAccounts = llAccounts;
    this.llClearCacheFiles = llClearCacheFiles;
    this.llGiveFeedback = llGiveFeedback;
    this.llLogOut = llLogOut;
    this.llLoginAsUserContainer = llLoginAsUserContainer;
    this.llPartnerAccount = llPartnerAccount;
    this.llSendLog = llSendLog;
    this.llSwitchLanguage = llSwitchLanguage;
    this.rlCurrentAccountInfo = rlCurrentAccountInfo;
    this.rlLoginAsUserButton = rlLoginAsUserButton;
    this.rvPartnerAccount = rvPartnerAccount;
    this.tvCompany = tvCompany;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvTermOfUse = tvTermOfUse;
    this.tvUsername = tvUsername;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSlidingProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no layout parameters from a container and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSlidingProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so root is the NestedScrollView itself and can be passed
    // straight to bind; attaching to parent happens afterwards when requested.
    View root = inflater.inflate(R.layout.fragment_sliding_profile, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature, but a true attachToParent with a null parent fails
      // here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSlidingProfileBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // With twenty lookups only the first failure is reported: if both llSendLog and tvVersion are
    // missing, the block stops at llSendLog, eleventh in order, and tvVersion is never looked up.
    missingId: {
      id = R.id.ivAccountDetail;
      ImageView ivAccountDetail = rootView.findViewById(id);
      if (ivAccountDetail == null) {
        break missingId;
      }

      id = R.id.ivLanguage;
      ImageView ivLanguage = rootView.findViewById(id);
      if (ivLanguage == null) {
        break missingId;
      }

      id = R.id.ivLoginAsUser;
      CircleImageView ivLoginAsUser = rootView.findViewById(id);
      if (ivLoginAsUser == null) {
        break missingId;
      }

      id = R.id.ivPrimaryProfile;
      CircleImageView ivPrimaryProfile = rootView.findViewById(id);
      if (ivPrimaryProfile == null) {
        break missingId;
      }

      id = R.id.llAccounts;
      LinearLayout llAccounts = rootView.findViewById(id);
      if (llAccounts == null) {
        break missingId;
      }

      id = R.id.llClearCacheFiles;
      LinearLayout llClearCacheFiles = rootView.findViewById(id);
      if (llClearCacheFiles == null) {
        break missingId;
      }

      id = R.id.llGiveFeedback;
      LinearLayout llGiveFeedback = rootView.findViewById(id);
      if (llGiveFeedback == null) {
        break missingId;
      }

      id = R.id.llLogOut;
      LinearLayout llLogOut = rootView.findViewById(id);
      if (llLogOut == null) {
        break missingId;
      }

      id = R.id.llLoginAsUserContainer;
      LinearLayout llLoginAsUserContainer = rootView.findViewById(id);
      if (llLoginAsUserContainer == null) {
        break missingId;
      }

      id = R.id.llPartnerAccount;
      LinearLayout llPartnerAccount = rootView.findViewById(id);
      if (llPartnerAccount == null) {
        break missingId;
      }

      id = R.id.llSendLog;
      LinearLayout llSendLog = rootView.findViewById(id);
      if (llSendLog == null) {
        break missingId;
      }

      id = R.id.llSwitchLanguage;
      LinearLayout llSwitchLanguage = rootView.findViewById(id);
      if (llSwitchLanguage == null) {
        break missingId;
      }

      id = R.id.rlCurrentAccountInfo;
      RelativeLayout rlCurrentAccountInfo = rootView.findViewById(id);
      if (rlCurrentAccountInfo == null) {
        break missingId;
      }

      id = R.id.rlLoginAsUserButton;
      RelativeLayout rlLoginAsUserButton = rootView.findViewById(id);
      if (rlLoginAsUserButton == null) {
        break missingId;
      }

      id = R.id.rvPartnerAccount;
      RecyclerView rvPartnerAccount = rootView.findViewById(id);
      if (rvPartnerAccount == null) {
        break missingId;
      }

      id = R.id.tvCompany;
      TextView tvCompany = rootView.findViewById(id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tvPrivacyPolicy;
      TextView tvPrivacyPolicy = rootView.findViewById(id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tvTermOfUse;
      TextView tvTermOfUse = rootView.findViewById(id);
      if (tvTermOfUse == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed; the cast throws ClassCastException if bind
      // was given a root other than a NestedScrollView.
      return new FragmentSlidingProfileBinding((NestedScrollView) rootView, ivAccountDetail,
          ivLanguage, ivLoginAsUser, ivPrimaryProfile, llAccounts, llClearCacheFiles, llGiveFeedback,
          llLogOut, llLoginAsUserContainer, llPartnerAccount, llSendLog, llSwitchLanguage,
          rlCurrentAccountInfo, rlLoginAsUserButton, rvPartnerAccount, tvCompany, tvPrivacyPolicy,
          tvTermOfUse, tvUsername, tvVersion);
    }
    // The exception type is NullPointerException whichever view is missing, so callers that catch
    // it can tell views apart only through the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

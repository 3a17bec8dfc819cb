/*
 * Binds the timestamp comment onboarding dialog: a close icon, a circular avatar from the
 * CircleImageView library and a sample timestamp text. The root LinearLayout is also exposed under
 * a second field name, so getRoot and fragmentHistoryMenuBottom return the same object. bind looks
 * up only three ids; the root needs no lookup and so can never be reported as missing.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A view binding for dialog_timestamp_comment_onboarding.xml
 */
public final class DialogTimestampCommentOnboardingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An ImageView used as the close control, so it is looked up and checked like the other views.
   */
  @NonNull
  public final ImageView btnClose;

  /**
   * The same object as rootView; changes made through either field affect one view.
   */
  @NonNull
  public final LinearLayout fragmentHistoryMenuBottom;

  @NonNull
  public final CircleImageView ivUserAva;

  @NonNull
  public final TextView tvTimestampSample;

  private DialogTimestampCommentOnboardingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnClose, @NonNull LinearLayout fragmentHistoryMenuBottom,
      @NonNull CircleImageView ivUserAva, @NonNull TextView tvTimestampSample) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.fragmentHistoryMenuBottom = fragmentHistoryMenuBottom;
    this.ivUserAva = ivUserAva;
    this.tvTimestampSample = tvTimestampSample;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimestampCommentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimestampCommentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done explicitly when requested.
    View root = inflater.inflate(R.layout.dialog_timestamp_comment_onboarding, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimestampCommentOnboardingBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      // The root layout itself is the fragmentHistoryMenuBottom view.
      LinearLayout fragmentHistoryMenuBottom = (LinearLayout) rootView;

      // The root cast above runs before this lookup, so a root that is not a LinearLayout throws
      // ClassCastException before ivUserAva or tvTimestampSample are checked.
      id = R.id.ivUserAva;
      CircleImageView ivUserAva = rootView.findViewById(id);
      if (ivUserAva == null) {
        break missingId;
      }

      id = R.id.tvTimestampSample;
      TextView tvTimestampSample = rootView.findViewById(id);
      if (tvTimestampSample == null) {
        break missingId;
      }

      // The root is cast a second time here; both casts target LinearLayout, so they succeed or
      // fail together.
      return new DialogTimestampCommentOnboardingBinding((LinearLayout) rootView, btnClose,
          fragmentHistoryMenuBottom, ivUserAva, tvTimestampSample);
    }
    // Only btnClose, ivUserAva or tvTimestampSample can be named here, since those are the only
    // ids ever stored in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

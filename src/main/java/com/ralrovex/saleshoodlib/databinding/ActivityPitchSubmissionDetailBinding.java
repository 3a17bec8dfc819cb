/*
 * Binds the two views of the pitch submission detail layout, a RecyclerView and a
 * BottomBannerView, under a RelativeLayout root. inflate builds
 * R.layout.activity_pitch_submission_detail and passes its root to bind. bind looks both views up
 * by ID and throws NullPointerException naming the first one missing.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.views.BottomBannerView;

public final class ActivityPitchSubmissionDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final BottomBannerView vJoinPublicEvent;

  private ActivityPitchSubmissionDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvContent, @NonNull BottomBannerView vJoinPublicEvent) {
    this.rootView = rootView;
    this.rvContent = rvContent;
    this.vJoinPublicEvent = vJoinPublicEvent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPitchSubmissionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPitchSubmissionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pitch_submission_detail, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPitchSubmissionDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, reporting its ID.
    int id;
    missingId: {
      id = R.id.rvContent;
      RecyclerView rvContent = rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      // This is checked only after rvContent is found, so when both views are absent the error
      // names R.id.rvContent.
      id = R.id.vJoinPublicEvent;
      BottomBannerView vJoinPublicEvent = rootView.findViewById(id);
      if (vJoinPublicEvent == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a RelativeLayout; otherwise it throws
      // ClassCastException even with both views present.
      return new ActivityPitchSubmissionDetailBinding((RelativeLayout) rootView, rvContent,
          vJoinPublicEvent);
    }
    // getResourceName turns the saved ID into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

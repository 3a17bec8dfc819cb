/*
 * Wraps the layout_comment_header layout in a holder with an avatar image, two TextViews and the
 * root itself. inflate builds the tree and always finishes in bind. bind finds the children in
 * order and throws a NullPointerException naming the first id it cannot find. layoutBasicInfo is
 * not a separate child: it is the root, so it and getRoot() return the same object.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class LayoutCommentHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as CircleImageView from the de.hdodenhof library. The view in the layout must be that
   * type, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final LinearLayout layoutBasicInfo;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvUserName;

  private LayoutCommentHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView ivAvatar, @NonNull LinearLayout layoutBasicInfo,
      @NonNull TextView tvDate, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.layoutBasicInfo = layoutBasicInfo;
    this.tvDate = tvDate;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to derive layout params. The caller must attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent. The parent also shapes the layout params even
    // when the view is not attached.
    View root = inflater.inflate(R.layout.layout_comment_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentHeaderBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      // ivAvatar is looked up before the root cast below. A layout missing ivAvatar therefore
      // reports the missing id, even if its root is not a LinearLayout.
      id = R.id.ivAvatar;
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      // The root doubles as layoutBasicInfo, and no lookup is made for it. A root of another type
      // fails here with ClassCastException.
      LinearLayout layoutBasicInfo = (LinearLayout) rootView;

      // Checked after ivAvatar. If tvDate and tvUserName are both absent, tvDate is reported.
      id = R.id.tvDate;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      return new LayoutCommentHeaderBinding((LinearLayout) rootView, ivAvatar, layoutBasicInfo,
          tvDate, tvUserName);
    }
    // Only a break reaches here, so id is the first missing id, and its resource name goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

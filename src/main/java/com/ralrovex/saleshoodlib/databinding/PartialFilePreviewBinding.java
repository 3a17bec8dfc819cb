/*
 * Binds the file-preview card, whose root is a CardView, to a typed object with delete and
 * download buttons, file name and info texts, and a thumbnail placeholder sub-layout. The inflate
 * overloads inflate detached, attach only on request, and pass the root to bind. bind checks five
 * ids in order. It wraps the placeholder view in a binding class from the shared components
 * module, so its children are reached through that nested object.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.databinding.PartialDefaultFileThumbnailLayoutBinding;
import com.ralrovex.shcomponents.textviews.MultilineEllipsizedTextView;

public final class PartialFilePreviewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageButton btnDownload;

  /**
   * Holds a binding from the shared components module, not a View; its root is the view under id
   * cvThumbnailPlaceholder.
   */
  @NonNull
  public final PartialDefaultFileThumbnailLayoutBinding cvThumbnailPlaceholder;

  @NonNull
  public final TextView tvFileInfo;

  @NonNull
  public final MultilineEllipsizedTextView tvFileName;

  private PartialFilePreviewBinding(@NonNull CardView rootView, @NonNull ImageButton btnDelete,
      @NonNull ImageButton btnDownload,
      @NonNull PartialDefaultFileThumbnailLayoutBinding cvThumbnailPlaceholder,
      @NonNull TextView tvFileInfo, @NonNull MultilineEllipsizedTextView tvFileName) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnDownload = btnDownload;
    this.cvThumbnailPlaceholder = cvThumbnailPlaceholder;
    this.tvFileInfo = tvFileInfo;
    this.tvFileName = tvFileName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialFilePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialFilePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind always sees the layout's own root; a true flag with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.partial_file_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialFilePreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnDelete;
      ImageButton btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      ImageButton btnDownload = rootView.findViewById(id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.cvThumbnailPlaceholder;
      View cvThumbnailPlaceholder = rootView.findViewById(id);
      if (cvThumbnailPlaceholder == null) {
        break missingId;
      }
      // Runs before tvFileInfo and tvFileName are checked, so the nested bind happens even if one
      // of those is missing.
      PartialDefaultFileThumbnailLayoutBinding binding_cvThumbnailPlaceholder = PartialDefaultFileThumbnailLayoutBinding.bind(cvThumbnailPlaceholder);

      id = R.id.tvFileInfo;
      TextView tvFileInfo = rootView.findViewById(id);
      if (tvFileInfo == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      // Typed as MultilineEllipsizedTextView, so the view under this id must be that class or the
      // assignment throws ClassCastException.
      MultilineEllipsizedTextView tvFileName = rootView.findViewById(id);
      if (tvFileName == null) {
        break missingId;
      }

      return new PartialFilePreviewBinding((CardView) rootView, btnDelete, btnDownload,
          binding_cvThumbnailPlaceholder, tvFileInfo, tvFileName);
    }
    // For example, if the delete and download buttons are found but cvThumbnailPlaceholder is not,
    // id is that placeholder's id and the remaining lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_content_preview layout, a RelativeLayout root containing one ContentPreviewView,
 * so callers get that view as a typed field. inflate builds the tree and passes it to bind. bind
 * finds vContentPreview by ID and wraps it with the root, or throws a NullPointerException naming
 * the ID when the view is absent.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.views.ContentPreviewView;

public final class ItemContentPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ContentPreviewView vContentPreview;

  private ItemContentPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ContentPreviewView vContentPreview) {
    this.rootView = rootView;
    this.vContentPreview = vContentPreview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the item root; when attachToParent is true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.item_content_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vContentPreview;
      ContentPreviewView vContentPreview = rootView.findViewById(id);
      if (vContentPreview == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new ItemContentPreviewBinding((RelativeLayout) rootView, vContentPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

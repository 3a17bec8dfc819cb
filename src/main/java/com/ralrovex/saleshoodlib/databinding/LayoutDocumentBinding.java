/*
 * Wraps a document row layout whose RelativeLayout root holds a name, a created date and a type
 * icon. inflate creates the tree from R.layout.layout_document, and bind finds the three views by
 * id or throws a NullPointerException naming the first one absent.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutDocumentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView documentCreatedDate;

  @NonNull
  public final TextView documentName;

  @NonNull
  public final ImageView iconType;

  private LayoutDocumentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView documentCreatedDate, @NonNull TextView documentName,
      @NonNull ImageView iconType) {
    this.rootView = rootView;
    this.documentCreatedDate = documentCreatedDate;
    this.documentName = documentName;
    this.iconType = iconType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root even when parent is given; if attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocumentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if documentCreatedDate and documentName are found but iconType is not, the block
    // exits with id equal to R.id.iconType.
    missingId: {
      id = R.id.documentCreatedDate;
      TextView documentCreatedDate = (TextView) rootView.findViewById(id);
      if (documentCreatedDate == null) {
        break missingId;
      }

      id = R.id.documentName;
      TextView documentName = (TextView) rootView.findViewById(id);
      if (documentName == null) {
        break missingId;
      }

      id = R.id.iconType;
      ImageView iconType = (ImageView) rootView.findViewById(id);
      if (iconType == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new LayoutDocumentBinding((RelativeLayout) rootView, documentCreatedDate, documentName,
          iconType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

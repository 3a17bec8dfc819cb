/*
 * Holds typed references to a rich text view and a separate dots text view that sit under one
 * RelativeLayout. inflate builds the tree, optionally under a parent, and hands the root to bind.
 * bind resolves the two children in a fixed order and throws at the first one that is absent. On
 * success, getRoot returns the RelativeLayout for the caller to place or attach.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;
import com.ralrovex.shcomponents.views.rte.RichTextView;

public final class PartialMultipleLinesDotsRichtextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dots;

  @NonNull
  public final RichTextView rtvContent;

  private PartialMultipleLinesDotsRichtextBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dots, @NonNull RichTextView rtvContent) {
    this.rootView = rootView;
    this.dots = dots;
    this.rtvContent = rtvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialMultipleLinesDotsRichtextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialMultipleLinesDotsRichtextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the result the layout's own root, which bind needs.
    // Attaching is done afterwards with addView, so parent must not be null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.partial_multiple_lines_dots_richtext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialMultipleLinesDotsRichtextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // dots is checked first. If both views are absent, the error names dots, not rtvContent.
      id = R.id.dots;
      TextView dots = rootView.findViewById(id);
      if (dots == null) {
        break missingId;
      }

      id = R.id.rtvContent;
      RichTextView rtvContent = rootView.findViewById(id);
      if (rtvContent == null) {
        break missingId;
      }

      // This is reached only after both lookups succeed, so each public field of a returned
      // binding is non-null.
      return new PartialMultipleLinesDotsRichtextBinding((RelativeLayout) rootView, dots,
          rtvContent);
    }
    // getResourceName turns the int id held at the break into its full package:type/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

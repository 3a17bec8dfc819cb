/*
 * Wraps the item_collapsable_header layout: a RelativeLayout root with a collapse button, a title
 * text and a LozengeTextView for the item total. bind resolves the three children by id, reuses
 * the root as the content field, and hands all of them to the constructor. inflate only builds the
 * tree and then calls bind.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;
import com.ralrovex.shcomponents.textviews.LozengeTextView;

public final class ItemCollapsableHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCollapse;

  /**
   * content is not looked up by id; it is the root RelativeLayout, the same object getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LozengeTextView tvTotalItem;

  private ItemCollapsableHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCollapse, @NonNull RelativeLayout content, @NonNull TextView tvTitle,
      @NonNull LozengeTextView tvTotalItem) {
    this.rootView = rootView;
    this.btnCollapse = btnCollapse;
    this.content = content;
    this.tvTitle = tvTitle;
    this.tvTotalItem = tvTotalItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollapsableHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollapsableHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params without attaching; attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.item_collapsable_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollapsableHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnCollapse;
      Button btnCollapse = rootView.findViewById(id);
      if (btnCollapse == null) {
        break missingId;
      }

      // This step sits between two lookups but does no search, so it cannot fail with a missing
      // id; the cast throws ClassCastException for a root of another type before tvTitle is
      // checked.
      RelativeLayout content = (RelativeLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalItem;
      // The generic findViewById result is cast to LozengeTextView on assignment, so a view of
      // another type at this id throws ClassCastException instead of breaking to the missing-id
      // path.
      LozengeTextView tvTotalItem = rootView.findViewById(id);
      if (tvTotalItem == null) {
        break missingId;
      }

      return new ItemCollapsableHeaderBinding((RelativeLayout) rootView, btnCollapse, content,
          tvTitle, tvTotalItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

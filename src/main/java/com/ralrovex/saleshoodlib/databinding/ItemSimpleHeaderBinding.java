/*
 * Binds the item_simple_header layout, whose LinearLayout root is also exposed as content, plus a
 * title text and a lozenge-style count text. inflate builds the tree and delegates to bind, which
 * looks up the two text views by id and fails on the first one absent.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.textviews.LozengeTextView;

public final class ItemSimpleHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object that getRoot returns, since bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LozengeTextView tvTotalItem;

  private ItemSimpleHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull TextView tvTitle, @NonNull LozengeTextView tvTotalItem) {
    this.rootView = rootView;
    this.content = content;
    this.tvTitle = tvTitle;
    this.tvTotalItem = tvTotalItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSimpleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimpleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the view detached, with the parent used only for layout params. A true flag then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_simple_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimpleHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // content needs no lookup because it is the root itself, so it can never be the view
      // reported as absent. A non-LinearLayout root fails here with ClassCastException before any
      // lookup.
      LinearLayout content = (LinearLayout) rootView;

      // Only tvTitle and tvTotalItem can break out of the block, and tvTitle is checked first.
      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalItem;
      LozengeTextView tvTotalItem = rootView.findViewById(id);
      if (tvTotalItem == null) {
        break missingId;
      }

      return new ItemSimpleHeaderBinding((LinearLayout) rootView, content, tvTitle, tvTotalItem);
    }
    // Converts the id left by the failed lookup into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

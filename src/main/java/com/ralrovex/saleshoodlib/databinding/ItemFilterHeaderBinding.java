/*
 * Binds a list header holding a filter button, a lozenge count and a title. inflate builds the
 * header and passes it to bind. bind finds the three children under the RelativeLayout root in the
 * order button, count, title, and throws naming the first one absent.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.FilterButton;
import com.ralrovex.shcomponents.textviews.LozengeTextView;

public final class ItemFilterHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FilterButton btnFilter;

  /**
   * bind casts the found view to LozengeTextView, so a plain TextView under this id fails with a
   * ClassCastException.
   */
  @NonNull
  public final LozengeTextView tvCount;

  @NonNull
  public final TextView tvTitle;

  private ItemFilterHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull FilterButton btnFilter, @NonNull LozengeTextView tvCount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnFilter = btnFilter;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment is decided by the flag.
    View root = inflater.inflate(R.layout.item_filter_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so breaking out reports that child rather than a later
    // one.
    missingId: {
      id = R.id.btnFilter;
      FilterButton btnFilter = (FilterButton) rootView.findViewById(id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.tvCount;
      LozengeTextView tvCount = (LozengeTextView) rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens last, after all three children are confirmed.
      return new ItemFilterHeaderBinding((RelativeLayout) rootView, btnFilter, tvCount, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

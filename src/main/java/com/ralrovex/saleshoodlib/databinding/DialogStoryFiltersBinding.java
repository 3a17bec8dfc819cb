/*
 * Binds the story filters dialog, giving direct access to its apply, clear and close buttons and
 * the RecyclerView of filter tags. Inflation goes through bind, which resolves the four children
 * by id in the order apply, clear, close, list and stops at the first one absent. A returned
 * instance holds non-null references for every field, because the constructor runs only after all
 * four lookups succeed.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

/**
 * A view binding for dialog_story_filters.xml
 */
public final class DialogStoryFiltersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final Button btnClose;

  /**
   * Only the view is captured here; no adapter or layout manager is set, so callers configure the
   * list after binding.
   */
  @NonNull
  public final RecyclerView rvFilterTags;

  private DialogStoryFiltersBinding(@NonNull LinearLayout rootView, @NonNull Button btnApply,
      @NonNull Button btnClear, @NonNull Button btnClose, @NonNull RecyclerView rvFilterTags) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnClear = btnClear;
    this.btnClose = btnClose;
    this.rvFilterTags = rvFilterTags;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStoryFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStoryFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params at this point. Attaching happens below when
    // requested, so the view passed to bind is the layout's own root.
    View root = inflater.inflate(R.layout.dialog_story_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view inflated elsewhere too, as long as its tree contains all four ids and its root
   * is a LinearLayout.
   */
  @NonNull
  public static DialogStoryFiltersBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.btnApply;
      Button btnApply = rootView.findViewById(id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btnClear;
      Button btnClear = rootView.findViewById(id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnClose;
      Button btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.rvFilterTags;
      RecyclerView rvFilterTags = rootView.findViewById(id);
      if (rvFilterTags == null) {
        break missingId;
      }

      // Cast to LinearLayout to match the root field; a different root type throws
      // ClassCastException.
      return new DialogStoryFiltersBinding((LinearLayout) rootView, btnApply, btnClear, btnClose,
          rvFilterTags);
    }
    // Only one absent id is reported: if both btnClear and rvFilterTags are missing, the message
    // names btnClear because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

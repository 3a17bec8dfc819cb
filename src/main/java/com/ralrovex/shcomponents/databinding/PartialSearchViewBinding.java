/*
 * Wraps the search bar layout: a text input layout, an edit field and a cancel text view under a
 * RelativeLayout. Both inflate overloads pass the new root to bind. bind resolves the three
 * children by id in a fixed order and throws, naming the first one absent. The public fields never
 * change after construction.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.ralrovex.shcomponents.R;

public final class PartialSearchViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final TextInputLayout inputLayout;

  private PartialSearchViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnCancel,
      @NonNull EditText etSearch, @NonNull TextInputLayout inputLayout) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.etSearch = etSearch;
    this.inputLayout = inputLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the RelativeLayout root, which bind expects. Attaching
    // happens separately and requires a non-null parent.
    View root = inflater.inflate(R.layout.partial_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialSearchViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labelled block lets each failed lookup jump straight to the shared error path after it,
    // so the constructor is never reached with a null field.
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      // etSearch is searched for from the root, not from inputLayout, so it is found wherever it
      // sits in the tree.
      id = R.id.etSearch;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      TextInputLayout inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      // The layout root has to be a RelativeLayout, or this cast throws a ClassCastException.
      return new PartialSearchViewBinding((RelativeLayout) rootView, btnCancel, etSearch,
          inputLayout);
    }
    // id holds the value set just before the failing lookup. For example, if btnCancel and
    // etSearch resolve but inputLayout does not, the message names inputLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

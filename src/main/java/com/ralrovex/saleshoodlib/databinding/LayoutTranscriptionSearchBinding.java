/*
 * Binds the layout_transcription_search layout: a LinearLayout root holding an EditText, a
 * TextView and a CardView. inflate creates the tree and bind resolves the three views, throwing on
 * the first missing ID. Only when all three are found does the private constructor store them.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutTranscriptionSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * clearSearchTextButton is declared as the AndroidX CardView, not a Button. The element with
   * this ID must be a CardView or subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final CardView clearSearchTextButton;

  @NonNull
  public final TextView searchResultCount;

  @NonNull
  public final EditText searchView;

  private LayoutTranscriptionSearchBinding(@NonNull LinearLayout rootView,
      @NonNull CardView clearSearchTextButton, @NonNull TextView searchResultCount,
      @NonNull EditText searchView) {
    this.rootView = rootView;
    this.clearSearchTextButton = clearSearchTextButton;
    this.searchResultCount = searchResultCount;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTranscriptionSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // The root returned this way is detached; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTranscriptionSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root, so the addView below attaches it at most once. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_transcription_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTranscriptionSearchBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    int id;
    // For example, if clearSearchTextButton is present but searchResultCount is absent, id holds
    // R.id.searchResultCount at the break, and searchView is never looked up.
    missingId: {
      id = R.id.clearSearchTextButton;
      CardView clearSearchTextButton = rootView.findViewById(id);
      if (clearSearchTextButton == null) {
        break missingId;
      }

      id = R.id.searchResultCount;
      TextView searchResultCount = rootView.findViewById(id);
      if (searchResultCount == null) {
        break missingId;
      }

      id = R.id.searchView;
      EditText searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      // This line is reached only after all three lookups succeeded. A root that is not a
      // LinearLayout throws a ClassCastException here.
      return new LayoutTranscriptionSearchBinding((LinearLayout) rootView, clearSearchTextButton,
          searchResultCount, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

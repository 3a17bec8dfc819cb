/*
 * Gives typed access to the views of the item_transcription layout: a highlight bar image and a
 * text view under a FrameLayout root. Both inflate overloads build the view tree from the layout
 * resource and then hand its root to bind. bind looks up each child by id and wraps the root and
 * the children in one immutable holder. A layout that lacks either id fails in bind the same way,
 * whichever route created the views.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ItemTranscriptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView transcriptionHighlightBar;

  @NonNull
  public final TextView transcriptionText;

  private ItemTranscriptionBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView transcriptionHighlightBar, @NonNull TextView transcriptionText) {
    this.rootView = rootView;
    this.transcriptionHighlightBar = transcriptionHighlightBar;
    this.transcriptionText = transcriptionText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTranscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTranscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, and false keeps it
    // detached so it is attached only below, once; attachToParent true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_transcription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTranscriptionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.transcriptionHighlightBar;
      ImageView transcriptionHighlightBar = rootView.findViewById(id);
      if (transcriptionHighlightBar == null) {
        break missingId;
      }

      id = R.id.transcriptionText;
      TextView transcriptionText = rootView.findViewById(id);
      if (transcriptionText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a FrameLayout.
      return new ItemTranscriptionBinding((FrameLayout) rootView, transcriptionHighlightBar,
          transcriptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

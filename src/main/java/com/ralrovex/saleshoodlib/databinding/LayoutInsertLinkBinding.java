/*
 * Binds the insert link layout, a LinearLayout with three EditText fields and a Spinner. inflate
 * reads the layout and passes its tree to bind, which looks up the four inputs by id in order and
 * builds the binding only when all are found, throwing a NullPointerException with the missing
 * id's resource name otherwise.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

// CHECKSTYLE:OFF
/**
 *
 * this class represents the data-binding usage for the insert link
 * layout
 */
public final class LayoutInsertLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etLinkUrl;

  @NonNull
  public final EditText etTextDisplay;

  @NonNull
  public final EditText etTitle;

  /**
   * The only input that is not an EditText; bind finds it under the spinnerTarget id like the
   * others.
   */
  @NonNull
  public final Spinner spinnerTarget;

  private LayoutInsertLinkBinding(@NonNull LinearLayout rootView, @NonNull EditText etLinkUrl,
      @NonNull EditText etTextDisplay, @NonNull EditText etTitle,
      @NonNull Spinner spinnerTarget) {
    this.rootView = rootView;
    this.etLinkUrl = etLinkUrl;
    this.etTextDisplay = etTextDisplay;
    this.etTitle = etTitle;
    this.spinnerTarget = spinnerTarget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInsertLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInsertLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the parent only supplies layout params; addView below does the
    // attaching, and bind runs on the root either way.
    View root = inflater.inflate(R.layout.layout_insert_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInsertLinkBinding bind(@NonNull View rootView) {
    // After a break this holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.etLinkUrl;
      EditText etLinkUrl = rootView.findViewById(id);
      if (etLinkUrl == null) {
        break missingId;
      }

      id = R.id.etTextDisplay;
      EditText etTextDisplay = rootView.findViewById(id);
      if (etTextDisplay == null) {
        break missingId;
      }

      id = R.id.etTitle;
      EditText etTitle = rootView.findViewById(id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.spinnerTarget;
      Spinner spinnerTarget = rootView.findViewById(id);
      if (spinnerTarget == null) {
        break missingId;
      }

      // Built only after all four lookups passed; the LinearLayout cast here throws a
      // ClassCastException if the root is another type.
      return new LayoutInsertLinkBinding((LinearLayout) rootView, etLinkUrl, etTextDisplay, etTitle,
          spinnerTarget);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
// CHECKSTYLE:ON

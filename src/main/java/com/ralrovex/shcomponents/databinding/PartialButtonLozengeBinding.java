/*
 * Binds partial_button_lozenge and exposes its positive button and its lozenge text view. The
 * views are typed as this library's own control classes, so bind needs views of those classes at
 * the two ids. Callers either inflate through the overloads, which delegate to bind, or bind a
 * view they already hold.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;
import com.ralrovex.shcomponents.controls.SHSecondaryPositiveButton;
import com.ralrovex.shcomponents.textviews.LozengeTextView;

public final class PartialButtonLozengeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SHSecondaryPositiveButton button;

  @NonNull
  public final LozengeTextView tvLozengeText;

  private PartialButtonLozengeBinding(@NonNull RelativeLayout rootView,
      @NonNull SHSecondaryPositiveButton button, @NonNull LozengeTextView tvLozengeText) {
    this.rootView = rootView;
    this.button = button;
    this.tvLozengeText = tvLozengeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialButtonLozengeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialButtonLozengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent. A false value returns a detached root whose
    // layout params still come from parent when one is given.
    View root = inflater.inflate(R.layout.partial_button_lozenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialButtonLozengeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order button, then tvLozengeText. A break here means id names the first
    // of these two that is absent.
    missingId: {
      id = R.id.button;
      SHSecondaryPositiveButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.tvLozengeText;
      // The assignment casts to LozengeTextView, so a view of another class at this id throws
      // ClassCastException rather than reaching the missing-id error.
      LozengeTextView tvLozengeText = rootView.findViewById(id);
      if (tvLozengeText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so bind fails on a root of any other type.
      return new PartialButtonLozengeBinding((RelativeLayout) rootView, button, tvLozengeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

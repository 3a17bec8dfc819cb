/*
 * Wraps the item_submit_test layout, whose root is a LinearLayout, and exposes its Button and
 * TextView children as fields. Both inflate overloads build the view tree and hand it to bind, and
 * callers holding an already inflated view can call bind directly. bind resolves each child once,
 * and the binding then only returns those stored references.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ItemSubmitTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final TextView tvAllAnswerRequired;

  private ItemSubmitTestBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull TextView tvAllAnswerRequired) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.tvAllAnswerRequired = tvAllAnswerRequired;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubmitTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubmitTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // happens separately below, and only when requested, so attachToParent true needs a non-null
    // parent or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_submit_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubmitTestBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = (Button) rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.tvAllAnswerRequired;
      TextView tvAllAnswerRequired = (TextView) rootView.findViewById(id);
      if (tvAllAnswerRequired == null) {
        break missingId;
      }

      return new ItemSubmitTestBinding((LinearLayout) rootView, btnSubmit, tvAllAnswerRequired);
    }
    // If btnSubmit is found but tvAllAnswerRequired is not, the break leaves id at
    // R.id.tvAllAnswerRequired. The message then ends with that id's full resource name, in the
    // package:id/tvAllAnswerRequired form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

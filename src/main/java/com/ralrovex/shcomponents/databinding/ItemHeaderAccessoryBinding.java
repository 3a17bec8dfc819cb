/*
 * Holds typed references to the views of the item_header_accessory layout, so callers look each
 * view up only once. Either inflate overload builds the layout and passes its root to bind. A
 * caller can also pass an existing view straight to bind. bind finds every required child by id,
 * then either builds the holder or throws an exception naming the first id it could not find. The
 * root is also exposed as content, and every field is final, so a holder keeps the views it was
 * built with.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;
import com.ralrovex.shcomponents.textviews.LozengeTextView;

public final class ItemHeaderAccessoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView ivEndIcon;

  @NonNull
  public final ImageView ivStartICon;

  @NonNull
  public final LinearLayout rightButtonContainer;

  @NonNull
  public final TextView tvButtonText;

  @NonNull
  public final TextView tvNoDataMessage;

  @NonNull
  public final LozengeTextView tvNumberCompletedCount;

  @NonNull
  public final TextView tvTitle;

  private ItemHeaderAccessoryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull ImageView ivEndIcon, @NonNull ImageView ivStartICon,
      @NonNull LinearLayout rightButtonContainer, @NonNull TextView tvButtonText,
      @NonNull TextView tvNoDataMessage, @NonNull LozengeTextView tvNumberCompletedCount,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.content = content;
    this.ivEndIcon = ivEndIcon;
    this.ivStartICon = ivStartICon;
    this.rightButtonContainer = rightButtonContainer;
    this.tvButtonText = tvButtonText;
    this.tvNoDataMessage = tvNoDataMessage;
    this.tvNumberCompletedCount = tvNumberCompletedCount;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, because bind has already cast the root
   * to that type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderAccessoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root's layout attributes get no layout params from a
    // container, and the caller must add the view to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderAccessoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params that match the
    // parent type without adding the view. Adding happens below only when asked. If attachToParent
    // is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_header_accessory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderAccessoryBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress. After a break out of the labeled block,
    // the exception can then name the exact view that was missing.
    int id;
    missingId: {
      // The root itself serves as content, so content and getRoot() are the same object. A root
      // that is not a LinearLayout fails here with ClassCastException, before any child lookup
      // runs.
      LinearLayout content = (LinearLayout) rootView;

      // Lookups run in this order and stop at the first null. For example, if ivEndIcon is found
      // but ivStartICon is not, id is left as R.id.ivStartICon, and that is the name reported.
      id = R.id.ivEndIcon;
      ImageView ivEndIcon = rootView.findViewById(id);
      if (ivEndIcon == null) {
        break missingId;
      }

      id = R.id.ivStartICon;
      ImageView ivStartICon = rootView.findViewById(id);
      if (ivStartICon == null) {
        break missingId;
      }

      id = R.id.rightButtonContainer;
      LinearLayout rightButtonContainer = rootView.findViewById(id);
      if (rightButtonContainer == null) {
        break missingId;
      }

      id = R.id.tvButtonText;
      TextView tvButtonText = rootView.findViewById(id);
      if (tvButtonText == null) {
        break missingId;
      }

      id = R.id.tvNoDataMessage;
      TextView tvNoDataMessage = rootView.findViewById(id);
      if (tvNoDataMessage == null) {
        break missingId;
      }

      id = R.id.tvNumberCompletedCount;
      LozengeTextView tvNumberCompletedCount = rootView.findViewById(id);
      if (tvNumberCompletedCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views.
      return new ItemHeaderAccessoryBinding((LinearLayout) rootView, content, ivEndIcon, ivStartICon,
          rightButtonContainer, tvButtonText, tvNoDataMessage, tvNumberCompletedCount, tvTitle);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so the message
    // names the view the layout lacks rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the item_short_subcomment layout: a LinearLayout root holding a
 * SingleLineCommentView and two plain bar views. inflate builds the tree and passes it to bind.
 * bind resolves content, then horizontalBar, then verticalBar, and throws naming the first one
 * absent. The two bars are exposed only as View, so a holder guarantees nothing about their
 * concrete type.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;
import com.ralrovex.shcomponents.views.comments.SingleLineCommentView;

public final class ItemShortSubcommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SingleLineCommentView content;

  @NonNull
  public final View horizontalBar;

  @NonNull
  public final View verticalBar;

  /**
   * Private, so holders come only from bind, which checks each argument for null first.
   */
  private ItemShortSubcommentBinding(@NonNull LinearLayout rootView,
      @NonNull SingleLineCommentView content, @NonNull View horizontalBar,
      @NonNull View verticalBar) {
    this.rootView = rootView;
    this.content = content;
    this.horizontalBar = horizontalBar;
    this.verticalBar = verticalBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShortSubcommentBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached and without parent-derived layout params. The caller must add
    // it to a ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShortSubcommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the layout params, and attaching is done separately below. attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_short_subcomment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShortSubcommentBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it identifies the view whose lookup just
    // returned null.
    int id;
    missingId: {
      // Declared as SingleLineCommentView. If the view with this id is another type, the
      // assignment from findViewById throws ClassCastException instead of taking the missing-id
      // path.
      id = R.id.content;
      SingleLineCommentView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.horizontalBar;
      View horizontalBar = rootView.findViewById(id);
      if (horizontalBar == null) {
        break missingId;
      }

      id = R.id.verticalBar;
      View verticalBar = rootView.findViewById(id);
      if (verticalBar == null) {
        break missingId;
      }

      // Every child was found. The root cast to LinearLayout fails with ClassCastException if the
      // root has another type.
      return new ItemShortSubcommentBinding((LinearLayout) rootView, content, horizontalBar,
          verticalBar);
    }
    // The id left over from the failed lookup becomes its resource name, and the exception reports
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

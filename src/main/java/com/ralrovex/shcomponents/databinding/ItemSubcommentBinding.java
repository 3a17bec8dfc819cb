/*
 * Binds the item_subcomment layout to a holder of typed views and two nested holders. The header
 * and footer are included sub-layouts, each bound through its own binding's bind. inflate builds
 * the tree and always routes the root through bind. bind resolves children in a fixed order and
 * throws at the first missing id. An exception from a nested bind is not caught here and reaches
 * the caller.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;
import com.ralrovex.shcomponents.views.rte.RichTextView;

public final class ItemSubcommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RichTextView content;

  /**
   * A nested binding, not a View: it wraps the included footer sub-layout and exposes that
   * layout's own children.
   */
  @NonNull
  public final PartialCommentFooterBinding footer;

  /**
   * Like footer, a binding over the included header sub-layout rather than a single view.
   */
  @NonNull
  public final PartialCommentHeaderBinding header;

  @NonNull
  public final View horizontalBar;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final View verticalBottomBar;

  @NonNull
  public final View verticalTopBar;

  private ItemSubcommentBinding(@NonNull LinearLayout rootView, @NonNull RichTextView content,
      @NonNull PartialCommentFooterBinding footer, @NonNull PartialCommentHeaderBinding header,
      @NonNull View horizontalBar, @NonNull FrameLayout layoutContent,
      @NonNull View verticalBottomBar, @NonNull View verticalTopBar) {
    this.rootView = rootView;
    this.content = content;
    this.footer = footer;
    this.header = header;
    this.horizontalBar = horizontalBar;
    this.layoutContent = layoutContent;
    this.verticalBottomBar = verticalBottomBar;
    this.verticalTopBar = verticalTopBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubcommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root. The caller must attach it and give it layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubcommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, and the add happens separately below. A true
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_subcomment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubcommentBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so a break leads to an exception naming that view.
    int id;
    missingId: {
      id = R.id.content;
      RichTextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // The footer is looked up as a plain View because only its presence is checked here. Its own
      // children are then resolved by PartialCommentFooterBinding.bind.
      id = R.id.footer;
      View footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }
      // Runs only after the footer is found. Any exception thrown by the nested bind propagates
      // unchanged, before header or the later ids are checked.
      PartialCommentFooterBinding binding_footer = PartialCommentFooterBinding.bind(footer);

      id = R.id.header;
      // Same pattern as footer. A missing header is reported only if content and footer were both
      // found and bound first.
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      PartialCommentHeaderBinding binding_header = PartialCommentHeaderBinding.bind(header);

      id = R.id.horizontalBar;
      View horizontalBar = rootView.findViewById(id);
      if (horizontalBar == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      FrameLayout layoutContent = rootView.findViewById(id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.verticalBottomBar;
      View verticalBottomBar = rootView.findViewById(id);
      if (verticalBottomBar == null) {
        break missingId;
      }

      id = R.id.verticalTopBar;
      View verticalTopBar = rootView.findViewById(id);
      if (verticalTopBar == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed and both nested bindings are built. The root
      // cast to LinearLayout can still throw ClassCastException.
      return new ItemSubcommentBinding((LinearLayout) rootView, content, binding_footer,
          binding_header, horizontalBar, layoutContent, verticalBottomBar, verticalTopBar);
    }
    // id is the first missing id in the order content, footer, header, horizontalBar,
    // layoutContent, verticalBottomBar, verticalTopBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

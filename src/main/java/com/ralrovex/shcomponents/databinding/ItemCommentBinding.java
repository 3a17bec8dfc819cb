/*
 * Binds the item_comment layout, a LinearLayout holding rich text content, a divider, a vertical
 * bar, a "see all" row, content and criteria containers, and two included sections, header and
 * footer, which get their own bindings. bind walks the ids in a fixed order; for each included
 * section it finds the included root by id and passes it to that section's bind, so callers reach
 * the section's children through the header and footer fields. A missing id at this level ends
 * binding with a NullPointerException naming it, while exceptions thrown by the nested bind calls
 * propagate directly and do not pass through this method's error path.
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
import com.ralrovex.shcomponents.views.rte.MultipleLines3DotsRichTextView;

public final class ItemCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MultipleLines3DotsRichTextView content;

  @NonNull
  public final View divider;

  /**
   * footer and header are binding objects, not views; each wraps the view found under its id in
   * this layout.
   */
  @NonNull
  public final PartialCommentFooterBinding footer;

  @NonNull
  public final PartialCommentHeaderBinding header;

  @NonNull
  public final ImageView ivSeeAll;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutCriteria;

  @NonNull
  public final LinearLayout layoutSeeMore;

  @NonNull
  public final TextView tvSeeAll;

  @NonNull
  public final View verticalBar;

  private ItemCommentBinding(@NonNull LinearLayout rootView,
      @NonNull MultipleLines3DotsRichTextView content, @NonNull View divider,
      @NonNull PartialCommentFooterBinding footer, @NonNull PartialCommentHeaderBinding header,
      @NonNull ImageView ivSeeAll, @NonNull LinearLayout layoutContent,
      @NonNull LinearLayout layoutCriteria, @NonNull LinearLayout layoutSeeMore,
      @NonNull TextView tvSeeAll, @NonNull View verticalBar) {
    this.rootView = rootView;
    this.content = content;
    this.divider = divider;
    this.footer = footer;
    this.header = header;
    this.ivSeeAll = ivSeeAll;
    this.layoutContent = layoutContent;
    this.layoutCriteria = layoutCriteria;
    this.layoutSeeMore = layoutSeeMore;
    this.tvSeeAll = tvSeeAll;
    this.verticalBar = verticalBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is added to it just when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      // The view at R.id.content must be a MultipleLines3DotsRichTextView or a subclass, otherwise
      // the assignment throws ClassCastException rather than reaching the missing-id path.
      MultipleLines3DotsRichTextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.footer;
      // The included section is found by the id it carries in this layout; a null here breaks out
      // before the nested bind, so that bind never receives null.
      View footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }
      // The footer is bound before the header is looked up, so an exception from the footer's own
      // bind stops binding before the header or any later id is checked.
      PartialCommentFooterBinding binding_footer = PartialCommentFooterBinding.bind(footer);

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // The header is bound the same way, right after its included root is found and before
      // ivSeeAll is looked up.
      PartialCommentHeaderBinding binding_header = PartialCommentHeaderBinding.bind(header);

      id = R.id.ivSeeAll;
      ImageView ivSeeAll = rootView.findViewById(id);
      if (ivSeeAll == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = rootView.findViewById(id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutCriteria;
      LinearLayout layoutCriteria = rootView.findViewById(id);
      if (layoutCriteria == null) {
        break missingId;
      }

      id = R.id.layoutSeeMore;
      LinearLayout layoutSeeMore = rootView.findViewById(id);
      if (layoutSeeMore == null) {
        break missingId;
      }

      id = R.id.tvSeeAll;
      TextView tvSeeAll = rootView.findViewById(id);
      if (tvSeeAll == null) {
        break missingId;
      }

      id = R.id.verticalBar;
      View verticalBar = rootView.findViewById(id);
      if (verticalBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the nested bindings are passed in already built, so this
      // constructor only stores references.
      return new ItemCommentBinding((LinearLayout) rootView, content, divider, binding_footer,
          binding_header, ivSeeAll, layoutContent, layoutCriteria, layoutSeeMore, tvSeeAll,
          verticalBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

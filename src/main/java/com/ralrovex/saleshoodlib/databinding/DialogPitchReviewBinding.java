/*
 * Binds the dialog_pitch_review layout: a header that is itself bound by ItemTitleDialogBinding, a
 * rich-text editor and a RecyclerView. inflate builds the tree and passes the root to bind. bind
 * checks the header first, binds its children, and then looks up the editor and the list. A
 * missing view at any step throws instead of returning a partial binding.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.rte.SHRichTextEditor;

public final class DialogPitchReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the header's own binding rather than its view, so its children are reached through this
   * field.
   */
  @NonNull
  public final ItemTitleDialogBinding llHeader;

  @NonNull
  public final SHRichTextEditor rtEditor;

  @NonNull
  public final RecyclerView rvList;

  private DialogPitchReviewBinding(@NonNull LinearLayout rootView,
      @NonNull ItemTitleDialogBinding llHeader, @NonNull SHRichTextEditor rtEditor,
      @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.llHeader = llHeader;
    this.rtEditor = rtEditor;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPitchReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPitchReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pitch_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPitchReviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.llHeader;
      // Looked up as a plain View because it is wrapped by the nested binding in the next step.
      View llHeader = rootView.findViewById(id);
      if (llHeader == null) {
        break missingId;
      }
      // The nested bind runs its own checks on the header's children and throws from there if one
      // is missing, before rtEditor or rvList is looked up.
      ItemTitleDialogBinding binding_llHeader = ItemTitleDialogBinding.bind(llHeader);

      id = R.id.rtEditor;
      SHRichTextEditor rtEditor = rootView.findViewById(id);
      if (rtEditor == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new DialogPitchReviewBinding((LinearLayout) rootView, binding_llHeader, rtEditor,
          rvList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

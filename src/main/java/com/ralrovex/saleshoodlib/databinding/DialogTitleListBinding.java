/*
 * Binds the title-list dialog: a header section, itself wrapped in an ItemTitleDialogBinding,
 * above a RecyclerView. bind first finds the header view and hands it to that nested binding's
 * bind, then finds the list. It builds the outer binding only when both lookups succeed.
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

/**
 * A view binding for dialog_title_list.xml
 */
public final class DialogTitleListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding rather than the header view; the header view itself is reached
   * through llHeader.getRoot().
   */
  @NonNull
  public final ItemTitleDialogBinding llHeader;

  @NonNull
  public final RecyclerView rvList;

  private DialogTitleListBinding(@NonNull LinearLayout rootView,
      @NonNull ItemTitleDialogBinding llHeader, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.llHeader = llHeader;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTitleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTitleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the dialog root that bind expects.
    View root = inflater.inflate(R.layout.dialog_title_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTitleListBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.llHeader;
      // Found as a plain View because it is passed straight to the nested bind, which decides its
      // own required type.
      View llHeader = rootView.findViewById(id);
      if (llHeader == null) {
        break missingId;
      }
      // Runs only after the null check, so a missing header is reported under llHeader's id here
      // instead of reaching the nested bind with null.
      ItemTitleDialogBinding binding_llHeader = ItemTitleDialogBinding.bind(llHeader);

      id = R.id.rvList;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DialogTitleListBinding((LinearLayout) rootView, binding_llHeader, rvList);
    }
    // Names llHeader or rvList, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

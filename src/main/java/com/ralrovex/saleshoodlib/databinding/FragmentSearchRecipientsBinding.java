/*
 * Binds the fragment_search_recipients layout under a LinearLayout root: an image view, a
 * RecyclerView, a custom RecipientsSearchView and a text view. Either inflate overload ends in
 * bind. bind returns a binding only when all four views are found, and otherwise throws, naming
 * the first absent one.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.sharemypitch.RecipientsSearchView;

public final class FragmentSearchRecipientsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final RecyclerView recyclerViewRecipients;

  @NonNull
  public final RecipientsSearchView searchViewRecipients;

  @NonNull
  public final TextView textDone;

  private FragmentSearchRecipientsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnClose, @NonNull RecyclerView recyclerViewRecipients,
      @NonNull RecipientsSearchView searchViewRecipients, @NonNull TextView textDone) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.recyclerViewRecipients = recyclerViewRecipients;
    this.searchViewRecipients = searchViewRecipients;
    this.textDone = textDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchRecipientsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchRecipientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root, which
    // bind needs; attaching is then left to addView.
    View root = inflater.inflate(R.layout.fragment_search_recipients, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchRecipientsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.recyclerViewRecipients;
      RecyclerView recyclerViewRecipients = rootView.findViewById(id);
      if (recyclerViewRecipients == null) {
        break missingId;
      }

      id = R.id.searchViewRecipients;
      // The view under this id must be a RecipientsSearchView or a subclass. A plain search widget
      // here would throw ClassCastException at this assignment rather than take the missing-view
      // path.
      RecipientsSearchView searchViewRecipients = rootView.findViewById(id);
      if (searchViewRecipients == null) {
        break missingId;
      }

      id = R.id.textDone;
      TextView textDone = rootView.findViewById(id);
      if (textDone == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new FragmentSearchRecipientsBinding((LinearLayout) rootView, btnClose,
          recyclerViewRecipients, searchViewRecipients, textDone);
    }
    // Reached only through a break, with id left on the lookup that returned null. For example, a
    // layout without textDone reports that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_description layout. inflate builds the tree and hands it to bind, which finds
 * the two required children, descriptionContent and svDescriptionContainer, and wraps them with
 * the RelativeLayout root, or throws and names the first one that is absent.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class FragmentDescriptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout descriptionContent;

  @NonNull
  public final ScrollView svDescriptionContainer;

  /**
   * Private, so only bind creates instances, after both lookups succeed; neither public field is
   * null.
   */
  private FragmentDescriptionBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout descriptionContent, @NonNull ScrollView svDescriptionContainer) {
    this.rootView = rootView;
    this.descriptionContent = descriptionContent;
    this.svDescriptionContainer = svDescriptionContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams for the root but is not attached here; when attachToParent
    // is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDescriptionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in field order, so if both views are missing the error names
      // descriptionContent.
      id = R.id.descriptionContent;
      LinearLayout descriptionContent = rootView.findViewById(id);
      if (descriptionContent == null) {
        break missingId;
      }

      id = R.id.svDescriptionContainer;
      ScrollView svDescriptionContainer = rootView.findViewById(id);
      if (svDescriptionContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new FragmentDescriptionBinding((RelativeLayout) rootView, descriptionContent,
          svDescriptionContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

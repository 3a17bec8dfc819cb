/*
 * Holds the views of the fragment_information layout, whose root is a ScrollView, in final fields
 * so callers reach them without repeated lookups. Callers either inflate the layout through one of
 * the two inflate methods, which both end in bind, or pass an inflated root straight to bind. bind
 * looks up each child by ID in a fixed order and throws on the first one it cannot find, so every
 * constructed instance holds all seven views.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

/**
 * Instances come only from bind because the constructor is private, and every field is final and
 * set once.
 */
public final class FragmentInformationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout containerDescription;

  @NonNull
  public final LinearLayout llTagContent;

  @NonNull
  public final TextView tvCreated;

  @NonNull
  public final TextView tvDescriptionTitle;

  @NonNull
  public final TextView tvExternalFacing;

  @NonNull
  public final TextView tvModified;

  @NonNull
  public final WebView webDescription;

  /**
   * Stores the views exactly as bind found them and does no checks of its own.
   */
  private FragmentInformationBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout containerDescription, @NonNull LinearLayout llTagContent,
      @NonNull TextView tvCreated, @NonNull TextView tvDescriptionTitle,
      @NonNull TextView tvExternalFacing, @NonNull TextView tvModified,
      @NonNull WebView webDescription) {
    this.rootView = rootView;
    this.containerDescription = containerDescription;
    this.llTagContent = llTagContent;
    this.tvCreated = tvCreated;
    this.tvDescriptionTitle = tvDescriptionTitle;
    this.tvExternalFacing = tvExternalFacing;
    this.tvModified = tvModified;
    this.webDescription = webDescription;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a given parent only supplies layout parameters for the
    // root and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_information, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInformationBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error below. id always holds
    // the ID of the lookup that failed, so the message names the first absent view in lookup
    // order, and the later lookups never run.
    missingId: {
      id = R.id.containerDescription;
      LinearLayout containerDescription = rootView.findViewById(id);
      if (containerDescription == null) {
        break missingId;
      }

      id = R.id.llTagContent;
      LinearLayout llTagContent = rootView.findViewById(id);
      if (llTagContent == null) {
        break missingId;
      }

      id = R.id.tvCreated;
      TextView tvCreated = rootView.findViewById(id);
      if (tvCreated == null) {
        break missingId;
      }

      id = R.id.tvDescriptionTitle;
      TextView tvDescriptionTitle = rootView.findViewById(id);
      if (tvDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.tvExternalFacing;
      TextView tvExternalFacing = rootView.findViewById(id);
      if (tvExternalFacing == null) {
        break missingId;
      }

      id = R.id.tvModified;
      TextView tvModified = rootView.findViewById(id);
      if (tvModified == null) {
        break missingId;
      }

      id = R.id.webDescription;
      WebView webDescription = rootView.findViewById(id);
      if (webDescription == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root view is not a ScrollView, even though
      // every child was found.
      return new FragmentInformationBinding((ScrollView) rootView, containerDescription,
          llTagContent, tvCreated, tvDescriptionTitle, tvExternalFacing, tvModified,
          webDescription);
    }
    // getResourceName gives a "package:type/name" string. For example, if tvModified is absent,
    // the first five lookups succeed, id then holds R.id.tvModified, and the message ends with
    // ":id/tvModified".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

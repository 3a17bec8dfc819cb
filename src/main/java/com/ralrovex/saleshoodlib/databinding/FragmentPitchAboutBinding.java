/*
 * Holds the views of the fragment_pitch_about layout, rooted at a ScrollView, in twelve typed
 * fields: two buttons, an image, a list, two RelativeLayout containers, five text views and a
 * WebView. Both inflate variants inflate without attaching to the parent, attach by hand when
 * asked, and then call bind. bind looks up the twelve IDs in field order and throws on the first
 * absent one, so every field of a returned instance is non-null.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

/**
 * Instances are built only through bind, and the fields are final and set once.
 */
public final class FragmentPitchAboutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnDetail;

  @NonNull
  public final Button btnSchedule;

  @NonNull
  public final ImageView ivArtwork;

  @NonNull
  public final ListView lvCalendar;

  @NonNull
  public final RelativeLayout rlDetailContainer;

  @NonNull
  public final RelativeLayout rlScheduleContainer;

  @NonNull
  public final TextView tvDescriptionTitle;

  @NonNull
  public final TextView tvHost;

  @NonNull
  public final TextView tvHostTitle;

  @NonNull
  public final TextView tvMetadata;

  @NonNull
  public final TextView tvNoSchedule;

  /**
   * This view is found under the ID web_description, so the field name and the resource name
   * differ.
   */
  @NonNull
  public final WebView webDescription;

  /**
   * Takes the views in the same order bind finds them and does no checks.
   */
  private FragmentPitchAboutBinding(@NonNull ScrollView rootView, @NonNull Button btnDetail,
      @NonNull Button btnSchedule, @NonNull ImageView ivArtwork, @NonNull ListView lvCalendar,
      @NonNull RelativeLayout rlDetailContainer, @NonNull RelativeLayout rlScheduleContainer,
      @NonNull TextView tvDescriptionTitle, @NonNull TextView tvHost,
      @NonNull TextView tvHostTitle, @NonNull TextView tvMetadata, @NonNull TextView tvNoSchedule,
      @NonNull WebView webDescription) {
    this.rootView = rootView;
    this.btnDetail = btnDetail;
    this.btnSchedule = btnSchedule;
    this.ivArtwork = ivArtwork;
    this.lvCalendar = lvCalendar;
    this.rlDetailContainer = rlDetailContainer;
    this.rlScheduleContainer = rlScheduleContainer;
    this.tvDescriptionTitle = tvDescriptionTitle;
    this.tvHost = tvHost;
    this.tvHostTitle = tvHostTitle;
    this.tvMetadata = tvMetadata;
    this.tvNoSchedule = tvNoSchedule;
    this.webDescription = webDescription;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPitchAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPitchAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a given parent only provides layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_pitch_about, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPitchAboutBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break out of this block always reports the first view
    // that was not found.
    missingId: {
      id = R.id.btnDetail;
      Button btnDetail = rootView.findViewById(id);
      if (btnDetail == null) {
        break missingId;
      }

      id = R.id.btnSchedule;
      Button btnSchedule = rootView.findViewById(id);
      if (btnSchedule == null) {
        break missingId;
      }

      id = R.id.ivArtwork;
      ImageView ivArtwork = rootView.findViewById(id);
      if (ivArtwork == null) {
        break missingId;
      }

      id = R.id.lvCalendar;
      ListView lvCalendar = rootView.findViewById(id);
      if (lvCalendar == null) {
        break missingId;
      }

      id = R.id.rlDetailContainer;
      RelativeLayout rlDetailContainer = rootView.findViewById(id);
      if (rlDetailContainer == null) {
        break missingId;
      }

      id = R.id.rlScheduleContainer;
      RelativeLayout rlScheduleContainer = rootView.findViewById(id);
      if (rlScheduleContainer == null) {
        break missingId;
      }

      id = R.id.tvDescriptionTitle;
      TextView tvDescriptionTitle = rootView.findViewById(id);
      if (tvDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.tvHost;
      TextView tvHost = rootView.findViewById(id);
      if (tvHost == null) {
        break missingId;
      }

      id = R.id.tvHostTitle;
      TextView tvHostTitle = rootView.findViewById(id);
      if (tvHostTitle == null) {
        break missingId;
      }

      id = R.id.tvMetadata;
      TextView tvMetadata = rootView.findViewById(id);
      if (tvMetadata == null) {
        break missingId;
      }

      id = R.id.tvNoSchedule;
      TextView tvNoSchedule = rootView.findViewById(id);
      if (tvNoSchedule == null) {
        break missingId;
      }

      // The underscore form matters here. A layout that names this WebView webDescription, as the
      // information layout's ID is spelled, would not match, and bind would throw.
      id = R.id.web_description;
      WebView webDescription = rootView.findViewById(id);
      if (webDescription == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws a ClassCastException after all twelve
      // lookups have succeeded.
      return new FragmentPitchAboutBinding((ScrollView) rootView, btnDetail, btnSchedule, ivArtwork,
          lvCalendar, rlDetailContainer, rlScheduleContainer, tvDescriptionTitle, tvHost,
          tvHostTitle, tvMetadata, tvNoSchedule, webDescription);
    }
    // For example, if a layout lacks tvNoSchedule, the first ten lookups succeed, id then holds
    // R.id.tvNoSchedule, web_description is never looked up, and the message ends with
    // ":id/tvNoSchedule".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

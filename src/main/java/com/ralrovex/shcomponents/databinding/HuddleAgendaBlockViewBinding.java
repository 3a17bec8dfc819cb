/*
 * Collects the views of one huddle_agenda_block_view block under a LinearLayout root: a flexbox of
 * lozenges, a module icon view, a chevron, name and type texts, and a progress status view.
 * Callers inflate the layout or bind an existing root, and either way bind resolves all six
 * children by id in a fixed order. It throws on the first missing child, so a returned binding
 * always has every field set. The icon field is a HuddleModuleIconView from the same module, so
 * inflating this layout also constructs that view.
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

import com.google.android.flexbox.FlexboxLayout;
import com.ralrovex.shcomponents.R;
import com.ralrovex.shcomponents.huddle.overview.HuddleModuleIconView;

public final class HuddleAgendaBlockViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * flLozenges is a FlexboxLayout from the Google flexbox library, so that library must be present
   * when this layout is inflated.
   */
  @NonNull
  public final FlexboxLayout flLozenges;

  @NonNull
  public final HuddleModuleIconView icModuleType;

  @NonNull
  public final ImageView ivChevron;

  @NonNull
  public final TextView tvModuleName;

  @NonNull
  public final TextView tvModuleType;

  /**
   * vProgressStatus is typed as plain View, so any view type at that id passes the lookup and
   * callers get only View methods without a cast.
   */
  @NonNull
  public final View vProgressStatus;

  private HuddleAgendaBlockViewBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout flLozenges, @NonNull HuddleModuleIconView icModuleType,
      @NonNull ImageView ivChevron, @NonNull TextView tvModuleName, @NonNull TextView tvModuleType,
      @NonNull View vProgressStatus) {
    this.rootView = rootView;
    this.flLozenges = flLozenges;
    this.icModuleType = icModuleType;
    this.ivChevron = ivChevron;
    this.tvModuleName = tvModuleName;
    this.tvModuleType = tvModuleType;
    this.vProgressStatus = vProgressStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HuddleAgendaBlockViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HuddleAgendaBlockViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching keeps the parent's layout params on the
    // root; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.huddle_agenda_block_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HuddleAgendaBlockViewBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for the message: if flLozenges, icModuleType and ivChevron are found but
    // tvModuleName is not, the error names tvModuleName and the remaining ids are never checked.
    missingId: {
      id = R.id.flLozenges;
      FlexboxLayout flLozenges = rootView.findViewById(id);
      if (flLozenges == null) {
        break missingId;
      }

      id = R.id.icModuleType;
      HuddleModuleIconView icModuleType = rootView.findViewById(id);
      if (icModuleType == null) {
        break missingId;
      }

      id = R.id.ivChevron;
      ImageView ivChevron = rootView.findViewById(id);
      if (ivChevron == null) {
        break missingId;
      }

      id = R.id.tvModuleName;
      TextView tvModuleName = rootView.findViewById(id);
      if (tvModuleName == null) {
        break missingId;
      }

      id = R.id.tvModuleType;
      TextView tvModuleType = rootView.findViewById(id);
      if (tvModuleType == null) {
        break missingId;
      }

      id = R.id.vProgressStatus;
      View vProgressStatus = rootView.findViewById(id);
      if (vProgressStatus == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException after every
      // child lookup has succeeded.
      return new HuddleAgendaBlockViewBinding((LinearLayout) rootView, flLozenges, icModuleType,
          ivChevron, tvModuleName, tvModuleType, vProgressStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

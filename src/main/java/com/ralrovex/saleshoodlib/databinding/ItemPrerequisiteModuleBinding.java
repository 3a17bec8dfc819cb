/*
 * Inflates or wraps the item_prerequisite_module layout and keeps typed references to its
 * RelativeLayout root and its one HuddleAgendaModuleBlockView. Both inflate overloads end in bind,
 * which finds the child by id and throws with its resource name if it is absent, so any returned
 * binding has all fields set.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.huddle.overview.HuddleAgendaModuleBlockView;

public final class ItemPrerequisiteModuleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HuddleAgendaModuleBlockView vModule;

  private ItemPrerequisiteModuleBinding(@NonNull RelativeLayout rootView,
      @NonNull HuddleAgendaModuleBlockView vModule) {
    this.rootView = rootView;
    this.vModule = vModule;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrerequisiteModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrerequisiteModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so parent only supplies layout params; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.item_prerequisite_module, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrerequisiteModuleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.vModule;
      HuddleAgendaModuleBlockView vModule = rootView.findViewById(id);
      if (vModule == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root throws
      // ClassCastException.
      return new ItemPrerequisiteModuleBinding((RelativeLayout) rootView, vModule);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

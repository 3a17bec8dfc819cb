/*
 * Binds the huddle agenda item layout, keeping its RelativeLayout root and the
 * HuddleAgendaModuleBlockView child as fields. Both inflate methods go through bind, so an
 * instance exists only when the child was found and the root is a RelativeLayout.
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

public final class ItemHuddleAgendaModuleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HuddleAgendaModuleBlockView vModule;

  private ItemHuddleAgendaModuleBinding(@NonNull RelativeLayout rootView,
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
  public static ItemHuddleAgendaModuleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHuddleAgendaModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_huddle_agenda_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHuddleAgendaModuleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vModule;
      HuddleAgendaModuleBlockView vModule = (HuddleAgendaModuleBlockView) rootView.findViewById(id);
      if (vModule == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose top element is not a
      // RelativeLayout fails here with ClassCastException.
      return new ItemHuddleAgendaModuleBinding((RelativeLayout) rootView, vModule);
    }
    // getResourceName turns the numeric id into its resource name, so the exception message shows
    // a name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

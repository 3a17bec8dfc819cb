/*
 * Inflates or wraps the item_quick_view_other_module layout, keeping its RelativeLayout root and a
 * single HuddleAgendaModuleBlockView child. The one-argument inflate delegates with a null parent
 * and no attaching; the full overload inflates and then calls bind, which resolves vModule by id
 * or throws a NullPointerException naming the missing id.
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

public final class ItemQuickViewOtherModuleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HuddleAgendaModuleBlockView vModule;

  private ItemQuickViewOtherModuleBinding(@NonNull RelativeLayout rootView,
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
  public static ItemQuickViewOtherModuleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuickViewOtherModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, which always gets false; the flag is honored
    // by the addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_quick_view_other_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuickViewOtherModuleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.vModule;
      HuddleAgendaModuleBlockView vModule = rootView.findViewById(id);
      if (vModule == null) {
        break missingId;
      }

      return new ItemQuickViewOtherModuleBinding((RelativeLayout) rootView, vModule);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

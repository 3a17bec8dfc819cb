/*
 * Binds the simple bottom action banner, a CardView holding a message text, a close ImageButton,
 * and an action LinearLayout that contains a button label. Both inflate overloads inflate
 * R.layout.layout_simple_bottom_action_banner and pass the root to bind. bind looks up four
 * children in order and builds the binding only when all four exist. Otherwise it throws a
 * NullPointerException carrying the resource name of the first missing id.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutSimpleBottomActionBannerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Typed as a LinearLayout, not a Button, so click handling is set on the layout itself.
   */
  @NonNull
  public final LinearLayout btnAction;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final TextView tvButtonJoin;

  @NonNull
  public final TextView tvJoinMessage;

  private LayoutSimpleBottomActionBannerBinding(@NonNull CardView rootView,
      @NonNull LinearLayout btnAction, @NonNull ImageButton btnClose,
      @NonNull TextView tvButtonJoin, @NonNull TextView tvJoinMessage) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnClose = btnClose;
    this.tvButtonJoin = tvButtonJoin;
    this.tvJoinMessage = tvJoinMessage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSimpleBottomActionBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSimpleBottomActionBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the CardView root is returned, with a non-null parent only shaping its
    // layout params.
    View root = inflater.inflate(R.layout.layout_simple_bottom_action_banner, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true would fail here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSimpleBottomActionBannerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.btnAction;
      LinearLayout btnAction = rootView.findViewById(id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tvButtonJoin;
      TextView tvButtonJoin = rootView.findViewById(id);
      if (tvButtonJoin == null) {
        break missingId;
      }

      id = R.id.tvJoinMessage;
      TextView tvJoinMessage = rootView.findViewById(id);
      if (tvJoinMessage == null) {
        break missingId;
      }

      // The cast requires the banner's root to be a CardView; any other root throws
      // ClassCastException after all lookups pass.
      return new LayoutSimpleBottomActionBannerBinding((CardView) rootView, btnAction, btnClose,
          tvButtonJoin, tvJoinMessage);
    }
    // The failed lookup's id names the error; for example, a missing tvButtonJoin is reported
    // after btnAction and btnClose were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

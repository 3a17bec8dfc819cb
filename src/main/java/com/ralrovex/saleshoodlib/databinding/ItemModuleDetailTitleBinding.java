/*
 * Binds the module detail title layout: a LinearLayout root, a nested LayoutHuddleBannersBinding
 * for the banners layout, a ScoreView, two TextViews for name and type, a HuddleModuleIconView,
 * and a LinearLayout named vModuleType. bind first resolves the nested layout by wrapping its root
 * view in that layout's own binding. It then looks up the remaining five views in order and builds
 * this binding only once all are present.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.huddle.overview.HuddleModuleIconView;
import com.ralrovex.shcomponents.views.ScoreView;

public final class ItemModuleDetailTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the other fields, this holds a binding object, not a view; it is built from the view
   * found under R.id.layoutBanners.
   */
  @NonNull
  public final LayoutHuddleBannersBinding layoutBanners;

  @NonNull
  public final ScoreView scoreView;

  @NonNull
  public final TextView tvModuleName;

  @NonNull
  public final TextView tvModuleType;

  @NonNull
  public final HuddleModuleIconView vModuleIconType;

  @NonNull
  public final LinearLayout vModuleType;

  private ItemModuleDetailTitleBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutHuddleBannersBinding layoutBanners, @NonNull ScoreView scoreView,
      @NonNull TextView tvModuleName, @NonNull TextView tvModuleType,
      @NonNull HuddleModuleIconView vModuleIconType, @NonNull LinearLayout vModuleType) {
    this.rootView = rootView;
    this.layoutBanners = layoutBanners;
    this.scoreView = scoreView;
    this.tvModuleName = tvModuleName;
    this.tvModuleType = tvModuleType;
    this.vModuleIconType = vModuleIconType;
    this.vModuleType = vModuleType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModuleDetailTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModuleDetailTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_module_detail_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModuleDetailTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layoutBanners;
      // Found as a plain View because it is handed to LayoutHuddleBannersBinding.bind rather than
      // used directly; its type is left to that binding.
      View layoutBanners = rootView.findViewById(id);
      if (layoutBanners == null) {
        break missingId;
      }
      // The nested bind runs before scoreView and the later views are looked up, so any failure it
      // raises surfaces before a missing id further down.
      LayoutHuddleBannersBinding binding_layoutBanners = LayoutHuddleBannersBinding.bind(layoutBanners);

      id = R.id.scoreView;
      ScoreView scoreView = (ScoreView) rootView.findViewById(id);
      if (scoreView == null) {
        break missingId;
      }

      id = R.id.tvModuleName;
      TextView tvModuleName = (TextView) rootView.findViewById(id);
      if (tvModuleName == null) {
        break missingId;
      }

      id = R.id.tvModuleType;
      TextView tvModuleType = (TextView) rootView.findViewById(id);
      if (tvModuleType == null) {
        break missingId;
      }

      id = R.id.vModuleIconType;
      HuddleModuleIconView vModuleIconType = (HuddleModuleIconView) rootView.findViewById(id);
      if (vModuleIconType == null) {
        break missingId;
      }

      // vModuleType is a LinearLayout and tvModuleType is a TextView; the two ids name separate
      // views, and both must exist.
      id = R.id.vModuleType;
      LinearLayout vModuleType = (LinearLayout) rootView.findViewById(id);
      if (vModuleType == null) {
        break missingId;
      }

      // The constructor stores the nested binding, not the raw layoutBanners view.
      return new ItemModuleDetailTitleBinding((LinearLayout) rootView, binding_layoutBanners,
          scoreView, tvModuleName, tvModuleType, vModuleIconType, vModuleType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

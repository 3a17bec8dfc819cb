/*
 * Binds the activity_huddle_modules_quick_view layout, rooted at a RelativeLayout, to a card
 * carousel, its dot indicator, and the labels and containers for the next and previous module
 * types. Both inflate overloads end in bind, which makes seven id lookups in declaration order and
 * throws a NullPointerException naming the first absent view. The constructor only stores what
 * bind found. The carousel and indicator widgets are held as found, and nothing here configures
 * them.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class ActivityHuddleModulesQuickViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ScrollingPagerIndicator dotsIndicator;

  @NonNull
  public final DiscreteScrollView rvModuleCardCarousel;

  @NonNull
  public final TextView tvNextModuleType;

  @NonNull
  public final TextView tvPreviousModuleType;

  /**
   * This is a nested RelativeLayout found by id, separate from the root, which is also a
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout vIndicator;

  @NonNull
  public final LinearLayout vNextModuleType;

  @NonNull
  public final LinearLayout vPreviousModule;

  private ActivityHuddleModulesQuickViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ScrollingPagerIndicator dotsIndicator,
      @NonNull DiscreteScrollView rvModuleCardCarousel, @NonNull TextView tvNextModuleType,
      @NonNull TextView tvPreviousModuleType, @NonNull RelativeLayout vIndicator,
      @NonNull LinearLayout vNextModuleType, @NonNull LinearLayout vPreviousModule) {
    this.rootView = rootView;
    this.dotsIndicator = dotsIndicator;
    this.rvModuleCardCarousel = rvModuleCardCarousel;
    this.tvNextModuleType = tvNextModuleType;
    this.tvPreviousModuleType = tvPreviousModuleType;
    this.vIndicator = vIndicator;
    this.vNextModuleType = vNextModuleType;
    this.vPreviousModule = vPreviousModule;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHuddleModulesQuickViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHuddleModulesQuickViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can supply layout parameters. The third
    // argument stays false, and attachment happens explicitly below.
    View root = inflater.inflate(R.layout.activity_huddle_modules_quick_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHuddleModulesQuickViewBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below can name the missing one.
    int id;
    // Lookups run in this order: dotsIndicator, rvModuleCardCarousel, tvNextModuleType,
    // tvPreviousModuleType, vIndicator, vNextModuleType, vPreviousModule. A missing view stops all
    // the lookups after it.
    missingId: {
      id = R.id.dotsIndicator;
      ScrollingPagerIndicator dotsIndicator = rootView.findViewById(id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.rvModuleCardCarousel;
      DiscreteScrollView rvModuleCardCarousel = rootView.findViewById(id);
      if (rvModuleCardCarousel == null) {
        break missingId;
      }

      id = R.id.tvNextModuleType;
      TextView tvNextModuleType = rootView.findViewById(id);
      if (tvNextModuleType == null) {
        break missingId;
      }

      // For example, if tvPreviousModuleType is absent, the three views before it are found and
      // then discarded. The last three are never searched, and the error names
      // tvPreviousModuleType.
      id = R.id.tvPreviousModuleType;
      TextView tvPreviousModuleType = rootView.findViewById(id);
      if (tvPreviousModuleType == null) {
        break missingId;
      }

      id = R.id.vIndicator;
      RelativeLayout vIndicator = rootView.findViewById(id);
      if (vIndicator == null) {
        break missingId;
      }

      id = R.id.vNextModuleType;
      LinearLayout vNextModuleType = rootView.findViewById(id);
      if (vNextModuleType == null) {
        break missingId;
      }

      id = R.id.vPreviousModule;
      LinearLayout vPreviousModule = rootView.findViewById(id);
      if (vPreviousModule == null) {
        break missingId;
      }

      // The cast and construction happen only once every lookup has returned non-null.
      return new ActivityHuddleModulesQuickViewBinding((RelativeLayout) rootView, dotsIndicator,
          rvModuleCardCarousel, tvNextModuleType, tvPreviousModuleType, vIndicator, vNextModuleType,
          vPreviousModule);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

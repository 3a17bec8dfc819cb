/*
 * Wraps the quick-view card layout in an object holding typed references to its CardView root and
 * eleven child views, two of which are nested bindings over included sub-layouts. Callers get an
 * instance from inflate, which builds the view tree and hands it to bind, or from bind on a tree
 * they already have. bind resolves every reference once, so later field access needs no lookups.
 * It fails fast with a message naming the first view ID it could not find.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.controls.SHPositiveButton;
import com.ralrovex.shcomponents.huddle.overview.HuddleModuleIconView;
import com.ralrovex.shcomponents.textviews.LozengeTextView;

/**
 * Every field is final and set only by the private constructor, which only bind calls after all
 * lookups succeed, so a returned instance never holds an unset reference.
 */
public final class ItemModuleQuickViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SHPositiveButton btnStart;

  @NonNull
  public final HuddleModuleIconView icModuleType;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LozengeTextView lozengePreRequisite;

  @NonNull
  public final LozengeTextView lozengeProgress;

  @NonNull
  public final TextView tvModuleName;

  @NonNull
  public final TextView tvModuleType;

  /**
   * Built by passing the found include root to that class's own bind, so a view missing inside the
   * included warning layout fails in that call rather than in the checks here.
   */
  @NonNull
  public final PartialAccessPostWorkWarningBinding vAccessPostWorkWarning;

  @NonNull
  public final FrameLayout vCardContent;

  @NonNull
  public final PartialQuickviewContentIllustrationBinding vContentIllustration;

  @NonNull
  public final RelativeLayout vTransition;

  private ItemModuleQuickViewBinding(@NonNull CardView rootView, @NonNull SHPositiveButton btnStart,
      @NonNull HuddleModuleIconView icModuleType, @NonNull LinearLayout llBottom,
      @NonNull LozengeTextView lozengePreRequisite, @NonNull LozengeTextView lozengeProgress,
      @NonNull TextView tvModuleName, @NonNull TextView tvModuleType,
      @NonNull PartialAccessPostWorkWarningBinding vAccessPostWorkWarning,
      @NonNull FrameLayout vCardContent,
      @NonNull PartialQuickviewContentIllustrationBinding vContentIllustration,
      @NonNull RelativeLayout vTransition) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.icModuleType = icModuleType;
    this.llBottom = llBottom;
    this.lozengePreRequisite = lozengePreRequisite;
    this.lozengeProgress = lozengeProgress;
    this.tvModuleName = tvModuleName;
    this.tvModuleType = tvModuleType;
    this.vAccessPostWorkWarning = vAccessPostWorkWarning;
    this.vCardContent = vCardContent;
    this.vContentIllustration = vContentIllustration;
    this.vTransition = vTransition;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModuleQuickViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModuleQuickViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params that suit it, but attaching
    // stays false and is done by hand below so bind always receives the inflated layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.item_module_quick_view, parent, false);
    // Passing true requires a non-null parent, or addView throws; the one-argument inflate passes
    // null and false, so nothing is added there.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModuleQuickViewBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.btnStart;
      // findViewById searches the root and its descendants, and the result is cast to the local
      // type, so a view with this ID but of another class throws ClassCastException instead of
      // breaking out.
      SHPositiveButton btnStart = rootView.findViewById(id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.icModuleType;
      HuddleModuleIconView icModuleType = rootView.findViewById(id);
      if (icModuleType == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.lozengePreRequisite;
      LozengeTextView lozengePreRequisite = rootView.findViewById(id);
      if (lozengePreRequisite == null) {
        break missingId;
      }

      id = R.id.lozengeProgress;
      LozengeTextView lozengeProgress = rootView.findViewById(id);
      if (lozengeProgress == null) {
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

      id = R.id.vAccessPostWorkWarning;
      View vAccessPostWorkWarning = rootView.findViewById(id);
      if (vAccessPostWorkWarning == null) {
        break missingId;
      }
      // Runs before vCardContent is looked up, so a fault inside the included layout is reported
      // ahead of any later missing ID in this method.
      PartialAccessPostWorkWarningBinding binding_vAccessPostWorkWarning = PartialAccessPostWorkWarningBinding.bind(vAccessPostWorkWarning);

      id = R.id.vCardContent;
      FrameLayout vCardContent = rootView.findViewById(id);
      if (vCardContent == null) {
        break missingId;
      }

      id = R.id.vContentIllustration;
      View vContentIllustration = rootView.findViewById(id);
      if (vContentIllustration == null) {
        break missingId;
      }
      PartialQuickviewContentIllustrationBinding binding_vContentIllustration = PartialQuickviewContentIllustrationBinding.bind(vContentIllustration);

      id = R.id.vTransition;
      RelativeLayout vTransition = rootView.findViewById(id);
      if (vTransition == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view.
      return new ItemModuleQuickViewBinding((CardView) rootView, btnStart, icModuleType, llBottom,
          lozengePreRequisite, lozengeProgress, tvModuleName, tvModuleType,
          binding_vAccessPostWorkWarning, vCardContent, binding_vContentIllustration, vTransition);
    }
    // id still holds the ID whose lookup returned null; for example, if only vTransition is
    // absent, the first ten checks pass, id is left at R.id.vTransition, and its resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

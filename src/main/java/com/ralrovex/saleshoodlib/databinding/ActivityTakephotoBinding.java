/*
 * Binds the take-photo layout, whose top view is a FragmentContainerView and which has no child
 * views to look up. inflate builds the tree from R.layout.activity_takephoto and calls bind, which
 * wraps the root, so getRoot and fragmentTakephotoContainer return the same object.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ActivityTakephotoBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  /**
   * Same object as rootView, because the container is the layout's root rather than a child found
   * by id.
   */
  @NonNull
  public final FragmentContainerView fragmentTakephotoContainer;

  private ActivityTakephotoBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentTakephotoContainer) {
    this.rootView = rootView;
    this.fragmentTakephotoContainer = fragmentTakephotoContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTakephotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTakephotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root, not parent, is returned to bind. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_takephoto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTakephotoBinding bind(@NonNull View rootView) {
    // The check is needed despite @NonNull because the annotation is not enforced at runtime.
    // Casting null succeeds, so without this check a binding with null fields would be returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is needed here. The cast throws ClassCastException if the root is some other view
    // type.
    FragmentContainerView fragmentTakephotoContainer = (FragmentContainerView) rootView;

    return new ActivityTakephotoBinding((FragmentContainerView) rootView,
        fragmentTakephotoContainer);
  }
}

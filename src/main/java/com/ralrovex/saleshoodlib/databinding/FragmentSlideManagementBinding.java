/*
 * Binds the fragment_slide_management layout, whose root is a RelativeLayout, to four typed
 * fields: two RelativeLayouts, a RecyclerView and a SwipeRefreshLayout. inflate creates the view
 * tree and delegates to bind, which finds each child by id and builds the binding only when all
 * four exist.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class FragmentSlideManagementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout containerSlideManager;

  @NonNull
  public final RelativeLayout rlSlideContainer;

  @NonNull
  public final RecyclerView rvSlides;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentSlideManagementBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout containerSlideManager, @NonNull RelativeLayout rlSlideContainer,
      @NonNull RecyclerView rvSlides, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.containerSlideManager = containerSlideManager;
    this.rlSlideContainer = rlSlideContainer;
    this.rvSlides = rvSlides;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSlideManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes have nothing to resolve against, and the
    // root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSlideManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The last argument stays false so the inflater returns the layout root itself; attachToParent
    // is honoured by the addView call below instead.
    View root = inflater.inflate(R.layout.fragment_slide_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSlideManagementBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A null lookup breaks out of this labeled block to the throw below, while a full set of views
    // returns from inside it, so the throw runs only on a missing id.
    missingId: {
      id = R.id.containerSlideManager;
      RelativeLayout containerSlideManager = rootView.findViewById(id);
      if (containerSlideManager == null) {
        break missingId;
      }

      id = R.id.rlSlideContainer;
      RelativeLayout rlSlideContainer = rootView.findViewById(id);
      if (rlSlideContainer == null) {
        break missingId;
      }

      id = R.id.rvSlides;
      RecyclerView rvSlides = rootView.findViewById(id);
      if (rvSlides == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null; the cast throws ClassCastException
      // if the root given to bind is not a RelativeLayout.
      return new FragmentSlideManagementBinding((RelativeLayout) rootView, containerSlideManager,
          rlSlideContainer, rvSlides, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

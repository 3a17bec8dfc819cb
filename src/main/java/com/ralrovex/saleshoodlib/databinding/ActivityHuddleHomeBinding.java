/*
 * Binds the activity_huddle_home layout, rooted at a LinearLayout, to its content list, bottom
 * banner and swipe-refresh container. bind checks content, then lastWorkModule, then swipeRefresh.
 * Any null lookup jumps out of the labelled block and throws with that id's resource name, so only
 * a complete set of views yields an instance. The inflate overloads differ only in whether a
 * parent is supplied and whether the root is added to it.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.views.BottomBannerView;

public final class ActivityHuddleHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView content;

  @NonNull
  public final BottomBannerView lastWorkModule;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private ActivityHuddleHomeBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView content,
      @NonNull BottomBannerView lastWorkModule, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.content = content;
    this.lastWorkModule = lastWorkModule;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHuddleHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHuddleHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_huddle_home, parent, false);
    // If attachToParent is true and the parent is null, addView is called on null, so callers that
    // attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHuddleHomeBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below can name the missing one.
    int id;
    missingId: {
      id = R.id.content;
      RecyclerView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // For example, if content is found but lastWorkModule is not, id now holds
      // R.id.lastWorkModule. swipeRefresh is never looked up, and the thrown message ends with
      // lastWorkModule's resource name.
      id = R.id.lastWorkModule;
      BottomBannerView lastWorkModule = rootView.findViewById(id);
      if (lastWorkModule == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new ActivityHuddleHomeBinding((LinearLayout) rootView, content, lastWorkModule,
          swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

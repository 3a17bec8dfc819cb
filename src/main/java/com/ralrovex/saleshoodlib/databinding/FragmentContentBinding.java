/*
 * Holds typed references to twenty views of the fragment_content layout, plus its
 * CoordinatorLayout root; one of those views is wrapped as a nested LayoutWarningViewBinding. Both
 * inflate overloads funnel into bind. Bind looks each view up by ID in declaration order, then
 * either passes them all to the private constructor or throws NullPointerException naming the
 * first missing ID. The included warning view becomes its own binding object inside bind, so
 * callers use that object rather than a raw View.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.custom.ClearableEditText;

public final class FragmentContentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView btnBookmark;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ImageView btnDownload;

  @NonNull
  public final LinearLayout containerExternal;

  @NonNull
  public final LinearLayout containerMedia;

  /**
   * Unlike the other fields, this is a binding object, not a View. It wraps the view found under
   * R.id.containerWarningView.
   */
  @NonNull
  public final LayoutWarningViewBinding containerWarningView;

  @NonNull
  public final LinearLayout containerWebview;

  @NonNull
  public final ImageView imgContent;

  @NonNull
  public final ImageView imgEditName;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ProgressBar progressBarWebview;

  @NonNull
  public final RatingBar ratingBarDoc;

  @NonNull
  public final FrameLayout transcriptionView;

  @NonNull
  public final TextView tvDocName;

  @NonNull
  public final TextView tvExternalDesc;

  @NonNull
  public final TextView tvExternalTitle;

  @NonNull
  public final TextView tvRating;

  @NonNull
  public final ClearableEditText txtName;

  /**
   * Declared as a plain View, so callers must cast it themselves to use any subclass methods.
   */
  @NonNull
  public final View viewPreviewBottomBar;

  @NonNull
  public final WebView webPreviewDocument;

  private FragmentContentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView btnBookmark, @NonNull Button btnContinue, @NonNull ImageView btnDownload,
      @NonNull LinearLayout containerExternal, @NonNull LinearLayout containerMedia,
      @NonNull LayoutWarningViewBinding containerWarningView,
      @NonNull LinearLayout containerWebview, @NonNull ImageView imgContent,
      @NonNull ImageView imgEditName, @NonNull ImageView imgIcon,
      @NonNull ProgressBar progressBarWebview, @NonNull RatingBar ratingBarDoc,
      @NonNull FrameLayout transcriptionView, @NonNull TextView tvDocName,
      @NonNull TextView tvExternalDesc, @NonNull TextView tvExternalTitle,
      @NonNull TextView tvRating, @NonNull ClearableEditText txtName,
      @NonNull View viewPreviewBottomBar, @NonNull WebView webPreviewDocument) {
    this.rootView = rootView;
    this.btnBookmark = btnBookmark;
    this.btnContinue = btnContinue;
    this.btnDownload = btnDownload;
    this.containerExternal = containerExternal;
    this.containerMedia = containerMedia;
    this.containerWarningView = containerWarningView;
    this.containerWebview = containerWebview;
    this.imgContent = imgContent;
    this.imgEditName = imgEditName;
    this.imgIcon = imgIcon;
    this.progressBarWebview = progressBarWebview;
    this.ratingBarDoc = ratingBarDoc;
    this.transcriptionView = transcriptionView;
    this.tvDocName = tvDocName;
    this.tvExternalDesc = tvExternalDesc;
    this.tvExternalTitle = tvExternalTitle;
    this.tvRating = tvRating;
    this.txtName = txtName;
    this.viewPreviewBottomBar = viewPreviewBottomBar;
    this.webPreviewDocument = webPreviewDocument;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout stored by bind. This is the view to add to a hierarchy when
    // inflate was not asked to attach.
    return rootView;
  }

  @NonNull
  public static FragmentContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result is detached and its root has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root rather than parent, which bind
    // requires. The explicit addView below then does any attaching.
    View root = inflater.inflate(R.layout.fragment_content, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers that attach must
    // supply parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup breaks out of this block on null, so the return below runs only when all twenty
    // views exist. After a break, id holds the last ID tried.
    missingId: {
      id = R.id.btnBookmark;
      ImageView btnBookmark = rootView.findViewById(id);
      if (btnBookmark == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      ImageView btnDownload = rootView.findViewById(id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.containerExternal;
      LinearLayout containerExternal = rootView.findViewById(id);
      if (containerExternal == null) {
        break missingId;
      }

      id = R.id.containerMedia;
      LinearLayout containerMedia = rootView.findViewById(id);
      if (containerMedia == null) {
        break missingId;
      }

      id = R.id.containerWarningView;
      // Found as a plain View; turning it into a typed binding is left to
      // LayoutWarningViewBinding.bind.
      View containerWarningView = rootView.findViewById(id);
      if (containerWarningView == null) {
        break missingId;
      }
      // The nested bind runs immediately, before containerWebview and later IDs are looked up. Any
      // exception it throws therefore surfaces ahead of a missing later view.
      LayoutWarningViewBinding binding_containerWarningView = LayoutWarningViewBinding.bind(containerWarningView);

      id = R.id.containerWebview;
      LinearLayout containerWebview = rootView.findViewById(id);
      if (containerWebview == null) {
        break missingId;
      }

      id = R.id.imgContent;
      ImageView imgContent = rootView.findViewById(id);
      if (imgContent == null) {
        break missingId;
      }

      id = R.id.imgEditName;
      ImageView imgEditName = rootView.findViewById(id);
      if (imgEditName == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = rootView.findViewById(id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.progressBarWebview;
      ProgressBar progressBarWebview = rootView.findViewById(id);
      if (progressBarWebview == null) {
        break missingId;
      }

      id = R.id.ratingBarDoc;
      RatingBar ratingBarDoc = rootView.findViewById(id);
      if (ratingBarDoc == null) {
        break missingId;
      }

      id = R.id.transcriptionView;
      FrameLayout transcriptionView = rootView.findViewById(id);
      if (transcriptionView == null) {
        break missingId;
      }

      id = R.id.tvDocName;
      TextView tvDocName = rootView.findViewById(id);
      if (tvDocName == null) {
        break missingId;
      }

      id = R.id.tvExternalDesc;
      TextView tvExternalDesc = rootView.findViewById(id);
      if (tvExternalDesc == null) {
        break missingId;
      }

      id = R.id.tvExternalTitle;
      TextView tvExternalTitle = rootView.findViewById(id);
      if (tvExternalTitle == null) {
        break missingId;
      }

      id = R.id.tvRating;
      TextView tvRating = rootView.findViewById(id);
      if (tvRating == null) {
        break missingId;
      }

      id = R.id.txtName;
      ClearableEditText txtName = rootView.findViewById(id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.viewPreviewBottomBar;
      View viewPreviewBottomBar = rootView.findViewById(id);
      if (viewPreviewBottomBar == null) {
        break missingId;
      }

      id = R.id.webPreviewDocument;
      // This is the last lookup. Because id is reassigned before each search, moving or adding
      // lookups changes which missing ID is reported first.
      WebView webPreviewDocument = rootView.findViewById(id);
      if (webPreviewDocument == null) {
        break missingId;
      }

      // Reaching here means each lookup succeeded. The cast then requires the root itself to be a
      // CoordinatorLayout, otherwise ClassCastException is thrown.
      return new FragmentContentBinding((CoordinatorLayout) rootView, btnBookmark, btnContinue,
          btnDownload, containerExternal, containerMedia, binding_containerWarningView,
          containerWebview, imgContent, imgEditName, imgIcon, progressBarWebview, ratingBarDoc,
          transcriptionView, tvDocName, tvExternalDesc, tvExternalTitle, tvRating, txtName,
          viewPreviewBottomBar, webPreviewDocument);
    }
    // For example, if R.id.tvRating is absent, id still holds it after the break, and the message
    // ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The missingId string shares its name with the block label, which Java allows because labels
    // and variables live in separate namespaces.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

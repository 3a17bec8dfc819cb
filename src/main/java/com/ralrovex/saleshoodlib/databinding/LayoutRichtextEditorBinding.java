/*
 * Binds the layout_richtext_editor layout to typed fields: a LinearLayout root holding an
 * AztecText from the org.wordpress.aztec library, plus image buttons, scroll views, layouts and
 * text views around it. Callers either use inflate, which builds the layout and passes its root to
 * bind, or call bind on an existing tree. bind resolves the children in a fixed order and builds
 * the binding only when all are present. The first missing child stops it with a
 * NullPointerException naming that view's resource.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

import org.wordpress.aztec.AztecText;

/**
 * Every public field is final and non-null once constructed, since the constructor is only reached
 * after all lookups pass.
 */
public final class LayoutRichtextEditorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnFontFormatClose;

  @NonNull
  public final ImageButton btnSend;

  /**
   * The view with id editor must be an AztecText or a subclass of it, or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final AztecText editor;

  @NonNull
  public final HorizontalScrollView formatBarButtonScroll;

  @NonNull
  public final LinearLayout llBtnBack;

  @NonNull
  public final LinearLayout llColorsOptions;

  @NonNull
  public final LinearLayout llFontFortmatView;

  @NonNull
  public final LinearLayout llHeadingOptions;

  @NonNull
  public final RelativeLayout rlEditorOutline;

  @NonNull
  public final RelativeLayout rlHeadings;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final ImageButton rteBtnBold;

  @NonNull
  public final ImageButton rteBtnBulletList;

  @NonNull
  public final ImageButton rteBtnItalic;

  @NonNull
  public final ImageButton rteBtnMention;

  @NonNull
  public final ImageButton rteBtnNumberedList;

  @NonNull
  public final ImageButton rteButtonFont;

  @NonNull
  public final HorizontalScrollView svColorSelector;

  /**
   * An AndroidX NestedScrollView, unlike the platform HorizontalScrollView used for
   * svColorSelector and formatBarButtonScroll.
   */
  @NonNull
  public final NestedScrollView svHeadingSelector;

  @NonNull
  public final TextView tvSelectedHeading;

  @NonNull
  public final TextView tvTopTitle;

  @NonNull
  public final LinearLayout vFontFormat;

  @NonNull
  public final RelativeLayout vToolbar;

  /**
   * Takes the root followed by each child in field order. Several neighbours share ImageButton,
   * LinearLayout or RelativeLayout types, so a swapped argument compiles but binds a field to the
   * wrong view.
   */
  private LayoutRichtextEditorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnFontFormatClose, @NonNull ImageButton btnSend,
      @NonNull AztecText editor, @NonNull HorizontalScrollView formatBarButtonScroll,
      @NonNull LinearLayout llBtnBack, @NonNull LinearLayout llColorsOptions,
      @NonNull LinearLayout llFontFortmatView, @NonNull LinearLayout llHeadingOptions,
      @NonNull RelativeLayout rlEditorOutline, @NonNull RelativeLayout rlHeadings,
      @NonNull RelativeLayout rlTop, @NonNull ImageButton rteBtnBold,
      @NonNull ImageButton rteBtnBulletList, @NonNull ImageButton rteBtnItalic,
      @NonNull ImageButton rteBtnMention, @NonNull ImageButton rteBtnNumberedList,
      @NonNull ImageButton rteButtonFont, @NonNull HorizontalScrollView svColorSelector,
      @NonNull NestedScrollView svHeadingSelector, @NonNull TextView tvSelectedHeading,
      @NonNull TextView tvTopTitle, @NonNull LinearLayout vFontFormat,
      @NonNull RelativeLayout vToolbar) {
    this.rootView = rootView;
    this.btnFontFormatClose = btnFontFormatClose;
    this.btnSend = btnSend;
    this.editor = editor;
    this.formatBarButtonScroll = formatBarButtonScroll;
    this.llBtnBack = llBtnBack;
    this.llColorsOptions = llColorsOptions;
    this.llFontFortmatView = llFontFortmatView;
    this.llHeadingOptions = llHeadingOptions;
    this.rlEditorOutline = rlEditorOutline;
    this.rlHeadings = rlHeadings;
    this.rlTop = rlTop;
    this.rteBtnBold = rteBtnBold;
    this.rteBtnBulletList = rteBtnBulletList;
    this.rteBtnItalic = rteBtnItalic;
    this.rteBtnMention = rteBtnMention;
    this.rteBtnNumberedList = rteBtnNumberedList;
    this.rteButtonFont = rteButtonFont;
    this.svColorSelector = svColorSelector;
    this.svHeadingSelector = svHeadingSelector;
    this.tvSelectedHeading = tvSelectedHeading;
    this.tvTopTitle = tvTopTitle;
    this.vFontFormat = vFontFormat;
    this.vToolbar = vToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRichtextEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRichtextEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so inflation never attaches the root. A non-null parent still provides layout
    // parameters, and attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_richtext_editor, parent, false);
    // A true attachToParent requires a non-null parent, which is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the children of an already built tree, whether its root came from inflate or from any
   * other inflation of this layout.
   */
  @NonNull
  public static LayoutRichtextEditorBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in `id`, so a missing view can be reported by name.
    int id;
    // Any null lookup jumps past the return to the throw, so a partially filled binding is never
    // built.
    missingId: {
      id = R.id.btnFontFormatClose;
      ImageButton btnFontFormatClose = rootView.findViewById(id);
      if (btnFontFormatClose == null) {
        break missingId;
      }

      id = R.id.btnSend;
      ImageButton btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.editor;
      // findViewById casts to the local type; a view with this id but an unrelated class throws
      // ClassCastException instead of taking the missing-view path.
      AztecText editor = rootView.findViewById(id);
      if (editor == null) {
        break missingId;
      }

      // The resource id format_bar_button_scroll uses underscores, while the field is camel case.
      id = R.id.format_bar_button_scroll;
      HorizontalScrollView formatBarButtonScroll = rootView.findViewById(id);
      if (formatBarButtonScroll == null) {
        break missingId;
      }

      id = R.id.llBtnBack;
      LinearLayout llBtnBack = rootView.findViewById(id);
      if (llBtnBack == null) {
        break missingId;
      }

      id = R.id.llColorsOptions;
      LinearLayout llColorsOptions = rootView.findViewById(id);
      if (llColorsOptions == null) {
        break missingId;
      }

      id = R.id.llFontFortmatView;
      LinearLayout llFontFortmatView = rootView.findViewById(id);
      if (llFontFortmatView == null) {
        break missingId;
      }

      id = R.id.llHeadingOptions;
      LinearLayout llHeadingOptions = rootView.findViewById(id);
      if (llHeadingOptions == null) {
        break missingId;
      }

      id = R.id.rlEditorOutline;
      RelativeLayout rlEditorOutline = rootView.findViewById(id);
      if (rlEditorOutline == null) {
        break missingId;
      }

      id = R.id.rlHeadings;
      RelativeLayout rlHeadings = rootView.findViewById(id);
      if (rlHeadings == null) {
        break missingId;
      }

      id = R.id.rlTop;
      RelativeLayout rlTop = rootView.findViewById(id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.rteBtnBold;
      ImageButton rteBtnBold = rootView.findViewById(id);
      if (rteBtnBold == null) {
        break missingId;
      }

      id = R.id.rteBtnBulletList;
      ImageButton rteBtnBulletList = rootView.findViewById(id);
      if (rteBtnBulletList == null) {
        break missingId;
      }

      id = R.id.rteBtnItalic;
      ImageButton rteBtnItalic = rootView.findViewById(id);
      if (rteBtnItalic == null) {
        break missingId;
      }

      id = R.id.rteBtnMention;
      ImageButton rteBtnMention = rootView.findViewById(id);
      if (rteBtnMention == null) {
        break missingId;
      }

      id = R.id.rteBtnNumberedList;
      ImageButton rteBtnNumberedList = rootView.findViewById(id);
      if (rteBtnNumberedList == null) {
        break missingId;
      }

      id = R.id.rteButtonFont;
      ImageButton rteButtonFont = rootView.findViewById(id);
      if (rteButtonFont == null) {
        break missingId;
      }

      id = R.id.svColorSelector;
      HorizontalScrollView svColorSelector = rootView.findViewById(id);
      if (svColorSelector == null) {
        break missingId;
      }

      id = R.id.svHeadingSelector;
      NestedScrollView svHeadingSelector = rootView.findViewById(id);
      if (svHeadingSelector == null) {
        break missingId;
      }

      id = R.id.tvSelectedHeading;
      TextView tvSelectedHeading = rootView.findViewById(id);
      if (tvSelectedHeading == null) {
        break missingId;
      }

      id = R.id.tvTopTitle;
      TextView tvTopTitle = rootView.findViewById(id);
      if (tvTopTitle == null) {
        break missingId;
      }

      id = R.id.vFontFormat;
      LinearLayout vFontFormat = rootView.findViewById(id);
      if (vFontFormat == null) {
        break missingId;
      }

      id = R.id.vToolbar;
      RelativeLayout vToolbar = rootView.findViewById(id);
      if (vToolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root class fails this cast with
      // ClassCastException.
      return new LayoutRichtextEditorBinding((LinearLayout) rootView, btnFontFormatClose, btnSend,
          editor, formatBarButtonScroll, llBtnBack, llColorsOptions, llFontFortmatView,
          llHeadingOptions, rlEditorOutline, rlHeadings, rlTop, rteBtnBold, rteBtnBulletList,
          rteBtnItalic, rteBtnMention, rteBtnNumberedList, rteButtonFont, svColorSelector,
          svHeadingSelector, tvSelectedHeading, tvTopTitle, vFontFormat, vToolbar);
    }
    // id still holds the id of the failed lookup; for example, a missing vToolbar yields a name
    // like package:id/vToolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Later lookups are skipped, so only the first missing view is reported, even when several are
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

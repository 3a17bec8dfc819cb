/*
 * Holds typed references to the edit exercise comment dialog: a cancel image button, a coaching
 * slider container, a seek bar, two text views, a rich text editor and an included mentions list
 * wrapped in its own binding. The inflate methods end in bind, which looks up each view in order,
 * binds the included list, and builds the holder only if every lookup succeeds.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.rte.RichTextEditor;

public final class DialogEditExerciseCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnCancel;

  @NonNull
  public final LinearLayout llCoachingSlider;

  /**
   * A nested binding rather than a view; its root is the view with id R.id.mentions_list_layout,
   * and its own views are reached through it.
   */
  @NonNull
  public final UsersListBinding mentionsListLayout;

  @NonNull
  public final RichTextEditor rteEditComment;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvPercentages;

  private DialogEditExerciseCommentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnCancel, @NonNull LinearLayout llCoachingSlider,
      @NonNull UsersListBinding mentionsListLayout, @NonNull RichTextEditor rteEditComment,
      @NonNull SeekBar seekBar, @NonNull TextView tvMessage, @NonNull TextView tvPercentages) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.llCoachingSlider = llCoachingSlider;
    this.mentionsListLayout = mentionsListLayout;
    this.rteEditComment = rteEditComment;
    this.seekBar = seekBar;
    this.tvMessage = tvMessage;
    this.tvPercentages = tvPercentages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditExerciseCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditExerciseCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is a separate addView, so attachToParent
    // true with a null parent throws.
    View root = inflater.inflate(R.layout.dialog_edit_exercise_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditExerciseCommentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Seven lookups run in field order, each setting id first, so a break reports the first
    // missing view; for example, a layout without seek_bar fails naming seek_bar even if
    // tv_message is also missing.
    missingId: {
      id = R.id.btn_cancel;
      ImageButton btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.llCoachingSlider;
      LinearLayout llCoachingSlider = rootView.findViewById(id);
      if (llCoachingSlider == null) {
        break missingId;
      }

      id = R.id.mentions_list_layout;
      View mentionsListLayout = rootView.findViewById(id);
      if (mentionsListLayout == null) {
        break missingId;
      }
      // Only the include's root is checked here; the views inside it are checked by
      // UsersListBinding.bind, and this happens before rteEditComment is searched.
      UsersListBinding bindmentionsListLayout = UsersListBinding.bind(mentionsListLayout);

      id = R.id.rteEditComment;
      RichTextEditor rteEditComment = rootView.findViewById(id);
      if (rteEditComment == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_percentages;
      TextView tvPercentages = rootView.findViewById(id);
      if (tvPercentages == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root and throws ClassCastException otherwise; the nested
      // binding is stored, not the raw included view.
      return new DialogEditExerciseCommentBinding((LinearLayout) rootView, btnCancel,
          llCoachingSlider, bindmentionsListLayout, rteEditComment, seekBar, tvMessage,
          tvPercentages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

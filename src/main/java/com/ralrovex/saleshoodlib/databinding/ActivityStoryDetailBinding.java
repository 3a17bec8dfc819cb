/*
 * Wraps the story detail screen's layout so that its 25 child views can be reached as typed final
 * fields instead of through repeated lookups. inflate builds the view tree from
 * R.layout.activity_story_detail and hands it to bind. bind finds each child by id, stops at the
 * first one that is absent and throws with its resource name, and otherwise passes all of them to
 * the private constructor. getRoot returns the top CoordinatorLayout. Objects are created only
 * through bind, so every field is non-null once an instance exists.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.ListenableScrollView;
import com.ralrovex.saleshoodlib.views.custom.ClearableEditText;
import com.ralrovex.saleshoodlib.views.rte.RichTextEditor;

public final class ActivityStoryDetailBinding implements ViewBinding {
  /**
   * Top of the inflated tree. It is kept private and exposed through getRoot so that callers
   * receive it already typed as CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Like every public view field, this is set once in the constructor and points to a view inside
   * rootView's tree, so it stays valid for as long as that tree is in use.
   */
  @NonNull
  public final SwipeRefreshLayout activityContentView;

  @NonNull
  public final ImageView btnBookmark;

  @NonNull
  public final RelativeLayout cntRatingBar;

  @NonNull
  public final RelativeLayout containerAddComment;

  @NonNull
  public final LinearLayout containerComments;

  @NonNull
  public final LinearLayout containerDeal;

  @NonNull
  public final RelativeLayout containerDealInfo;

  @NonNull
  public final FrameLayout containerMedia;

  @NonNull
  public final LinearLayout containerStats;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgEditName;

  @NonNull
  public final RatingBar ratingBarNew;

  @NonNull
  public final RatingBar ratingBarTotal;

  @NonNull
  public final RichTextEditor richTextEditor;

  @NonNull
  public final ListenableScrollView svDealContent;

  @NonNull
  public final FrameLayout transcriptionView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDisableComment;

  @NonNull
  public final TextView tvFirstComment;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUploader;

  @NonNull
  public final TextView tvViewCommentCount;

  @NonNull
  public final ClearableEditText txtName;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View vShadow;

  @NonNull
  public final View viewTop;

  /**
   * Private, so the only way to create an instance is through bind, which has already confirmed
   * that every argument was found. The constructor stores the references without checking them.
   * Argument order must match the call in bind exactly, because many neighbouring parameters share
   * a type: swapping tvDate and tvName would still compile but would bind the wrong views.
   */
  private ActivityStoryDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SwipeRefreshLayout activityContentView, @NonNull ImageView btnBookmark,
      @NonNull RelativeLayout cntRatingBar, @NonNull RelativeLayout containerAddComment,
      @NonNull LinearLayout containerComments, @NonNull LinearLayout containerDeal,
      @NonNull RelativeLayout containerDealInfo, @NonNull FrameLayout containerMedia,
      @NonNull LinearLayout containerStats, @NonNull ImageView imgAvatar,
      @NonNull ImageView imgEditName, @NonNull RatingBar ratingBarNew,
      @NonNull RatingBar ratingBarTotal, @NonNull RichTextEditor richTextEditor,
      @NonNull ListenableScrollView svDealContent, @NonNull FrameLayout transcriptionView,
      @NonNull TextView tvDate, @NonNull TextView tvDisableComment,
      @NonNull TextView tvFirstComment, @NonNull TextView tvName, @NonNull TextView tvUploader,
      @NonNull TextView tvViewCommentCount, @NonNull ClearableEditText txtName,
      @NonNull View vShadow, @NonNull View viewTop) {
    this.rootView = rootView;
    this.activityContentView = activityContentView;
    this.btnBookmark = btnBookmark;
    this.cntRatingBar = cntRatingBar;
    this.containerAddComment = containerAddComment;
    this.containerComments = containerComments;
    this.containerDeal = containerDeal;
    this.containerDealInfo = containerDealInfo;
    this.containerMedia = containerMedia;
    this.containerStats = containerStats;
    this.imgAvatar = imgAvatar;
    this.imgEditName = imgEditName;
    this.ratingBarNew = ratingBarNew;
    this.ratingBarTotal = ratingBarTotal;
    this.richTextEditor = richTextEditor;
    this.svDealContent = svDealContent;
    this.transcriptionView = transcriptionView;
    this.tvDate = tvDate;
    this.tvDisableComment = tvDisableComment;
    this.tvFirstComment = tvFirstComment;
    this.tvName = tvName;
    this.tvUploader = tvUploader;
    this.tvViewCommentCount = tvViewCommentCount;
    this.txtName = txtName;
    this.vShadow = vShadow;
    this.viewTop = viewTop;
  }

  /**
   * Returns the same CoordinatorLayout that bind cast. The return type is narrowed from
   * ViewBinding's View, so callers can use CoordinatorLayout methods without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach. Without a parent, LayoutInflater has no
   * ViewGroup from which to build LayoutParams, so the layout_ attributes on the XML root are not
   * applied to the root view.
   */
  @NonNull
  public static ActivityStoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot set to false even when attaching. This way LayoutInflater returns
   * the layout's own root instead of parent, while parent still lets that root receive matching
   * LayoutParams. When attachToParent is true, parent must be non-null because addView is called
   * on it.
   */
  @NonNull
  public static ActivityStoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_story_detail, parent, false);
    // Attaching is done by hand after inflation so that root remains the layout root that bind
    // expects.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose own type is CoordinatorLayout and whose subtree holds all of the
   * required ids. findViewById checks rootView itself and every descendant, so the ids need not be
   * direct children.
   */
  @NonNull
  public static ActivityStoryDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding exactly the missing view's
    // id. For example, if btn_bookmark is absent, id equals R.id.btn_bookmark and none of the 23
    // later lookups run.
    missingId: {
      id = R.id.activity_contentView;
      // findViewById is generic, so its result is cast to the local's declared type on assignment.
      // A view that has this id but a different class throws ClassCastException here instead of
      // taking the missing-id break.
      SwipeRefreshLayout activityContentView = rootView.findViewById(id);
      if (activityContentView == null) {
        break missingId;
      }

      id = R.id.btn_bookmark;
      ImageView btnBookmark = rootView.findViewById(id);
      if (btnBookmark == null) {
        break missingId;
      }

      id = R.id.cnt_rating_bar;
      RelativeLayout cntRatingBar = rootView.findViewById(id);
      if (cntRatingBar == null) {
        break missingId;
      }

      id = R.id.container_add_comment;
      RelativeLayout containerAddComment = rootView.findViewById(id);
      if (containerAddComment == null) {
        break missingId;
      }

      id = R.id.container_comments;
      LinearLayout containerComments = rootView.findViewById(id);
      if (containerComments == null) {
        break missingId;
      }

      id = R.id.container_deal;
      LinearLayout containerDeal = rootView.findViewById(id);
      if (containerDeal == null) {
        break missingId;
      }

      id = R.id.container_deal_info;
      RelativeLayout containerDealInfo = rootView.findViewById(id);
      if (containerDealInfo == null) {
        break missingId;
      }

      id = R.id.container_media;
      FrameLayout containerMedia = rootView.findViewById(id);
      if (containerMedia == null) {
        break missingId;
      }

      id = R.id.container_stats;
      LinearLayout containerStats = rootView.findViewById(id);
      if (containerStats == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      ImageView imgAvatar = rootView.findViewById(id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.img_edit_name;
      ImageView imgEditName = rootView.findViewById(id);
      if (imgEditName == null) {
        break missingId;
      }

      id = R.id.rating_bar_new;
      RatingBar ratingBarNew = rootView.findViewById(id);
      if (ratingBarNew == null) {
        break missingId;
      }

      id = R.id.rating_bar_total;
      RatingBar ratingBarTotal = rootView.findViewById(id);
      if (ratingBarTotal == null) {
        break missingId;
      }

      id = R.id.richTextEditor;
      RichTextEditor richTextEditor = rootView.findViewById(id);
      if (richTextEditor == null) {
        break missingId;
      }

      id = R.id.sv_deal_content;
      ListenableScrollView svDealContent = rootView.findViewById(id);
      if (svDealContent == null) {
        break missingId;
      }

      id = R.id.transcriptionView;
      FrameLayout transcriptionView = rootView.findViewById(id);
      if (transcriptionView == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_disable_comment;
      TextView tvDisableComment = rootView.findViewById(id);
      if (tvDisableComment == null) {
        break missingId;
      }

      id = R.id.tv_first_comment;
      TextView tvFirstComment = rootView.findViewById(id);
      if (tvFirstComment == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_uploader;
      TextView tvUploader = rootView.findViewById(id);
      if (tvUploader == null) {
        break missingId;
      }

      id = R.id.tv_view_comment_count;
      TextView tvViewCommentCount = rootView.findViewById(id);
      if (tvViewCommentCount == null) {
        break missingId;
      }

      id = R.id.txt_name;
      ClearableEditText txtName = rootView.findViewById(id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.vShadow;
      View vShadow = rootView.findViewById(id);
      if (vShadow == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = rootView.findViewById(id);
      if (viewTop == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeed. The cast of rootView throws ClassCastException
      // if the root is not a CoordinatorLayout, and that check happens only now, after every id
      // has been found.
      return new ActivityStoryDetailBinding((CoordinatorLayout) rootView, activityContentView,
          btnBookmark, cntRatingBar, containerAddComment, containerComments, containerDeal,
          containerDealInfo, containerMedia, containerStats, imgAvatar, imgEditName, ratingBarNew,
          ratingBarTotal, richTextEditor, svDealContent, transcriptionView, tvDate, tvDisableComment,
          tvFirstComment, tvName, tvUploader, tvViewCommentCount, txtName, vShadow, viewTop);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view rather than a number. It throws Resources.NotFoundException if rootView's
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of inflate and bind never receive a partly
    // bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

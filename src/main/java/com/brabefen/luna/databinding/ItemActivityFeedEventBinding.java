/*
 * Binds the item_activity_feed_event layout, a ConstraintLayout root holding seventeen required
 * descendants. Among them are two Guidelines, two legacy Space views, a BadgeView, three
 * AppCompatImageViews, five ImageViews, two TextViews, a LinearLayout and a plain View. Both
 * inflate overloads create the root and route it to bind, which resolves every child by id in a
 * fixed order from firstReasonIcon to video_space_bottom. Lookups stop at the first absent view
 * and report only that id, so a layout missing several views surfaces them one at a time. Each
 * field is a final reference to a resolved view and is never reassigned.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.BadgeView;

public final class ItemActivityFeedEventBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView firstReasonIcon;

  /**
   * Guidelines take part in the lookup like any other view, so removing one from the layout makes
   * bind throw even though it draws nothing.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final BadgeView labelBadgeView;

  /**
   * Typed as plain View, so any view class under line_view satisfies the lookup.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final ImageView lockVideo;

  @NonNull
  public final ImageView lockVideoPlay;

  /**
   * This is androidx.legacy.widget.Space, not android.widget.Space. The view under
   * lock_video_space_bottom must be that class, or the assignment from the generic lookup in bind
   * throws ClassCastException.
   */
  @NonNull
  public final Space lockVideoSpaceBottom;

  @NonNull
  public final ImageView play;

  @NonNull
  public final AppCompatImageView secondReasonIcon;

  @NonNull
  public final AppCompatImageView thirdReasonIcon;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final ImageView video;

  @NonNull
  public final LinearLayout videoDeletedOverlay;

  @NonNull
  public final Space videoSpaceBottom;

  /**
   * Parameter order matches field order and bind's argument order. Several parameters share a
   * type: ImageView five times, AppCompatImageView three times, Guideline, Space and TextView
   * twice each. Swapping two of the same type still compiles and silently wires the wrong views.
   */
  public ItemActivityFeedEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView firstReasonIcon, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull BadgeView labelBadgeView, @NonNull View lineView,
      @NonNull ImageView lockVideo, @NonNull ImageView lockVideoPlay,
      @NonNull Space lockVideoSpaceBottom, @NonNull ImageView play,
      @NonNull AppCompatImageView secondReasonIcon, @NonNull AppCompatImageView thirdReasonIcon,
      @NonNull TextView tvContent, @NonNull TextView tvTime, @NonNull ImageView userIcon,
      @NonNull ImageView video, @NonNull LinearLayout videoDeletedOverlay,
      @NonNull Space videoSpaceBottom) {
    this.rootView = rootView;
    this.firstReasonIcon = firstReasonIcon;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.labelBadgeView = labelBadgeView;
    this.lineView = lineView;
    this.lockVideo = lockVideo;
    this.lockVideoPlay = lockVideoPlay;
    this.lockVideoSpaceBottom = lockVideoSpaceBottom;
    this.play = play;
    this.secondReasonIcon = secondReasonIcon;
    this.thirdReasonIcon = thirdReasonIcon;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.userIcon = userIcon;
    this.video = video;
    this.videoDeletedOverlay = videoDeletedOverlay;
    this.videoSpaceBottom = videoSpaceBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityFeedEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityFeedEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root, not parent, is returned and bound. The addView
    // below does any attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_activity_feed_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityFeedEventBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Lookup order only affects error reporting. If both tv_time and video were absent, id would
    // hold R.id.tv_time when the block exits, because tv_time is checked first.
    missingId: {
      id = R.id.firstReasonIcon;
      AppCompatImageView firstReasonIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstReasonIcon == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.labelBadgeView;
      BadgeView labelBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (labelBadgeView == null) {
        break missingId;
      }

      // Because lineView is a plain View, this check can fail only when the id is absent, never on
      // the view's type.
      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.lock_video;
      ImageView lockVideo = ViewBindings.findChildViewById(rootView, id);
      if (lockVideo == null) {
        break missingId;
      }

      id = R.id.lock_video_play;
      ImageView lockVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (lockVideoPlay == null) {
        break missingId;
      }

      id = R.id.lock_video_space_bottom;
      Space lockVideoSpaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (lockVideoSpaceBottom == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.secondReasonIcon;
      AppCompatImageView secondReasonIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondReasonIcon == null) {
        break missingId;
      }

      id = R.id.thirdReasonIcon;
      AppCompatImageView thirdReasonIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdReasonIcon == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.userIcon;
      ImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.video;
      ImageView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.video_deleted_overlay;
      LinearLayout videoDeletedOverlay = ViewBindings.findChildViewById(rootView, id);
      if (videoDeletedOverlay == null) {
        break missingId;
      }

      id = R.id.video_space_bottom;
      Space videoSpaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (videoSpaceBottom == null) {
        break missingId;
      }

      // Arguments follow constructor order. The root cast throws ClassCastException unless the
      // root is a ConstraintLayout.
      return new ItemActivityFeedEventBinding((ConstraintLayout) rootView, firstReasonIcon,
          guideline, guideline2, labelBadgeView, lineView, lockVideo, lockVideoPlay,
          lockVideoSpaceBottom, play, secondReasonIcon, thirdReasonIcon, tvContent, tvTime,
          userIcon, video, videoDeletedOverlay, videoSpaceBottom);
    }
    // Reached only through a break, so id names the first view in lookup order that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

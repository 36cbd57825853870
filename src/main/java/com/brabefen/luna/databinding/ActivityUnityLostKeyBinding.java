/*
 * Binds the activity_unity_lost_key layout into one object of typed references. inflate inflates
 * the layout and passes its root to bind. bind finds two button TextViews, a TextSwitcher, a
 * header view, a ViewSwitcher and a MaterialProgressBar by id, and wraps the header in a
 * HeaderActivityDarkStatusbarV2Binding. The lookups run in a fixed order, and the first missing id
 * aborts them with a NullPointerException that names it.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class ActivityUnityLostKeyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView unityLostKeyButtonNeutral;

  @NonNull
  public final TextView unityLostKeyButtonPositive;

  @NonNull
  public final TextSwitcher unityLostKeyContent;

  /**
   * A nested binding built over the header view, not the View itself.
   */
  @NonNull
  public final HeaderActivityDarkStatusbarV2Binding unityLostKeyHeader;

  @NonNull
  public final ViewSwitcher unityLostKeyHero;

  @NonNull
  public final MaterialProgressBar unityLostKeyProgress;

  /**
   * Stores its arguments without checking them. The two TextView parameters come first, and
   * swapping them would compile but exchange the neutral and positive buttons.
   */
  public ActivityUnityLostKeyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView unityLostKeyButtonNeutral, @NonNull TextView unityLostKeyButtonPositive,
      @NonNull TextSwitcher unityLostKeyContent,
      @NonNull HeaderActivityDarkStatusbarV2Binding unityLostKeyHeader,
      @NonNull ViewSwitcher unityLostKeyHero, @NonNull MaterialProgressBar unityLostKeyProgress) {
    this.rootView = rootView;
    this.unityLostKeyButtonNeutral = unityLostKeyButtonNeutral;
    this.unityLostKeyButtonPositive = unityLostKeyButtonPositive;
    this.unityLostKeyContent = unityLostKeyContent;
    this.unityLostKeyHeader = unityLostKeyHeader;
    this.unityLostKeyHero = unityLostKeyHero;
    this.unityLostKeyProgress = unityLostKeyProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnityLostKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnityLostKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root that bind expects;
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_unity_lost_key, parent, false);
    // A true flag with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnityLostKeyBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it holds the id that was not found.
    int id;
    missingId: {
      id = R.id.unity_lost_key_button_neutral;
      // The two buttons are checked first; if both are missing, only the neutral button's id is
      // reported.
      TextView unityLostKeyButtonNeutral = ViewBindings.findChildViewById(rootView, id);
      if (unityLostKeyButtonNeutral == null) {
        break missingId;
      }

      id = R.id.unity_lost_key_button_positive;
      TextView unityLostKeyButtonPositive = ViewBindings.findChildViewById(rootView, id);
      if (unityLostKeyButtonPositive == null) {
        break missingId;
      }

      id = R.id.unity_lost_key_content;
      TextSwitcher unityLostKeyContent = ViewBindings.findChildViewById(rootView, id);
      if (unityLostKeyContent == null) {
        break missingId;
      }

      id = R.id.unity_lost_key_header;
      // Fetched as a plain View and then wrapped; the nested bind runs before the hero and
      // progress views are checked.
      View unityLostKeyHeader = ViewBindings.findChildViewById(rootView, id);
      if (unityLostKeyHeader == null) {
        break missingId;
      }
      HeaderActivityDarkStatusbarV2Binding binding_unityLostKeyHeader = HeaderActivityDarkStatusbarV2Binding.bind(unityLostKeyHeader);

      id = R.id.unity_lost_key_hero;
      ViewSwitcher unityLostKeyHero = ViewBindings.findChildViewById(rootView, id);
      if (unityLostKeyHero == null) {
        break missingId;
      }

      id = R.id.unity_lost_key_progress;
      // The class comes from the assignment, so a view with this id that is not a
      // MaterialProgressBar throws ClassCastException instead of the missing-view error.
      MaterialProgressBar unityLostKeyProgress = ViewBindings.findChildViewById(rootView, id);
      if (unityLostKeyProgress == null) {
        break missingId;
      }

      // This is the only cast of the root, so a root that is not a ConstraintLayout passes every
      // lookup and then fails here with ClassCastException.
      return new ActivityUnityLostKeyBinding((ConstraintLayout) rootView, unityLostKeyButtonNeutral,
          unityLostKeyButtonPositive, unityLostKeyContent, binding_unityLostKeyHeader, unityLostKeyHero,
          unityLostKeyProgress);
    }
    // For example "com.brabefen.luna:id/unity_lost_key_hero" when the hero view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown only after a break, with the package-qualified name of the first id that was not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

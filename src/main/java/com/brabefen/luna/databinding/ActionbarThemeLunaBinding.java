/*
 * Maps the actionbar_theme_luna layout, a ConstraintLayout root with two ImageButtons, three
 * Guidelines and a TextView under it, to typed fields. inflate builds the tree and passes its root
 * to bind. bind searches for each child in turn and reuses the root view for lunaActionBar. The
 * first id that cannot be found ends binding with a NullPointerException that names it.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActionbarThemeLunaBinding implements ViewBinding {
  /**
   * Holds the same ConstraintLayout as lunaActionBar, because bind casts the one root into both
   * fields.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton exit;

  /**
   * The three Guideline fields are looked up and null-checked like the visible widgets, so
   * deleting any guideline from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guidelineActionbar;

  @NonNull
  public final Guideline guidelineActionbarLeft;

  @NonNull
  public final Guideline guidelineActionbarRight;

  @NonNull
  public final ImageButton home;

  @NonNull
  public final ConstraintLayout lunaActionBar;

  @NonNull
  public final TextView title;

  public ActionbarThemeLunaBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton exit,
      @NonNull Guideline guidelineActionbar, @NonNull Guideline guidelineActionbarLeft,
      @NonNull Guideline guidelineActionbarRight, @NonNull ImageButton home,
      @NonNull ConstraintLayout lunaActionBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.exit = exit;
    this.guidelineActionbar = guidelineActionbar;
    this.guidelineActionbarLeft = guidelineActionbarLeft;
    this.guidelineActionbarRight = guidelineActionbarRight;
    this.home = home;
    this.lunaActionBar = lunaActionBar;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarThemeLunaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarThemeLunaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own ConstraintLayout rather than
    // parent, which the cast in bind relies on; attaching happens separately via addView when
    // asked.
    View root = inflater.inflate(R.layout.actionbar_theme_luna, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarThemeLunaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Order matters for the error text: with home and title both missing, the break happens at
      // home, so the message names home and title is never searched.
      id = R.id.exit;
      ImageButton exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.guideline_actionbar;
      Guideline guidelineActionbar = ViewBindings.findChildViewById(rootView, id);
      if (guidelineActionbar == null) {
        break missingId;
      }

      id = R.id.guideline_actionbar_left;
      Guideline guidelineActionbarLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineActionbarLeft == null) {
        break missingId;
      }

      id = R.id.guideline_actionbar_right;
      Guideline guidelineActionbarRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineActionbarRight == null) {
        break missingId;
      }

      id = R.id.home;
      ImageButton home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      // This cast sits between lookups but cannot produce a null; it throws ClassCastException
      // instead if the bound root is not a ConstraintLayout.
      ConstraintLayout lunaActionBar = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast again here, so the first and the lunaActionBar arguments are the same
      // instance.
      return new ActionbarThemeLunaBinding((ConstraintLayout) rootView, exit, guidelineActionbar,
          guidelineActionbarLeft, guidelineActionbarRight, home, lunaActionBar, title);
    }
    // Reached only through a break, so id always holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references into the fragment_dual_lock_choose layout, whose root is a
 * CoordinatorLayout. The references are a RecyclerView list, title and button texts, a
 * RippleFrameLayout container, a ProgressBar, an image and a text for the no-lock case, a plain
 * View and a house title. inflate builds the tree, and bind resolves each child by id in field
 * order, failing with the name of the first id not found. rootView and coordinatorLayoutF end up
 * as the same object, so either reaches the root.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.RippleFrameLayout;

public final class FragmentDualLockChooseBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView chooseDualLockList;

  @NonNull
  public final TextView chooseDualLockPositiveButton;

  @NonNull
  public final RippleFrameLayout chooseDualLockPositiveContainer;

  @NonNull
  public final ProgressBar chooseDualLockProgressbar;

  @NonNull
  public final TextView chooseDualLockTitle;

  /**
   * Same object as rootView; it comes from the root by cast and is not looked up by id.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutF;

  @NonNull
  public final AppCompatImageView noDualLockImage;

  @NonNull
  public final TextView noDualLockText;

  /**
   * Typed only as View, so any widget can carry this id without breaking the lookup.
   */
  @NonNull
  public final View registerDualLockLine;

  @NonNull
  public final TextView selectDualLockHouseTitle;

  public FragmentDualLockChooseBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView chooseDualLockList, @NonNull TextView chooseDualLockPositiveButton,
      @NonNull RippleFrameLayout chooseDualLockPositiveContainer,
      @NonNull ProgressBar chooseDualLockProgressbar, @NonNull TextView chooseDualLockTitle,
      @NonNull CoordinatorLayout coordinatorLayoutF, @NonNull AppCompatImageView noDualLockImage,
      @NonNull TextView noDualLockText, @NonNull View registerDualLockLine,
      @NonNull TextView selectDualLockHouseTitle) {
    this.rootView = rootView;
    this.chooseDualLockList = chooseDualLockList;
    this.chooseDualLockPositiveButton = chooseDualLockPositiveButton;
    this.chooseDualLockPositiveContainer = chooseDualLockPositiveContainer;
    this.chooseDualLockProgressbar = chooseDualLockProgressbar;
    this.chooseDualLockTitle = chooseDualLockTitle;
    this.coordinatorLayoutF = coordinatorLayoutF;
    this.noDualLockImage = noDualLockImage;
    this.noDualLockText = noDualLockText;
    this.registerDualLockLine = registerDualLockLine;
    this.selectDualLockHouseTitle = selectDualLockHouseTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDualLockChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDualLockChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater returning the new root rather than the parent. When attaching
    // is asked for, addView does it, and that needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_dual_lock_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDualLockChooseBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id before searching, so a break leaves id pointing at the view that was
    // null.
    missingId: {
      id = R.id.choose_dual_lock_list;
      RecyclerView chooseDualLockList = ViewBindings.findChildViewById(rootView, id);
      if (chooseDualLockList == null) {
        break missingId;
      }

      id = R.id.choose_dual_lock_positive_button;
      TextView chooseDualLockPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseDualLockPositiveButton == null) {
        break missingId;
      }

      id = R.id.choose_dual_lock_positive_container;
      // findChildViewById returns whatever type the variable declares, so an element of another
      // class carrying this id fails with ClassCastException rather than the missing-view error.
      RippleFrameLayout chooseDualLockPositiveContainer = ViewBindings.findChildViewById(rootView, id);
      if (chooseDualLockPositiveContainer == null) {
        break missingId;
      }

      id = R.id.choose_dual_lock_progressbar;
      ProgressBar chooseDualLockProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (chooseDualLockProgressbar == null) {
        break missingId;
      }

      id = R.id.choose_dual_lock_title;
      TextView chooseDualLockTitle = ViewBindings.findChildViewById(rootView, id);
      if (chooseDualLockTitle == null) {
        break missingId;
      }

      // No id is set here, so this step has no missing-view case. It throws ClassCastException if
      // the root is not a CoordinatorLayout, before any later lookup runs.
      CoordinatorLayout coordinatorLayoutF = (CoordinatorLayout) rootView;

      id = R.id.no_dual_lock_image;
      AppCompatImageView noDualLockImage = ViewBindings.findChildViewById(rootView, id);
      if (noDualLockImage == null) {
        break missingId;
      }

      id = R.id.no_dual_lock_text;
      TextView noDualLockText = ViewBindings.findChildViewById(rootView, id);
      if (noDualLockText == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_line;
      View registerDualLockLine = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockLine == null) {
        break missingId;
      }

      id = R.id.select_dual_lock_house_title;
      TextView selectDualLockHouseTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectDualLockHouseTitle == null) {
        break missingId;
      }

      // The root is cast again for rootView; it already passed the cast above, so both arguments
      // are the same instance.
      return new FragmentDualLockChooseBinding((CoordinatorLayout) rootView, chooseDualLockList,
          chooseDualLockPositiveButton, chooseDualLockPositiveContainer, chooseDualLockProgressbar,
          chooseDualLockTitle, coordinatorLayoutF, noDualLockImage, noDualLockText,
          registerDualLockLine, selectDualLockHouseTitle);
    }
    // Example: if the list, button, container and progress bar exist but choose_dual_lock_title is
    // absent, id equals R.id.choose_dual_lock_title and the thrown message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

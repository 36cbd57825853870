/*
 * Holds typed references to the lock manager layout's views: a tab strip and a pager under a
 * linear-layout root. Callers get an instance in one of two ways: inflate builds the view tree and
 * hands its root to bind, or bind is called on a tree that already exists. bind either returns a
 * binding holding both views or throws an exception naming the first view it could not find.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.brabefen.luna.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentLockManagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TabLayout lockTabs;

  @NonNull
  public final ViewPager2 lockViewPager;

  /**
   * Stores the views as given and looks nothing up; bind is the path that resolves them from a
   * tree.
   */
  public FragmentLockManagerBinding(@NonNull LinearLayout rootView, @NonNull TabLayout lockTabs,
      @NonNull ViewPager2 lockViewPager) {
    this.rootView = rootView;
    this.lockTabs = lockTabs;
    this.lockViewPager = lockViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLockManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root, which is what bind
    // needs; the parent only supplies layout parameters, and it is added separately below, so
    // passing attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_lock_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLockManagerBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    // Any break out of this block skips the return and leaves id set to the lookup that failed;
    // for example, if the tabs are found but the pager is not, id ends as R.id.lockViewPager and
    // the message names that entry.
    missingId: {
      id = R.id.lock_tabs;
      TabLayout lockTabs = ViewBindings.findChildViewById(rootView, id);
      if (lockTabs == null) {
        break missingId;
      }

      id = R.id.lockViewPager;
      ViewPager2 lockViewPager = ViewBindings.findChildViewById(rootView, id);
      if (lockViewPager == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here even when both children were found.
      return new FragmentLockManagerBinding((LinearLayout) rootView, lockTabs, lockViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

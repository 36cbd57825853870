/*
 * Binds the views of gmv2_setting_recycler_layout into a holder of typed fields. inflate puts the
 * layout's content directly into the caller's parent and binds that parent as the root, so getRoot
 * returns the caller's own view group. bind checks six children in order and wraps the two header
 * children in their own binding classes. Those bindings may throw first for a child of their own.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class Gmv2SettingRecyclerLayoutBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Gmv2HeaderDividerBinding headerDivider;

  @NonNull
  public final Gmv2SettingHeaderBinding headerLayout;

  @NonNull
  public final ProgressBar loadingAccessScheduleView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView rtcMissingTextView;

  @NonNull
  public final Button saveButton;

  public Gmv2SettingRecyclerLayoutBinding(@NonNull View rootView,
      @NonNull Gmv2HeaderDividerBinding headerDivider,
      @NonNull Gmv2SettingHeaderBinding headerLayout,
      @NonNull ProgressBar loadingAccessScheduleView, @NonNull RecyclerView recyclerView,
      @NonNull TextView rtcMissingTextView, @NonNull Button saveButton) {
    this.rootView = rootView;
    this.headerDivider = headerDivider;
    this.headerLayout = headerLayout;
    this.loadingAccessScheduleView = loadingAccessScheduleView;
    this.recyclerView = recyclerView;
    this.rtcMissingTextView = rtcMissingTextView;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static Gmv2SettingRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked at run time because the annotation alone does not stop a null; the exception message
    // names the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent and no separate root of this layout
    // is kept. bind then searches parent's children for every ID.
    inflater.inflate(R.layout.gmv2_setting_recycler_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static Gmv2SettingRecyclerLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.headerDivider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }
      // Binding the nested divider here means a missing child inside it surfaces as that binding's
      // error before the later IDs in this method are checked.
      Gmv2HeaderDividerBinding binding_headerDivider = Gmv2HeaderDividerBinding.bind(headerDivider);

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // Gmv2SettingHeaderBinding.bind casts this child to LinearLayout and requires its
      // description and imageView children, so an incomplete header fails here.
      Gmv2SettingHeaderBinding binding_headerLayout = Gmv2SettingHeaderBinding.bind(headerLayout);

      id = R.id.loading_access_schedule_view;
      ProgressBar loadingAccessScheduleView = ViewBindings.findChildViewById(rootView, id);
      if (loadingAccessScheduleView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rtc_missing_text_view;
      TextView rtcMissingTextView = ViewBindings.findChildViewById(rootView, id);
      if (rtcMissingTextView == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      return new Gmv2SettingRecyclerLayoutBinding(rootView, binding_headerDivider,
          binding_headerLayout, loadingAccessScheduleView, recyclerView, rtcMissingTextView,
          saveButton);
    }
    // Reports the first of the six IDs that was absent. For example, if only saveButton is
    // missing, every earlier lookup passes and the message names R.id.saveButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the master code setup screen, which holds a progress bar, a frame layout, an image and two
 * text views under a constraint-layout root. inflate creates the tree from the layout resource and
 * passes its root to bind. bind resolves the five children in order. It either returns a binding
 * holding all of them or throws a NullPointerException naming the first one missing.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentMasterCodeSetupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar devicePickerProgressbar;

  /**
   * Bound only as a FrameLayout; whatever it hosts is not part of this binding and must be reached
   * by other means.
   */
  @NonNull
  public final FrameLayout masterCodeSetupFrameLayout;

  @NonNull
  public final ImageView masterCodeSetupImage;

  @NonNull
  public final TextView masterCodeSetupTitleText;

  @NonNull
  public final TextView unityModuleRegCheckModuleText;

  /**
   * Stores the views as passed, with no lookups or checks; bind is the path that resolves them
   * from a tree.
   */
  public FragmentMasterCodeSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar devicePickerProgressbar,
      @NonNull FrameLayout masterCodeSetupFrameLayout, @NonNull ImageView masterCodeSetupImage,
      @NonNull TextView masterCodeSetupTitleText,
      @NonNull TextView unityModuleRegCheckModuleText) {
    this.rootView = rootView;
    this.devicePickerProgressbar = devicePickerProgressbar;
    this.masterCodeSetupFrameLayout = masterCodeSetupFrameLayout;
    this.masterCodeSetupImage = masterCodeSetupImage;
    this.masterCodeSetupTitleText = masterCodeSetupTitleText;
    this.unityModuleRegCheckModuleText = unityModuleRegCheckModuleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMasterCodeSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMasterCodeSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so it returns the layout root rather than the parent;
    // attaching is done by hand below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_master_code_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMasterCodeSetupBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    // Each failed lookup breaks out with id still set to the id just tried; if the progress bar
    // and frame layout resolve but the image does not, id is R.id.master_code_setup_image and the
    // message names that entry.
    missingId: {
      id = R.id.device_picker_progressbar;
      ProgressBar devicePickerProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (devicePickerProgressbar == null) {
        break missingId;
      }

      id = R.id.master_code_setup_frameLayout;
      FrameLayout masterCodeSetupFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (masterCodeSetupFrameLayout == null) {
        break missingId;
      }

      id = R.id.master_code_setup_image;
      ImageView masterCodeSetupImage = ViewBindings.findChildViewById(rootView, id);
      if (masterCodeSetupImage == null) {
        break missingId;
      }

      id = R.id.master_code_setup_title_text;
      TextView masterCodeSetupTitleText = ViewBindings.findChildViewById(rootView, id);
      if (masterCodeSetupTitleText == null) {
        break missingId;
      }

      id = R.id.unity_module_reg_check_module_text;
      TextView unityModuleRegCheckModuleText = ViewBindings.findChildViewById(rootView, id);
      if (unityModuleRegCheckModuleText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here after all five lookups succeed.
      return new FragmentMasterCodeSetupBinding((ConstraintLayout) rootView, devicePickerProgressbar,
          masterCodeSetupFrameLayout, masterCodeSetupImage, masterCodeSetupTitleText,
          unityModuleRegCheckModuleText);
    }
    // getResourceName gives the id's package:type/entry name, so the message identifies the
    // missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

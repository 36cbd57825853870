/*
 * Gives typed access to the image, description text and two buttons of the
 * fragment_module_configuration layout. The inflate overloads inflate the layout and pass its root
 * to bind. bind finds each of the four children by id and returns an immutable binding, or throws
 * naming the first id it could not find.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentModuleConfigurationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageHolder;

  @NonNull
  public final TextView moduleConfigDesc;

  @NonNull
  public final Button moduleConfigPositiveBtn;

  @NonNull
  public final Button moduleConfigSecondaryBtn;

  public FragmentModuleConfigurationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageHolder, @NonNull TextView moduleConfigDesc,
      @NonNull Button moduleConfigPositiveBtn, @NonNull Button moduleConfigSecondaryBtn) {
    this.rootView = rootView;
    this.imageHolder = imageHolder;
    this.moduleConfigDesc = moduleConfigDesc;
    this.moduleConfigPositiveBtn = moduleConfigPositiveBtn;
    this.moduleConfigSecondaryBtn = moduleConfigSecondaryBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModuleConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the returned root has no parent and gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModuleConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays off here so that root is the inflated layout itself; the optional addView
    // below then attaches it, and that call requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_module_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModuleConfigurationBinding bind(@NonNull View rootView) {
    int id;
    // The block is left early on the first null lookup; id still holds that lookup's id, which the
    // code after the block turns into the error message.
    missingId: {
      id = R.id.image_holder;
      ImageView imageHolder = ViewBindings.findChildViewById(rootView, id);
      if (imageHolder == null) {
        break missingId;
      }

      id = R.id.module_config_desc;
      TextView moduleConfigDesc = ViewBindings.findChildViewById(rootView, id);
      if (moduleConfigDesc == null) {
        break missingId;
      }

      id = R.id.module_config_positive_btn;
      Button moduleConfigPositiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (moduleConfigPositiveBtn == null) {
        break missingId;
      }

      id = R.id.module_config_secondary_btn;
      Button moduleConfigSecondaryBtn = ViewBindings.findChildViewById(rootView, id);
      if (moduleConfigSecondaryBtn == null) {
        break missingId;
      }

      return new FragmentModuleConfigurationBinding((ConstraintLayout) rootView, imageHolder,
          moduleConfigDesc, moduleConfigPositiveBtn, moduleConfigSecondaryBtn);
    }
    // For example, if the layout lacks module_config_secondary_btn, the message ends in
    // "com.brabefen.luna:id/module_config_secondary_btn", the package:type/entry form that
    // getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

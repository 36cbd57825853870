/*
 * Wraps the inflated fragment_choose_house_new layout in an object whose final fields hold the
 * root ConstraintLayout and twelve more view references, the first of which is the root again. An
 * inflate overload inflates the layout and passes its root to bind, or a caller with an existing
 * view tree calls bind directly. bind resolves every child in a fixed order and only then calls
 * the constructor. If any lookup comes back empty, it throws an exception that names that id
 * instead. getRoot returns the root bind was given, and the fields never change after
 * construction.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentChooseHouseNewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the root itself rather than a looked-up child, since bind hands the same object to both
   * the rootView and chooseHouseContainer parameters.
   */
  @NonNull
  public final ConstraintLayout chooseHouseContainer;

  @NonNull
  public final TextView chooseHouseContinue;

  @NonNull
  public final RecyclerView chooseHouseHousesRecycler;

  @NonNull
  public final TextView chooseHouseHousesTitle;

  @NonNull
  public final EditText chooseHouseNameDevice;

  @NonNull
  public final ImageView chooseHouseNewImage;

  @NonNull
  public final ImageButton chooseHouseNewImageOverlay;

  @NonNull
  public final EditText chooseHouseNewName;

  @NonNull
  public final TextView chooseHouseNewSubtitle;

  @NonNull
  public final TextView chooseHouseNewTitle;

  @NonNull
  public final TextView chooseHouseTitleDevice;

  /**
   * A Compose host embedded in this XML layout; bind treats it like the other children, so the
   * layout must contain it.
   */
  @NonNull
  public final ComposeView permissionComposeView;

  /**
   * Performs no validation, so the non-null fields depend on construction going through bind, as
   * both inflate overloads do.
   */
  public FragmentChooseHouseNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chooseHouseContainer, @NonNull TextView chooseHouseContinue,
      @NonNull RecyclerView chooseHouseHousesRecycler, @NonNull TextView chooseHouseHousesTitle,
      @NonNull EditText chooseHouseNameDevice, @NonNull ImageView chooseHouseNewImage,
      @NonNull ImageButton chooseHouseNewImageOverlay, @NonNull EditText chooseHouseNewName,
      @NonNull TextView chooseHouseNewSubtitle, @NonNull TextView chooseHouseNewTitle,
      @NonNull TextView chooseHouseTitleDevice, @NonNull ComposeView permissionComposeView) {
    this.rootView = rootView;
    this.chooseHouseContainer = chooseHouseContainer;
    this.chooseHouseContinue = chooseHouseContinue;
    this.chooseHouseHousesRecycler = chooseHouseHousesRecycler;
    this.chooseHouseHousesTitle = chooseHouseHousesTitle;
    this.chooseHouseNameDevice = chooseHouseNameDevice;
    this.chooseHouseNewImage = chooseHouseNewImage;
    this.chooseHouseNewImageOverlay = chooseHouseNewImageOverlay;
    this.chooseHouseNewName = chooseHouseNewName;
    this.chooseHouseNewSubtitle = chooseHouseNewSubtitle;
    this.chooseHouseNewTitle = chooseHouseNewTitle;
    this.chooseHouseTitleDevice = chooseHouseTitleDevice;
    this.permissionComposeView = permissionComposeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseHouseNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout attributes are not applied as layout params, and the
    // caller is responsible for adding the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseHouseNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while passing false for attachToRoot gives the root layout params suited to
    // parent, and keeps the return value the layout's own root instead of parent.
    View root = inflater.inflate(R.layout.fragment_choose_house_new, parent, false);
    if (attachToParent) {
      // Adding the view separately, after inflation, keeps the view handed to bind the layout root
      // whichever way attachToParent is set.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseHouseNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each null lookup breaks out of this labelled block with id still set to that view's id,
    // skipping construction and falling through to the exception; when every view is found the
    // block returns early.
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails at once
      // with ClassCastException.
      ConstraintLayout chooseHouseContainer = (ConstraintLayout) rootView;

      id = R.id.choose_house_continue;
      // The lookup covers descendants only and yields null when no view carries the id; the
      // generic result is cast to TextView, so a view of another class under this id throws
      // ClassCastException instead of reaching the missing-id message.
      TextView chooseHouseContinue = ViewBindings.findChildViewById(rootView, id);
      if (chooseHouseContinue == null) {
        break missingId;
      }

      id = R.id.choose_house_houses_recycler;
      RecyclerView chooseHouseHousesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (chooseHouseHousesRecycler == null) {
        break missingId;
      }

      id = R.id.choose_house_houses_title;
      TextView chooseHouseHousesTitle = ViewBindings.findChildViewById(rootView, id);
      if (chooseHouseHousesTitle == null) {
        break missingId;
      }

      id = R.id.choose_house_name_device;
      EditText chooseHouseNameDevice = ViewBindings.findChildViewById(rootView, id);
      if (chooseHouseNameDevice == null) {
        break missingId;
      }

      id = R.id.choose_house_new_image;
      ImageView chooseHouseNewImage = ViewBindings.findChildViewById(rootView, id);
      if (chooseHouseNewImage == null) {
        break missingId;
      }

      id = R.id.choose_house_new_image_overlay;
      ImageButton chooseHouseNewImageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (chooseHouseNewImageOverlay == null) {
        break missingId;
      }

      id = R.id.choose_house_new_name;
      EditText chooseHouseNewName = ViewBindings.findChildViewById(rootView, id);
      if (chooseHouseNewName == null) {
        break missingId;
      }

      id = R.id.choose_house_new_subtitle;
      TextView chooseHouseNewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (chooseHouseNewSubtitle == null) {
        break missingId;
      }

      id = R.id.choose_house_new_title;
      TextView chooseHouseNewTitle = ViewBindings.findChildViewById(rootView, id);
      if (chooseHouseNewTitle == null) {
        break missingId;
      }

      id = R.id.choose_house_title_device;
      TextView chooseHouseTitleDevice = ViewBindings.findChildViewById(rootView, id);
      if (chooseHouseTitleDevice == null) {
        break missingId;
      }

      id = R.id.permission_compose_view;
      ComposeView permissionComposeView = ViewBindings.findChildViewById(rootView, id);
      if (permissionComposeView == null) {
        break missingId;
      }

      // The root appears twice in this call, as rootView and as the container, matching the
      // earlier cast.
      return new FragmentChooseHouseNewBinding((ConstraintLayout) rootView, chooseHouseContainer,
          chooseHouseContinue, chooseHouseHousesRecycler, chooseHouseHousesTitle,
          chooseHouseNameDevice, chooseHouseNewImage, chooseHouseNewImageOverlay, chooseHouseNewName,
          chooseHouseNewSubtitle, chooseHouseNewTitle, chooseHouseTitleDevice,
          permissionComposeView);
    }
    // The numeric id becomes its package:type/entry name, so a missing recycler is reported with a
    // name ending in id/choose_house_houses_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view is named, since the lookups stop at the first null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the cell_keychain layout, a FrameLayout root over a background ImageView and two TextViews
 * for a house name and a temperature, to typed final fields. The inflate methods create the view
 * tree and pass it to bind. bind fetches the three children by id in a fixed order and constructs
 * the binding only when each one is found; otherwise it throws a NullPointerException naming the
 * first absent view.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class CellKeychainBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView houseCardBackground;

  @NonNull
  public final TextView houseCardNameTextview;

  @NonNull
  public final TextView houseTemperature;

  public CellKeychainBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView houseCardBackground, @NonNull TextView houseCardNameTextview,
      @NonNull TextView houseTemperature) {
    this.rootView = rootView;
    this.houseCardBackground = houseCardBackground;
    this.houseCardNameTextview = houseCardNameTextview;
    this.houseTemperature = houseTemperature;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellKeychainBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params come from a container and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellKeychainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView rather than by the inflater, so a true value with a
    // null parent throws at that call.
    View root = inflater.inflate(R.layout.cell_keychain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellKeychainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // With the background present but the name TextView absent, the block exits holding
    // R.id.house_card_name_textview, and the temperature view is never looked up.
    missingId: {
      id = R.id.house_card_background;
      ImageView houseCardBackground = ViewBindings.findChildViewById(rootView, id);
      if (houseCardBackground == null) {
        break missingId;
      }

      id = R.id.house_card_name_textview;
      TextView houseCardNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (houseCardNameTextview == null) {
        break missingId;
      }

      id = R.id.house_temperature;
      TextView houseTemperature = ViewBindings.findChildViewById(rootView, id);
      if (houseTemperature == null) {
        break missingId;
      }

      return new CellKeychainBinding((FrameLayout) rootView, houseCardBackground,
          houseCardNameTextview, houseTemperature);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

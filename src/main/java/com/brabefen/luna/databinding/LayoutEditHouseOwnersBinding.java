/*
 * Binds the edit-owners screen layout. inflate builds the view tree from layout_edit_house_owners,
 * and bind looks up five required child views by id and packs them with the root into one holder
 * of final fields. The CoordinatorLayout root is stored twice, as rootView and as
 * coordinatorLayoutA. Callers therefore reach the action bar, its button, its title, the ripple
 * frame and the recycler without repeated lookups. If any id is absent, bind throws instead of
 * returning a partial holder.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class LayoutEditHouseOwnersBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayoutA;

  @NonNull
  public final RelativeLayout editOwnersActionBar;

  @NonNull
  public final ImageView editOwnersActionBarButton;

  @NonNull
  public final TextView editOwnersActionBarTitle;

  @NonNull
  public final FrameLayout editOwnersBackButtonRipple;

  @NonNull
  public final RecyclerView editOwnersRecycler;

  public LayoutEditHouseOwnersBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayoutA, @NonNull RelativeLayout editOwnersActionBar,
      @NonNull ImageView editOwnersActionBarButton, @NonNull TextView editOwnersActionBarTitle,
      @NonNull FrameLayout editOwnersBackButtonRipple,
      @NonNull RecyclerView editOwnersRecycler) {
    this.rootView = rootView;
    this.coordinatorLayoutA = coordinatorLayoutA;
    this.editOwnersActionBar = editOwnersActionBar;
    this.editOwnersActionBarButton = editOwnersActionBarButton;
    this.editOwnersActionBarTitle = editOwnersActionBarTitle;
    this.editOwnersBackButtonRipple = editOwnersBackButtonRipple;
    this.editOwnersRecycler = editOwnersRecycler;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditHouseOwnersBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root takes no layout params from a container, and the caller
    // must add it to one itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditHouseOwnersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so a non-null parent only lends layout params here. The
    // explicit addView below does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_edit_house_owners, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditHouseOwnersBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id it was
    // searching for. Only a complete set of views reaches the return inside the block.
    missingId: {
      // No lookup is needed because this field is the root view itself. The cast throws
      // ClassCastException if the layout's root is any other type.
      CoordinatorLayout coordinatorLayoutA = (CoordinatorLayout) rootView;

      id = R.id.edit_owners_action_bar;
      RelativeLayout editOwnersActionBar = ViewBindings.findChildViewById(rootView, id);
      if (editOwnersActionBar == null) {
        break missingId;
      }

      id = R.id.edit_owners_action_bar_button;
      ImageView editOwnersActionBarButton = ViewBindings.findChildViewById(rootView, id);
      if (editOwnersActionBarButton == null) {
        break missingId;
      }

      id = R.id.edit_owners_action_bar_title;
      TextView editOwnersActionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (editOwnersActionBarTitle == null) {
        break missingId;
      }

      id = R.id.edit_owners_back_button_ripple;
      FrameLayout editOwnersBackButtonRipple = ViewBindings.findChildViewById(rootView, id);
      if (editOwnersBackButtonRipple == null) {
        break missingId;
      }

      id = R.id.edit_owners_recycler;
      RecyclerView editOwnersRecycler = ViewBindings.findChildViewById(rootView, id);
      if (editOwnersRecycler == null) {
        break missingId;
      }

      // rootView and coordinatorLayoutA receive the same object, so getRoot and the field always
      // agree.
      return new LayoutEditHouseOwnersBinding((CoordinatorLayout) rootView, coordinatorLayoutA,
          editOwnersActionBar, editOwnersActionBarButton, editOwnersActionBarTitle,
          editOwnersBackButtonRipple, editOwnersRecycler);
    }
    // This is reached only through break. The failing id becomes its full resource name: a missing
    // recycler, for example, gives a name ending in id/edit_owners_recycler. Lookups run in field
    // order, so only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

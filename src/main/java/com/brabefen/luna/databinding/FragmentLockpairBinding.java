/*
 * Binds the lock pairing screen, whose coordinator-layout root holds a divider, a list header, a
 * list view, a top message and a view stub. inflate creates the tree and passes its root to bind.
 * bind either fills every field or throws a NullPointerException naming the first absent child.
 * The root is stored twice, as rootView and as coordinatorLayoutF. The stub is bound as found,
 * without being inflated.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentLockpairBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * This is the same object as rootView; bind fills both fields from one cast of the root.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutF;

  @NonNull
  public final View pairlockBottomDivider;

  @NonNull
  public final TextView pairlockListHeader;

  @NonNull
  public final ListView pairlockListview;

  @NonNull
  public final TextView pairlockMessageTop;

  /**
   * Only the stub itself is bound; any views it would later inflate into are not reachable through
   * this binding.
   */
  @NonNull
  public final ViewStub pairlockSelectHouseStub;

  /**
   * Stores the views as passed; nothing here checks that coordinatorLayoutF and rootView are the
   * same object, which bind ensures.
   */
  public FragmentLockpairBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayoutF, @NonNull View pairlockBottomDivider,
      @NonNull TextView pairlockListHeader, @NonNull ListView pairlockListview,
      @NonNull TextView pairlockMessageTop, @NonNull ViewStub pairlockSelectHouseStub) {
    this.rootView = rootView;
    this.coordinatorLayoutF = coordinatorLayoutF;
    this.pairlockBottomDivider = pairlockBottomDivider;
    this.pairlockListHeader = pairlockListHeader;
    this.pairlockListview = pairlockListview;
    this.pairlockMessageTop = pairlockMessageTop;
    this.pairlockSelectHouseStub = pairlockSelectHouseStub;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLockpairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockpairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attachment returns the layout root itself; attaching, if requested, is
    // done by hand so bind still receives that root.
    View root = inflater.inflate(R.layout.fragment_lockpair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLockpairBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    missingId: {
      // The root view itself is the coordinator layout.
      CoordinatorLayout coordinatorLayoutF = (CoordinatorLayout) rootView;

      id = R.id.pairlock_bottom_divider;
      View pairlockBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (pairlockBottomDivider == null) {
        break missingId;
      }

      id = R.id.pairlock_list_header;
      TextView pairlockListHeader = ViewBindings.findChildViewById(rootView, id);
      if (pairlockListHeader == null) {
        break missingId;
      }

      id = R.id.pairlock_listview;
      ListView pairlockListview = ViewBindings.findChildViewById(rootView, id);
      if (pairlockListview == null) {
        break missingId;
      }

      id = R.id.pairlock_message_top;
      TextView pairlockMessageTop = ViewBindings.findChildViewById(rootView, id);
      if (pairlockMessageTop == null) {
        break missingId;
      }

      id = R.id.pairlock_select_house_stub;
      // A ViewStub removes itself from its parent when inflated, so binding a tree whose stub was
      // already inflated finds nothing here and throws.
      ViewStub pairlockSelectHouseStub = ViewBindings.findChildViewById(rootView, id);
      if (pairlockSelectHouseStub == null) {
        break missingId;
      }

      return new FragmentLockpairBinding((CoordinatorLayout) rootView, coordinatorLayoutF,
          pairlockBottomDivider, pairlockListHeader, pairlockListview, pairlockMessageTop,
          pairlockSelectHouseStub);
    }
    // id holds whichever lookup broke out of the block, for example R.id.pairlock_listview if the
    // header resolved but the list did not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

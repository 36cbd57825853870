/*
 * Gives typed access to the root and five required child views of the fragment_guest_list_v2
 * layout, among them a RecyclerView, a SwipeRefreshLayout and a ComposeView. inflate builds the
 * layout and hands its root to bind, which looks up each child by ID and either constructs the
 * binding or throws naming the first ID it could not find.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentGuestListV2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView title;

  @NonNull
  public final View titleContentDivider;

  @NonNull
  public final ComposeView wifiDisconnected;

  public FragmentGuestListV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView title, @NonNull View titleContentDivider,
      @NonNull ComposeView wifiDisconnected) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.title = title;
    this.titleContentDivider = titleContentDivider;
    this.wifiDisconnected = wifiDisconnected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuestListV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuestListV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so bind gets the layout's root, not the parent; when requested, the
    // root is added to the parent afterwards.
    View root = inflater.inflate(R.layout.fragment_guest_list_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuestListV2Binding bind(@NonNull View rootView) {
    // Assigned before every lookup so that it names the failed one when control leaves the block
    // below.
    int id;
    // Lookups run in declaration order; for example, with recyclerView and swipeRefresh found but
    // title missing, the break leaves id at R.id.title.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleContentDivider;
      View titleContentDivider = ViewBindings.findChildViewById(rootView, id);
      if (titleContentDivider == null) {
        break missingId;
      }

      id = R.id.wifi_disconnected;
      ComposeView wifiDisconnected = ViewBindings.findChildViewById(rootView, id);
      if (wifiDisconnected == null) {
        break missingId;
      }

      // All five views exist at this point; the root cast throws ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      return new FragmentGuestListV2Binding((ConstraintLayout) rootView, recyclerView, swipeRefresh,
          title, titleContentDivider, wifiDisconnected);
    }
    // Only reached through a break; the resource name makes the message name the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

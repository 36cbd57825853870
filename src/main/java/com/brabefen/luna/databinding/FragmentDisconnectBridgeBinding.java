/*
 * Gives typed access to the fragment_disconnect_bridge layout: a button, a content TextView, a
 * ProgressBar and the included header, which is wrapped in a HeaderActivityBinding. inflate
 * creates the tree, and bind resolves the four children by id. If one is not found, bind throws
 * NullPointerException naming the first missing one. The fields are final, so an instance always
 * refers to the same view objects for as long as it is kept.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentDisconnectBridgeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button disconnectBridgeBtn;

  @NonNull
  public final TextView disconnectBridgeContent;

  @NonNull
  public final ProgressBar disconnectBridgeProgressbar;

  /**
   * Unlike the other fields, this is a nested binding for an included layout, built by
   * HeaderActivityBinding.bind from the view with id header.
   */
  @NonNull
  public final HeaderActivityBinding header;

  public FragmentDisconnectBridgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button disconnectBridgeBtn, @NonNull TextView disconnectBridgeContent,
      @NonNull ProgressBar disconnectBridgeProgressbar, @NonNull HeaderActivityBinding header) {
    this.rootView = rootView;
    this.disconnectBridgeBtn = disconnectBridgeBtn;
    this.disconnectBridgeContent = disconnectBridgeContent;
    this.disconnectBridgeProgressbar = disconnectBridgeProgressbar;
    this.header = header;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDisconnectBridgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisconnectBridgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the conditional addView below does, and it needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_disconnect_bridge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisconnectBridgeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.disconnect_bridge_btn;
      Button disconnectBridgeBtn = ViewBindings.findChildViewById(rootView, id);
      if (disconnectBridgeBtn == null) {
        break missingId;
      }

      id = R.id.disconnect_bridge_content;
      TextView disconnectBridgeContent = ViewBindings.findChildViewById(rootView, id);
      if (disconnectBridgeContent == null) {
        break missingId;
      }

      id = R.id.disconnect_bridge_progressbar;
      ProgressBar disconnectBridgeProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (disconnectBridgeProgressbar == null) {
        break missingId;
      }

      // The include is found by the generic id header, so the layout must give the included
      // element that id for this lookup to succeed.
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderActivityBinding binding_header = HeaderActivityBinding.bind(header);

      // The root is cast to ConstraintLayout; a layout whose top view is another type fails here
      // with ClassCastException.
      return new FragmentDisconnectBridgeBinding((ConstraintLayout) rootView, disconnectBridgeBtn,
          disconnectBridgeContent, disconnectBridgeProgressbar, binding_header);
    }
    // id still holds the failed lookup. For example, it is R.id.disconnect_bridge_progressbar when
    // only the progress bar is absent: the first two lookups succeeded and the header lookup was
    // never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

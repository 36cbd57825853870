/*
 * Binds the item_activity_feed_date layout: a ConstraintLayout root with one required TextView
 * child. The inflate overloads create the root and pass it to bind. bind finds date_title below
 * that root and throws a NullPointerException naming that id when it is absent.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ItemActivityFeedDateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView dateTitle;

  public ItemActivityFeedDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateTitle) {
    this.rootView = rootView;
    this.dateTitle = dateTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityFeedDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityFeedDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root. The addView below does any
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_activity_feed_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityFeedDateBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // With a single lookup, R.id.date_title is the only id that can reach the error path after
    // this block.
    missingId: {
      id = R.id.date_title;
      TextView dateTitle = ViewBindings.findChildViewById(rootView, id);
      if (dateTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemActivityFeedDateBinding((ConstraintLayout) rootView, dateTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

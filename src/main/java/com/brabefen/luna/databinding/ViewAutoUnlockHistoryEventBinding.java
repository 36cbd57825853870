/*
 * Gives typed access to the five child views of the view_auto_unlock_history_event layout under a
 * LinearLayout root: a delimiter with its header text and surrounding layout, plus the event's
 * description and timestamp texts. inflate builds the layout and passes its root to bind. bind
 * looks up each child by ID and returns a binding only when all of them exist; otherwise it throws
 * a NullPointerException that names the first missing ID.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ViewAutoUnlockHistoryEventBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as plain View, so bind accepts any view class for this ID and never fails on its type.
   */
  @NonNull
  public final View delimiter;

  @NonNull
  public final TextView delimiterHeader;

  @NonNull
  public final RelativeLayout delimiterLayout;

  @NonNull
  public final TextView eventDescription;

  @NonNull
  public final TextView eventTimestamp;

  public ViewAutoUnlockHistoryEventBinding(@NonNull LinearLayout rootView,
      @NonNull View delimiter, @NonNull TextView delimiterHeader,
      @NonNull RelativeLayout delimiterLayout, @NonNull TextView eventDescription,
      @NonNull TextView eventTimestamp) {
    this.rootView = rootView;
    this.delimiter = delimiter;
    this.delimiterHeader = delimiterHeader;
    this.delimiterLayout = delimiterLayout;
    this.eventDescription = eventDescription;
    this.eventTimestamp = eventTimestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAutoUnlockHistoryEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAutoUnlockHistoryEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, which bind needs; parent
    // only supplies layout params unless addView below attaches the root.
    View root = inflater.inflate(R.layout.view_auto_unlock_history_event, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAutoUnlockHistoryEventBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first assigns id, so a break leaves id on the ID that was not found, and the
    // code after the block reports it. For example, a layout lacking eventTimestamp passes the
    // first four checks and exits with id equal to R.id.eventTimestamp.
    missingId: {
      id = R.id.delimiter;
      View delimiter = ViewBindings.findChildViewById(rootView, id);
      if (delimiter == null) {
        break missingId;
      }

      id = R.id.delimiterHeader;
      TextView delimiterHeader = ViewBindings.findChildViewById(rootView, id);
      if (delimiterHeader == null) {
        break missingId;
      }

      id = R.id.delimiterLayout;
      RelativeLayout delimiterLayout = ViewBindings.findChildViewById(rootView, id);
      if (delimiterLayout == null) {
        break missingId;
      }

      id = R.id.eventDescription;
      TextView eventDescription = ViewBindings.findChildViewById(rootView, id);
      if (eventDescription == null) {
        break missingId;
      }

      id = R.id.eventTimestamp;
      TextView eventTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (eventTimestamp == null) {
        break missingId;
      }

      // Runs only after all five children are found; the LinearLayout cast then requires that root
      // type.
      return new ViewAutoUnlockHistoryEventBinding((LinearLayout) rootView, delimiter, delimiterHeader,
          delimiterLayout, eventDescription, eventTimestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

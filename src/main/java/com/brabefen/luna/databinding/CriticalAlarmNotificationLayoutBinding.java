/*
 * Gives typed access to the critical-alarm notification layout: a LinearLayout root with a title
 * TextView and a body TextView. The inflate overloads create the layout, optionally add it to a
 * parent, and pass it to bind. bind looks up both text views and either returns the holder or
 * throws an error naming the missing id.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class CriticalAlarmNotificationLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView textBody;

  @NonNull
  public final TextView textTitle;

  public CriticalAlarmNotificationLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textBody, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.textBody = textBody;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CriticalAlarmNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CriticalAlarmNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind receives the layout's own root; when requested, the root is
    // attached to parent just below.
    View root = inflater.inflate(R.layout.critical_alarm_notification_layout, parent, false);
    // A null parent together with a true attachToParent reaches addView on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CriticalAlarmNotificationLayoutBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the error.
    int id;
    // The body is looked up before the title, so when both are absent, the error names text_body.
    missingId: {
      id = R.id.text_body;
      TextView textBody = ViewBindings.findChildViewById(rootView, id);
      if (textBody == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new CriticalAlarmNotificationLayoutBinding((LinearLayout) rootView, textBody,
          textTitle);
    }
    // The resource name of the failed id goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

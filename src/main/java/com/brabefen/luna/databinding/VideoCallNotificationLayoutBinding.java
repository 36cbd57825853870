/*
 * Binds the video_call_notification_layout to four typed child views under a LinearLayout root:
 * the accept and decline image buttons and the title and body texts. The inflate overloads build
 * the view tree and hand its root to bind. bind resolves each child in turn and either returns a
 * fully populated binding or throws an exception naming the first absent view.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class VideoCallNotificationLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonAccept;

  @NonNull
  public final ImageButton buttonDecline;

  @NonNull
  public final TextView textBody;

  @NonNull
  public final TextView textTitle;

  public VideoCallNotificationLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonAccept, @NonNull ImageButton buttonDecline,
      @NonNull TextView textBody, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonAccept = buttonAccept;
    this.buttonDecline = buttonDecline;
    this.textBody = textBody;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoCallNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoCallNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout's root rather than parent; attaching, when
    // asked for, is done separately with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.video_call_notification_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoCallNotificationLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order button_accept, button_decline, text_body, text_title, and a break
    // leaves id on the one that failed. Only that first gap is reported, even if later views are
    // missing too.
    missingId: {
      id = R.id.button_accept;
      ImageButton buttonAccept = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccept == null) {
        break missingId;
      }

      id = R.id.button_decline;
      ImageButton buttonDecline = ViewBindings.findChildViewById(rootView, id);
      if (buttonDecline == null) {
        break missingId;
      }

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

      // The cast assumes the layout's root is a LinearLayout; another root type throws
      // ClassCastException here, after all four children were found.
      return new VideoCallNotificationLayoutBinding((LinearLayout) rootView, buttonAccept,
          buttonDecline, textBody, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the report thank-you screen, whose RelativeLayout root holds two buttons, a message and a
 * toolbar. inflate builds R.layout.activity_auto_unlock_report_thankyou and passes the root to
 * bind. bind looks up each child by id and calls the constructor only when all four are found,
 * else it throws a NullPointerException naming the first missing id.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityAutoUnlockReportThankyouBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Both buttons are only looked up here; this class attaches no click listeners to either of
   * them.
   */
  @NonNull
  public final Button exitButton;

  @NonNull
  public final Button learnMoreBtn;

  @NonNull
  public final TextView thankYouMessage;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Copies the four child references and the root as given, with no null checks of its own.
   */
  public ActivityAutoUnlockReportThankyouBinding(@NonNull RelativeLayout rootView,
      @NonNull Button exitButton, @NonNull Button learnMoreBtn,
      @NonNull TextView thankYouMessage, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.exitButton = exitButton;
    this.learnMoreBtn = learnMoreBtn;
    this.thankYouMessage = thankYouMessage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutoUnlockReportThankyouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoUnlockReportThankyouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; attaching happens just below
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_auto_unlock_report_thankyou, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutoUnlockReportThankyouBinding bind(@NonNull View rootView) {
    int id;
    // Order is alphabetical by id: exitButton, learnMoreBtn, thankYouMessage, toolbar, and the
    // first one missing ends the search.
    missingId: {
      id = R.id.exitButton;
      Button exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.learnMoreBtn;
      Button learnMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreBtn == null) {
        break missingId;
      }

      id = R.id.thankYouMessage;
      TextView thankYouMessage = ViewBindings.findChildViewById(rootView, id);
      if (thankYouMessage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after every child is found, so a root of another type
      // throws ClassCastException instead.
      return new ActivityAutoUnlockReportThankyouBinding((RelativeLayout) rootView, exitButton,
          learnMoreBtn, thankYouMessage, toolbar);
    }
    // Example: if only thankYouMessage is absent, the first two lookups succeed, id stays
    // R.id.thankYouMessage, and the message ends with its package:id/thankYouMessage name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

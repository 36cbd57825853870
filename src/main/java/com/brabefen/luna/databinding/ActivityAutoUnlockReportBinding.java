/*
 * Binds the auto-unlock report form: a scrollable set of radio buttons, a free-text box and a send
 * button under a CoordinatorLayout root. inflate builds R.layout.activity_auto_unlock_report and
 * passes the root to bind. bind resolves twelve required children by id in alphabetical order and
 * constructs the holder only when all are found. Otherwise it throws a NullPointerException naming
 * the first missing id, so callers never receive a holder with null fields from this path.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityAutoUnlockReportBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Not to be confused with additionalInfo below: this id is the editable EditText, while
   * additionalInfo is a TextView.
   */
  @NonNull
  public final EditText additionInfoBox;

  @NonNull
  public final TextView additionalInfo;

  /**
   * Each of the five RadioButton fields is found directly from the root, independent of
   * radioGroup; bind does not check that they sit inside that group.
   */
  @NonNull
  public final RadioButton didNotUnlock;

  @NonNull
  public final RadioButton modeDetection;

  @NonNull
  public final RadioButton other;

  @NonNull
  public final TextView pleaseSelect;

  /**
   * Exposed separately from its buttons, so a caller can read the checked id from the group or
   * query each button on its own.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Button sendReportBtn;

  @NonNull
  public final RadioButton spuriousUnlock;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RadioButton unlockedLate;

  public ActivityAutoUnlockReportBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EditText additionInfoBox, @NonNull TextView additionalInfo,
      @NonNull RadioButton didNotUnlock, @NonNull RadioButton modeDetection, @NonNull RadioButton other,
      @NonNull TextView pleaseSelect, @NonNull RadioGroup radioGroup,
      @NonNull ScrollView scrollView, @NonNull Button sendReportBtn,
      @NonNull RadioButton spuriousUnlock, @NonNull Toolbar toolbar,
      @NonNull RadioButton unlockedLate) {
    this.rootView = rootView;
    this.additionInfoBox = additionInfoBox;
    this.additionalInfo = additionalInfo;
    this.didNotUnlock = didNotUnlock;
    this.modeDetection = modeDetection;
    this.other = other;
    this.pleaseSelect = pleaseSelect;
    this.radioGroup = radioGroup;
    this.scrollView = scrollView;
    this.sendReportBtn = sendReportBtn;
    this.spuriousUnlock = spuriousUnlock;
    this.toolbar = toolbar;
    this.unlockedLate = unlockedLate;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutoUnlockReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoUnlockReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the root's layout params; the view is attached in the next step, and
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_auto_unlock_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutoUnlockReportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.additionInfoBox;
      EditText additionInfoBox = ViewBindings.findChildViewById(rootView, id);
      if (additionInfoBox == null) {
        break missingId;
      }

      id = R.id.additionalInfo;
      TextView additionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfo == null) {
        break missingId;
      }

      id = R.id.didNotUnlock;
      RadioButton didNotUnlock = ViewBindings.findChildViewById(rootView, id);
      if (didNotUnlock == null) {
        break missingId;
      }

      id = R.id.modeDetection;
      RadioButton modeDetection = ViewBindings.findChildViewById(rootView, id);
      if (modeDetection == null) {
        break missingId;
      }

      id = R.id.other;
      RadioButton other = ViewBindings.findChildViewById(rootView, id);
      if (other == null) {
        break missingId;
      }

      id = R.id.pleaseSelect;
      TextView pleaseSelect = ViewBindings.findChildViewById(rootView, id);
      if (pleaseSelect == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sendReportBtn;
      Button sendReportBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendReportBtn == null) {
        break missingId;
      }

      id = R.id.spuriousUnlock;
      RadioButton spuriousUnlock = ViewBindings.findChildViewById(rootView, id);
      if (spuriousUnlock == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unlockedLate;
      RadioButton unlockedLate = ViewBindings.findChildViewById(rootView, id);
      if (unlockedLate == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a CoordinatorLayout fails with
      // ClassCastException only after all twelve lookups pass.
      return new ActivityAutoUnlockReportBinding((CoordinatorLayout) rootView, additionInfoBox,
          additionalInfo, didNotUnlock, modeDetection, other, pleaseSelect, radioGroup, scrollView,
          sendReportBtn, spuriousUnlock, toolbar, unlockedLate);
    }
    // Example: if other and unlockedLate are both absent, the break fires at other, id holds
    // R.id.other, and the message ends with that id's package:id/other name; unlockedLate is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the security-settings layout beneath a CoordinatorLayout root and binds two keypad
 * groups, each a seek bar with title and value text views, plus an extra explanation text for the
 * shutdown group. The root is stored twice, as rootView and as coordinatorLayoutF, both set by
 * bind to the same cast view. bind checks the seven children in a fixed order and throws on the
 * first one absent. Both inflate overloads end by calling it.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentUnitySettingsSecurityBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayoutF;

  @NonNull
  public final TextView unityKeypadShutdownExplanation;

  /**
   * Only the widget references are kept. No seek bar range, progress or listener is set here, so
   * any link between a seek bar's progress and its value text is left to the code holding this
   * binding.
   */
  @NonNull
  public final SeekBar unityKeypadShutdownSeekbar;

  @NonNull
  public final TextView unityKeypadShutdownTitle;

  @NonNull
  public final TextView unityKeypadShutdownValue;

  @NonNull
  public final SeekBar unityKeypadWrongCodeSeekbar;

  @NonNull
  public final TextView unityKeypadWrongCodeTitle;

  @NonNull
  public final TextView unityKeypadWrongCodeValue;

  public FragmentUnitySettingsSecurityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayoutF,
      @NonNull TextView unityKeypadShutdownExplanation,
      @NonNull SeekBar unityKeypadShutdownSeekbar, @NonNull TextView unityKeypadShutdownTitle,
      @NonNull TextView unityKeypadShutdownValue, @NonNull SeekBar unityKeypadWrongCodeSeekbar,
      @NonNull TextView unityKeypadWrongCodeTitle, @NonNull TextView unityKeypadWrongCodeValue) {
    this.rootView = rootView;
    this.coordinatorLayoutF = coordinatorLayoutF;
    this.unityKeypadShutdownExplanation = unityKeypadShutdownExplanation;
    this.unityKeypadShutdownSeekbar = unityKeypadShutdownSeekbar;
    this.unityKeypadShutdownTitle = unityKeypadShutdownTitle;
    this.unityKeypadShutdownValue = unityKeypadShutdownValue;
    this.unityKeypadWrongCodeSeekbar = unityKeypadWrongCodeSeekbar;
    this.unityKeypadWrongCodeTitle = unityKeypadWrongCodeTitle;
    this.unityKeypadWrongCodeValue = unityKeypadWrongCodeValue;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnitySettingsSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnitySettingsSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout parameters. Attaching through addView
    // afterwards keeps the returned view the layout's root, which bind needs, and yields the same
    // binding whether attached or not.
    View root = inflater.inflate(R.layout.fragment_unity_settings_security, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnitySettingsSecurityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Seven lookups follow, ordered by id name. If the wrong-code seek bar and title were both
    // absent, the seek bar is checked first, so its id, not the title's, ends up in the message.
    missingId: {
      CoordinatorLayout coordinatorLayoutF = (CoordinatorLayout) rootView;

      id = R.id.unity_keypad_shutdown_explanation;
      TextView unityKeypadShutdownExplanation = ViewBindings.findChildViewById(rootView, id);
      if (unityKeypadShutdownExplanation == null) {
        break missingId;
      }

      id = R.id.unity_keypad_shutdown_seekbar;
      SeekBar unityKeypadShutdownSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (unityKeypadShutdownSeekbar == null) {
        break missingId;
      }

      id = R.id.unity_keypad_shutdown_title;
      TextView unityKeypadShutdownTitle = ViewBindings.findChildViewById(rootView, id);
      if (unityKeypadShutdownTitle == null) {
        break missingId;
      }

      id = R.id.unity_keypad_shutdown_value;
      TextView unityKeypadShutdownValue = ViewBindings.findChildViewById(rootView, id);
      if (unityKeypadShutdownValue == null) {
        break missingId;
      }

      id = R.id.unity_keypad_wrong_code_seekbar;
      SeekBar unityKeypadWrongCodeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (unityKeypadWrongCodeSeekbar == null) {
        break missingId;
      }

      id = R.id.unity_keypad_wrong_code_title;
      TextView unityKeypadWrongCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (unityKeypadWrongCodeTitle == null) {
        break missingId;
      }

      id = R.id.unity_keypad_wrong_code_value;
      TextView unityKeypadWrongCodeValue = ViewBindings.findChildViewById(rootView, id);
      if (unityKeypadWrongCodeValue == null) {
        break missingId;
      }

      return new FragmentUnitySettingsSecurityBinding((CoordinatorLayout) rootView,
          coordinatorLayoutF, unityKeypadShutdownExplanation, unityKeypadShutdownSeekbar,
          unityKeypadShutdownTitle, unityKeypadShutdownValue, unityKeypadWrongCodeSeekbar,
          unityKeypadWrongCodeTitle, unityKeypadWrongCodeValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Every failure exits as a NullPointerException whose message is the literal prefix joined to
    // the resource name. No partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

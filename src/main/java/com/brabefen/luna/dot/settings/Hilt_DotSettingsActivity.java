/*
 * Injects DotSettingsActivity through its activity component as soon as a context is available, by
 * registering a listener in the constructor that calls inject. It declares no component manager
 * itself, so the cast of this to GeneratedComponentManagerHolder in inject depends on the
 * DotOnboardingActivity superclass implementing that interface.
 */
package com.brabefen.luna.dot.settings;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.brabefen.luna.dot.onboarding.DotOnboardingActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DotSettingsActivity extends DotOnboardingActivity {
  public boolean injected = false;

  public Hilt_DotSettingsActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public void inject() {
    // The flag is set before injecting, so later calls from the listener or elsewhere return
    // without injecting twice.
    if (!injected) {
      injected = true;
      ((DotSettingsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectDotSettingsActivity(((DotSettingsActivity) UnsafeCasts.unsafeCast(this)));
    }
  }
}

/*
 * Injects the dependencies of NewHubSetupActivity once, when the context first becomes available.
 * It relies on the superclass chain to expose the component through
 * GeneratedComponentManagerHolder, and keeps no component manager or saved-state holder of its
 * own.
 */
package com.brabefen.luna.ui.setup;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;

import com.brabefen.luna.ui.main.AbstractNavigationActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_NewHubSetupActivity extends AbstractNavigationActivity {
  private boolean injected = false;

  public Hilt_NewHubSetupActivity() {
    addContextListener();
  }

  private void addContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(@NonNull Context context) {
        inject();
      }
    });
  }

  /**
   * Overrides the superclass inject; the flag limits it to a single run even if called again.
   */
  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((NewHubSetupActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectNewHubSetupActivity(UnsafeCasts.<NewHubSetupActivity>unsafeCast(this));
    }
  }
}

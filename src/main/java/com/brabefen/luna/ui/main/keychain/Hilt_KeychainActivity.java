/*
 * Base for the keychain activity that runs Hilt member injection once the activity's context
 * becomes available, by asking its component holder for the component and passing itself to the
 * keychain injector.
 */
package com.brabefen.luna.ui.main.keychain;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.brabefen.luna.ui.main.AbstractNavigationActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_KeychainActivity extends AbstractNavigationActivity {
  /**
   * Guards inject so that the injector runs at most once for each instance.
   */
  public boolean injected = false;

  public Hilt_KeychainActivity() {
    // Registered in the constructor so that injection starts as soon as a context is available.
    addContextListener();
  }

  private void addContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  // Injects the activity only once, on the first call.
  @Override
  public void inject() {
    if (!injected) {
      // The flag is set before injecting, so a repeated call skips. The cast below throws
      // ClassCastException unless the runtime object implements GeneratedComponentManagerHolder
      // and is a KeychainActivity.
      injected = true;
      ((KeychainActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
          .generatedComponent()).injectKeychainActivity((KeychainActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}

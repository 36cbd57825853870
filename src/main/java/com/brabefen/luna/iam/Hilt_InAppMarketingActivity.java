/*
 * Injects InAppMarketingActivity through its activity component once a context is available, via a
 * listener registered in the constructor. It declares no component manager itself, so the cast of
 * this to GeneratedComponentManagerHolder relies on AbstractNavigationActivity implementing that
 * interface.
 */
package com.brabefen.luna.iam;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.brabefen.luna.ui.main.AbstractNavigationActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_InAppMarketingActivity extends AbstractNavigationActivity {
  public boolean injected = false;

  public Hilt_InAppMarketingActivity() {
    super();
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

  @Override
  public void inject() {
    // The flag is set first, so repeated calls return without injecting twice.
    if (!injected) {
      injected = true;
      ((InAppMarketingActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectInAppMarketingActivity(((InAppMarketingActivity) UnsafeCasts.unsafeCast(this)));
    }
  }
}

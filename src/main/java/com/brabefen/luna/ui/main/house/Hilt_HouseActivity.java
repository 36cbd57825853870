/*
 * Injects HouseActivity through its activity component as soon as a context becomes available: the
 * constructor registers a listener whose callback calls inject. The injected flag limits injection
 * to a single run, even if the callback fires again or a subclass calls inject directly.
 */
package com.brabefen.luna.ui.main.house;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.brabefen.luna.ui.main.AbstractNavigationActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_HouseActivity extends AbstractNavigationActivity {
  public boolean injected = false;

  public Hilt_HouseActivity() {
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
    if (!injected) {
      injected = true;
      ((HouseActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectHouseActivity(((HouseActivity) UnsafeCasts.<Object>unsafeCast(this)));
    }
  }
}

/*
 * Base of BrabeFenStoreWebViewActivity that arranges its field injection. The constructor
 * registers a listener that calls inject once the activity has a context. inject then reaches the
 * activity's component through GeneratedComponentManagerHolder and asks it to fill the subclass's
 * fields.
 */
package com.brabefen.luna.ui.main.store;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.brabefen.luna.ui.main.AbstractNavigationActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BrabeFenStoreWebViewActivity extends AbstractNavigationActivity {
  public boolean injected = false;

  public Hilt_BrabeFenStoreWebViewActivity() {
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
    // The flag makes injection run at most once per activity instance, even if inject is reached
    // again.
    if (!injected) {
      injected = true;
      ((BrabeFenStoreWebViewActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectBrabeFenStoreWebViewActivity(UnsafeCasts.<BrabeFenStoreWebViewActivity>unsafeCast(this));
    }
  }
}

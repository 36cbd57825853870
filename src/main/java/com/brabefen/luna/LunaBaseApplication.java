/*
 * Base Application that owns the app-wide Hilt singleton component and injects the running Luna
 * instance into it at startup. An ApplicationComponentManager is handed a supplier that builds the
 * component with an ApplicationContextModule wrapping this application. onCreate triggers
 * hiltInternalInject, which asks that manager for the component and injects fields once, guarded
 * by the injected flag.
 */
package com.brabefen.luna;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class LunaBaseApplication extends Application implements GeneratedComponentManagerHolder {
  public final ApplicationComponentManager applicationComponentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerLuna_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(LunaBaseApplication.this)).build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return applicationComponentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public void hiltInternalInject() {
    // The flag makes repeated calls harmless: only the first one runs field injection. The cast
    // assumes the concrete instance is a Luna.
    if (!injected) {
      injected = true;
      ((Luna_GeneratedInjector) this.generatedComponent()).injectLuna(UnsafeCasts.<Luna>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate() {
    // Injection comes before super.onCreate, so injected fields are already set when any later
    // startup code runs.
    hiltInternalInject();
    super.onCreate();
  }

  public boolean injected = false;
}

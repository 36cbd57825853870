/*
 * Base class for PrimaryDatabaseSyncService that performs Hilt member injection when the service
 * starts. onCreate calls inject before Service.onCreate, so a subclass sees its fields set once
 * its super.onCreate call returns. The component manager is built lazily once and then shared by
 * generatedComponent and inject.
 */
package com.brabefen.luna.db.sync;

import android.app.Service;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * A {@link android.app.Service} base class that injects its members when the service is
 * created via {@link android.app.Service#onCreate()}.
 */
public abstract class Hilt_PrimaryDatabaseSyncService extends Service implements GeneratedComponentManagerHolder {
  public volatile ServiceComponentManager serviceComponentManager;

  public final Object lock = new Object();

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Double check lock pattern
    if (serviceComponentManager == null) {
      synchronized (lock) {
        if(serviceComponentManager == null) {
          // The second null check inside the lock stops two threads that both saw null from each
          // creating a manager. The volatile field lets threads that skip the lock see the
          // finished manager.
          serviceComponentManager = createComponentManager();
        }
      }
    }
    return serviceComponentManager;
  }

  public void inject() {
    if (!injected) {
      // The flag is set before injecting, so any later call to inject does nothing.
      injected = true;
      ((PrimaryDatabaseSyncService_GeneratedInjector) generatedComponent()).injectPrimaryDatabaseSyncService(UnsafeCasts.<PrimaryDatabaseSyncService>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }
}

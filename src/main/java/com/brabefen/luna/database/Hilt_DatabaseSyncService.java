/*
 * Holds the Hilt service component for DatabaseSyncService and injects its dependencies once, when
 * the service is created. componentManager lazily builds a ServiceComponentManager,
 * generatedComponent reads through it, and inject casts that component to the service's injector.
 */
package com.brabefen.luna.database;

import android.app.IntentService;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DatabaseSyncService extends IntentService
    implements GeneratedComponentManagerHolder {
  public volatile ServiceComponentManager serviceComponentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_DatabaseSyncService(String name) {
    super(name);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // The volatile field plus the second null check inside the lock mean concurrent callers create
    // only one manager.
    if (serviceComponentManager == null) {
      synchronized (componentManagerLock) {
        if (serviceComponentManager == null) {
          serviceComponentManager = createComponentManager();
        }
      }
    }
    return serviceComponentManager;
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((DatabaseSyncService_GeneratedInjector) this.generatedComponent())
          .injectDatabaseSyncService(UnsafeCasts.<DatabaseSyncService>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate so injected fields are set before IntentService starts
    // work, and the injected flag turns repeat calls into no-ops.
    inject();
    super.onCreate();
  }
}

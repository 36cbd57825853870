/*
 * Base class for a plain Service that gets its fields from Hilt during onCreate. inject casts the
 * service component to the generated injector for AutoUnlockForegroundService and passes this
 * instance to it. The component manager is created lazily, once per instance, through a
 * double-checked lock. The injected flag makes later inject calls do nothing.
 */
package app.hilt.service;

import android.app.Service;

import androidx.annotation.CallSuper;

import com.brabefen.luna.autounlock.AutoUnlockForegroundService_GeneratedInjector;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base class for AutoUnlockForegroundService.
 */
public abstract class HiltService extends Service
        implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the first null check in componentManager, made outside the lock, sees a fully
     * built manager.
     */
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

    /**
     * Injects the dependencies of AutoUnlockForegroundService, only once.
     */
    public void inject() {
        // The flag is set before injecting, so re-entrant calls and retries after a throwing
        // injector do nothing.
        if (!injected) {
            injected = true;
            ((AutoUnlockForegroundService_GeneratedInjector) generatedComponent())
                    .injectAutoUnlockForegroundService(UnsafeCasts.unsafeCast(this));
        }
    }

    @CallSuper
    @Override
    public void onCreate() {
        // Fields are injected before super.onCreate runs.
        inject();
        super.onCreate();
    }

    @Override
    public final ServiceComponentManager componentManager() {
        if (serviceComponentManager == null) {
            synchronized (lock) {
                if (serviceComponentManager == null) {
                    serviceComponentManager = createComponentManager();
                }
            }
        }
        return serviceComponentManager;
    }
}

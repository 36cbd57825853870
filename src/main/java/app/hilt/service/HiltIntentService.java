/*
 * Base class for an IntentService whose fields Hilt injects during onCreate. inject fetches the
 * service component from a component manager, casts it to the generated injector for
 * LockOperationService and injects this instance. The manager is built lazily, at most once per
 * instance, under a double-checked lock on the lock field. The injected flag keeps later inject
 * calls from injecting a second time.
 */
package app.hilt.service;

import android.app.IntentService;

import androidx.annotation.CallSuper;

import com.brabefen.luna.autounlock.LockOperationService_GeneratedInjector;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base class for LockOperationService.
 */
public abstract class HiltIntentService extends IntentService
        implements GeneratedComponentManagerHolder {
    /**
     * Volatile so that the unlocked null check in componentManager sees a manager that another
     * thread has fully built.
     */
    public volatile ServiceComponentManager serviceComponentManager;
    public final Object lock = new Object();
    public boolean injected = false;

    /**
     * IntentService uses this name for its worker thread.
     */
    public HiltIntentService(String name) {
        super(name);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    /**
     * Injects the dependencies of LockOperationService, only once.
     */
    public void inject() {
        // The flag is set before the injector runs, so a re-entrant call does nothing and a failed
        // injection is not retried.
        if (!injected) {
            injected = true;
            ((LockOperationService_GeneratedInjector) generatedComponent())
                    .injectLockOperationService(UnsafeCasts.unsafeCast(this));
        }
    }

    @CallSuper
    @Override
    public void onCreate() {
        // Injection comes before super.onCreate, so fields are set before the base class starts
        // up.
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

/*
 * Injects ChangePasswordActivity and keeps the saved state handle holder that its view models draw
 * on. The constructor registers a context-available listener that calls inject. inject gets the
 * activity component from the lazily created component manager. After super.onCreate, the holder
 * is fetched from that component and, if invalid, given the default creation extras. onDestroy
 * clears it. The manager, the holder and the injected flag each belong to one activity instance.
 */
package com.brabefen.luna.ui.settings.user;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.framework.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for ChangePasswordActivity. Injection runs from the context-available callback, so injected
 * fields are set once the subclass's super.onCreate returns.
 */
public abstract class Hilt_ChangePasswordActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the unlocked read in componentManager sees a fully built manager created on
     * another thread.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    /**
     * Set before the injector runs, so a repeated context-available event injects once, and an
     * injection that throws is not retried.
     */
    public boolean injected = false;

    public SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_ChangePasswordActivity() {
        super();
        // Added before any lifecycle call, so the first context-available event already triggers
        // injection.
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

    private void initSavedStateHandles() {
        // Only a Hilt application supplies the component the holder comes from; otherwise the
        // holder stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            // Fetch Saved State Handle from the ActivityComponent
            savedStateHandleHolder = componentManager().getSavedStateHandleHolder();

            // Attach the default creation extras when the holder is invalid
            if (savedStateHandleHolder.isInvalid()) {
                // An invalid holder takes the activity's default creation extras, which the saved
                // state handles of its view models are built from.
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Overridable hook; componentManager calls it at most once per instance.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the outer check skips the lock once the manager is built, and
        // the inner check stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory builds injected view models and hands other requests to the default
        // factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((ChangePasswordActivity_GeneratedInjector) generatedComponent()).injectChangePasswordActivity(
                UnsafeCasts.<ChangePasswordActivity>unsafeCast(this));
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate, by which point the listener has injected and the default
        // creation extras can be read.
        initSavedStateHandles();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the application is not a Hilt application, so there is nothing to clear.
        if (savedStateHandleHolder != null) {
          savedStateHandleHolder.clear();
        }
    }
}

/*
 * Base activity, built on BaseActivity, that lets Hilt inject KeypadSetupActivity and create its
 * view models. A listener registered in the constructor calls inject() when the context becomes
 * available. inject(), generatedComponent() and the saved-state setup all share one
 * ActivityComponentManager, created lazily under a lock. onCreate fetches that manager's
 * SavedStateHandleHolder, giving it creation extras if it is not yet initialised, and onDestroy
 * clears it.
 */
package com.brabefen.luna.keypads.setupFlows;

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

public abstract class Hilt_KeypadSetupActivity extends BaseActivity implements
        GeneratedComponentManagerHolder {
    /**
     * Null until componentManager() first runs. volatile makes the double-checked assignment
     * visible to every thread.
     */
    public volatile ActivityComponentManager componentManager;

    /**
     * Shared monitor for creating componentManager. Because it is final, all threads synchronise
     * on the same object.
     */
    public final Object componentLock = new Object();

    /**
     * Set to true before the injector is called, so any later inject() call does nothing.
     */
    public boolean injected = false;

    /**
     * Null unless the application is a GeneratedComponentManager. onDestroy tests for this before
     * clearing.
     */
    @Nullable
    public SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_KeypadSetupActivity() {
        super();
        // The listener must be registered during construction, before the activity's onCreate
        // dispatches context availability.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Placed after super.onCreate, where the AndroidX activity fires the context listener, so
        // injection has already run.
        initSavedStateHandle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    private void initSavedStateHandle() {
        // Skips the holder entirely when the application is not a Hilt one, leaving
        // savedStateHandleHolder null.
        if (getApplication() instanceof GeneratedComponentManager) {
            savedStateHandleHolder = componentManager().getSavedStateHandleHolder();

            // An uninitialised holder gets this activity's view model creation extras.
            if (savedStateHandleHolder.isInvalid()) {
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        // May create the component manager, because componentManager() builds it on first use.
        return componentManager().generatedComponent();
    }

    /**
     * Overridable hook that componentManager() calls only while no manager exists.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }
    @Override
    public final ActivityComponentManager componentManager() {
        // The first check avoids taking the lock once the manager exists. The check inside the
        // lock ensures only one thread creates it.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Get a factory from the base class that you are extending
        ViewModelProvider.Factory defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
        // Calling this function adds support for HiltViewModels
        return DefaultViewModelFactories.getActivityFactory(
                this,
                defaultViewModelProviderFactory
        );
    }

    /**
     * Lazily injects the {@link Hilt_KeypadSetupActivity}.
     */
    public void inject() {
        // The casts require the component to implement KeypadSetupActivity_GeneratedInjector and
        // this object to be a KeypadSetupActivity.
        if (!injected) {
            injected = true;
            ((KeypadSetupActivity_GeneratedInjector) generatedComponent()).injectKeypadSetupActivity(UnsafeCasts.<KeypadSetupActivity>unsafeCast(this));
        }
    }
}

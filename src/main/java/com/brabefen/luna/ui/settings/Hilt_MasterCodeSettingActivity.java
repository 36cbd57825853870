/*
 * Gives MasterCodeSettingActivity its Hilt component and injects it once. The constructor
 * registers a context-available listener that calls inject, and the component manager is made
 * lazily on first use. onCreate sets up the saved-state handle holder when the Application hosts
 * Hilt components, and onDestroy clears it.
 */
package com.brabefen.luna.ui.settings;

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
 * A generated base class to be extended by the @dagger.hilt.android.AndroidEntryPoint annotated class.
 */
public abstract class Hilt_MasterCodeSettingActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    private SavedStateHandleHolder savedStateHandleHolder;

    /**
     * Volatile so the double-checked creation in componentManager publishes a fully built manager.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    /**
     * Creates a new instance of the {@code Hilt_MasterCodeSettingActivity}.
     */
    public Hilt_MasterCodeSettingActivity() {
        super();
        // Registering in the constructor makes injection run as soon as the activity's context is
        // available, ahead of code that follows super.onCreate in subclasses.
        registerContextListener();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // A second check under the lock ensures only one manager is created.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the component and the default creation extras are ready.
        initSavedState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The holder stays null when the Application does not host Hilt components, hence the
        // check.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initSavedState() {
        // Without a Hilt Application there is no component to ask, so saved-state setup is
        // skipped.
        if (getApplication() instanceof GeneratedComponentManager) {
            savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            // Extras are set only when the holder is not yet valid, so an existing valid holder is
            // kept.
            if (savedStateHandleHolder.isInvalid()) {
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Injects the Activity once.
     */
    public void inject() {
        if (!injected) {
            // Set before injecting, so repeated context callbacks cannot inject twice.
            injected = true;
            ((MasterCodeSettingActivity_GeneratedInjector) generatedComponent()).injectMasterCodeSettingActivity(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Routes view model creation through Hilt, falling back to the activity's default factory.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }
}

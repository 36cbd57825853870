/*
 * Gets RFRNotificationActivity, a FragmentActivity, ready for Hilt field injection. The
 * constructor registers a context listener that injects the activity once, using the activity
 * component built lazily by componentManager. onCreate then links a SavedStateHandleHolder from
 * that manager, but only when the application is a Hilt component manager. onDestroy clears the
 * holder. The default ViewModel factory is also routed through Hilt.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_RFRNotificationActivity extends FragmentActivity implements GeneratedComponentManagerHolder {
    /**
     * Left null when the application is not a GeneratedComponentManager, which is why onDestroy
     * checks it.
     */
    public SavedStateHandleHolder savedStateHandleHolder;

    /**
     * Volatile so the double-checked creation below hands a fully built manager to every thread.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    /**
     * Set before the injector runs, so a repeat call to inject is a no-op.
     */
    public boolean injected = false;

    public Hilt_RFRNotificationActivity() {
        // Registered in the constructor so the listener exists before onCreate dispatches
        // context-available callbacks; fields are set before subclass code that follows
        // super.onCreate.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override // androidx.activity.contextaware.OnContextAvailableListener
            public void onContextAvailable(Context context) {
                Hilt_RFRNotificationActivity.this.inject();
            }
        });
    }

    private void initSavedStateHandle() {
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder savedStateHandleHolder2 = componentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = savedStateHandleHolder2;
            // An invalid holder has no creation extras yet, so it gets the activity's defaults; a
            // valid one is left unchanged.
            if (savedStateHandleHolder2.isInvalid()) {
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            // The second null check inside the lock stops two threads from both creating a
            // manager.
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory builds its own view models and falls back to the activity's default
        // factory otherwise.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((RFRNotificationActivity_GeneratedInjector) generatedComponent()).injectRFRNotificationActivity((RFRNotificationActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate, by which point the context listener has already injected the
        // activity.
        initSavedStateHandle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after the base teardown; null means initSavedStateHandle did no setup.
        SavedStateHandleHolder savedStateHandleHolder2 = this.savedStateHandleHolder;
        if (savedStateHandleHolder2 != null) {
            savedStateHandleHolder2.clear();
        }
    }
}

/*
 * Adds Hilt dependency injection to VideoOnlineActivity. The constructor registers a context
 * listener that calls inject() once; inject() gets the component from componentManager(), which
 * builds a single ActivityComponentManager on first use, and casts it to
 * VideoOnlineActivity_GeneratedInjector to fill the activity's fields. onCreate then binds the
 * saved-state holder that view models use, and onDestroy clears it.
 */
package com.brabefen.luna.ui.videostreaming;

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

public abstract class Hilt_VideoOnlineActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the unlocked first check in componentManager() sees a fully built manager
     * published by another thread.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();;
    /**
     * Set before injection runs, so a repeated callback or a manual call cannot inject twice.
     */
    public boolean injected = false;
    public SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_VideoOnlineActivity() {
        // Registered in the constructor so the listener exists before onCreate, where AndroidX
        // signals context availability; fields are therefore injected before subclass onCreate
        // code runs.
        registerInjectListener();
    }

    private void registerInjectListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_VideoOnlineActivity.this.inject();
            }
        });
    }

    private void initSavedStateHandle() {
        // Skipped when the application holds no Hilt component, leaving savedStateHandleHolder
        // null so onDestroy does nothing.
        if (getApplication() instanceof GeneratedComponentManager) {
            savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            // An invalid holder gets this activity's default creation extras so view models can
            // build their SavedStateHandle.
            if (savedStateHandleHolder.isInvalid()) {
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }
    public ActivityComponentManager createComponentManager() 
    {
        return new ActivityComponentManager(this);
    }
    @Override
    public final ActivityComponentManager componentManager() 
    {
        // Double-checked locking: once set, the lock is skipped, and the second check stops two
        // threads from both creating a manager.
        if (componentManager == null) 
        {
            synchronized (componentManagerLock) 
            {
                if (componentManager == null) 
                {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager ;
    }
    @Override
    public final Object generatedComponent() 
    {
        return componentManager().generatedComponent();
    }
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models registered with Hilt are built from the
        // component.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }
    public void inject() 
    {
        if (!injected) 
        {
            injected = true;
            ((VideoOnlineActivity_GeneratedInjector) generatedComponent()).injectVideoOnlineActivity(UnsafeCasts.unsafeCast(this));
        }
    }
    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSavedStateHandle();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}

/*
 * Gives VideoStreamingActivity Hilt injection. When the activity's context becomes available, a
 * listener calls inject(), which casts the component from componentManager() to
 * VideoStreamingActivity_GeneratedInjector and injects this activity once. componentManager()
 * builds its ActivityComponentManager on first call and then reuses it. onCreate ties the
 * saved-state holder to this activity's view model extras after injection has already run, and
 * onDestroy clears that holder.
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

public abstract class Hilt_VideoStreamingActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile pairs with componentManagerLock so the lazy manager is built once and seen by every
     * thread.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();;
    /**
     * Guards inject(); the flag flips before the injector call, so a re-entrant or second call
     * returns at once.
     */
    public boolean injected = false;
    public SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_VideoStreamingActivity() {
        // Must run in the constructor: AndroidX dispatches context availability during onCreate,
        // so a later registration would miss it and leave fields empty.
        registerInjectListener();
    }

    private void registerInjectListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_VideoStreamingActivity.this.inject();
            }
        });
    }

    private void initSavedStateHandle() {
        // Only a Hilt application offers a component manager; in other cases the holder stays
        // null.
        if (getApplication() instanceof GeneratedComponentManager) {
            savedStateHandleHolder = componentManager().getSavedStateHandleHolder();

            // A fresh or invalid holder needs creation extras before any SavedStateHandle-backed
            // view model is made.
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
        // First check avoids locking on every call; the re-check inside the lock handles two
        // threads racing past the first one.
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
        // Hilt's activity factory sits in front of the default factory and handles the view models
        // it knows.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }
    public void inject() 
    {
        if (!injected) 
        {
            injected = true;
            ((VideoStreamingActivity_GeneratedInjector) generatedComponent()).injectVideoStreamingActivity(UnsafeCasts.unsafeCast(this));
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
        // The null check covers the non-Hilt application case, where initSavedStateHandle never
        // set the holder.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}

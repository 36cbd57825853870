/*
 * Supplies Hilt injection for VideoStreamingPlayBackActivity. The constructor hooks inject() to
 * the context-available event; inject() obtains the component through componentManager(), casts it
 * to VideoStreamingPlayBackActivity_GeneratedInjector and injects this activity exactly once.
 * componentManager() creates one ActivityComponentManager lazily under a lock. After
 * super.onCreate the saved-state holder receives default view model extras when invalid, and
 * onDestroy releases it.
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

public abstract class Hilt_VideoStreamingPlayBackActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Read without the lock on the fast path, so volatile is needed for a safely published value.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();;
    /**
     * Keeps injection to one pass even if the context listener or a caller triggers inject()
     * again.
     */
    public boolean injected = false;
    public SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_VideoStreamingPlayBackActivity() {
        // Listener registration happens at construction because context availability is dispatched
        // inside onCreate, before subclass code runs.
        registerInjectListener();
    }

    private void registerInjectListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_VideoStreamingPlayBackActivity.this.inject();
            }
        });
    }

    private void initSavedStateHandle() {
        // Guard for applications without a Hilt component manager; the holder then stays null and
        // is never cleared.
        if (getApplication() instanceof GeneratedComponentManager) {
            savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            // Supplies creation extras only when the holder reports itself invalid, leaving valid
            // holders untouched.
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
        // Double-checked creation: the first check is lock-free, the second under
        // componentManagerLock ensures createComponentManager() runs once.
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
        // Returns a factory that resolves Hilt-registered view models from the component and
        // defers to the superclass factory otherwise.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }
    public void inject() 
    {
        if (!injected) 
        {
            injected = true;
            ((VideoStreamingPlayBackActivity_GeneratedInjector) generatedComponent()).injectVideoStreamingPlayBackActivity(UnsafeCasts.unsafeCast(this));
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
        // Clearing is skipped when onCreate never assigned a holder, as for a non-Hilt
        // application.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}

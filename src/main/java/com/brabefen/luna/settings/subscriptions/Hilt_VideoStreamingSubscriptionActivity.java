/*
 * Hilt base class for VideoStreamingSubscriptionActivity. The constructor registers a listener so
 * that members are injected through the ActivityComponent entry point as soon as a context exists,
 * guarded by a one-shot flag. One ActivityComponentManager, built on first demand, backs both the
 * generated component and the saved-state holder, which is acquired in onCreate and released in
 * onDestroy.
 */
package com.brabefen.luna.settings.subscriptions;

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

public abstract class Hilt_VideoStreamingSubscriptionActivity extends BaseActivity implements GeneratedComponentManagerHolder {

    public SavedStateHandleHolder savedStateHandleHolder;

    /**
     * Read outside the lock in componentManager, so it is volatile to make a manager written by
     * one thread fully visible to the others.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    /**
     * Flipped to true before injection, which makes inject idempotent: later callbacks or subclass
     * calls do nothing.
     */
    public boolean injected = false;

    public Hilt_VideoStreamingSubscriptionActivity() {
        super();
        registerInjectListener();
    }

    private void registerInjectListener() {
        // Inject as soon as a context is available.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initSavedStateHandle() {
        // Without a Hilt-enabled application there is no component to ask, so no holder is set;
        // the null check in onDestroy covers that case.
        if (getApplication() instanceof GeneratedComponentManager) {
            savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            // If the holder is invalid, its extras are set from getDefaultViewModelCreationExtras
            // so that saved-state handles can be built.
            if (savedStateHandleHolder.isInvalid()) {
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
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
        // Hilt's activity factory handles the Hilt view models and defers to the superclass
        // factory for all others.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Injects this activity's members once.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((VideoStreamingSubscriptionActivity_GeneratedInjector) generatedComponent()).injectVideoStreamingSubscriptionActivity(UnsafeCasts.unsafeCast(this));
        }
    }

    @CallSuper
    @Override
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

    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: a fast path without the lock, then a re-check inside it so that
        // only one manager is ever assigned.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}

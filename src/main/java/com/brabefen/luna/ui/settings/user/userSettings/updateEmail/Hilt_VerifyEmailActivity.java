/*
 * Connects Hilt to VerifyEmailActivity. A listener added in the constructor runs inject() once the
 * context is available, and inject() casts the component from the lazily created
 * ActivityComponentManager to VerifyEmailActivity_GeneratedInjector to fill the subclass. Between
 * onCreate and onDestroy the activity holds that manager's SavedStateHandleHolder and clears it on
 * destroy. ViewModels come from Hilt's activity factory, which receives the superclass factory.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail;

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

public abstract class Hilt_VerifyEmailActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Null until the first componentManager() call; volatile so the lock-free null check sees the
     * complete object.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    /**
     * Makes inject() run its body only once per activity instance.
     */
    public boolean injected = false;

    public SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_VerifyEmailActivity() {
        super();
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // Runs when the activity first gets a context, which is ahead of subclass code
                // that reads injected fields.
                inject();
            }
        });
    }

    private void initSavedStateHandles() {
        // Skipped unless the Application is a component manager; the holder then stays null, and
        // onDestroy skips clear().
        if (getApplication() instanceof GeneratedComponentManager) {
            // Fetch Saved State Handle from the ActivityComponent
            savedStateHandleHolder = componentManager().getSavedStateHandleHolder();

            // Attach the default creation extras when the holder is invalid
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
    public final ActivityComponentManager componentManager() {
        // The fast path skips the lock once the manager exists; the inner check prevents a second
        // manager when threads race on first use.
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
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((VerifyEmailActivity_GeneratedInjector) generatedComponent()).injectVerifyEmailActivity(
                UnsafeCasts.<VerifyEmailActivity>unsafeCast(this));
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Called after super.onCreate; componentManager() returns the manager that inject() used,
        // or creates one if none exists yet.
        initSavedStateHandles();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (savedStateHandleHolder != null) {
          savedStateHandleHolder.clear();
        }
    }
}

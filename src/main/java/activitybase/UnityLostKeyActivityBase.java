/*
 * Hilt base activity. The constructor registers a context-available listener that injects the
 * activity once through the activity-scoped Hilt component. A component manager is created lazily,
 * under a lock, and is shared by injection and saved-state setup. In onCreate, after
 * super.onCreate, the saved state handle holder is fetched, and onDestroy clears it. When the
 * application is not a Hilt component manager, the holder stays null and both of those steps skip
 * it.
 */
package activitybase;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.framework.BaseActivity;
import com.brabefen.luna.ui.settings.lock.unity.UnityLostKeyActivity;
import com.brabefen.luna.ui.settings.lock.unity.UnityLostKeyActivity_GeneratedInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for {@link UnityLostKeyActivity}: injects it once a context is available and
 * manages its saved state handle holder.
 */
public abstract class UnityLostKeyActivityBase extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so that a thread passing the unlocked null check in componentManager sees a fully
     * constructed manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object lock = new Object();
    /**
     * Set before the injector call, so a second context-available callback, or a direct call to
     * inject, does nothing.
     */
    public boolean injected = false;
    public SavedStateHandleHolder savedStateHandleHolder;

    public UnityLostKeyActivityBase() {
        super();
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(@NonNull Context context) {
                inject();
            }
        });
    }

    /**
     * Casts the component to this activity's injector interface and injects the concrete activity.
     * A component that does not implement the interface throws ClassCastException here.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((UnityLostKeyActivity_GeneratedInjector) generatedComponent())
                    .injectUnityLostKeyActivity(UnsafeCasts.unsafeCast(this));
        }
    }

    @NonNull
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @NonNull
    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the outer check avoids taking the lock once the manager exists,
        // and the inner check stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so Hilt can supply view models, with the superclass factory as
        // the fallback.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSavedStateHandle();
    }

    private void initSavedStateHandle() {
        // The holder is read only when the application is a Hilt component manager.
        if (getApplication() instanceof GeneratedComponentManager) {
            savedStateHandleHolder = componentManager()
                    .getSavedStateHandleHolder();
            // Default creation extras are stored only when the holder reports itself invalid.
            if (savedStateHandleHolder.isInvalid()) {
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The holder is null when the branch in initSavedStateHandle was skipped, so it is cleared
        // only when it was set.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}

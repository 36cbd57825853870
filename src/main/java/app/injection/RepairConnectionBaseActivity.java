/*
 * Hilt injection base for the repair-connection screen. The constructor adds a context-available
 * listener, and when it fires, inject() fills in the RepairConnectionActivity once through the
 * component cast to its injector. componentManager() builds the component manager lazily and keeps
 * it. onCreate then fetches the saved-state holder from the manager, and onDestroy clears it.
 */
package app.injection;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.framework.BaseActivity;
import com.brabefen.luna.ui.settings.lock.RepairConnectionActivity;
import com.brabefen.luna.ui.settings.lock.RepairConnectionActivity_GeneratedInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class RepairConnectionBaseActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Only componentManager() writes this, under the lock. Being volatile makes the unlocked read
     * see the finished manager.
     */
    public volatile ActivityComponentManager activityComponentManager;
    public final Object lock = new Object();
    public boolean injected = false;
    public SavedStateHandleHolder savedStateHandleHolder;

    public void inject() {
        if (!this.injected) {
            // The flag is set before injecting, so a second inject() call is a no-op.
            this.injected = true;
            ((RepairConnectionActivity_GeneratedInjector) generatedComponent()).injectRepairConnectionActivity((RepairConnectionActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    public RepairConnectionBaseActivity() {
        // The listener is added during construction so that it is in place before onCreate
        // dispatches context availability.
        registerInjectListener();
    }

    private void registerInjectListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                RepairConnectionBaseActivity.this.inject();
            }
        });
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The holder is left null when the application is not a GeneratedComponentManager, so it
        // is only cleared if it was set.
        if (this.savedStateHandleHolder != null) {
            this.savedStateHandleHolder.clear();
        }
    }

    private void initSavedStateHandleHolder() {
        if (getApplication() instanceof GeneratedComponentManager) {
            this.savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            // An invalid holder lacks creation extras. Handing it the activity's defaults lets
            // view models created later get a SavedStateHandle.
            if (this.savedStateHandleHolder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt view models are created through the component, and other view models go to the
        // wrapped default factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (this.activityComponentManager == null) {
            synchronized (this.lock) {
                // The check repeats inside the lock so concurrent first calls build only one
                // manager.
                if (this.activityComponentManager == null) {
                    this.activityComponentManager = createComponentManager();
                }
            }
        }
        return this.activityComponentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}

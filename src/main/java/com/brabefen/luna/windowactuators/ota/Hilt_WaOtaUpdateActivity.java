/*
 * Base activity that fills WaOtaUpdateActivity's injected members from Hilt's activity component.
 * The constructor registers a listener, so inject runs once the activity's context becomes
 * available, early in creation. inject reaches the component through componentManager, which is
 * built lazily under a lock and then shared. onCreate binds the SavedStateHandleHolder from that
 * manager, and onDestroy clears it. ViewModels come from Hilt's activity factory, which wraps the
 * default one.
 */
package com.brabefen.luna.windowactuators.ota;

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

public abstract class Hilt_WaOtaUpdateActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Null until the first componentManager() call. It is volatile so that a thread skipping the
   * lock in componentManager sees a fully built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Keeps the injector to a single run even if the context-available callback fires again.
   */
  public boolean injected = false;

  public Hilt_WaOtaUpdateActivity() {
    registerInjectionListener();
  }

  private void initSavedStateHandleHolder() {
    // If the application holds no generated component, the holder stays null, and onDestroy checks
    // for that.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are set only on a holder that is not yet valid, so a valid holder keeps the extras
      // it already has.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }


  private void registerInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
          @Override
    public void onContextAvailable(Context context) {
      inject();
    }
    });
  }

  /**
   * Creates the component manager that holds this activity's generated component.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // This second check inside the lock makes two racing threads create only one manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // ViewModels Hilt knows come from Hilt's map, and any others go to the superclass factory.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // The flag is set before the injector call.
      injected = true;
      ((WaOtaUpdateActivity_GeneratedInjector) this.generatedComponent()).injectWaOtaUpdateActivity(UnsafeCasts.<WaOtaUpdateActivity>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}

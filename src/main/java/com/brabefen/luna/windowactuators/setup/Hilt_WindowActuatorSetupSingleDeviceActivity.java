/*
 * Provides the Hilt plumbing for WindowActuatorSetupSingleDeviceActivity. Construction registers a
 * listener that injects fields when the context becomes available. componentManager creates the
 * ActivityComponentManager once under a lock. View model creation is routed through a factory that
 * wraps the default. onCreate readies a SavedStateHandleHolder, and onDestroy releases it.
 * CallSuper requires overrides of onCreate to call super.
 */
package com.brabefen.luna.windowactuators.setup;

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

public abstract class Hilt_WindowActuatorSetupSingleDeviceActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  @SuppressWarnings("FieldCanBeLocal")
  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Dedicated lock object guarding the one-time creation of componentManager.
   */
  public final Object componentManagerLock = new Object();

  public Hilt_WindowActuatorSetupSingleDeviceActivity() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      };
    });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public ActivityComponentManager createComponentManager() {
    // Overridable hook; componentManager calls it at most once per activity because of the second
    // null check inside the lock.
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  private void initSavedStateHandle() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder lacks creation extras, so the activity's default extras are supplied; an
      // already valid holder is not touched.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * Inject the Activity if it has not already been injected.
   */
  public void inject() {
    if (!injected) {
      // Setting the flag first means a nested inject call during injection does nothing.
      injected = true;
      ((WindowActuatorSetupSingleDeviceActivity_GeneratedInjector) generatedComponent()).injectWindowActuatorSetupSingleDeviceActivity(UnsafeCasts.<WindowActuatorSetupSingleDeviceActivity>unsafeCast(this));
    }
  }

  public boolean injected = false;

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clearing releases the holder when the activity is destroyed. It is skipped when onCreate
    // never set a holder.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}

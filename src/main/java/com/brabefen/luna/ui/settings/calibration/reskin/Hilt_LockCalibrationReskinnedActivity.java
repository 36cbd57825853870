/*
 * Base activity that injects LockCalibrationReskinnedActivity through a component that
 * ActivityComponentManager builds on first use. The constructor registers a context-available
 * listener, so inject() runs as soon as a context exists, before subclass code reads injected
 * fields, and the injected flag turns later calls into no-ops. onCreate takes the
 * SavedStateHandleHolder from the component manager, and onDestroy clears it. ViewModel lookups go
 * through Hilt's activity factory, which wraps the default factory.
 */
package com.brabefen.luna.ui.settings.calibration.reskin;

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

public abstract class Hilt_LockCalibrationReskinnedActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Volatile so that the double-checked locking in componentManager() publishes a fully built
   * manager to other threads.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_LockCalibrationReskinnedActivity() {
    super();
    registerContextAvailableListener();
  }

  private void registerContextAvailableListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * Provides the ActivityComponentManager which is scoped to this activity.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Returns the generated component used to inject this Activity.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The first check skips the lock once the manager is set; the second check, inside the lock,
    // stops two threads that both passed the first check from each creating a manager.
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
    // Wraps the superclass factory so Hilt builds the ViewModels in its map and hands every other
    // class to the default factory.
    return DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // The flag is set before the injection call, so a re-entrant inject() during injection does
      // nothing; the cast relies on this object being a LockCalibrationReskinnedActivity.
      injected = true;
      ((LockCalibrationReskinnedActivity_GeneratedInjector) generatedComponent()).injectLockCalibrationReskinnedActivity(UnsafeCasts.<LockCalibrationReskinnedActivity>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  /**
   * Keeps this activity's SavedStateHandleHolder and gives it the creation extras while it is invalid.
   */
  private void initSavedStateHandleHolder() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();

      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}

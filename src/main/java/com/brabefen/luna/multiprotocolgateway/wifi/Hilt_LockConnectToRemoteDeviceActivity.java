/*
 * Base activity for LockConnectToRemoteDeviceActivity that performs field injection one time,
 * triggered by a context-available listener added in its constructor. The same lazily created
 * activity component manager serves injection, generatedComponent and the saved-state holder. In
 * onCreate, after the super call, the holder is fetched and given default creation extras if it is
 * invalid, provided the application implements GeneratedComponentManager. onDestroy clears it
 * again. ViewModel creation is routed through Hilt's activity factory, which wraps the default
 * one.
 */
package com.brabefen.luna.multiprotocolgateway.wifi;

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

public abstract class Hilt_LockConnectToRemoteDeviceActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile is required by the unlocked read in componentManager. It guarantees the reference is
   * seen only after construction has completed.
   */
  public volatile ActivityComponentManager activityComponentManager;

  public final Object componentLock = new Object();

  /**
   * Flipped before the injector call, which turns repeat calls to inject into no-ops.
   */
  public boolean injected = false;

  public Hilt_LockConnectToRemoteDeviceActivity() {
    // Done at construction time, so injection is hooked up before any context reaches the
    // activity.
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  /**
   * Null until onCreate, and null permanently if the application is not a
   * GeneratedComponentManager. Hence the check in onDestroy.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  private void initSavedStateHandle() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are set only on an invalid holder, leaving an already valid one untouched.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * Returns the generated {@link ActivityComponentManager}, creating it lazily under a lock.
   */
  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking. The unlocked test is the fast path, and the locked re-test keeps
    // concurrent callers from creating two managers.
    if (activityComponentManager == null) {
      synchronized (componentLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  /**
   * Creates the {@link ActivityComponentManager}; subclasses may override it.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    // Delegates to componentManager, so it also creates the manager on first use.
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Non-Hilt view models still come from the wrapped default factory.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // Casts the component to LockConnectToRemoteDeviceActivity_GeneratedInjector and this to the
      // concrete subclass. A mismatch surfaces as ClassCastException.
      injected = true;
      ((LockConnectToRemoteDeviceActivity_GeneratedInjector) generatedComponent()).injectLockConnectToRemoteDeviceActivity(UnsafeCasts.<LockConnectToRemoteDeviceActivity>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must follow super.onCreate, by which point the context listener has injected the activity.
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The holder is null when the application check failed, so it is cleared only if it was set.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}

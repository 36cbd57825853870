/*
 * Provides Hilt injection for KeypadFirmwareUpdateActivity, which extends this abstract base. The
 * constructor registers a listener that calls inject() once when the context becomes available
 * during ComponentActivity's onCreate. An activity component manager, created lazily under a lock,
 * backs injection, generatedComponent() and the saved-state holder. onCreate binds that holder in
 * Hilt applications and onDestroy clears it.
 */
package com.brabefen.luna.ui.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.framework.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class KeypadFirmwareUpdateActivityBase extends BaseActivity
    implements GeneratedComponentManagerHolder {

  public KeypadFirmwareUpdateActivityBase() {
    super();
    // Registering this early means the first context-available dispatch reaches the listener.
    registerContextListener();
  }

  private void registerContextListener() {
    // Call the method inject() to inject the Hilt Generated Component into our code.
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            // inject() checks its flag, so any dispatch after the first is a no-op.
            inject();
          }
        });
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Routes ViewModel creation from this activity through Hilt, with other types handled by the
    // superclass factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Volatile so a manager published inside the lock is seen fully built by threads that read it
   * without locking.
   */
  public volatile ActivityComponentManager activityComponentManager;

  public final Object componentManagerLock = new Object();

  @Override
  public final ActivityComponentManager componentManager() {
    // Lazily created with double-checked locking.
    if (activityComponentManager == null) {
      // The second null check stops two threads that both passed the first check from each
      // building a manager.
      synchronized (componentManagerLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  /**
   * Overridable; componentManager() calls it at most once per instance.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Only in a Hilt application; otherwise savedStateHandleHolder remains null, which onDestroy
   * tolerates.
   */
  private void initSavedStateHandle() {
    if (getApplication() instanceof GeneratedComponentManager) {
      // This is a Hilt app.
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Default extras are attached only while the holder reports invalid.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Called after super.onCreate, which has already dispatched the listener that runs inject().
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Guards against a null holder in applications that are not component managers or when
    // onCreate did not run.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Keeps inject() to a single pass per instance.
   */
  public boolean injected = false;

  public void inject() {
    if (!injected) {
      // Set before the injector call so a nested call returns at once; a component lacking this
      // injector interface throws ClassCastException on the cast below.
      injected = true;
      ((KeypadFirmwareUpdateActivity_GeneratedInjector) generatedComponent())
          .injectKeypadFirmwareUpdateActivity(
              (KeypadFirmwareUpdateActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}

/*
 * Base class that wires DoorPositionSensorDeviceFoundActivity into Hilt. The constructor registers
 * a context-available listener, so inject runs once a context exists. inject asks the activity
 * component, created lazily through componentManager, to fill the subclass's fields. onCreate then
 * attaches the saved-state holder and onDestroy clears it. The default view-model factory is
 * swapped for Hilt's, so view models resolve from the same component.
 */
package com.brabefen.luna.doorpositionsensors.devicefound;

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

public abstract class Hilt_DoorPositionSensorDeviceFoundActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * volatile so that the double-checked creation in componentManager publishes a fully built
   * manager to other threads.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Set before the injection call and never reset, so a repeated trigger does not inject twice.
   */
  public boolean injected = false;

  /**
   * Stays null unless onCreate ran with an application that is a GeneratedComponentManager, which
   * is why onDestroy checks it.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_DoorPositionSensorDeviceFoundActivity() {
    super();

    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Injection waits for this callback and is not done in the constructor, because the component
    // depends on the application, which getApplication does not yet return during construction.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
      // When the application is not a Hilt component holder, setup is skipped and the holder stays
      // null.
      if (getApplication() instanceof GeneratedComponentManager) {
          savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
          // Only an invalid holder receives the activity's default creation extras; a valid one
          // keeps its current state.
          if (savedStateHandleHolder.isInvalid()) {
              savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
          }
      }
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  /**
   * Can be overridden to supply another manager; componentManager calls it at most once per
   * activity.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the unlocked read skips the lock once a manager exists, and the
    // check inside the lock stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((DoorPositionSensorDeviceFoundActivity_GeneratedInjector) this.generatedComponent()).injectDoorPositionSensorDeviceFoundActivity(UnsafeCasts.<DoorPositionSensorDeviceFoundActivity>unsafeCast(this));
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
      // Null when initSavedStateHandle skipped setup, so clearing is conditional.
      if (savedStateHandleHolder != null) {
          savedStateHandleHolder.clear();
      }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory, so Hilt creates the view models it knows and falls back to the
    // default factory for the rest.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}

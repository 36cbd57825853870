/*
 * Base activity that injects its subclass and wires Hilt ViewModel support. The constructor
 * registers a context-available listener. That listener runs inject during super.onCreate, so
 * fields are set for subclass code after the super call. inject casts the lazily built
 * ActivityComponentManager's component to AlarmFirmwareUpdateActivity_GeneratedInjector. onCreate
 * then fetches the SavedStateHandleHolder, which onDestroy clears, and the default ViewModel
 * factory is routed through Hilt's activity factory.
 */
package com.brabefen.luna.alarms.ota;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AlarmFirmwareUpdateActivity extends ComponentActivity implements
    GeneratedComponentManagerHolder {
  /**
   * Volatile so the unlocked first check in componentManager() sees a fully built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Keeps inject to one run even if the context listener fires more than once.
   */
  public boolean injected = false;

  /**
   * Stays null when the Application is not a GeneratedComponentManager; onDestroy checks for that.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_AlarmFirmwareUpdateActivity() {
    super();
    // The listener must be registered here, before onCreate makes the context available, or
    // injection would never be triggered.
    addContextListener();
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

  /**
   * Creates the component manager. Override this to generate a custom component manager.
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
    // Double-checked locking: the outer check skips the lock on later calls, and the inner one
    // ensures only one manager is created.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Injects the activity through its generated injector, at most once.
   */
  public void inject() {
    if (!injected) {
      // Set before the injector call, so a reentrant inject does nothing.
      injected = true;
      ((AlarmFirmwareUpdateActivity_GeneratedInjector) generatedComponent()).injectAlarmFirmwareUpdateActivity(UnsafeCasts.<AlarmFirmwareUpdateActivity>unsafeCast(this));
    }
  }

  private void addContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    // Only an Application that is a component manager leads to a holder being fetched; otherwise
    // the field stays null.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder is filled with this activity's default ViewModel creation extras.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}

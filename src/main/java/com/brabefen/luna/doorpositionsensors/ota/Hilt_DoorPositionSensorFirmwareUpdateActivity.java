/*
 * Connects DoorPositionSensorFirmwareUpdateActivity to Hilt. It lazily builds one
 * ActivityComponentManager and injects the activity through that manager's component when the
 * context first becomes available. It sets up the SavedStateHandleHolder in onCreate, clears it in
 * onDestroy, and routes default view-model creation through Hilt's activity factory.
 */
package com.brabefen.luna.doorpositionsensors.ota;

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

public abstract class Hilt_DoorPositionSensorFirmwareUpdateActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking keeps the manager to one instance. The volatile field lets the
    // unlocked read see a fully built manager, and the second check inside the lock stops two
    // threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_DoorPositionSensorFirmwareUpdateActivity() {
    _初始化();
  }

  private void _初始化() {
    // The listener runs when the activity receives its context during creation, so injection
    // happens early, before the subclass relies on its injected fields.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public void inject() {
    // The flag is set before injecting, so repeated calls do nothing and the activity is injected
    // at most once.
    if (!injected) {
      injected = true;
      ((DoorPositionSensorFirmwareUpdateActivity_GeneratedInjector) generatedComponent()).injectDoorPositionSensorFirmwareUpdateActivity(UnsafeCasts.<DoorPositionSensorFirmwareUpdateActivity>unsafeCast(this));
    }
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

  private void initSavedStateHandle() {
    // This step is skipped when the application does not implement GeneratedComponentManager,
    // which leaves savedStateHandleHolder null, and onDestroy checks for that.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Only an invalid holder receives the default creation extras, so a holder that is already
      // valid keeps the extras it has.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory builds the view models Hilt manages and falls back to the superclass factory
    // for all others.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public boolean injected = false;
}

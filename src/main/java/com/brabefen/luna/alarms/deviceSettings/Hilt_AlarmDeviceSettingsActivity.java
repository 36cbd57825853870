/*
 * Base class that wires Hilt injection into AlarmDeviceSettingsActivity. The constructor registers
 * a listener that calls inject() once a context is available. inject() lazily builds the activity
 * component through componentManager() and runs members injection at most once. onCreate then
 * takes the saved state handle holder from the component manager, and onDestroy clears it.
 */
package com.brabefen.luna.alarms.deviceSettings;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.framework.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AlarmDeviceSettingsActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager activityComponentManager;

  /**
   * Lock guarding the one-time creation of activityComponentManager. The field itself is volatile
   * so that reads outside the lock see a fully set value.
   */
  public final Object componentManagerLock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  public boolean injected = false;

  @SuppressWarnings("this-escape")
  public Hilt_AlarmDeviceSettingsActivity() {
    super();
    // Injection is not run in the constructor; it is deferred to the context-available callback
    // registered here.
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(@NonNull Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    if (getApplication() instanceof GeneratedComponentManager) {
      // Only reached when the application hosts a Hilt component. Otherwise savedStateHandleHolder
      // stays null, and onDestroy skips clearing it.
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder is given the activity's default view model creation extras.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking. The volatile field lets later calls skip the lock, and the second
    // null test inside the lock stops two threads from each creating a manager.
    if (activityComponentManager == null) {
      synchronized (componentManagerLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so Hilt can supply view models for this activity, with the
    // superclass factory passed in as the fallback.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // The flag turns repeat calls into no-ops, so the activity is injected at most once even if
    // inject() is reached again.
    if (!injected) {
      injected = true;
      ((AlarmDeviceSettingsActivity_GeneratedInjector) generatedComponent()).injectAlarmDeviceSettingsActivity(UnsafeCasts.<AlarmDeviceSettingsActivity>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so the holder is set up once the base activity has finished its
    // own creation.
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The holder is null when the application is not a component manager, and this guard skips
    // clearing in that case.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}

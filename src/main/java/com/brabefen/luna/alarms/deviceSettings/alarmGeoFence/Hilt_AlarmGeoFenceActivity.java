/*
 * Base for AlarmGeoFenceActivity that connects the activity to its Hilt component. The constructor
 * registers a listener that injects the activity once its context is available. onCreate then
 * attaches a SavedStateHandleHolder from the component manager, and onDestroy clears it again. The
 * component manager is created lazily and shared by generatedComponent and inject. The view model
 * factory is wrapped so that Hilt's view models resolve through the activity.
 */
package com.brabefen.luna.alarms.deviceSettings.alarmGeoFence;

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

public abstract class Hilt_AlarmGeoFenceActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
  /**
   * The field is volatile so that the unlocked first read in componentManager sees a fully built
   * manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Marks injection as done, so later calls to inject do nothing.
   */
  public boolean injected = false;

  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_AlarmGeoFenceActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // ComponentActivity fires context-available listeners during its onCreate, before the subclass
    // onCreate body runs, so fields are injected by the time that body runs.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    // The holder is set only when the application is a GeneratedComponentManager; otherwise it
    // stays null.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are set only when the holder reports itself invalid, so a valid holder keeps the
      // extras it already has.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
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
    // The null check covers the case where initSavedStateHandle left the holder unset.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the lock is taken only while the manager is still null, and the
    // second check stops two threads from each creating a manager.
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
    // Hilt's activity factory wraps the default factory from the superclass.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // The flag is set before the injector runs, so a second call, even from inside injection,
      // does not inject again.
      injected = true;
      ((AlarmGeoFenceActivity_GeneratedInjector) generatedComponent()).injectAlarmGeoFenceActivity(UnsafeCasts.<AlarmGeoFenceActivity>unsafeCast(this));
    }
  }
}

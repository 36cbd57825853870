/*
 * Base class that connects AlarmWifiSetupActivity to Hilt. It lazily creates one
 * ActivityComponentManager and injects the activity's fields once, when a context first becomes
 * available. It also sets up and clears a SavedStateHandleHolder across the activity's lifecycle.
 * The listener is registered in the constructor, so injection happens inside super.onCreate,
 * before code after that call in a subclass. onCreate must reach this class so the holder is set
 * up. The default view model factory is wrapped so Hilt view models can be built for this
 * activity.
 */
package com.brabefen.luna.alarms;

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

public abstract class Hilt_AlarmWifiSetupActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the double-checked locking in componentManager shows other threads a fully built
   * manager.
   */
  public volatile ActivityComponentManager componentManager;

  /**
   * Guards the creation of componentManager so the lock is not taken on the activity itself.
   */
  public final Object componentManagerLock = new Object();

  /**
   * Set before the injector runs, so a repeat call to inject returns without injecting again.
   */
  public boolean injected = false;

  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_AlarmWifiSetupActivity() {
    // Registering here ensures the callback is in place before onCreate dispatches
    // context-available listeners.
    _initHiltInternal();
  }

  public final void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The outer check skips the lock once the manager exists. The inner check stops two threads
    // that both saw null from creating two managers.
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
   * Not final, so a subclass can supply another manager. componentManager calls it at most once
   * per activity.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public final void initSavedStateHandleHolder() {
    // Runs only when the Application is a GeneratedComponentManager. Otherwise
    // savedStateHandleHolder stays null, which onDestroy checks for.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory so view models registered with Hilt for this activity are built
    // by Hilt. Other view models fall back to the superclass factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((AlarmWifiSetupActivity_GeneratedInjector) generatedComponent()).injectAlarmWifiSetupActivity(UnsafeCasts.<AlarmWifiSetupActivity>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, by which point the fields are injected and the component manager
    // exists.
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when initSavedStateHandleHolder skipped assignment, so the holder is cleared only if it
    // was set.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}

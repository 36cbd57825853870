/*
 * Sets up Hilt injection for HouseNameAndPhotoSettingsActivity, which extends this abstract base.
 * The constructor registers a listener that calls inject() when the activity's context becomes
 * available, inside ComponentActivity's onCreate. The activity component manager is created on
 * first use and shared by inject(), generatedComponent() and the saved-state setup. onCreate binds
 * a SavedStateHandleHolder when the application is a component manager, and onDestroy clears it.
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

public abstract class HouseNameAndPhotoSettingsActivityBase extends BaseActivity
    implements GeneratedComponentManagerHolder {

  public HouseNameAndPhotoSettingsActivityBase() {
    super();
    // Registering in the constructor, before any lifecycle callback, lets injection run on the
    // first context-available dispatch.
    registerContextListener();
  }

  private void registerContextListener() {
    // Call the method inject() to inject the Hilt Generated Component into our code.
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            // Guarded by the injected flag, so a repeated dispatch does nothing.
            inject();
          }
        });
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory so Hilt can build ViewModels requested from this activity,
    // leaving other types to the wrapped factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Volatile so a manager written under the lock is seen fully constructed by threads that read it
   * without locking.
   */
  public volatile ActivityComponentManager activityComponentManager;

  public final Object componentManagerLock = new Object();

  @Override
  public final ActivityComponentManager componentManager() {
    // Lazily created with double-checked locking.
    if (activityComponentManager == null) {
      // Rechecking inside the lock keeps two threads that both saw null from creating two
      // managers.
      synchronized (componentManagerLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  /**
   * Overridable hook; componentManager() calls it at most once per instance.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * The holder is set only when the application is a GeneratedComponentManager; otherwise it stays
   * null, which onDestroy allows for.
   */
  private void initSavedStateHandle() {
    if (getApplication() instanceof GeneratedComponentManager) {
      // This is a Hilt app.
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are set only while the holder reports invalid; a valid holder is left unchanged.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, which has already dispatched the context listener and so called
    // inject().
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when the application is not a component manager or onCreate never ran, so the check
    // avoids a NullPointerException.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Makes inject() do its work at most once per instance.
   */
  public boolean injected = false;

  public void inject() {
    if (!injected) {
      // Set before injecting, so a nested call made during injection returns at once; a component
      // lacking this injector interface throws ClassCastException on the cast below.
      injected = true;
      ((HouseNameAndPhotoSettingsActivity_GeneratedInjector) generatedComponent())
          .injectHouseNameAndPhotoSettingsActivity((HouseNameAndPhotoSettingsActivity)
              UnsafeCasts.unsafeCast(this));
    }
  }
}

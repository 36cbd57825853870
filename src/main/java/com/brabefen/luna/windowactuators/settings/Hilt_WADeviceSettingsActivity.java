/*
 * Base activity that injects WADeviceSettingsActivity through Hilt and wires its ViewModel
 * support. The constructor registers a context-available listener that calls inject() once, which
 * fetches the activity component lazily through componentManager(). In onCreate the saved-state
 * holder is taken from the same component manager, and it is cleared again in onDestroy.
 * getDefaultViewModelProviderFactory routes ViewModel creation through Hilt's activity factory.
 */
package com.brabefen.luna.windowactuators.settings;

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

public abstract class Hilt_WADeviceSettingsActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the double-checked locking in componentManager() publishes a fully built manager
   * to other threads.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guard that keeps inject() from running its body more than once, even if the context listener
   * fires again.
   */
  public boolean injected = false;

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Registering the listener in the constructor makes injection happen when AndroidX dispatches
   * context availability during super.onCreate, before subclass code that follows that call.
   */
  public Hilt_WADeviceSettingsActivity() {
    super();
    addInjectionListener();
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
    // Double-checked locking: the unsynchronized read avoids taking the lock after the first
    // creation, and the second check inside the lock stops two threads from both creating a
    // manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  private void addInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * The flag is set before the injector runs, so a re-entrant call made during injection returns
   * without injecting again.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      // The cast only succeeds if the activity component implements
      // WADeviceSettingsActivity_GeneratedInjector; otherwise it throws ClassCastException.
      WADeviceSettingsActivity_GeneratedInjector injector = ((WADeviceSettingsActivity_GeneratedInjector) generatedComponent());
      injector.injectWADeviceSettingsActivity(UnsafeCasts.<WADeviceSettingsActivity>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so the component manager and default creation extras are
    // available by then.
    initSavedStateHandle();
  }

  private void initSavedStateHandle() {
    // When the application is not a component-manager holder, the holder stays null and onDestroy
    // skips clearing it.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are set only while the holder is invalid, so an already valid holder keeps its
      // existing state.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null check covers the case where initSavedStateHandle never assigned the holder.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory, which Hilt's factory uses as the fallback for ViewModels it
    // does not provide itself.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}

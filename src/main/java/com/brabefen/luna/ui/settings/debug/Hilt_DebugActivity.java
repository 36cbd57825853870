/*
 * Adds Hilt injection and saved-state support to an activity built on DebugActivityJ. The
 * constructor registers a context listener, and when a context is available inject() gets the
 * activity component from the lazily created ActivityComponentManager. It then injects this object
 * as a DebugActivity through the entry point. onCreate fetches the SavedStateHandleHolder,
 * onDestroy clears it, and the default view-model factory is wrapped so Hilt view models can be
 * created.
 */
package com.brabefen.luna.ui.settings.debug;

import android.content.Context;
import android.os.Bundle;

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

public abstract class Hilt_DebugActivity extends DebugActivityJ implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public void inject() {
    // The flag is set before the injection call, so any later or re-entrant call returns without
    // injecting twice.
    if (!injected) {
      injected = true;
      ((DebugActivity_GeneratedInjector) generatedComponent()).injectDebugActivity(UnsafeCasts.<DebugActivity>unsafeCast(this));
    }
  }

  public boolean injected = false;

  private void registerContextListener() {
    // Injecting from the context-available callback sets fields once the activity has a context,
    // before code after super.onCreate runs.
    addOnContextAvailableListener(new OnContextAvailableListener() {

      @Override
      public void onContextAvailable(Context context) {
        inject();
      }

    });
  }

  public SavedStateHandleHolder savedStateHandleHolder;

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  private void setupSavedStateHandle() {
    // When the application holds no Hilt components, the holder stays null, and onDestroy's null
    // check covers that case.
    if (getApplication() instanceof GeneratedComponentManager<?>) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        // An invalid holder is given the activity's default creation extras, so view models can
        // later get a SavedStateHandle from it.
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory creates the view models it knows and passes any other class to the superclass
    // factory.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the volatile field lets the unlocked first read see a fully built
    // manager. The second check under the lock stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public Hilt_DebugActivity() {
    registerContextListener();
  }
}

/*
 * Base activity that wires AutoUnlockTypeSelectionActivity into Hilt. The constructor registers a
 * context-available listener that runs inject, which obtains the activity component lazily through
 * componentManager and injects fields once. Then onCreate attaches the saved-state handle holder,
 * and onDestroy clears it. View model creation is routed through Hilt's activity factory by
 * getDefaultViewModelProviderFactory.
 */
package com.brabefen.luna.ui.settings.autoUnlockTypeSelection;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AutoUnlockTypeSelectionActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that the double-checked locking in componentManager sees a fully published
   * manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guards inject, so a second call does nothing.
   */
  public boolean injected = false;

  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_AutoUnlockTypeSelectionActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Defers injection until the activity has a context, rather than running it during
    // construction.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    // Runs only when the application hosts a Hilt component; otherwise savedStateHandleHolder
    // stays null, which onDestroy checks for.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Supplies the default creation extras only when the holder reports itself invalid.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the unlocked check skips the lock once a manager exists, and the
    // second check stops two threads from each creating one.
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
    ViewModelProvider.Factory superFactory = super.getDefaultViewModelProviderFactory();
    // Wraps the platform factory so Hilt-registered view models are built by Hilt, with
    // superFactory passed along for the rest.
    return DefaultViewModelFactories.getActivityFactory(this, superFactory);
  }

  public void inject() {
    if (!injected) {
      // The flag is set before injecting, so a re-entrant call during injection returns without
      // injecting again.
      injected = true;
      ((AutoUnlockTypeSelectionActivity_GeneratedInjector) generatedComponent()).injectAutoUnlockTypeSelectionActivity(UnsafeCasts.<AutoUnlockTypeSelectionActivity>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, by which point the context listener has already injected the
    // activity.
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when the application is not a GeneratedComponentManager, because initSavedStateHandle
    // then leaves it unset.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}

/*
 * Base class that adds Hilt injection to VacationModeSettingsActivity. The constructor registers a
 * listener, so injection runs as soon as the activity has a context, early in its creation.
 * inject() then casts the activity component to the injector interface and fills in the activity's
 * fields. The component manager is created lazily and shared across threads. onCreate attaches a
 * SavedStateHandle holder, and onDestroy clears it.
 */
package com.brabefen.luna.ui.settings.vacationMode;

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

public abstract class Hilt_VacationModeSettingsActivity extends BaseActivity implements
    GeneratedComponentManagerHolder {
  /**
   * Volatile, so that the unlocked null check in componentManager() sees a fully built manager
   * when another thread created it.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Lets inject() run the field injection at most once, even if the context callback fires more
   * than once.
   */
  public boolean injected = false;

  public Hilt_VacationModeSettingsActivity() {
    super();
    _initHiltInternal();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Hook that subclasses can override. componentManager() calls it at most once per activity.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Double-checked locking. The outer check skips the lock once the manager exists. The inner
   * check stops two threads that both saw null from each creating a manager.
   */
  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public void inject() {
    if (!injected) {
      // Set before injecting, so a re-entrant call made during injection does nothing.
      injected = true;
      ((VacationModeSettingsActivity_GeneratedInjector) generatedComponent())
          .injectVacationModeSettingsActivity(UnsafeCasts.<VacationModeSettingsActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so Hilt view models come from the component. Other view models
    // fall back to the wrapped factory.
    return DefaultViewModelFactories.getActivityFactory(this,super.getDefaultViewModelProviderFactory());
  }

  public SavedStateHandleHolder savedStateHandleHolder;

  private void initSavedStateHandleHolder() {
    // Only when the application holds a Hilt component. Otherwise the holder stays null, and
    // onDestroy allows for that.
    if (getApplication() instanceof GeneratedComponentManager) {
      // Initializes SavedStateHandle
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Creation extras are set only when the holder reports itself invalid, so a valid holder
      // keeps the extras it already has.
      if (savedStateHandleHolder.isInvalid()) {
        // Initialize the extras
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so the component manager and the default creation extras are
    // ready.
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    // super.onDestroy runs first. The holder is cleared only if initSavedStateHandleHolder set it.
    super.onDestroy();
    // Clear the SavedStateHandle holder
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}

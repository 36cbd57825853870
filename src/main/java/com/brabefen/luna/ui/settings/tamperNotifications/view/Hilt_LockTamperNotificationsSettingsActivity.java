/*
 * Base class that wires LockTamperNotificationsSettingsActivity into Hilt. The constructor
 * registers a listener, so injection runs once a context is available, before onCreate. The
 * component manager is created lazily on first use and reused after that. After super.onCreate,
 * the saved-state holder is taken from the manager and given default creation extras if it reports
 * itself invalid, and onDestroy clears it. The default view-model factory is wrapped so that
 * Hilt-bound view models resolve.
 */
package com.brabefen.luna.ui.settings.tamperNotifications.view;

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

public abstract class Hilt_LockTamperNotificationsSettingsActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * volatile, so the double-checked locking in componentManager publishes a fully constructed
   * manager to other threads.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guards inject so that a repeated context-available callback does not inject the fields twice.
   */
  public boolean injected = false;

  /**
   * Stays null when the application is not a GeneratedComponentManager or onCreate has not run;
   * onDestroy checks for that before clearing.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_LockTamperNotificationsSettingsActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    // Only an application that is a GeneratedComponentManager can supply the holder; otherwise
    // this whole step is skipped.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are set only when the holder reports itself invalid, so a holder that is already
      // valid keeps what it has.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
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
    // The unsynchronized first read avoids taking the lock once the manager exists. The second
    // check inside the lock stops two racing threads from each creating a manager.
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
    // The activity's own default factory is passed in as the fallback that Hilt's factory wraps.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // The flag is set before injection runs, so a re-entrant call during injection returns at
      // once.
      injected = true;
      ((LockTamperNotificationsSettingsActivity_GeneratedInjector) generatedComponent()).injectLockTamperNotificationsSettingsActivity(UnsafeCasts.<LockTamperNotificationsSettingsActivity>unsafeCast(this));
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
}
